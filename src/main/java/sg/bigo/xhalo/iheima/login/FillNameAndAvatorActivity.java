/*
 * Final sign-up step: it collects a nickname and an optional avatar, uploads the avatar, then
 * registers the account through CallIpcOutlet with the phone, code, password and cookie from the
 * launching Intent. The login button runs submitProfile, which either shows an avatar dialog or
 * calls submitRegistration. That method uploads an avatar not yet uploaded before registering, or
 * goes straight to fillInfoAndRegister. Picked images come back through onActivityResult, are
 * clipped, and can resume registration when resumeAfterAvatar is set. Package-level methods expose
 * the upload outcome, retries, login-state saving and the move to the main tab to callback objects
 * built here with this activity.
 */
package sg.bigo.xhalo.iheima.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.ipcoutlets.CallIpcOutlet;
import sg.bigo.xhalo.iheima.util.DensityUtils;
import sg.bigo.xhalo.iheima.util.PhotoPickerUtil;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalo.util.ConnectivityUtil;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.contacts.BusinessCard;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.MessageOutlet;
import sg.bigo.drarimex.iheima.outlets.StatReportOutlet;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.HttpFileTransfer;
import sg.bigo.drarimex.iheima.util.ImageSaver;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;
import sg.bigo.drarimex.sdk.module.user.ContactInfoFactory;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

