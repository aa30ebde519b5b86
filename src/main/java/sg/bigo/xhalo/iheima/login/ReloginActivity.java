/*
 * Lets a user whose session ended sign back in with only a password for the account held by the
 * config service, then sends them to the screen their launch intent asked for. onCreate wires the
 * views. If a kick flag was stored, onCreate also shows a one-time alert and clears the flag.
 * onYYCreate reads the dial and share extras and fills in the account details, and onResume
 * refreshes them again while the service is bound. The login button hashes the password and hands
 * the hash to the IPC login call with a CallLogger; routeAfterLogin then uses the extras to pick
 * the next activity and closes this one. A global layout listener, added in onResume and removed
 * in onPause, resizes the content container while the soft keyboard is open.
 */
package sg.bigo.xhalo.iheima.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.xhalo.iheima.contact.ShareContactActivity;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.ipcoutlets.CallIpcOutlet;
import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.contacts.ContactGroup;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;
import sg.bigo.drarimex.sdk.client.KickState;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

public class ReloginActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    static final String TAG = ReloginActivity.class.getSimpleName();

    /**
     * Both flags come from the launch intent in onYYCreate and are read only by routeAfterLogin;
     * until onYYCreate runs they stay false, which routes to the main tabs.
     */
    private boolean shareContentFlag = false;
    private boolean dialFlag = false;

    private YYAvatar avatarView;
    private TextView nameView;
    EditText passwordInput;
    private TextView signupView;
    private TextView forgetView;

    private LinearLayout loginLayout;
    Button loginButton;
    private TextView changeAccountView;
    boolean pendingFlag;

    FrameLayout contentContainer;
    ScrollView scrollView;
    ViewGroup rootContent;
    /**
     * Bound to the main looper so the keyboard check, which starts on a worker thread, can run
     * again on the UI thread, where layout params may be changed.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.xhalo_activity_relogin);

        scrollView = (ScrollView) findViewById(R.id.scrollview);
        contentContainer = (FrameLayout) findViewById(R.id.container_place_holder);
        loginLayout = (LinearLayout) findViewById(R.id.background);
        // Touches on the background take focus away from the password field and hide the keyboard;
        // see onTouch.
        loginLayout.setOnTouchListener(this);

        changeAccountView = (TextView) findViewById(R.id.tv_change);
        loginButton = (Button) findViewById(R.id.btn_login);
        changeAccountView.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        avatarView = (YYAvatar) findViewById(R.id.iv_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        passwordInput = (EditText) findViewById(R.id.et_pw);

        signupView = (TextView) findViewById(R.id.tv_signup);
        forgetView = (TextView) findViewById(R.id.tv_forget);
        signupView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(ReloginActivity.this, RegisterActivity.class));
            }
        });

        forgetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoSourceDialog();
            }
        });

        // The kick code picks the alert text: 30 maps to the unbind message, 28 to the relogin
        // message, and 18 or any other value to the kick-off message. The flag is cleared right
        // after the alert, so the alert appears once and not on every later start of this screen.
        if (KickState.hasKickFlag(this)) {
            int msgResId;
            switch (KickState.readKickCode(this)) {
            case 30:
                msgResId = R.string.xhalo_phone_unbind_msg;
                break;
            case 18:
                msgResId = R.string.xhalo_kickoff_msg;
                break;
            case 28:
                msgResId = R.string.xhalo_need_relogin;
                break;
            default:
                msgResId = R.string.xhalo_kickoff_msg;
                break;
            }
            showCommonAlert(0, msgResId, (View.OnClickListener) null);
            KickState.clearKickFlag(this);
        }

        registerActivity(this, ReloginActivity.class.getName());
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Reads the routing extras before refreshing the account view. If the service is unbound, only
     * the stack trace is printed and the name and avatar keep what they showed.
     */
    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        shareContentFlag = getIntent().getBooleanExtra("ExtraShareContent", false);
        dialFlag = getIntent().getBooleanExtra("ExtraDialFlag", false);
        try {
            refreshAccountInfo();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guarded by isBound because refreshAccountInfo throws YYServiceUnboundException when the
        // service is not bound.
        if (YYGlobals.isBound()) {
            try {
                refreshAccountInfo();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }

        // The root content view is looked up once and reused. The listener goes on its root view's
        // tree observer and is removed in onPause, so each resume adds it exactly once.
        if (rootContent == null) {
            rootContent = (ViewGroup) findViewById(android.R.id.content);
        }
        if (rootContent != null) {
            rootContent.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(
                    globalLayoutListener);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPause() {
        super.onPause();

        if (rootContent != null) {
            // removeOnGlobalLayoutListener exists only from API 16 (Jelly Bean); older devices
            // need the deprecated spelling of the same call.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                rootContent.getRootView().getViewTreeObserver().removeGlobalOnLayoutListener(
                        globalLayoutListener);
            } else {
                rootContent.getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(
                        globalLayoutListener);
            }
        }
    }

    /**
     * Fills the name text and gender avatar from the config service. The service calls throw
     * YYServiceUnboundException when it is unbound, and every caller catches that and only prints
     * it.
     */
    private void refreshAccountInfo() throws YYServiceUnboundException {
        nameView.setText(ConfigServiceProxy.getSessionKey());
        avatarView.setGenderAvatarUrl(ConfigServiceProxy.getDisplayName(),
                ConfigServiceProxy.getUserSignature(), 2);
    }

    /**
     * An empty password only shows a toast and sends nothing. Otherwise a progress indicator is
     * shown and the password is hashed with NetworkUtil.hash; only the hash goes to the login
     * call. The same hash is given to CallLogger, which handles the result. A LoginTotal event is
     * reported for every non-empty attempt, whatever its outcome.
     */
    private void doLogin() throws YYServiceUnboundException {
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.xhalo_setting_pw_hint_pw, Toast.LENGTH_LONG).show();
        } else {
            showProgress(R.string.xhalo_logining);
            final String pwHash = NetworkUtil.hash(password);
            CallIpcOutlet.loginWithPassword(ConfigServiceProxy.getDeviceName(), pwHash,
                    new CallLogger(this, pwHash));
            final HiidoSDK hiidoSDK = HiidoSDK.getInstance();
            hiidoSDK.reportEvent(HiidoConstants.uid, "LoginTotal", null);
        }
    }

    /**
     * Chooses the next screen from the flags read in onYYCreate, then finishes this activity in
     * every case. With the dial flag, a VIEW action first tries to open the matching contact and
     * falls back to the rooms tab; a DIAL action goes straight to the tab; any other action starts
     * nothing. Without the dial flag, the share flag forwards the original intent, extras
     * included, to ShareContactActivity; otherwise the main tabs are launched.
     */
    void routeAfterLogin() {
        if (dialFlag) {
            AppPrefs.setRunningStatus(this, 4);
            final Intent intent = getIntent();
            final String action = intent.getStringExtra("ExtraDialAction");
            final String phonenumber = intent.getStringExtra("phone_number");
            if (Intent.ACTION_VIEW.equals(action)) {
                if (!tryOpenContact(phonenumber)) openFragmentTabs(phonenumber);
            } else if (Intent.ACTION_DIAL.equals(action)) {
                openFragmentTabs(phonenumber);
            }
        } else {
            if (shareContentFlag) {
                AppPrefs.setRunningStatus(this, 4);
                Intent intent = getIntent();
                intent.setClass(this, ShareContactActivity.class);
                startActivity(intent);
            } else {
                FragmentTabs.launch(this);
            }
        }
        finish();
    }

    /**
     * Opens the main tabs on the rooms tab, passing the number and a from_login marker in the
     * intent.
     */
    private void openFragmentTabs(String phonenumber) {
        final Intent intent = new Intent(this, FragmentTabs.class);
        intent.putExtra("phone_number", phonenumber);
        intent.putExtra("tab", "rooms");
        intent.putExtra("from_login", true);
        startActivity(intent);
    }

    /**
     * Normalises the number to E.164 and uses that form both for the pool check and for the
     * contact lookup. A number not in the pool returns false at once, which sends the caller to
     * the tab fallback.
     */
    private boolean tryOpenContact(String phonenumber) {
        String inputNumber = PhoneNumUtil.normalizeE164Number(this, phonenumber);
        final ContactPool pool = ContactPool.getInstance();
        return pool.containsPhone(inputNumber) ? openContactByPhone(inputNumber) : false;
    }

    /**
     * Prefers a registered user: the uid comes first from getUidByPhone and then from
     * lookupUidByPhone, with 0 meaning none. Failing that, it tries the phone contact id the same
     * way, treating both -1 and 0 as not found. The group's lookup key is passed when the group
     * exists, else null. Returns whether a contact screen was started; an empty number returns
     * false.
     */
    private boolean openContactByPhone(String phonenumber) {
        boolean found = false;
        if (!TextUtils.isEmpty(phonenumber)) {
            final ContactPool pool = ContactPool.getInstance();
            int youyuanId = pool.getUidByPhone(phonenumber);
            if (youyuanId == 0) {
                youyuanId = pool.lookupUidByPhone(phonenumber);
            }
            if (youyuanId != 0) {
                ContactLauncher.openContactByUid(this, youyuanId);
                found = true;
            } else {
                long cid = pool.getContactIdByPhone(phonenumber);
                if (cid == -1 || cid == 0) {
                    cid = pool.lookupContactIdByPhone(phonenumber);
                }
                if (cid != -1 && cid != 0) {
                    final ContactGroup group = pool.getContactGroup(cid);
                    ContactLauncher.openContactByPhone(this, cid, phonenumber, group != null ? group.getLookupKey() : null);
                    found = true;
                }
            }
        }
        return found;
    }

    /**
     * Reuses the photo-source layout as a two-option menu, relabelling its take-photo row as email
     * recovery and its album row as SMS recovery. setContentView is called after show(), since
     * AlertDialog installs its own layout when first shown and would replace an earlier one.
     */
    final void showPhotoSourceDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.xhalo_layout_select_photo_source);
        final TextView email_source = (TextView) window.findViewById(R.id.tv_take_photo);
        email_source.setText(getResources().getString(R.string.xhalo_found_by_email));
        final TextView sms_source = (TextView) window.findViewById(R.id.tv_select_from_album);
        sms_source.setText(getResources().getString(R.string.xhalo_found_by_sms));

        dialog.setCanceledOnTouchOutside(true);
        // one listener serves both recovery options
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == email_source) {
                    startActivity(new Intent(ReloginActivity.this, ResetPwByEmailActivity.class));
                } else if (v == sms_source) {
                    startActivity(new Intent(ReloginActivity.this, ResetPasswordActivity.class));
                }
                // A click on either row closes the dialog, after starting the matching reset
                // screen.
                dialog.dismiss();
            }
        };
        email_source.setOnClickListener(listener);
        sms_source.setOnClickListener(listener);
    }

    /**
     * Change account opens the full login screen without finishing this one. A login attempt that
     * hits an unbound service only prints the stack trace.
     */
    @Override
    public void onClick(View v) {
        final int vid = v.getId();
        switch (vid) {
        case R.id.tv_change:
            startActivity(new Intent(this, LoginActivity.class));
            break;
        case R.id.btn_login:
            try {
                doLogin();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            break;
        default:
        }
    }

    /**
     * Making the background focusable and focusing it pulls focus off the password field before
     * the keyboard is hidden. Returns false so the touch is not consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int vid = v.getId();
        if (vid == R.id.background) {
            loginLayout.setFocusable(true);
            loginLayout.setFocusableInTouchMode(true);
            loginLayout.requestFocus();
            hideKeyboard(getCurrentFocus());
        }
        return false;
    }

    /**
     * 100 pixels; it is compared below against the root view height minus the content height.
     */
    private static final int VIEW_SOFT_KEYBOARD_MIN_HEIGHT = 0x64;
    /**
     * Each layout pass starts a thread. The thread's runnable first runs off the UI thread, where
     * it only posts itself to mainHandler; the second run, on the main looper, sets the container
     * height.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {

            final Runnable visibilityChecker = new Runnable() {
                public void run() {
                    final View rootView = rootContent.getRootView();
                    final int vh = rootView.getHeight();
                    // the keyboard counts as shown once it takes more than the minimum height
                    final boolean softKeyboardVisiable = (vh - rootContent.getHeight()) > VIEW_SOFT_KEYBOARD_MIN_HEIGHT;

                    // The started thread never passes this test, so the resizing happens only in
                    // the posted second run. Example: a root of 1920 px and content of 1100 px
                    // give 820 > 100, so the container is set to 1100 px and stays above the
                    // keyboard; with no keyboard the difference stays under 100 and the height
                    // returns to MATCH_PARENT.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        final int h = rootContent.getHeight();

                        final ViewGroup.LayoutParams lp = contentContainer.getLayoutParams();
                        lp.height = softKeyboardVisiable ? h : ViewGroup.LayoutParams.MATCH_PARENT;
                        contentContainer.requestLayout();
                        contentContainer.requestFocus();
                    } else {
                        final Runnable task = this;
                        mainHandler.post(task);
                    }
                }
            };

            new Thread(visibilityChecker).start();
        }
    };

}
