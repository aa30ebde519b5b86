/*
 * Collects a user's profile (nickname, gender, birthday, optional avatar and, in mode 1, a
 * password), then either registers a new account or updates the profile of the logged-in one.
 * onCreate reads intent extras according to enterMode, prefills the views, and sends the user back
 * to LoginActivity when no account was passed. The finish button runs validateAndSubmit, then
 * proceed, which uploads the avatar first when it has not been uploaded yet (with retries and a
 * timeout) and afterwards signs up in mode 1 or sends the basic-info update otherwise. Helper
 * objects such as UploadCallback, SignupCallback and BasicInfoUpdateCallback are built with this
 * activity, and the package-private final methods expose the later steps (retry, skip, saving,
 * entering the main tabs) at package level. imagePath, imageSet, pendingUpload, uploadedImages,
 * retryCount and registerInfo are the state shared across these steps.
 */
package sg.bigo.xhalo.iheima.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import com.loopj.android.http.RequestParams;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.ipcoutlets.CallIpcOutlet;
import sg.bigo.xhalo.iheima.settings.common.DatePickerDialogFragment;
import sg.bigo.xhalo.iheima.util.PhotoPickerUtil;
import sg.bigo.xhalo.iheima.util.TimeFormatUtils;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.image.ImageCacheManager;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.MessageOutlet;
import sg.bigo.drarimex.iheima.outlets.StatReportOutlet;
import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.HttpFileTransfer;
import sg.bigo.drarimex.iheima.util.ImageSaver;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.StringUtils;
import sg.bigo.drarimex.sdk.module.user.ContactInfoFactory;
import sg.bigo.drarimex.sdk.util.NetworkUtil;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