public class FillNameAndAvatorActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private DefaultRightTopBar topBar;
    private RelativeLayout rootLayout;
    private Button loginButton;

    private View avatarLayout;
    private YYAvatar avatar;
    EditText nameEdit;

    /**
     * Becomes true once a clipped image has loaded into the avatar view, and false again when
     * upload parameters cannot be built from avatarPath.
     */
    boolean avatarSet = false;
    /**
     * When true, a clipped image arriving in onActivityResult continues registration at once
     * instead of only showing the picture. The flag is cleared there so that the continuation runs
     * once.
     */
    boolean resumeAfterAvatar = false;
    /**
     * Keyed by avatar path. A missing entry or false means the image at that path still has to be
     * uploaded before registration.
     */
    Map<String, Boolean> uploadedFlags = new HashMap<String, Boolean>();

    String phoneNumber;
    private String password;
    private String passwordSalt;
    String verifyCode;
    String countryCode;
    private int forceRegister;
    private byte[] tempCookie;
    private String nickName;
    String secondaryInfo = null;
    String extraInfo;
    private String statusText = "";
    String avatarPath = null;
    /**
     * Attempt budget for the avatar upload. uploadAvatar decrements it before each try and
     * handleUploadError retries while it is still 0 or more. Trace: the first call goes from 2 to
     * 1, a failure retries from 1 to 0, a second failure retries from 0 to -1, and a third failure
     * gives up, so there are three attempts.
     */
    private int retryCount = 2;
 
    // Image related definitions
    File tempPhotoFile;

    // Operation related informations
    UserRegisterInfo registerInfo = new UserRegisterInfo();
    boolean isRegistering = false;
    /** An avatar upload is on its way. */
    boolean uploading = false;

    /**
     * Lets helper callbacks and handleUploadError check whether an upload request has started and
     * not yet been reported as failed.
     */
    final boolean isUploadInProgress() {
        return uploading;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_layout_fill_name_avator);

        topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        rootLayout = (RelativeLayout) findViewById(R.id.background);
        // Touches on the empty background take focus away from the name field and close the
        // keyboard; see onTouch.
        rootLayout.setOnTouchListener(this);

        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setVisibility(Button.VISIBLE);
        loginButton.setOnClickListener(this);
        // Stays disabled until the name field holds non-blank text; updateNextButtonState toggles
        // it.
        loginButton.setEnabled(false);

        Intent intent = getIntent();
        phoneNumber = intent.getStringExtra("extra_phone");
        password = intent.getStringExtra("extra_password");
        passwordSalt = getIntent().getStringExtra("extra_password_salt");
        verifyCode = intent.getStringExtra("extra_code");
        countryCode = intent.getStringExtra("extra_country_code");
        // Defaults to 1 when the extra is absent; doRegister sends it to the server as the boolean
        // forceRegister == 1.
        forceRegister = intent.getIntExtra("extra_forceregister", 1);
        // The cookie is copied into registerInfo by fillRegisterInfo, and uploadAvatar refuses to
        // upload without it.
        tempCookie = intent.getByteArrayExtra("extra_tempcookie");

        // Runs after the extras are read, although initViews itself only wires views and picks the
        // temp photo location.
        initViews();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        // Gives the root layout focus so the text field loses it, then hides the keyboard.
        // Returning false leaves the touch event unconsumed.
        if (id == R.id.background) {
            rootLayout.setFocusable(true);
            rootLayout.setFocusableInTouchMode(true);
            rootLayout.requestFocus();
            hideKeyboard(getCurrentFocus());
        }
        return false;
    }

    @Override
    public void finish() {
        super.finish();
    }

    // no such hook in the base class
    protected void onServiceDisconnected() {

    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        // The top bar is refreshed only once the background service is bound, since it may depend
        // on that service.
        topBar.refreshTopbar();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            this.submitProfile("");
        } else if (id == R.id.avatar_layout) {
            // The photo source dialog opens only when the network is ready, because a chosen image
            // is meant to be uploaded.
            if (isNetworkReady()) {
                PhotoPickerUtil.showPhotoSourceDialog(this, tempPhotoFile);
            }
        }
    }

    private void initViews() {
        avatarLayout = findViewById(R.id.avatar_layout);
        avatar = (YYAvatar) findViewById(R.id.hi_profile_headicon);
        nameEdit = (EditText) findViewById(R.id.et_name);
        // The watcher receives this activity, and updateNextButtonState is the hook in this class
        // for text changes.
        nameEdit.addTextChangedListener(new NameTextWatcher(this));

        avatarLayout.setOnClickListener(this);

        // The temporary photo lives on external storage when it is mounted and in private app
        // files otherwise. Both the picker and the clip step read and write this same file.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), ".temp_photo");
        } else {
            tempPhotoFile = new File(getFilesDir(), ".temp_photo");
        }
    }

   /**
    * The null guards make calls made before onCreate has found the views harmless. Leading and
    * trailing spaces do not count, so a name of only spaces keeps the button disabled.
    */
   final void updateNextButtonState() {
        if (loginButton == null) {
            return;
        }

        if (nameEdit == null) {
            return;
        }

        String name = nameEdit.getText().toString().trim();
        if (name.length() > 0) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    /**
     * The pinCode argument is not read; registration always uses the verifyCode field from the
     * Intent.
     */
    private void submitProfile(String pinCode) {

        nickName = nameEdit.getText().toString().trim();
        if(TextUtils.isEmpty(nickName)){
            Toast.makeText(this, R.string.xhalo_hint_input_nickname_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // canProceed comes from the base class; a false result stops submission without any
        // message here.
        if (!canProceed()) {
            return;
        }

        // With no avatar chosen, a dialog offers to set one or to skip, and AlbumUploadManager
        // handles the buttons. With an avatar, registration starts directly.
        if(avatarPath == null){
            AlbumUploadManager registerListener = new AlbumUploadManager(this);
            showOptionDialog(0, R.string.xhalo_tip_set_avatar, R.string.xhalo_gotoset,
                    R.string.xhalo_skip, registerListener);
        }else {
            submitRegistration(verifyCode);
        }
    }

    /**
     * Shows progress and starts one upload attempt with a 10-second timeout. Callers must run
     * fillRegisterInfo first, because the attempt needs registerInfo.tempCookie.
     */
    final void uploadAvatar() {
        boolean uploadable = false;
        showProgress(R.string.xhalo_signup_tips_new);
        // The budget is spent even when the attempt is skipped for lack of a cookie or network.
        retryCount--;
        if ((registerInfo.tempCookie != null && isNetworkReady())) {
            uploadable = true;
        }

        if (uploadable) {
            RequestParams requestParam = HttpFileTransfer.buildFileParams(avatarPath);
            // If no request can be built from the file, the avatar is dropped, so the next
            // submitProfile offers the avatar dialog again.
            if (requestParam == null) {
                avatarSet = false;
                avatarPath = null;
                hideProgress();
            } else {
                // One flag is shared by the timeout runnable and the upload callback, which both
                // receive it, so they can tell whether the other has already handled the attempt.
                final AtomicBoolean done = new AtomicBoolean(false);
 
                final Runnable timeoutRunnable = new ProductListCallback(this, done);

                // Arms the timeout 10000 ms (10 s) after the request is sent; cancelUploadTimeout
                // removes it.
                uiHandler.postDelayed(timeoutRunnable, 10000);
                uploading = true;
                HttpFileTransfer.uploadImage(registerInfo.tempCookie, this, requestParam, new LazyAdapter(this, timeoutRunnable, done));
            }
        } else {
            // Without a cookie or network the progress is hidden and nothing else happens, so
            // registration does not continue from here.
            hideProgress();
        }
    }

    /**
     * Called on a failed attempt. It retries while retryCount allows, otherwise it reports the
     * error code and offers Retry and Cancel in a dialog.
     */
    final void handleUploadError(int errorCode) {
        uploading = false;
        hideProgress();
        if (retryCount >= 0) {
            uploadAvatar();
        } else {
            // Reported only once the retry budget is used up, not for each failed attempt.
            StatReportOutlet.reportEventWithCode("uploadHeadIconWithThumb.FillNameAndAvator", errorCode);
            if (!isUploadInProgress()) {
                final DialogButtonIds uploadFailureDialog;
                uploadFailureDialog = new DialogButtonIds(this);
                // Retry and Cancel share one listener that also holds the dialog; dismissing it is
                // handled separately by PptListCallback.
                uploadFailureDialog.setDismissListener(new PptListCallback(this));
                final VipJoinCallback listener = new VipJoinCallback(this, uploadFailureDialog);
                uploadFailureDialog.setMessage(getText(R.string.xhalo_uploading_avatar_failure));
                uploadFailureDialog.setPositiveButton(getText(R.string.xhalo_retry), listener);
                uploadFailureDialog.setNegativeButton(getText(R.string.xhalo_cancel), listener);
                uploadFailureDialog.show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return early and skip super.onActivityResult as well.
        if (resultCode != RESULT_OK) {
            return;
        }
        FileOutputStream fos = null;
        InputStream is = null;
        switch (requestCode) {
            // Result code 3344 already has the image in tempPhotoFile, so clipping starts straight
            // away.
            case 3344:
                PhotoPickerUtil.startClipImageActivity(this, tempPhotoFile);
                break;
            case 3345:
                // Result code 3345 returns a content Uri. Its bytes are copied into tempPhotoFile
                // in 1 KB chunks so that the clip step can read a plain file.
                try {
                    is = getContentResolver().openInputStream(data.getData());
                    fos = new FileOutputStream(tempPhotoFile);
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                } catch (Exception e) {
                    // copying the picked image failed, so no clipping
                    break;
                } finally {
                    // Each stream is closed in its own try, so a failure closing one still closes
                    // the other.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception e) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e) {
                        }
                    }
                }
                PhotoPickerUtil.startClipImageActivity(this, tempPhotoFile);
                break;
            case 4400:
                // Result code 4400 carries the clipped image path. An empty or missing path is
                // still stored, but it neither shows an image nor resumes registration.
                avatarPath = data.getStringExtra("image_path");
                if (!(avatarPath == null || avatarPath.equals(""))) {
                    try {
                        // The bitmap is loaded with a 20 dp value converted to pixels for the
                        // current screen density.
                        avatar.setImageBitmap(ImageSaver.loadBitmap(avatarPath,
                                (float) DensityUtils.dpToPx(getApplication(), 20.0f)));
                        avatar.setVisibility(View.VISIBLE);
                        avatarSet = true;
                        if (resumeAfterAvatar) {
                            resumeAfterAvatar = false;

                            // Same upload check as submitRegistration: an image not yet uploaded
                            // is sent first, otherwise submitProfile runs again from the name
                            // check.
                            if (!TextUtils.isEmpty(avatarPath) &&
                                    ((uploadedFlags.get(avatarPath) == null ||
                                            !uploadedFlags.get(avatarPath).booleanValue()))) {

                                fillRegisterInfo();
                                uploadAvatar();
                            } else {
                                submitProfile("");
                            }
                        }
                    } catch (Exception e) {
                        // A load failure is only printed; avatarPath keeps the new value even
                        // though the view was not updated.
                        e.printStackTrace();
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows progress, then either starts the avatar upload or registers at once. The pinCode
     * argument is not read.
     */
    final void submitRegistration(String pinCode) {
        showProgress(R.string.xhalo_signup_tips_new);

        if (!TextUtils.isEmpty(avatarPath) &&
                ((uploadedFlags.get(avatarPath) == null ||
                        !uploadedFlags.get(avatarPath).booleanValue()))) {

            fillRegisterInfo();
            uploadAvatar();
        } else {
            fillInfoAndRegister();
        }
    }

    //Password process.
    final void fillInfoAndRegister() {
        // Order matters: doRegister reads every field from registerInfo, so the fill step must run
        // first.
        fillRegisterInfo();
        registerWithPassword();
    }

    /**
     * Copies the screen state and Intent extras into registerInfo. Company is always null here, so
     * the business-card branch in doRegister is skipped. The phone string is converted to a long
     * with PhoneNumUtil.phoneToLong.
     */
    private void fillRegisterInfo() {
        registerInfo.infoType = "0";
        registerInfo.nickName = nickName;
        registerInfo.countryCode = countryCode;
        registerInfo.company = null;
        registerInfo.extraInfo = extraInfo;
        registerInfo.secondaryInfo = secondaryInfo;
        registerInfo.verifyCode = verifyCode;
        registerInfo.phoneNo = PhoneNumUtil.phoneToLong(phoneNumber);
        registerInfo.forceRegister = forceRegister;
        registerInfo.tempCookie = tempCookie;
    }

    private void registerWithPassword() {
        // The password is encrypted with NetworkUtil before sending and paired with the salt from
        // the Intent.
        doRegister(NetworkUtil.encryptPassword(password), passwordSalt);
    }

    //Start to register.
    private void doRegister(String p, String s) {
        // Builds the string map sent with the registration: nickname, phone, contact info,
        // password and salt. data1 is added only with extra info and data6 only with a company.
        HashMap<String, String> extraData = new HashMap<String, String>();
        extraData.put("nick_name", registerInfo.nickName);
        extraData.put("telphone", String.valueOf(registerInfo.phoneNo));
        extraData.put("data2",
                ContactInfoFactory.createContactInfo(registerInfo.infoType, null, null, null,
                        registerInfo.secondaryInfo));

        if (!TextUtils.isEmpty(registerInfo.extraInfo)) {
            extraData.put("data1", registerInfo.extraInfo);
        }

        extraData.put("user_password", p);
        extraData.put("salt", s);

        if (!TextUtils.isEmpty(registerInfo.company)) {
            BusinessCard c = new BusinessCard();
            c.company = registerInfo.company;
            extraData.put("data6", c.toJsonString());
        }

        // Falls back to the Intent's verify code when registerInfo has none.
        if (TextUtils.isEmpty(registerInfo.verifyCode) && !TextUtils.isEmpty(verifyCode)) {
            registerInfo.verifyCode = verifyCode;
        }

        boolean ignorePermissionForEmail = (registerInfo.phoneNo == 0);

        // The verify code goes out as the bytes of its string in the platform default charset.
        // VipTrialCallback receives the encrypted password to handle the result.
        CallIpcOutlet.registerAccount(registerInfo.phoneNo,
                registerInfo.verifyCode.getBytes(),
                registerInfo.forceRegister == 1, extraData,
                registerInfo.extraParam, new VipTrialCallback(this, p));
    }

    /**
     * Persists the registered identity into the config service. It reads this activity's
     * registerInfo and the given country code, and throws if the service is unbound.
     */
    final void saveLoginState(UserRegisterInfo registerParams, String countryCode) throws YYServiceUnboundException {
        ConfigServiceProxy.setRegion(registerInfo.nickName);
        ConfigServiceProxy.setUserUid(registerInfo.phoneNo);
        ConfigServiceProxy.setCountryCode(countryCode);
        int modeFlag = ConfigServiceProxy.getAuthFlags();
        // Adds bit 0x20 only when it is missing. For example, flags 0x03 are written back as 0x23,
        // and flags 0x23 are left alone.
        if ((modeFlag & 0x20) == 0) {
            ConfigServiceProxy.setMode(modeFlag | 0x20);
        }

        if (!TextUtils.isEmpty(registerInfo.extraInfo)) {
            ConfigServiceProxy.setSecretToken(registerInfo.extraInfo);
        }
        ConfigServiceProxy.setLoginImsi(getApplicationContext(), registerInfo.phoneNo);
        // The current active phone is stored only when registerInfo.operation is 2.
        if (registerInfo.operation == 2) {
            ConfigServiceProxy.setCurActivePhone(getApplicationContext(), registerInfo.phoneNo);
        }
    }

    /** Retry of the failed avatar upload, three tries more. */
    final void retryUpload() {
        // uploadAvatar decrements the budget before its attempt, so this first call uses 2 to 1
        // and two more failures are still retried.
        retryCount = 2;
        uploadAvatar();
    }

    /**
     * Removes a pending timeout so that it cannot fire after the upload has finished.
     */
    final void cancelUploadTimeout(Runnable timeoutRunnable) {
        uiHandler.removeCallbacks(timeoutRunnable);
    }

    final void goToMainUi() {
        LevelLogUtil.info("xhalo-app", "hideProgressGoToMainUI.");
        // Tells the service the user is logged in; FillInfoCallback continues after the answer.
        CallIpcOutlet.notifyLoginState(true, new FillInfoCallback(this));
    }

    final void clearNotifications() {
        // The uids are copied from List<Integer> into an int[] for MessageOutlet. An empty list
        // skips the call, and an unbound service is only printed.
        List<Integer> uids = ContactInfoUtils.getType1Uids(this);
        if (uids.size() > 0) {
            int[] uidsarray = new int[uids.size()];
            for (int ix = 0; ix < uids.size(); ++ix) {
                uidsarray[ix] = uids.get(ix);
            }
            try {
                MessageOutlet.removeByIds(uidsarray);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    final void finishToMain() {
        hideProgress();

        // After an update the launch (sign-up status 1) opens the main tab; otherwise it is
        // opened here. In every case the activity finishes afterwards.
        if(!ConnectivityUtil.handleAppUpdate(this) || !ConnectivityUtil.launch(this, 1)) {
            // Runs when handleAppUpdate returns false, or when it returns true and launch returns
            // false. Because of the short circuit, launch is never called in the first case.
            FragmentTabs.openMainTab(this);
        }
        // Finishes on every path, so this sign-up screen is not left on the back stack.
        finish();
    }
}
