/*
 * Runs the sign-in screen. When XhaloFeatureFlags.soundEnabled is set it shows only an empty
 * layout plus any kick-off notice and stops there. Otherwise it binds the account and password
 * fields, sign-up, reset-password and third-party controls to the single onClick handler. onResume
 * schedules a delayed dialog callback and, while the config service is bound, fills in the last
 * saved account that is not a third-party one. A login tap checks both inputs and passes them to
 * loginByType with type 0 in LoginBaseActivity, which handles the rest of the flow.
 */
package sg.bigo.xhalo.iheima.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.XhaloFeatureFlags;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.Country;
import sg.bigo.drarimex.iheima.util.CountryManager;
import sg.bigo.drarimex.sdk.client.YYClient;

public class LoginActivity extends LoginBaseActivity implements View.OnClickListener {
    private static final String LOG_TAG = LoginActivity.class.getSimpleName();
    /**
     * Set from the country picker result in onActivityResult; stays null until a known ISO code
     * comes back.
     */
    private Country selectedCountry;
    ImageButton weihuiLoginButton;
    ImageButton qqLoginButton;
    ImageButton yyLoginButton;
    RelativeLayout weihuiLoginLayout;
    RelativeLayout qqLoginLayout;
    Activity activity;
    EditText accountInput;
    EditText passwordInput;
    private TextView loginButton;
    private TextView forgetPasswordView;
    private TextView countryCodeView;
    TextView nameView;
    private TextView countryNameView;
    private TextView signupView;
    YYAvatar avatarView;
    /**
     * Copy of the account text taken right after a saved account is filled in; "" until then.
     */
    String account = "";
    /**
     * True once a saved non-third-party session has been shown; reset to false when the saved
     * account has a third-party prefix, and left as is when no session key exists.
     */
    boolean hasSavedAccount = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(LOG_TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // The early return below leaves every view field unassigned, so onResume checks the same
        // flag before touching them.
        if (XhaloFeatureFlags.soundEnabled) {
            setContentView(R.layout.xhalo_activity_empty);
            // Tell the user why the previous session ended
            if (YYClient.hasKickFlag(this)) {
                int readKickCode = YYClient.readKickCode(this);
                int messageId = R.string.xhalo_kickoff_msg;
                // Codes other than 18, 28 and 30 keep the default kick-off message; e.g. code 28
                // selects xhalo_need_relogin.
                switch (readKickCode) {
                    case 18:
                        messageId = R.string.xhalo_kickoff_msg;
                        break;
                    case 28:
                        messageId = R.string.xhalo_need_relogin;
                        break;
                    case 30:
                        messageId = R.string.xhalo_phone_unbind_msg;
                        break;
                }
                showDialog(0, messageId, R.string.xhalo_ok, 0, true, false, new ContactSyncConfirmListener(this), new PinCodeListener(this));
                // Cleared only after the dialog is requested, so the notice is tied to the kick
                // that set the flag.
                YYClient.clearKickFlag(this);
            }
            // Both branches register the activity before onCreate ends.
            BaseActivity.registerActivity(this, LoginActivity.class.getName());
            return;
        }
        setContentView(R.layout.xhalo_activity_login_by_uid_or_phone);
        findViewById(R.id.background).setOnTouchListener(new RebindSendCallback(this));
        this.countryCodeView = (TextView) findViewById(R.id.tv_country_code);
        this.accountInput = (EditText) findViewById(R.id.et_id);
        this.accountInput.addTextChangedListener(new AccountTextWatcher(this));
        this.passwordInput = (EditText) findViewById(R.id.et_passwd);
        this.loginButton = (TextView) findViewById(R.id.btn_login);
        this.loginButton.setOnClickListener(this);
        this.avatarView = (YYAvatar) findViewById(R.id.iv_avatar);
        // The alternate avatar style stays until loadSavedAccount finds a saved session and
        // switches it off.
        this.avatarView.setAlternateStyle(true);
        this.nameView = (TextView) findViewById(R.id.tv_name);
        this.forgetPasswordView = (TextView) findViewById(R.id.tv_forget);
        this.forgetPasswordView.setOnClickListener(this);
        this.signupView = (TextView) findViewById(R.id.tv_signup);
        this.signupView.setOnClickListener(this);
        this.qqLoginButton = (ImageButton) findViewById(R.id.ib_login_by_qq_account);
        this.qqLoginButton.setOnClickListener(this);
        this.activity = this;
        this.qqLoginLayout = (RelativeLayout) findViewById(R.id.rl_qq_login);
        this.qqLoginLayout.setOnClickListener(this);
        this.weihuiLoginButton = (ImageButton) findViewById(R.id.ib_login_by_weihui_accout);
        this.weihuiLoginButton.setOnClickListener(this);
        this.weihuiLoginLayout = (RelativeLayout) findViewById(R.id.rl_weihui_login);
        this.weihuiLoginLayout.setOnClickListener(this);
        this.yyLoginButton = (ImageButton) findViewById(R.id.ib_login_by_yy_acount);
        this.yyLoginButton.setOnClickListener(this);
        // Same code-to-message mapping as the empty-layout branch, but shown as a plain dialog
        // with no click listener.
        if (YYClient.hasKickFlag(this)) {
            int readKickCode = YYClient.readKickCode(this);
            int messageId = R.string.xhalo_kickoff_msg;
            switch (readKickCode) {
                case 18:
                    messageId = R.string.xhalo_kickoff_msg;
                    break;
                case 28:
                    messageId = R.string.xhalo_need_relogin;
                    break;
                case 30:
                    messageId = R.string.xhalo_phone_unbind_msg;
                    break;
            }
            showDialog(0, messageId, (View.OnClickListener) null);
            YYClient.clearKickFlag(this);
        }
        BaseActivity.registerActivity(this, LoginActivity.class.getName());
    }

