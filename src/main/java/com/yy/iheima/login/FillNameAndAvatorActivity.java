/*
 * Collects the nickname and optional avatar that finish a phone sign-up, then sends the
 * registration. Phone, password, pin code, country and a temporary cookie arrive as intent extras
 * in onCreate. The name field enables the submit button, and a picked and cropped photo comes back
 * through onActivityResult as avatarPath. On submit, prepareRegister either registers at once or
 * first uploads the avatar, guarded by a ten-second timeout task and a limited retry count.
 * Upload, signup, dialog and finish outcomes are handled by separate callback classes that are
 * given this activity.
 */
package com.yy.iheima.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.FragmentTabs;
import com.yy.iheima.common.StatHelper;
import com.yy.iheima.contacts.BusinessCard;
import com.yy.iheima.content.ContactContent;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.ipcoutlets.AccountOutlet;
import com.yy.iheima.ipcoutlets.ServiceClient;
import com.yy.iheima.outlets.ContactOutlet;
import com.yy.iheima.outlets.StatOutlet;
import com.yy.iheima.outlets.UserConfig;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.BitmapUtil;
import com.yy.sdk.util.DisplayUtil;
import com.yy.sdk.util.LogUtil;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.PhotoPicker;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.util.PasswordUtil;
import com.yy.yymeet.R;
import com.yy.yymeet.common.GuideHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class FillNameAndAvatorActivity extends BaseActivity implements
        View.OnClickListener, View.OnTouchListener {
    // update from ui
    private DefaultRightTopBar topBar;
    private View avatarLayout;
    private YYAvatar avatar;
    EditText nameEdit;
    private Button loginButton;
    /**
     * Temporary cookie from the previous step. It is copied into registerInfo.tempCookie, and the
     * avatar upload sends nothing while that copy is null.
     */
    private byte[] tempCookie;

    /**
     * True once a cropped photo has been shown. It is cleared again by clearAvatar, or when no
     * upload params can be built.
     */
    boolean hasAvatar = false;
    /**
     * When set, the next cropped photo continues the submit at once instead of only showing the
     * picture; onActivityResult clears it.
     */
    boolean waitingForAvatar = false;
    // update from ui
    private RelativeLayout rootLayout;
    private String password;
    private String nickName;

    /*** the phone which user input */
    String phone;
    String pinCode;
    private String countryCode;

    /**
     * Avatar paths mapped to whether their upload finished. A path mapped to true is registered
     * without uploading again, and a missing key counts as not uploaded.
     */
    Map<String, Boolean> uploadedAvatars = new HashMap<String, Boolean>();

    /*** the file to save headicon */
    File tempPhotoFile;
    /**
     * Copied into registerInfo.headIconUrl. When non-empty it is sent as data1 and saved to the
     * user config.
     */
    String headIconUrl;
    private int forceRegister;
    String registerSource = null;
    String avatarPath = null;
    /**
     * Shared request state: fillRegisterInfo fills it, and the upload and doSignup read it.
     */
    UserRegisterInfo registerInfo = new UserRegisterInfo();
    boolean isRegistering = false;

    private String defaultText = "";

    /** Runs the upload timeout; the upload answer cancels it through the same handler. */
    final Handler handler = new Handler();

    /*** 重试的次数 */
    private int retryCount = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fill_name_avator);
        topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        rootLayout = (RelativeLayout) findViewById(R.id.background);
        rootLayout.setOnTouchListener(this);
        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setVisibility(View.VISIBLE);
        loginButton.setOnClickListener(this);
        // init next btn disable state
        loginButton.setEnabled(false);

        // Extras from the previous screen. forceRegister defaults to 1, which doSignup turns into
        // a true force flag.
        phone = getIntent().getStringExtra("extra_phone");
        password = getIntent().getStringExtra("extra_password");
        pinCode = getIntent().getStringExtra("extra_code");
        countryCode = getIntent().getStringExtra("extra_country_code");
        forceRegister = getIntent().getIntExtra("extra_forceregister", 1);
        tempCookie = getIntent().getByteArrayExtra("extra_tempcookie");

        initViews();
    }

    /**
     * Tapping the background moves focus to the root layout, so the keyboard can be hidden from
     * the edit field. Returning false leaves the touch unconsumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
        case R.id.background:
            rootLayout.setFocusable(true);
            rootLayout.setFocusableInTouchMode(true);
            rootLayout.requestFocus();
            hideKeyboard(getCurrentFocus());
            break;
        default:
            break;
        }

        return false;
    }

    @Override
    public void finish() {
        super.finish();
    }

    protected void initLayoutOverride() {

    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        topBar.refresh();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_login:
            // submit name & avatar
            submitRegister("");
            break;
        case R.id.avatar_layout:
            // Without storage permission the request is issued and the picker does not open, so
            // the user taps again after granting.
            if (checkStorageAvailable()) {
                com.yy.iheima.util.PhotoPicker.pickPhoto(FillNameAndAvatorActivity.this,
                        tempPhotoFile);
            }
            break;
        default:
            break;
        }
    }

    private void initViews() {
        avatarLayout = findViewById(R.id.avatar_layout);
        avatar = (YYAvatar) findViewById(R.id.hi_profile_headicon);
        nameEdit = (EditText) findViewById(R.id.et_name);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        avatarLayout.setOnClickListener(this);
        // init temp photo file
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            // The picker writes to a hidden .temp_photo file, on external storage when it is
            // mounted and in the app's files directory otherwise; the crop step later reads the
            // same file.
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(),
                    ".temp_photo");
        } else {
            tempPhotoFile = new File(getFilesDir(),
                    ".temp_photo");
        }
    }

    /**
     * Whether the picked photo can be read: asks for the storage permission when it is missing
     * and answers false until it is granted.
     */
    final boolean checkStorageAvailable() {
        // Below Android M, permissions are granted at install time, so no runtime check is made.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M || checkSelfPermission(
                android.Manifest.permission.READ_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request is asynchronous, so this call still answers false.
        requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        return false;
    }

    /** Drops the picked avatar: the next submit registers without one, or with a new pick. */
    final void clearAvatar() {
        avatar.setImageBitmap(null);
        hasAvatar = false;
        avatarPath = null;
    }

    /**
     * Called from the name watcher. A name made only of spaces keeps the button disabled.
     */
    final void updateSubmitState() {
        if (loginButton == null || nameEdit == null) {
            return;
        }

        String userInput = nameEdit.getText().toString().trim();

        if (userInput.length() > 0) {
            loginButton.setEnabled(true);

        } else {
            loginButton.setEnabled(false);

        }
    }

    /**
     * Order of checks: an empty name shows a toast, a failed network check stops the submit, and a
     * missing avatar asks through a dialog before anything is sent.
     */
    private void submitRegister(String pwd) {
        nickName = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            Toast.makeText(FillNameAndAvatorActivity.this,
                    R.string.hint_input_nickname_error, Toast.LENGTH_SHORT)
                    .show();
        } else if (checkNetworkAvailable()) {
            // avatarPath stays null until a crop returns a path, so the alert appears whenever no
            // photo has been picked.
            if (avatarPath == null) {
                showAlert(R.string.info, R.string.tip_set_avatar, R.string.gotoset,
                        R.string.skip, new NameConflictDialogListener(this));
            } else {
                // upload avatar first before sign up
                prepareRegister(pinCode);
            }
        }
    }

    /***
     * upload avatar to server. and back to main
     */
    final void uploadAvatarAndRegister() {
        showProgress(R.string.signup_tips_new);
        
        // Each attempt spends one retry. Starting from 2, attempts take it to 1, 0 and -1, so
        // retryUploadAvatar allows three uploads in all before it shows the failure dialog.
        retryCount--;
        // The cookie is read from registerInfo, so fillRegisterInfo must have run first. With no
        // cookie or no permission, the progress is hidden and nothing is sent.
        if (registerInfo.tempCookie != null && checkStorageAvailable()) {
            final com.loopj.android.http.RequestParams params = com.yy.iheima.util.HeadIconUploader
                    .buildParams(avatarPath);
            // no upload params: drop the avatar
            if (params == null) {
                hasAvatar = false;
                avatarPath = null;
                hideProgress();
                return;
            }
            
            // The same flag object is handed to both the timeout task and the upload callback.
            final AtomicBoolean timeout = new AtomicBoolean(false);
            final AvatarUploadTimeoutTask timeoutTask = new AvatarUploadTimeoutTask(this, timeout);
            
            // timeout guard for the avatar upload
            handler.postDelayed(timeoutTask, 10 * 1000);
            com.yy.iheima.util.HeadIconUploader.upload(registerInfo.tempCookie, FillNameAndAvatorActivity.this,
                    params, new AvatarUploadCallback(this, timeoutTask, timeout));
        } else {
            hideProgress();
        }
    }
   
    /**
     * 当上传头像失败的时候判断重试的次数,如果还有重试的次数,就重试.如果重试次数用完就结束当前操作
     */
    final void retryUploadAvatar(int retCode) {

        // Progress is hidden first; uploadAvatarAndRegister shows it again on a retry.
        hideProgress();
        if (retryCount >= 0) {
            uploadAvatarAndRegister();
        } else {

            // Reported only once the retries are used up, with the code given by the caller.
            StatOutlet.reportErrorCode("uploadHeadIconWithThumb.FillNameAndAvator",
                    retCode);

            if (isFinishedOrFinishing()) {
                return;
            }

            final com.yy.iheima.widget.dialog.CommonDialog dialog = new com.yy.iheima.widget.dialog.CommonDialog(
                    FillNameAndAvatorActivity.this);
            // Dismiss and both buttons go to helper listeners given this activity; one click
            // listener serves both retry and cancel.
            dialog.setOnDismissListener(new AvatarDialogDismissListener(this));

            final AvatarRetryClickListener clickListener = new AvatarRetryClickListener(this, dialog);
            dialog.setTitle(getText(R.string.info));
            dialog.setMessage(getText(R.string.uploading_avatar_failure));
            dialog.setPositiveButton(getText(R.string.retry), clickListener);
            dialog.setNegativeButton(getText(R.string.cancel), clickListener);
            dialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as a cancelled pick or crop, is ignored, and super is not called
        // for it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            // For request 3344 the photo is cropped straight from tempPhotoFile, while 3345 first
            // copies the returned content URI into that file.
            case 3344: {
                PhotoPicker.cropPhoto(FillNameAndAvatorActivity.this, tempPhotoFile);
                break;
            }
            case 3345: {
                // The image is copied in 1024-byte chunks into tempPhotoFile so the crop works on
                // a local file. On a failure the case breaks out without cropping, after the
                // finally block closes both streams.
                InputStream is = null;
                FileOutputStream os = null;
                try {
                    is = getContentResolver()
                            .openInputStream(data.getData());

                    os = new FileOutputStream(tempPhotoFile);
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                } catch (Exception e) {
                    break;
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (os != null) {
                            os.close();
                        }
                    } catch (Exception e) {
                    }
                }
                PhotoPicker.cropPhoto(FillNameAndAvatorActivity.this, tempPhotoFile);
                break;
            }
            case 4400: {
                // An empty path is stored but not shown; prepareRegister then treats the
                // registration as having no avatar.
                avatarPath = data.getStringExtra("image_path");

                if (!TextUtils.isEmpty(avatarPath)) {// 成功截图后再设置头像
                    try {
                        // Rounded with a 20dp radius converted to pixels. A load failure is only
                        // logged and leaves hasAvatar unchanged.
                        Bitmap bitmap = BitmapUtil.loadRoundedBitmap(avatarPath,
                                DisplayUtil.dpToPx(getApplication(), 20.0F));
                        avatar.setImageBitmap(bitmap);
                        avatar.setVisibility(View.VISIBLE);
                        hasAvatar = true;
                        // make sure avatar is uploaded
                        if (waitingForAvatar) {
                            waitingForAvatar = false;
                            // Same uploaded check as prepareRegister: an already uploaded path
                            // goes back through submitRegister, otherwise it is uploaded now.
                            if (TextUtils.isEmpty(avatarPath)
                                    || (uploadedAvatars.get(avatarPath) != null && uploadedAvatars
                                            .get(avatarPath))) {
                                submitRegister("");
                            } else {
                                uploadAvatarAndRegister();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            default:
                break;

            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The Boolean is null-checked before unboxing, so an unknown path counts as not uploaded. With
     * no path, or a path already uploaded, registration runs directly. Otherwise registerInfo is
     * filled so the upload has its cookie, and then the avatar is uploaded.
     */
    final void prepareRegister(String pinCode) {
        showProgress(R.string.signup_tips_new);

        if (TextUtils.isEmpty(avatarPath)
                || (uploadedAvatars.get(avatarPath) != null && uploadedAvatars
                        .get(avatarPath))) {
            registerWithPassword();
            return;
        }

        fillRegisterInfo();
        uploadAvatarAndRegister();
    }

    final void registerWithPassword() {
        fillRegisterInfo();
        signupWithPassword();
    }

    /**
     * copy the user input into the register info
     */
    private void fillRegisterInfo() {
        // Rewritten on each call, so a retry picks up the latest name and headIconUrl.
        // businessCard is set to null, so doSignup adds no data6 entry on this path.
        registerInfo.data2Flag = "0";
        registerInfo.nickName = nickName;
        registerInfo.countryCode = countryCode;
        registerInfo.businessCard = null;
        registerInfo.headIconUrl = headIconUrl;
        registerInfo.source = registerSource;
        registerInfo.pinCode = pinCode;
        // parsePhone yields a long; doSignup reports an event when it is 0 but still sends the
        // request.
        registerInfo.phone = PhoneNumUtil.parsePhone(phone);
        registerInfo.forceRegister = forceRegister;
        registerInfo.tempCookie = tempCookie;
    }

    /**
     * signup with password ,this is the 2nd step
     */
    private void signupWithPassword() {
        // The intent's password is encoded once, and that encoded form is both sent and handed to
        // SignupCallback.
        doSignup(PasswordUtil.encode(password));
    }

    private void doSignup(String encodePasswd) {
        // add data1 & data2 info.
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("nick_name", registerInfo.nickName);
        dataMap.put("telphone",
                String.valueOf(registerInfo.phone));
        // data2 carries the flag and the registration source encoded together; the other slots are
        // passed as null.
        dataMap.put(
                "data2",
                com.yy.sdk.module.app.CallStatusEncoder.encode(registerInfo.data2Flag, null,
                        null, null, registerInfo.source));
        // data1 and its statistic are added only when a head-icon URL is known.
        if (!TextUtils.isEmpty(registerInfo.headIconUrl)) {
            dataMap.put("data1", registerInfo.headIconUrl);
            HiidoSDK.getInstance().reportEvent(StatHelper.uid,
                    "SignupWithHeadIcon", null);
        }

        dataMap.put("user_password", encodePasswd);

        if (!TextUtils.isEmpty(registerInfo.businessCard)) {
            BusinessCard card = new BusinessCard();
            card.company = registerInfo.businessCard;
            dataMap.put("data6", card.toJsonString());
            HiidoSDK.getInstance().reportEvent(StatHelper.uid,
                    "SignupWithBusinessCard", null);
        }
        // Falls back to the activity's pin code when registerInfo has none.
        if (TextUtils.isEmpty(registerInfo.pinCode) && !TextUtils.isEmpty(pinCode)) {
            registerInfo.pinCode = pinCode;
        }
        // A phone of 0 is reported together with the raw input and registerInfo; the request is
        // still sent.
        if (registerInfo.phone == 0) {
            HiidoSDK.getInstance().reportEvent(StatHelper.uid,
                    "SignupInvalidPhone", "registerWithPinCode@"
                            + phone + "@" + registerInfo);
        }
        // Only the value 1 maps to a forced registration; any other value sends false.
        ServiceClient.sendRequestWithParams(registerInfo.phone,
                registerInfo.pinCode.getBytes(), registerInfo.forceRegister == 1, dataMap,
                registerInfo.extra, new SignupCallback(this, encodePasswd));
    }

    /*
     * save login state
     */
    final void saveLoginState(UserRegisterInfo info, String regPassword)
            throws YYServiceUnboundException {
        // Values are taken from registerInfo; regPassword is stored as given.
        UserConfig.setNickName(registerInfo.nickName);
        UserConfig.setPhone(registerInfo.phone);
        UserConfig.setPassword(regPassword);
        int options = UserConfig.getOptions();
        // The 0x20 option bit is written only when it is not already set, so no config write is
        // made when nothing changes.
        if ((options & 0x20) == 0) {
            options |= 0x20;
            UserConfig.setOptions(options);
        }

        // An empty URL leaves any saved head icon in place.
        if (!TextUtils.isEmpty(registerInfo.headIconUrl)) {
            UserConfig.setHeadIconUrl(registerInfo.headIconUrl);
        }

        UserConfig.recordPhone(getApplicationContext(), registerInfo.phone);
        if (registerInfo.status == 2) {
            UserConfig.recordSpecialPhone(getApplicationContext(), registerInfo.phone);
        }

    }

    final void goToMainUi() {

        LogUtil.debug("yymeet-app", "hideProgressGoToMainUI.");

        // The outcome arrives in SignupFinishCallback, not here.
        AccountOutlet.finishSignup(true, new SignupFinishCallback(this));

    }

    /**
     * Unboxes the uid list into an int[]. An empty list sends nothing, and an unbound service is
     * only logged.
     */
    final void syncContactIds() {
        List<Integer> ids = ContactContent.getUids(this);
        if (ids.size() > 0) {
            int[] idsArray = new int[ids.size()];
            for (int i = 0; i < ids.size(); i++) {
                idsArray[i] = ids.get(i);
            }
            try {
                ContactOutlet.syncUids(idsArray);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * The main screen opens only when no guide exists or showGuide declines; the activity finishes
     * in every case.
     */
    final void finishToMain() {
        hideProgress();

        if (!GuideHelper.hasGuide(this)
                || !GuideHelper.showGuide(this, 1)) {
            FragmentTabs.returnToMain(this);
        }

        finish();
    }
}
