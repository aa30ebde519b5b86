/*
 * Shows and edits the signed-in user's profile rows (avatar, name, ID, phone, gender, birthday,
 * email, address, hometown, industry) and a completion-rate tip. loadProfile fills the rows from
 * the local contact store once the service is bound. If the store has no record, UserInfoPuller is
 * asked, and onUsersLoaded fills the same rows; until contactInfo is set, most taps only show a
 * loading toast. Edits go out through OutletsApi.updateUserInfo as small string maps, each with
 * its own callback object. A new avatar goes from the picker into tempPhotoFile, through a crop
 * screen, and then to an HTTP upload guarded by a restartable ten-second timeout and a retry
 * counter. The content observer and broadcast receiver registered in onCreate are released in
 * onDestroy.
 */
package com.yy.iheima.settings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.contacts.BusinessCard;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.db.observer.YYContentObserver;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.login.FillPhoneNumberActivity;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.StatOutlet;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.qrcode.ContactQRCodeActivity;
import com.yy.iheima.settings.common.DatePickerDialogFragment;
import com.yy.iheima.settings.relation.SelectIndustryActivity;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.HttpHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.PhotoPickerHelper;
import com.yy.iheima.util.ProfileHelper;
import com.yy.iheima.util.StringUtils;
import com.yy.iheima.widget.SimpleSettingItemView;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.iheima.widget.dialog.EditTextDialog;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.iheima.widget.wheelview.HometownPickerDialog;
import com.yy.sdk.module.app.CallStatusEncoder;
import com.yy.sdk.module.relationship.RelationCountPrefs;
import com.yy.sdk.util.FileUtil2;
import com.yy.yymeet.R;
import com.yy.yymeet.content.ContactProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProfileSettingActivity extends BaseActivity implements View.OnClickListener, UserInfoPuller.UserInfoCallback {
    public static final String TAG = ProfileSettingActivity.class.getSimpleName();

    private DefaultRightTopBar topBar;
    private TextView huanjuIdText;
    private SimpleSettingItemView nameItem;
    private TextView nameText;
    private TextView phoneText;
    TextView genderText;
    TextView birthdayText;
    private TextView addressText;

    private SimpleSettingItemView idItem;
    private SimpleSettingItemView phoneItem;
    private SimpleSettingItemView emailItem;
    private SimpleSettingItemView addressItem;
    private SimpleSettingItemView genderItem;
    private SimpleSettingItemView birthdayItem;
    TextView emailText;
    private RelativeLayout profileLayout;
    private SimpleSettingItemView hometownItem;
    TextView hometownText;
    TextView completeRateTips;
    private SimpleSettingItemView qrcodeItem;

    /**
     * Card being edited. After any successful load it is never null: a missing card is replaced by
     * an empty BusinessCard, so later updates can always serialize it.
     */
    BusinessCard businessCard;
    /**
     * Built lazily on the first hometown tap and reused afterwards, so its initial hometown comes
     * only from the card as it was at that first tap.
     */
    HometownPickerDialog hometownDialog;

    EditTextDialog emailDialog;
    private SimpleSettingItemView industryItem;
    YYAvatar avatarView;

    /**
     * Null until a profile is found locally or pulled from the server; onClick and several result
     * branches refuse to act while it is null.
     */
    ContactInfoStruct contactInfo;
    private DatePickerDialogFragment birthdayDialog;

    /**
     * Uid whose contact record is loaded; kept as a field so syncMyInfoVersion can fetch the
     * version for the same uid.
     */
    int myUid;
    /**
     * One scratch file shared by the photo picker, the gallery copy in handleActivityResult and
     * the crop screen, so every step reads and writes the same path.
     */
    File tempPhotoFile;
    /**
     * Taken from the launching intent; the value 1 opens the photo source dialog right away in
     * onCreate.
     */
    private int operation = -1;
    private static final int REQUEST_CODE_INPUT_NICKNAME = 1;
    private static final int REQUEST_CODE_INPUT_ID = 2;
    private static final int REQUEST_CODE_INPUT_PHONE = 4;
    /**
     * Watches the user's own contact-info URI from onCreate until onDestroy; created at field init
     * with the activity's handler and TAG.
     */
    private YYContentObserver profileObserver = new ProfileDbObserver(this, handler, TAG);
    private BroadcastReceiver rateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A new completion rate of the profile: the tip follows it.
            int rate = intent.getIntExtra("key_personal_info_complete_rate", 0);
            // A broadcast without the extra reads as 0, and any value of 0 or less is ignored, so
            // the tip keeps its last text.
            if (rate > 0) {
                updateCompleteRateTips(rate);
            }
        }
    };

    /**
     * Read once in initRateTipsAndReceiver; together with chargeFeeEnabled it picks the charge-fee
     * wording of the tip.
     */
    boolean allInfoFlag;
    /**
     * Minutes shown in the charge-fee tip text; set in initRateTipsAndReceiver as the stored
     * preference divided by 60.
     */
    int chargeFeeMinutes;
    static boolean chargeFeeEnabled = false;

    /**
     * Static, so it is shared by every instance of this screen; it is compared against
     * SystemClock.uptimeMillis to limit version syncs to one per five minutes.
     */
    static long lastVersionSyncTime = 0;

    @Override
    public void onServiceBound() {
        super.onServiceBound();
        // The service can bind after the profile was already loaded from a result callback;
        // loading only when contactInfo is null avoids reading it twice.
        if (contactInfo == null) {
            loadProfile();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_settings_profile);
        topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTitle(getString(R.string.title_person_info));

        completeRateTips = (TextView) findViewById(R.id.tv_base_info_complete_rate);

        avatarView = (YYAvatar) findViewById(R.id.hi_profile_setting_headicon);
        avatarView.setOnClickListener(this);
        profileLayout = (RelativeLayout) findViewById(R.id.rl_profile);
        profileLayout.setOnClickListener(this);

        nameItem = (SimpleSettingItemView) findViewById(R.id.rl_name);
        nameItem.setOnClickListener(this);
        phoneItem = (SimpleSettingItemView) findViewById(R.id.rl_phone);
        phoneItem.setOnClickListener(this);
        idItem = (SimpleSettingItemView) findViewById(R.id.rl_id);
        idItem.setOnClickListener(this);
        genderItem = (SimpleSettingItemView) findViewById(R.id.rl_sexy);
        genderItem.setOnClickListener(this);
        birthdayItem = (SimpleSettingItemView) findViewById(R.id.rl_birthday);
        birthdayItem.setOnClickListener(this);

        nameText = nameItem.getRightTextView();
        phoneText = phoneItem.getRightTextView();
        huanjuIdText = idItem.getRightTextView();
        genderText = genderItem.getRightTextView();
        birthdayText = birthdayItem.getRightTextView();

        addressItem = (SimpleSettingItemView) findViewById(R.id.rl_address);
        addressItem.setOnClickListener(this);
        addressText = addressItem.getRightTextView();
        addressText.setSingleLine(true);

        // valueOf("END") yields TruncateAt.END, so a long address is cut at its tail with an
        // ellipsis on its single line.
        addressText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

        emailItem = (SimpleSettingItemView) findViewById(R.id.rl_email);
        emailItem.setOnClickListener(this);
        emailText = emailItem.getRightTextView();

        hometownItem = (SimpleSettingItemView) findViewById(R.id.rl_hometown);
        hometownItem.setOnClickListener(this);
        hometownText = hometownItem.getRightTextView();

        industryItem = (SimpleSettingItemView) findViewById(R.id.rl_industry);
        industryItem.setOnClickListener(this);

        qrcodeItem = (SimpleSettingItemView) findViewById(R.id.rl_my_qrcode);
        qrcodeItem.setOnClickListener(this);

        // The scratch photo goes to external storage root when it is mounted, otherwise to the
        // app's private files directory, under the same hidden name.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), ".temp_photo");
        } else {
            tempPhotoFile = new File(getFilesDir(), ".temp_photo");
        }

        operation = getIntent().getIntExtra("EXTRA_OPERATION", -1);
        // This runs before the observer and receiver are registered, so the picker can open even
        // before the profile has loaded.
        if (operation == 1) {
            PhotoPickerHelper.showPhotoSourceDialog(this, tempPhotoFile);
        }
        // notifyForDescendants is false, so only changes on this exact URI reach the observer.
        getContentResolver().registerContentObserver(ContactProvider.ContactInfoUris.myContactsInfo, false,
                profileObserver);
        // Also registers rateChangeReceiver, which onDestroy unregisters; the two calls must stay
        // paired or unregisterReceiver will throw.
        initRateTipsAndReceiver();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // State is being saved, so the date dialog is dismissed with state loss allowed instead of
        // being restored; the next tap builds a new one.
        if (birthdayDialog != null) {
            birthdayDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseLogger.info(TAG, "onDestroy");
        // Both unregister calls match the registrations in onCreate; dropping either would leak
        // the listener past this activity.
        getContentResolver().unregisterContentObserver(profileObserver);
        unregisterReceiver(rateChangeReceiver);
    }

    @Override
    public void onClick(final View v) {
        // Until contactInfo exists every row except R.id.logout only shows a loading toast, since
        // the dialogs and editors below read or change contactInfo.
        if (contactInfo == null && v.getId() != R.id.logout) {
            Toast.makeText(getApplicationContext(), R.string.setting_profile_loading_userinfo, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.rl_profile: {
            // Checks the network first; when it is down, no picker is shown.
            if (isUploadAllowed()) {
                PhotoPickerHelper.showPhotoSourceDialog(this, tempPhotoFile);
            }
        }
            break;
        case R.id.rl_name: {
            intent.setClass(this, AccountSettingActivity.class);
            startActivityForResult(intent, REQUEST_CODE_INPUT_NICKNAME);
        }
            break;
        case R.id.rl_email:
            // The dialog is prefilled with the email row's current text, and EmailInputCallback
            // receives what the user confirms.
            emailDialog = new EditTextDialog(this, getString(R.string.setting_bind_mail_input_tip),
                    R.string.ok, emailText.getText().toString(), new EmailInputCallback(this));
            // Clearing FLAG_ALT_FOCUSABLE_IM and forcing SOFT_INPUT_STATE_ALWAYS_VISIBLE makes the
            // keyboard appear as soon as the dialog shows; the input type gives it an email
            // layout.
            emailDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            emailDialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            emailDialog.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            emailDialog.setMaxLength(getResources().getInteger(R.integer.length_email));
            emailDialog.show();
            break;
        case R.id.hi_profile_setting_headicon: {
            ProfileHelper.openBigAvatar(this);
        }
            break;
        case R.id.rl_sexy:
            showGenderDialog();
            break;
        case R.id.rl_birthday: {
            showBirthdayDialog();
        }
            break;
        case R.id.rl_my_qrcode: {
            intent.setClass(this, ContactQRCodeActivity.class);
            int uid = 0;
            // If the service is unbound, the break leaves the switch without starting the QR code
            // screen, instead of opening it with uid 0.
            try {
                uid = ConfigOutlet.getChannel();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                break;
            }
            intent.putExtra("extra_contact_uid", uid);
            startActivity(intent);
            break;
        }
        case R.id.rl_phone: {
            String phone = phoneText.getText().toString();
            // A shown number means one is bound, so the rebinding screen is opened for a result;
            // an empty row starts the fill-phone flow with operation 3 instead, with no result
            // expected.
            if (!phone.isEmpty()) {
                intent.setClass(this, PhoneBoundActivity.class);
                intent.putExtra("extra_phone", phoneText.getText().toString());
                intent.putExtra("extra_rebound_finished", false);
                startActivityForResult(intent, REQUEST_CODE_INPUT_PHONE);
            } else {
                intent.setClass(this, FillPhoneNumberActivity.class);
                intent.putExtra("extra_operation", 3);
                startActivity(intent);
            }
            break;
        }
        case R.id.rl_id:
            intent.setClass(this, IDSettingActivity.class);
            // An unbound service only drops the extra; the ID screen still opens for a result.
            try {
                intent.putExtra("huanju_id", ConfigOutlet.getNickname());
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            startActivityForResult(intent, REQUEST_CODE_INPUT_ID);
            break;
        case R.id.rl_industry:
            intent.setClass(this, SelectIndustryActivity.class);
            startActivity(intent);
            break;
        case R.id.rl_address:
            intent.setClass(this, ModifyAddressActivity.class);
            startActivity(intent);
            break;
        case R.id.rl_hometown:
            showHometownDialog();
            break;
        }
    }

    final boolean isEmailValid(String email) {
        Pattern p = Patterns.EMAIL_ADDRESS;
        Matcher m = p.matcher(email);
        boolean ret = m.matches();

        return ret;
    }

    private void showHometownDialog() {
        if (hometownDialog == null) {
            // The card's hometown is the picker's starting value; with no card, null is passed.
            hometownDialog = new HometownPickerDialog(this, R.style.AlertDialog, contactInfo.businessCard == null ? null : contactInfo.businessCard.hometown);
            hometownDialog.setOnSelectListener(new HometownSelectCallback(this));
        }
        hometownDialog.show();
    }

    private void showBirthdayDialog() {
        // Any dialog still showing is dismissed first, so at most one date picker exists; a new
        // fragment is made on every tap.
        if (birthdayDialog != null) {
            birthdayDialog.dismissAllowingStateLoss();
        }
        birthdayDialog = new DatePickerDialogFragment();
        birthdayDialog.show(getSupportFragmentManager(), "choose birthday");

        // The picker starts at the stored birthday when birthdayToCalendar can parse it; with no
        // contact or an unparseable value it falls back to year 1990, month 1, day 1.
        if (contactInfo != null) {
            Calendar c = ContactInfoStruct.birthdayToCalendar(contactInfo.birthday);
            if (c != null) {
                birthdayDialog.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            } else {
                birthdayDialog.setDate(1990, 1, 1);
            }
        } else {
            birthdayDialog.setDate(1990, 1, 1);
        }
        birthdayDialog.setOnDateSetListener(new BirthdaySetCallback(this));
    }

    final void updateGenderText(String gender) {
        // "0" and "1" pick entries 0 and 1 of R.array.gender, the same order in which
        // showGenderDialog adds them; any other value, null included, clears the row.
        if ("0".equals(gender)) {
            genderText.setText(getResources().getStringArray(R.array.gender)[0]);
        } else if ("1".equals(gender)) {
            genderText.setText(getResources().getStringArray(R.array.gender)[1]);
        } else {
            genderText.setText("");
        }
    }

    final void loadProfile() {
        try {
            myUid = ConfigOutlet.getChannel();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        // Reads from the local contact provider; a null result means no local record yet, and the
        // else branch asks the server.
        contactInfo = ContactInfoUtils.contactInfoByUid(this, myUid);
        if (contactInfo != null) {
            businessCard = contactInfo.businessCard;
            // An empty card stands in for a missing one so the field filling and later updates can
            // use businessCard without null checks.
            if (businessCard == null) {
                businessCard = new BusinessCard();
            }
            fillBusinessCardFields();
            updateGenderText(contactInfo == null ? null : contactInfo.gender);
            birthdayText.setText(contactInfo == null ? null : contactInfo.birthday);
            Pair<String, String> split = null;
            try {
                // A malformed number throws NumberFormatException; it is logged and split stays
                // null, so the raw-number branch below is used.
                split = PhoneNumUtil.splitPhoneNumber(getApplicationContext(), contactInfo.phone);
            } catch (NumberFormatException e) {
                BaseLogger.warn("yymeet-contact", "profile.init parse phone fail:" + contactInfo.phone);
            }
            if (split != null) {
                // When the number's country prefix equals the device's own prefix, only the
                // national part is shown; otherwise the prefix, a space and the national part.
                if (TextUtils.equals(PhoneNumUtil.getCountryPrefix(getApplicationContext()), split.first)) {
                    phoneText.setText(split.second);
                } else {
                    phoneText.setText(split.first + " " + split.second);
                }
            } else {
                // An empty phone or the value "0" both display as a blank row.
                if (TextUtils.isEmpty(contactInfo.phone) || contactInfo.phone.equals("0")) {
                    phoneText.setText("");
                } else {
                    phoneText.setText(contactInfo.phone);
                }
            }
            // 5 * 60000 is 300000 ms, five minutes of uptime; the static timestamp starts at 0, so
            // the first load syncs once the device has been up longer than that.
            if (SystemClock.uptimeMillis() - lastVersionSyncTime > 5 * 60000) {
                Log.e("mark", "try my user info version:" + contactInfo.version);
                syncMyInfoVersion();
            }
        } else {
            try {
                // The pulled result arrives in onUsersLoaded or onFailed of this activity; false
                // is passed through as the second argument.
                UserInfoPuller.getInstance(getApplicationContext()).fetchUserInfos(new int[] { myUid }, false, this);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }

        // These rows are read from ConfigOutlet on every load, even when no contact record was
        // found; an unbound service leaves them unchanged.
        try {
            nameText.setText(ConfigOutlet.getAvatarUrl());
            avatarView.setAvatar(ConfigOutlet.getUserName(), ConfigOutlet.getAccountKey());
            huanjuIdText.setText(ConfigOutlet.getNickname());
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }

    }

    private void showGenderDialog() {
        // Two choices plus cancel; GenderSelectCallback receives the tapped item.
        final String[] gender = getResources().getStringArray(R.array.gender);
        final ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.addItem(gender[0]).addItem(gender[1]).addCancelItem(R.string.cancel);
        dialog.setOnItemClickListener(new GenderSelectCallback(this));
        dialog.show();
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK ends here; only code 512 shows an alert before
        // returning.
        if (resultCode != Activity.RESULT_OK) {
            switch (resultCode) {
            case 512: { // setting the head icon failed
                showAlertDialog(R.string.info, R.string.error_set_head_ico_failed, new HeadIconFailedCallback(this));
                break;
            }
            }
            return;
        }

        // 从照片选择等grid 返回时，先检查自己的用户信息状态。
        if (contactInfo == null || ServiceStatus.isConnected()) {
            loadProfile();
        }

        switch (requestCode) {
        case REQUEST_CODE_INPUT_NICKNAME: {
            // 名字
            if (contactInfo != null && data != null) {
                String name = data.getStringExtra("name");
                // The validity check comes before the empty check, so a name that isValidText
                // rejects shows a toast and returns without touching the row.
                if (!StringUtils.isValidText(name)) {
                    Toast.makeText(getApplicationContext(), R.string.hint_input_nickname_not_valid,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!TextUtils.isEmpty(name)) {
                    nameText.setText(name);
                    // The server update and the event report happen only when the name really
                    // changed; the row text is set either way.
                    if (!TextUtils.equals(name, contactInfo.name)) {
                        contactInfo.name = name;
                        updateNickName(contactInfo.uid, name);
                        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "ProfileSetName");
                    }
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.setting_modify_fail, Toast.LENGTH_SHORT).show();
            }
            break;
        }
        // Updates the row and contactInfo right away and passes the new ID to ConfigOutlet; an
        // unbound service only logs.
        case REQUEST_CODE_INPUT_ID: {
            if (contactInfo != null && data != null) {
                String id = data.getStringExtra("id");
                huanjuIdText.setText(id);
                contactInfo.huanjuId = id;
                try {
                    ConfigOutlet.setServerAddress(id);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.setting_modify_fail, Toast.LENGTH_SHORT).show();
            }
            break;
        }
        // Only a non-empty returned phone replaces the row; a missing one leaves the old number
        // shown.
        case REQUEST_CODE_INPUT_PHONE: {
            if (data != null) {
                String phone = data.getStringExtra("phone");
                if (!TextUtils.isEmpty(phone)) {
                    phoneText.setText(phone);
                }
            }
            break;
        }
        // This result carries a content URI in data; its bytes are copied into tempPhotoFile so
        // the crop screen works on a plain file.
        case 3345: {
            if (data != null) {
                InputStream is = null;
                FileOutputStream os = null;

                try {
                    is = getContentResolver().openInputStream(data.getData());
                    os = new FileOutputStream(tempPhotoFile);
                    // Copies in 1024-byte chunks until read returns -1, which marks the end of the
                    // stream.
                    byte[] buff = new byte[1024];

                    int len = 0;
                    while ((len = is.read(buff)) != -1) {
                        os.write(buff, 0, len);
                    }
                } catch (Exception e) {
                    BaseLogger.error(TAG, "failed to copy image");
                    // On a failed copy the break leaves the switch, so no crop starts; the finally
                    // block still closes both streams.
                    break;
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception e2) {
                        }
                    }
                    if (os != null) {
                        try {
                            os.close();
                        } catch (Exception e2) {
                        }
                    }
                }

                // Cropping starts only after both streams are closed in the finally block, so the
                // file is complete.
                PhotoPickerHelper.startCropActivity(this, tempPhotoFile);
            }
            break;
        }
        case 3344: {
            // No data is read here; the crop starts on whatever tempPhotoFile already holds.
            PhotoPickerHelper.startCropActivity(this, tempPhotoFile);
            break;
        }
        case 4400: {
            // The cropped image's path comes back as the image_path extra; a null path is ignored
            // silently, while missing data or contactInfo shows the crop-failure toast.
            if (contactInfo != null && data != null) {
                String path = data.getStringExtra("image_path");
                if (path != null) {
                    uploadHeadIcon(path);
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.crop_avatar_failure, Toast.LENGTH_SHORT).show();
            }
            break;
        }
        }
    }

    /** A picture is uploaded only while the network is there; otherwise a toast says so. */
    final boolean isUploadAllowed() {
        return checkNetworkAvailable();
    }

    /**
     * Shared by all uploads of this activity and never reset here. Each uploadHeadIcon call
     * decrements it, and handleUploadFailure retries while it is still 0 or more: 2 goes to 1, 0
     * and then -1, so the first image gets three attempts before the dialog.
     */
    private int uploadRetryCount = 2;

    final void uploadHeadIcon(final String path) {
        // The decrement comes before every check, so even an attempt that returns early counts
        // against the retries.
        uploadRetryCount--;
        if (path == null) {
            return;
        }
        if (!isUploadAllowed()) {
            return;
        }
        int contentLength = (int) new File(path).length();
        showProgress(R.string.uploading_avatar);

        // The session key is the upload cookie; an unbound service just ends the attempt with no
        // retry and no failure dialog.
        byte[] cookie = null;
        try {
            cookie = ConfigOutlet.getSessionKey();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            hideProgress();
            return;
        }
        // A missing cookie or unbuildable file params cannot be fixed by retrying, so the counter
        // is forced to -1 and handleUploadFailure goes straight to the failure dialog.
        if (cookie == null) {
            uploadRetryCount = -1;
            handleUploadFailure(9, path);
            BaseLogger.warn(TAG, "uploadHeadIcon cookie is null");
            hideProgress();
            return;
        }

        com.loopj.android.http.RequestParams params = HttpHelper.buildFileParams(path);
        if (params == null) {
            uploadRetryCount = -1;
            handleUploadFailure(9, path);
            hideProgress();
            return;
        }

        // Shared between the timeout task and the HTTP callbacks; once it is true, a late success
        // or failure from that request is ignored.
        final AtomicBoolean uploadTimeout = new AtomicBoolean(false);
        final UploadTimeoutTask uploadTimeoutTask = new UploadTimeoutTask(this, uploadTimeout, path);
        // The timeout is 10000 ms without progress; onProgress removes the task and posts it
        // again, so only a stall of ten seconds, not a long upload, reaches it.
        handler.postDelayed(uploadTimeoutTask, 10000L);

        HttpHelper.uploadImage(cookie, this, params, new HttpHelper.ResultCallback() {
            @Override
            public void onSuccess(int code, String result) {
                // Each callback removes the pending timeout first, so it cannot fire after the
                // request has answered.
                handler.removeCallbacks(uploadTimeoutTask);
                if (uploadTimeout.get()) {
                    return;
                }
                Pair<String, String> urls = HttpHelper.parseUrlPair(result);
                // the picture on the server must be this file: its name is the file's MD5
                if (urls == null || urls.first == null
                        || !TextUtils.equals(HttpHelper.extractCallId(urls.first), FileUtil2.getFileMd5(path))) {
                    handleUploadFailure(8, path);
                    return;
                }
                // contactInfo takes the new URL before the server profile update, whose outcome
                // AvatarUploadCallback handles.
                contactInfo.headIconUrl = urls.first;
                updateHeadIconUrl(urls.first);
            }

            @Override
            public void onProgress(int current, int total) {
                handler.removeCallbacks(uploadTimeoutTask);
                // When current equals total, all bytes are sent and the task is not reposted, so
                // waiting for the server reply cannot trip the timeout.
                if (!uploadTimeout.get() && current != total) {
                    handler.postDelayed(uploadTimeoutTask, 10000L);
                }
            }

            @Override
            public void onFailure(int code, String result, Throwable t) {
                handler.removeCallbacks(uploadTimeoutTask);
                // If the timeout has already taken over, the failure is not handled a second time.
                if (!uploadTimeout.get()) {
                    handleUploadFailure(code, path);
                }
            }
        });
    }

    final void updateHeadIconUrl(String url) {
        HashMap<String, String> contact = new HashMap<String, String>();
        // The head-icon URL travels under key data1 of the user-info map.
        contact.put("data1", url);
        try {
            OutletsApi.updateUserInfo(contact, new AvatarUploadCallback(this, url));
        } catch (YYServiceUnboundException e) {
            BaseLogger.warnWithThrowable(TAG, "update head icon error", e);
        }
    }

    final void handleUploadFailure(int errCode, String imgPath) {
        hideProgress();
        // With retries left the same path is uploaded again at once; otherwise the error code is
        // reported and a dialog offers a retry through ProfileNameClickListener.
        if (uploadRetryCount >= 0) {
            uploadHeadIcon(imgPath);
        } else {
            StatOutlet.reportErrorCode("uploadHeadIconWithThumb.ProfileSetting", errCode);
            showConfirmDialog(R.string.info, R.string.uploading_avatar_failure,
                    R.string.retry, R.string.cancel, new ProfileNameClickListener(this, imgPath));
        }
    }

    final void updateBasicInfo(final ContactInfoStruct info) {
        // Basic fields go encoded as data2; the card JSON is added as data6 only when a card
        // exists, so one call updates both.
        String data2 = CallStatusEncoder.encodeContactInfo(info);
        HashMap<String, String> contact = new HashMap<String, String>();
        contact.put("data2", data2);
        if (businessCard != null) {
            contact.put("data6", businessCard.toJsonString());
        }
        BaseLogger.info(TAG, "update user basic info:" + data2);
        try {
            OutletsApi.updateUserInfo(contact, new BasicInfoUpdateCallback(this, info));
        } catch (YYServiceUnboundException e) {
            BaseLogger.warnWithThrowable(TAG, "updateUserBasicInfo error", e);
        }
    }

    /**
     * Unlike the other update methods, this one lets YYServiceUnboundException reach the caller.
     */
    final void updateBusinessCard(final int uid, final BusinessCard bc) throws YYServiceUnboundException {
        String data6 = bc.toJsonString();
        HashMap<String, String> contact = new HashMap<String, String>();
        contact.put("data6", data6);
        OutletsApi.updateUserInfo(contact, new BusinessCardUpdateCallback(this, bc, uid));
    }

    /**
     * Sent under key nick_name; an unbound service only prints the stack trace, so the row can
     * show a name that was never sent.
     */
    private void updateNickName(final int uid, final String nickName) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("nick_name", nickName);
        BaseLogger.info(TAG, "updating user nick name:" + nickName);
        try {
            OutletsApi.updateUserInfo(data, new NickNameUpdateCallback(this, nickName, uid));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUsersLoaded(HashMap<Integer, ContactInfoStruct> users) {
        // The pull can finish after the screen is closing; touching its views then is skipped.
        if (isDestroyedOrFinishing()) {
            return;
        }
        int uid = 0;
        String huanjuid = null;
        try {
            uid = ConfigOutlet.getChannel();
            huanjuid = ConfigOutlet.getNickname();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            // Without the uid the right entry cannot be picked from the map, so the whole result
            // is dropped.
            return;
        }
        // Fills the same rows as loadProfile, but no version sync is started from here.
        if (users != null && !users.isEmpty()) {
            contactInfo = users.get(uid);
            if (contactInfo != null) {
                businessCard = contactInfo.businessCard;
                if (businessCard == null) {
                    businessCard = new BusinessCard();
                }
                fillBusinessCardFields();
                updateGenderText(contactInfo == null ? null : contactInfo.gender);
                birthdayText.setText(contactInfo == null ? null : contactInfo.birthday);
                Pair<String, String> split = null;
                try {
                    split = PhoneNumUtil.splitPhoneNumber(getApplicationContext(), contactInfo.phone);
                } catch (NumberFormatException e) {
                    BaseLogger.warn("yymeet-contact", "profile setting.onPullDone parse phone fail:" + contactInfo.phone);
                }
                if (split != null) {
                    if (TextUtils.equals(PhoneNumUtil.getCountryPrefix(getApplicationContext()), split.first)) {
                        phoneText.setText(split.second);
                    } else {
                        phoneText.setText(split.first + " " + split.second);
                    }
                } else {
                    if (TextUtils.isEmpty(contactInfo.phone) || contactInfo.phone.equals("0")) {
                        phoneText.setText("");
                    } else {
                        phoneText.setText(contactInfo.phone);
                    }
                }
            } else {
                BaseLogger.info(TAG, "onPullDone can't obtain current user info");
                Toast.makeText(getApplicationContext(), R.string.setting_profile_loading_failed, Toast.LENGTH_SHORT)
                        .show();
            }
            // The ID row is updated even when this user's entry was missing from the result.
            huanjuIdText.setText(huanjuid);
        }
    }

    @Override
    public void onFailed() {
        BaseLogger.info(TAG, "onPullFailed can't obtain current user info");
        Toast.makeText(getApplicationContext(), R.string.setting_profile_loading_failed, Toast.LENGTH_SHORT).show();
    }

    private void fillBusinessCardFields() {
        if (businessCard != null) {
            hometownText.setText(businessCard.hometown);
            String site = "";
            if (businessCard.site != null) {
                site = businessCard.site;
            }
            // The address row shows the site and then the location minus its first siteLength
            // characters, where siteLength counts the site without dashes. For site "A-B" and
            // location "ABStreet", siteLength is 2 and the row reads "A-BStreet".
            int siteLength = businessCard.site == null ? 0 : businessCard.site.replace("-", "").length();
            String location = "";
            // A location shorter than siteLength is dropped, which keeps substring from throwing.
            if (businessCard.location != null && businessCard.location.length() >= siteLength) {
                location = businessCard.location.substring(siteLength);
            }
            addressText.setText(site + location);
            // A null email leaves the row's previous text in place.
            if (businessCard.displayEmail != null) {
                emailText.setText(businessCard.displayEmail);
            }
            String industry = businessCard.industry;
            // The industry row shows "industry | domain" when both are set, the industry alone
            // when the domain is empty, and a blank when no industry is set.
            if (industry != null && !TextUtils.isEmpty(industry)) {
                String domain = businessCard.industryDomain;
                if (domain != null && !TextUtils.isEmpty(domain)) {
                    industryItem.getRightTextView().setText(industry + " | " + domain);
                } else {
                    industryItem.getRightTextView().setText(industry);
                }
            } else {
                industryItem.getRightTextView().setText("");
            }
        }
    }

    private void initRateTipsAndReceiver() {
        allInfoFlag = RelationCountPrefs.readBoolPref(this, "all");
        int rate = 0;
        try {
            // Starts at 0 if the service is unbound; that value then falls into the below-100
            // branch and shows the tip.
            rate = ConfigOutlet.getSdkVersion();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            rate = 0;
        }
        // The charge-fee wording is used only when not every field is filled and charge fees are
        // on. A missing preference gives 1500 * 10 = 15000, so chargeFeeMinutes is 15000 / 60 =
        // 250.
        if (allInfoFlag == false && chargeFeeEnabled) {
            chargeFeeMinutes = RelationCountPrefs.readIntPref(this,
                    "key_all_info_complete_charge_fee", 1500 * 10) / 60;
            BaseLogger.debug("YYTEST", "initShowTopTips:" + rate);
            updateCompleteRateTips(rate);
            completeRateTips.setVisibility(View.VISIBLE);
        } else if (rate < 100) {
            completeRateTips.setText(getString(R.string.setting_profile_finised_rate_tips, rate));
            completeRateTips.setOnClickListener(null);
            completeRateTips.setVisibility(View.VISIBLE);
        } else {
            completeRateTips.setVisibility(View.GONE);
        }
        // Later rate changes arrive through this broadcast and are applied by
        // updateCompleteRateTips.
        registerReceiver(rateChangeReceiver, new IntentFilter("com.yy.yymeet.action.NOTIFY_PERSONAL_INFO_COMPLETE_RATE_CHANGE"));
    }

    private void updateCompleteRateTips(int rate) {
        // At 100 the tip hides only when charge fees are off; with them on, the previous text
        // stays, because no text is set for 100.
        if (rate == 100) {
            if (!chargeFeeEnabled) {
                completeRateTips.setVisibility(View.GONE);
            }
        } else {
            // Below 100 the text depends on chargeFeeEnabled; visibility is not changed here, so a
            // tip hidden earlier stays hidden.
            if (chargeFeeEnabled) {
                completeRateTips.setText(getString(R.string.setting_profile_finised_tips, rate, chargeFeeMinutes));
            } else {
                completeRateTips.setText(getString(R.string.setting_profile_finised_rate_tips, rate));
            }
            completeRateTips.setOnClickListener(null);
        }
    }

    /**
     * Asks the server for the version of myUid's info; BuddyVersionCallback gets the answer, and
     * an unbound service only prints the stack trace.
     */
    private void syncMyInfoVersion() {
        BaseLogger.debug(TAG, " begin syncMyInfoVersion");
        try {
            UserInfoPuller.getInstance(getApplicationContext()).fetchVersions(new int[] { myUid },
                    new BuddyVersionCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