public class EnterUserInfoActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = EnterUserInfoActivity.class.getSimpleName();
    private MutilWidgetRightTopbar topBar;

    private TextView finishButton;

    /**
     * In mode 1 account holds the registration phone number as text. An empty account makes
     * onCreate leave for the login screen.
     */
    private String account, password;
    private String nickName, headUrl;
    private String birthday;
    private int gender;

    private EditText passwordEdit;
    EditText nickNameEdit;
    TextView birthdayView;
    private ContactInfoStruct contactInfo;
    private int uid;

    private ImageView femaleView, maleView;
    /**
     * Stays null until a gender button is clicked: 0 is male, 1 is female. fillContactFromInputs
     * and fillRegisterInfo call toString on it, so they rely on validateAndSubmit having checked
     * genderChosen first.
     */
    private Integer genderValue;
    private boolean genderChosen = false;

    private String registerPassword;
    String headIconUrl;
    // 1: sign-up with the register info passed in the intent
    private int enterMode = 0;

    /* avatar prop */
    YYAvatar avatarView;
    View avatarLayout;
    String tempPath = null;
    String imagePath = null;
    File tempPhotoFile;

    /**
     * Maps a local image path to whether it has been uploaded. proceed skips the upload only when
     * the current path maps to true.
     */
    Map<String, Boolean> uploadedImages = new HashMap<String, Boolean>();
    /**
     * True once an avatar is shown, whether picked, clipped or prefilled from a URL. skipAvatar
     * and an unusable upload file clear it.
     */
    boolean imageSet = false;
    /**
     * When true, a newly clipped avatar (AVATAR_CHANGED) immediately resumes proceed instead of
     * only being displayed.
     */
    boolean pendingUpload = false;
    boolean loading = false;

    boolean dismissed = false;

    /** Official-account sync attempts made before entering the main screen. */
    int uploadAttempts = 0;

    int state = 0;

    /**
     * If this is set and no imagePath exists at submit time, validateAndSubmit writes it to a file
     * and uploads that file.
     */
    Bitmap headBitmap;

    UserInfoTracker tracker;

    /**
     * The default instance is replaced by the parcel in mode 1. In every mode it also caches the
     * upload cookie.
     */
    UserRegisterInfo registerInfo = new UserRegisterInfo();

    /**
     * Any of the low three bits means the intent carries prefill extras, e.g. mode 2 gives 2 & 7 =
     * 2 (extras) and mode 8 gives 0 (none). Mode 1 also passes, but onCreate and initAvatarView
     * test for mode 1 first.
     */
    private boolean hasExtraInfo(int mode) {
        return (mode & 0x07) != 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        enterMode = intent.getIntExtra("enter_user_info_mode", 0);
        if (enterMode == 1) {
            registerInfo = intent.getParcelableExtra("reg_info");
            account = String.valueOf(registerInfo.phone);
            registerPassword = registerInfo.verifyCode;
        } else if (hasExtraInfo(enterMode)) {
            account = intent.getStringExtra("enter_user_info_account");
            password = intent.getStringExtra("enter_user_info_password");
            nickName = intent.getStringExtra("enter_user_info_nick_name");
            headUrl = intent.getStringExtra("enter_user_info_head_url");
            gender = intent.getIntExtra("enter_user_info_gender", -1);
            birthday = intent.getStringExtra("enter_user_info_birthday");
        }

        // Without an account the layout is never inflated and the activity finishes, so none of
        // the view fields are set on that path.
        if (TextUtils.isEmpty(account)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            setContentView(R.layout.xhalo_activity_enter_user_info);

            // init title bar
            topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
            topBar.setTopBarBackground(R.color.color3f3b44);
            topBar.setBackBtnVisibility(View.INVISIBLE);
            topBar.setTitle("完善资料");

            nickNameEdit = (EditText) findViewById(R.id.et_nickname);
            birthdayView = (TextView) findViewById(R.id.et_birth);
            birthdayView.setOnClickListener(this);

            // A birthday string of "19900215" shows as "1990-2-15" because the parsed ints carry
            // no zero padding.
            int[] birth = parseBirthday();
            if (birth != null) {
                String value = birth[0] + "-" + birth[1] + "-" + birth[2];
                birthdayView.setText(value);
            }

            femaleView = (ImageView) findViewById(R.id.chose_female);
            maleView = (ImageView) findViewById(R.id.chose_male);
            femaleView.setOnClickListener(this);
            maleView.setOnClickListener(this);

            finishButton = (TextView) findViewById(R.id.btn_finish);
            finishButton.setOnClickListener(this);

            // The tracker must exist before initAvatarView, which reports prefilled nicknames to
            // it. The gender views must be bound before that call too, because it clicks them.
            tracker = new UserInfoTracker(enterMode);

            initPasswordView();

            initAvatarView();
            loadContactInfo();
            syncNickName();
        }
    }

    /**
     * Accepts only an eight-character yyyyMMdd string and splits it at 4 and 6, e.g. "20011231"
     * gives {2001, 12, 31}. A wrong length or a non-numeric part yields null, and callers then
     * fall back to no text or the default date.
     */
    private int[] parseBirthday() {
        int[] birth = null;
        if (!StringUtils.isEmpty(birthday) && birthday.length() == 8) {
            try {
                birth = new int[] {Integer.parseInt(birthday.substring(0, 4)),
                        Integer.parseInt(birthday.substring(4, 6)),
                        Integer.parseInt(birthday.substring(6, 8))};
            } catch (Exception e) {
            }
        }
        return birth;
    }

    private void initPasswordView() {
        passwordEdit = (EditText) findViewById(R.id.et_pw);

        // The password row exists only in mode 1. validateAndSubmit checks the visibility of
        // passwordEdit to decide whether to demand a six-character password.
        if (enterMode != 1) {
            findViewById(R.id.ll_passwowrd).setVisibility(View.GONE);
            passwordEdit.setVisibility(View.GONE);
        } else {
            passwordEdit.addTextChangedListener(new PhoneListSync(this));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed, so the screen can only be left through submission or the paths that
        // finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chose_male) {
            genderChosen = true;
            maleView.setBackgroundResource(R.drawable.xhalo_btn_male_chosen);
            femaleView.setBackgroundResource(R.drawable.xhalo_btn_female_normal);
            genderValue = 0;
        } else if (v.getId() == R.id.chose_female) {
            genderChosen = true;
            maleView.setBackgroundResource(R.drawable.xhalo_btn_male_normal);
            femaleView.setBackgroundResource(R.drawable.xhalo_btn_female_chosen);
            genderValue = 1;
        } else if (v.getId() == R.id.avatar_layout) {
            // The photo source dialog is offered only with a working network, since a picked
            // avatar must be uploaded.
            if (checkNetworkAvailable())
                PhotoPickerUtil.showPhotoSourceDialog(this, tempPhotoFile);
        } else if (v.getId() == R.id.et_birth) {
            showDatePicker();
        } else if (v.getId() == R.id.btn_finish) {
            validateAndSubmit();
        }
    }

    private static final int START_ALBUM_REQUESTCODE = 3345;
    private static final int START_CAMERA_REQUESTCODE = 3344;
    private static final int AVATAR_CHANGED = 4400;

    /**
     * Results are handled, and super is called, only for RESULT_OK; a cancelled pick changes
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        InputStream in = null;
        FileOutputStream os = null;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case START_CAMERA_REQUESTCODE:
                PhotoPickerUtil.startClipImageActivity(this, tempPhotoFile);
                break;
            // The album image is copied into tempPhotoFile in 1 KB chunks so the clip step can
            // work on a file. If the copy throws, the break in catch skips clipping, while finally
            // still closes both streams.
            case START_ALBUM_REQUESTCODE:
                try {
                    in = getContentResolver().openInputStream(data.getData());
                    os = new FileOutputStream(tempPhotoFile);
                    byte[] buff = new byte[1024];
                    int len = 0;
                    while ((len = in.read(buff)) != -1) {
                        os.write(buff, 0, len);
                    }
                } catch (Exception e) {
                    // copying failed, nothing to clip
                    break;
                } finally {
                    if (in != null)
                        try {
                            in.close();
                        } catch (Exception e) {
                        }
                    if (os != null)
                        try {
                            os.close();
                        } catch (Exception e) {
                        }
                }
                PhotoPickerUtil.startClipImageActivity(this, tempPhotoFile);
                break;
            case AVATAR_CHANGED:
                // The clip screen returns the path of the cropped image. An empty path leaves the
                // current avatar and imagePath unchanged.
                imagePath = data.getStringExtra("image_path");
                if (!TextUtils.isEmpty(imagePath)) {
                    try {
                        avatarView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
                        avatarLayout.setBackgroundColor(Color.TRANSPARENT);
                        avatarView.setVisibility(View.VISIBLE);
                        imageSet = true;
                        if (pendingUpload) {
                            pendingUpload = false;
                            proceed();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * If the service is unbound, uid keeps its previous value (0 on first call). A missing stored
     * contact becomes an empty struct, so the later field assignments never hit null.
     */
    private void loadContactInfo() {
        try {
            uid = ConfigServiceProxy.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        contactInfo = ContactInfoUtils.getContactInfo(this, uid);
        if (contactInfo == null) {
            contactInfo = new ContactInfoStruct();
        }
    }

    private void fillContactFromInputs() {
        contactInfo.name = nickNameEdit.getText().toString();
        contactInfo.gender = genderValue.toString();
        contactInfo.birthday = birthdayView.getText().toString();
        contactInfo.headIconUrl = headIconUrl;
    }

    /**
     * The extra-info blob comes from info, while the nickname and head URL are read from
     * contactInfo. These are the same object in the only caller, saveBasicInfo. data1 is sent only
     * when a head URL exists, so an empty URL does not overwrite one already on the server.
     */
    private void updateUserBasicInfo(final ContactInfoStruct info) {

        String basicInfo = ContactInfoFactory.toExtraInfo(info);

        HashMap<String, String> fields = new HashMap<String, String>();
        fields.put("nick_name", contactInfo.name);
        fields.put("data2", basicInfo);
        if (!TextUtils.isEmpty(contactInfo.headIconUrl)) {
            fields.put("data1", contactInfo.headIconUrl);
        }
        LevelLogUtil.info(TAG, "update user basic info:" + basicInfo);
        try {
            UserServiceOutlets.updateUserBasicInfo(fields, new BasicInfoUpdateCallback(this, info));
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.error(TAG, "updateUserBasicInfo error", e);
        }
    }

    private DatePickerDialogFragment mTmpDatePicker = null;

    private void showDatePicker() {
        // Any previous picker is dismissed first, so repeated taps leave only one dialog open.
        if (mTmpDatePicker != null) {
            mTmpDatePicker.dismissAllowingStateLoss();
        }
        mTmpDatePicker = new DatePickerDialogFragment();
        mTmpDatePicker.show(getSupportFragmentManager(), "choose birthday");

        // Without a parsable prefilled birthday, the picker starts at 1990-1-1.
        int year = 1990;
        int month = 1;
        int day = 1;
        int[] birth = parseBirthday();
        if (birth != null) {
            year = birth[0];
            month = birth[1];
            day = birth[2];
            tracker.onBirthdayPrefilled();
        }
        mTmpDatePicker.setDate(year, month, day);

        mTmpDatePicker.setOnDateSetListener(new DatePickedCallback(this));
    }

    @SuppressLint("NewApi")
    private void initAvatarView() {
        avatarLayout = findViewById(R.id.avatar_layout);
        avatarLayout.setOnClickListener(this);

        // The temporary photo lives on external storage when it is mounted, otherwise in the app's
        // private files directory. Camera capture, album copy and clipping all share this one
        // file.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), ".temp_photo");
        } else {
            tempPhotoFile = new File(getFilesDir(), ".temp_photo");
        }
        avatarView = (YYAvatar) findViewById(R.id.hi_profile_headicon);

        nickNameEdit = (EditText) findViewById(R.id.et_nickname);
        nickNameEdit.addTextChangedListener(new NickNameWatcher(this));
        // Prefilling happens only in extra-info modes other than 1. The avatar is marked as set as
        // soon as the URL load starts, before the image has arrived.
        if (enterMode != 1 && hasExtraInfo(enterMode)) {
            if (!TextUtils.isEmpty(headUrl)) {
                ImageCacheManager.getInstance().getImageLoader().loadImage(headUrl,
                        new HeadIconLoadCallback(this));
                avatarLayout.setBackgroundColor(Color.TRANSPARENT);
                avatarView.setVisibility(View.VISIBLE);
                imageSet = true;
            }
            if (!TextUtils.isEmpty(nickName)) {
                nickNameEdit.setText(nickName);
                tracker.onNickNamePrefilled();
            }
            // Gender is prefilled by clicking the button, so onClick sets genderChosen,
            // genderValue and the backgrounds exactly as a manual choice would. Any gender other
            // than 0 or 1 leaves it unchosen.
            if (gender == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    maleView.callOnClick();
                } else {
                    maleView.performClick();
                }
            } else if (gender == 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    femaleView.callOnClick();
                } else {
                    femaleView.performClick();
                }
            }
        }
    }

    /**
     * Counts the upload attempts left. uploadHeadIcon decrements it before trying, so from 2 it
     * allows three attempts: 2→1, 1→0, 0→-1.
     */
    private int retryCount = 2;

    /**
     * The progress indicator is shown first, and every early exit hides it again. These exits
     * (unbound service, null params, no network or no cookie) still use up a retry, but they do
     * not reach onUploadResult.
     */
    final void uploadHeadIcon() {
        showProgress(R.string.xhalo_enter_user_info_tips);
        retryCount--;

        tracker.onAvatarUpload();
        // The cookie is fetched once and cached in registerInfo, so retries reuse it.
        if (registerInfo.cookie == null) {
            try {
                registerInfo.cookie = ConfigServiceProxy.getCookie();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                hideProgress();
                return;
            }
        }

        if (registerInfo.cookie != null) {
            if (checkNetworkAvailable()) {
                RequestParams params = HttpFileTransfer.buildUploadParams(imagePath);
                // Null params mean the file cannot be sent. Clearing imagePath makes the next
                // submission prompt for an avatar again instead of retrying the same file.
                if (params == null) {
                    imageSet = false;
                    imagePath = null;
                    hideProgress();
                    return;
                }
                // The timeout task and the upload callback receive the same AtomicBoolean, so they
                // share one cancel flag. cancelUploadTimeout removes the task posted here for 10
                // seconds.
                final AtomicBoolean canceled = new AtomicBoolean(false);
                final UploadTimeoutTask uploadTimeout = new UploadTimeoutTask(this, canceled);
                uiHandler.postDelayed(uploadTimeout, 10000L);

                HttpFileTransfer.uploadImage(registerInfo.cookie, this,
                        params, new UploadCallback(this, uploadTimeout, canceled));
            } else {
                hideProgress();
            }
        } else {
            hideProgress();
        }
    }

    /**
     * While retries remain, a failed result silently starts the next upload. Only after the third
     * attempt is actCode reported and the retry/cancel dialog shown, and only if the activity is
     * not finishing.
     */
    final void onUploadResult(final int actCode) {
        hideProgress();
        if (retryCount >= 0) {
            uploadHeadIcon();
        } else {
            StatReportOutlet.reportEventWithCode("uploadHeadIconWithThumb.SignupSmsVerifyUserInfo",
                    actCode);
            if (!isFinishedOrFinishing()) {
                final DialogButtonIds dialog = new DialogButtonIds(this);
                dialog.setOnDismissListener(new DialogDismissListener(EnterUserInfoActivity.this));
                final ActCodeCallback l = new ActCodeCallback(EnterUserInfoActivity.this,
                        dialog);
                dialog.setMessage(getText(R.string.xhalo_uploading_avatar_failure));
                dialog.setPositiveButton(getText(R.string.xhalo_retry), l);
                dialog.setNegativeButton(getText(R.string.xhalo_cancel), l);
                dialog.show();
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure: gender, nickname, birthday, then
     * a password of at least 6 characters when the password field is shown.
     */
    private void validateAndSubmit() {
        if (!genderChosen) {
            showTip(0, R.string.xhalo_hint_enter_user_info_no_gender, null);
        } else if (nickNameEdit.getText().length() == 0) {
            showTip(0, R.string.xhalo_hint_enter_user_info_no_name, null);
        } else if (birthdayView.getText().length() == 0) {
            showTip(0, R.string.xhalo_hint_enter_user_info_no_birthday, null);
        } else if (passwordEdit.getVisibility() == View.VISIBLE
                && passwordEdit.getText().length() < 6) {
            showTipText(0, getString(R.string.xhalo_tip_password_too_short, 6),
                    null);
        } else {
            // A head bitmap without a file path is written out as head_<timestamp>. If that save
            // throws, imagePath stays null and the avatar prompt below is shown.
            if (TextUtils.isEmpty(imagePath) && headBitmap != null) {
                String headName = "head_" + TimeFormatUtils.getTimestamp();
                try {
                    if (headBitmap != null)
                        imagePath = ImageSaver.saveBitmap(getApplicationContext(), headBitmap, headName);
                } catch (Exception e) {
                    LevelLogUtil.error(TAG, "save head icon path error", e);
                }
                LevelLogUtil.info(TAG, "save head icon path: " + imagePath);
            }

            // Only null triggers the set-avatar prompt. The empty string left by skipAvatar passes
            // straight to proceed, which treats it as having no avatar.
            if (imagePath == null) {
                final EnterInfoClickListener l = new EnterInfoClickListener(this);
                showTipWithActions(0, R.string.xhalo_tip_set_avatar,
                        R.string.xhalo_gotoset, R.string.xhalo_skip,
                        l);
            } else {
                proceed();
            }
        }
    }

    /**
     * Reached both from a first submission and again once an upload or clip has finished. It
     * uploads while the current non-empty path is not marked uploaded, then dispatches by mode:
     * registration in mode 1, the profile update otherwise.
     */
    final void proceed() {
        if (!TextUtils.isEmpty(imagePath)
                && (uploadedImages.get(imagePath) == null || !uploadedImages
                        .get(imagePath).booleanValue())) {
            uploadHeadIcon();
        } else {
            if (enterMode == 1) {
                fillRegisterInfo();
            } else {
                saveBasicInfo();
            }
        }
    }

    private void saveBasicInfo() {
        fillContactFromInputs();
        updateUserBasicInfo(contactInfo);
    }

    /**
     * Runs once at creation and resends the nickname held by the config service. If the service is
     * unbound, an empty nickname is sent.
     */
    private void syncNickName() {
        String nick = "";
        try {
            nick = String.valueOf(ConfigServiceProxy.getNickName());
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        HashMap<String, String> fields = new HashMap<String, String>();
        fields.put("nick_name", nick);
        try {
            UserServiceOutlets.updateUserBasicInfo(fields, new UpdateUserInfoCallback(this));
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.error(TAG, "updateUserBasicInfo error", e);
        }
    }

    final void cancelUploadTimeout(Runnable timeoutTask) {
        uiHandler.removeCallbacks(timeoutTask);
    }

    /** Retry of the failed avatar upload, three tries more. */
    final void retryUpload() {
        // Restoring 2 gives the user another round of three attempts, as counted in
        // uploadHeadIcon.
        retryCount = 2;
        uploadHeadIcon();
    }

    /** Goes on without the avatar that could not be uploaded. */
    final void skipAvatar() {
        imageSet = false;
        // The empty string, unlike null, lets proceed bypass the upload without prompting for an
        // avatar again.
        imagePath = "";
        proceed();
    }

    /** The stored profile becomes the own contact's. */
    final void saveOwnContact(ContactInfoStruct info) {
        if (info != null) {
            // The uid comes from loadContactInfo, so the saved struct is keyed to the current
            // account.
            info.uid = uid;
            ContactInfoUtils.saveContactInfos(this, new ContactInfoStruct[]{info});
        }
    }

    /**
     * The main tabs are launched and this screen finished before the background service task is
     * posted.
     */
    final void enterMainTabs() {
        hideProgress();
        FragmentTabs.launch(EnterUserInfoActivity.this);
        finish();
        ThreadHandlers.getBackgroundHandler().post(new ConnectServiceTask(this));
    }

    final void loginAfterSync() {
        LevelLogUtil.info("xhalo-app", "fetchOfficialUserToSyncMsgThenLogin.");
        CallIpcOutlet.fetchOfficialUsers(true, new OfficialUserSyncCallback(this));
    }

    final void syncOfficialMessages() {
        final List<Integer> uids = ContactInfoUtils.loadOfficialUserUids(EnterUserInfoActivity.this);
        // Official user ids are unboxed into an int array for the message service. An empty list
        // only logs a warning and syncs nothing.
        if (uids.size() > 0) {
            final int[] uidArray = new int[uids.size()];
            for (int i = 0; i < uids.size(); i++) {
                uidArray[i] = uids.get(i).intValue();
            }
            try {
                MessageOutlet.syncOfficialMessages(uidArray);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        } else {
            LevelLogUtil.warn("xhalo-app",
                    "RegisterActivity# syncOfficialMsg. loadOfficialUserUids return size 0");
        }
    }

    /**
     * Copies the form into registerInfo, keeping the phone, verify code and flags that came with
     * the intent.
     */
    private void fillRegisterInfo() {
        registerInfo.nickName = nickNameEdit.getText().toString();
        registerInfo.gender = genderValue.toString();
        registerInfo.birthday = birthdayView.getText().toString();
        registerInfo.headIconUrl = headIconUrl;
        submitSignup();
    }

    private void submitSignup() {
        hideKeyboard(passwordEdit);
        // The password is trimmed and then encoded, so leading and trailing spaces never reach the
        // server.
        signUp(NetworkUtil.encodePassword(passwordEdit.getText().toString().trim()));
    }

    /**
     * Gender and birthday travel inside the data2 extra-info blob, while the head URL goes in
     * data1 only when present. The verify code is sent as bytes, and registerFlag 1 maps to true.
     * The same encoded password is handed to SignupCallback.
     */
    private void signUp(final String accountPassword) {
        HashMap<String, String> fields = new HashMap<String, String>();
        fields.put("nick_name", registerInfo.nickName);
        fields.put("telphone", String.valueOf(registerInfo.phone));
        fields.put("data2", ContactInfoFactory.buildExtraInfo(registerInfo.gender,
                registerInfo.birthday, null, null, null));
        fields.put("user_password", accountPassword);

        if (!TextUtils.isEmpty(registerInfo.headIconUrl)) {
            fields.put("data1", registerInfo.headIconUrl);
        }
        CallIpcOutlet.registerUser(registerInfo.phone,
                registerInfo.verifyCode.getBytes(), (registerInfo.registerFlag == 1), fields,
                registerInfo.extra, new SignupCallback(this, accountPassword));
    }

    /**
     * Stores the new account's nickname, phone and encoded password in the config service. The
     * 0x20 flag is written only when it is not already set.
     */
    final void saveLoginInfo(final UserRegisterInfo registerInfo, final String pwd)
            throws YYServiceUnboundException {
        ConfigServiceProxy.setNickName(registerInfo.nickName);
        ConfigServiceProxy.setPhone(registerInfo.phone);
        ConfigServiceProxy.setPassword(pwd);

        int flag = ConfigServiceProxy.getFlags();
        if ((flag & 0x20) == 0) {
            flag |= 0x20;
            ConfigServiceProxy.setFlags(flag);
        }

        if (!TextUtils.isEmpty(registerInfo.headIconUrl)) {
            ConfigServiceProxy.setHeadIconUrl(registerInfo.headIconUrl);
        }

        ConfigServiceProxy.saveLoginAccount(getApplicationContext(),
                registerInfo.phone);
        // The account type is read from this activity's registerInfo field, while the phone comes
        // from the parameter. Type 2 additionally records the phone as a registered account.
        if (this.registerInfo.accountType == 2) {
            ConfigServiceProxy.saveRegisterAccount(getApplicationContext(),
                    registerInfo.phone);
        }
    }
}