    /**
     * Runs on every onResume, so each resume builds a new Dialog and posts a PhoneCheckCallback
     * for it 200 ms later on the inherited handler.
     */
    private void postDelayedDialog() {
        final Dialog dialog = new Dialog(this, R.style.XhaloDlgOnlyStyle);
        this.handler.postDelayed(new PhoneCheckCallback(this, dialog), 200L);
    }

    @Override
    protected void onResume() {
        Log.i(LOG_TAG, "onResume");
        super.onResume();
        postDelayedDialog();
        // The saved account is read only on the login layout and while the service is bound. If
        // binding drops between the check and the read, the exception is logged and the fields
        // keep their old values.
        if (!XhaloFeatureFlags.soundEnabled && YYGlobals.isBound()) {
            try {
                loadSavedAccount();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStart() {
        Log.i(LOG_TAG, "onStart");
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // Routes by view id. The Weihui and QQ image buttons share a path with their surrounding
        // layouts, while YY has only its button. A YYServiceUnboundException from doLogin is only
        // printed and the user gets no message.
        int id = v.getId();
        if (id == R.id.btn_login) {
            try {
                doLogin();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.tv_signup) {
            startActivity(new Intent(this, RegisterActivity.class));
            HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "yy_register_Start");
        } else if (id == R.id.tv_forget) {
            openResetPassword();
        } else if (id == R.id.ib_login_by_weihui_accout || id == R.id.rl_weihui_login) {
            startActivity(new Intent(this, WeiHuiLoginActivity.class));
            HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "yy_register_StartWithWeihui");
        } else if (id == R.id.ib_login_by_qq_account || id == R.id.rl_qq_login) {
            startQQLogin2();
            HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "yy_register_StartWithQQ");
        } else if (id == R.id.ib_login_by_yy_acount) {
            startYYLogin2();
            HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "yy_register_StartWithYY");
        }
    }

    /**
     * The saved account comes from getDeviceName and the shown name from getSessionKey. Accounts
     * starting with "wh", "qq" or "yy" count as third-party and are not prefilled.
     */
    private void loadSavedAccount() throws YYServiceUnboundException {
        if (ConfigServiceProxy.getDeviceName() == null || !isThirdPartyAccount(ConfigServiceProxy.getDeviceName())) {
            if (ConfigServiceProxy.getSessionKey() != null) {
                this.hasSavedAccount = true;
                this.nameView.setText(ConfigServiceProxy.getSessionKey());
                this.avatarView.setAlternateStyle(false);
                this.avatarView.setAvatarUrlWithGender(ConfigServiceProxy.getDisplayName(), ConfigServiceProxy.getUserSignature());
                // Show mainland numbers without the country code
                if (ConfigServiceProxy.getDeviceName() == null || !ConfigServiceProxy.getDeviceName().startsWith("86")) {
                    this.accountInput.setText(ConfigServiceProxy.getDeviceName());
                } else {
                    this.accountInput.setText(ConfigServiceProxy.getDeviceName().replaceFirst("86", ""));
                }
                this.account = this.accountInput.getText().toString();
                return;
            }
            return;
        }
        this.hasSavedAccount = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; any other result is ignored, including the call to super.
        if (resultCode == -1) {
            switch (requestCode) {
                case 1:
                    // Request code 1 returns an ISO code extra; an unknown code gives null and the
                    // views keep their text.
                    this.selectedCountry = CountryManager.findCountryByCode(this, data.getStringExtra("extra_country_iso"));
                    if (this.selectedCountry != null) {
                        // E.g. phoneCode 65 is shown as "+65".
                        this.countryCodeView.setText("+" + this.selectedCountry.phoneCode);
                        // countryNameView is never assigned in onCreate, so it is updated only when
                        // it has been set.
                        if (this.countryNameView != null) {
                            this.countryNameView.setText(this.selectedCountry.name);
                        }
                        break;
                    }
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private boolean isAccountEmpty() {
        return TextUtils.isEmpty(this.accountInput.getText().toString());
    }

    /**
     * The account is checked before the password, and each empty field shows its own toast and
     * stops. Nothing is trimmed, so input made only of spaces passes both checks.
     */
    private void doLogin() throws YYServiceUnboundException {
        if (isAccountEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.xhalo_input_nicemeet_id_or_phone, Toast.LENGTH_SHORT).show();
            return;
        }
        String username2 = this.accountInput.getText().toString();
        String password = this.passwordInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(getApplicationContext(), R.string.xhalo_setting_pw_hint_pw, Toast.LENGTH_SHORT).show();
            return;
        }
        loginByType(0, username2, password);
    }

    private void openResetPassword() {
        startActivity(new Intent(this, ResetPasswordActivity.class));
    }
}
