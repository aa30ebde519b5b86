/*
 * Edits the signed-in user's video-community profile. Once the service is bound, the uid and
 * cached basic info are read and the server profile is fetched; fetched values are merged into a
 * KKUserBasicInfoStruct that becomes userInfo, and only then is saving allowed. The gender,
 * address and hometown pickers and the nickname screen write their choices into userInfo and the
 * row labels. Avatar changes go from camera or gallery into a temp file, through the crop screen
 * and up via AvatarUploader. Saving sends the merged fields, updates ProfileCache, returns a
 * summary intent and closes without waiting for the server's reply.
 */
package com.yy.iheima.community.mediashare.personalpage;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.community.mediashare.common.ProfileCache;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.KKUserBasicInfoStruct;
import com.yy.iheima.content.ChatDao;
import com.yy.iheima.outlets.VideoCommunityApi;
import com.yy.iheima.outlets.YYServiceHelper;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.settings.InternalStorageContentProvider;
import com.yy.iheima.settings.common.DatePickerDialogFragment;
import com.yy.iheima.settings.common.AddressPickerDialog;
import com.yy.iheima.util.AvatarUploader;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.clipimage.ClipImageActivity;
import com.yy.iheima.widget.CircledAvatarImageView;
import com.yy.iheima.widget.SimpleSettingItemView;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.iheima.widget.wheelview.HometownPickerDialog;
import com.yy.sdk.module.videocommunity.follows.ProfileFieldFormatter;
import com.yy.yymeet.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoCommunityPersonalPageEditActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = VideoCommunityPersonalPageEditActivity.class.getSimpleName();

    private MutilWidgetRightTopbar topbar;

    private View saveView;
    private TextView saveText;

    TextView nickNameText;
    TextView genderText;
    TextView birthdayText;
    TextView addressText;
    TextView hometownText;

    private SimpleSettingItemView nickNameItem;
    private SimpleSettingItemView genderItem;
    private SimpleSettingItemView birthdayItem;
    private SimpleSettingItemView addressItem;
    private SimpleSettingItemView hometownItem;

    CircledAvatarImageView avatarView;
    EditText introEdit;

    private int uid;
    /**
     * Set in handleActivityResult when the returned nickname differs from userInfo.nickName.
     */
    boolean nickNameChanged = false;

    /**
     * First the locally cached info from onServiceBound, which may be null, then the merged object
     * from fetchUserInfo; saveProfile builds its request from it.
     */
    KKUserBasicInfoStruct userInfo;
    /**
     * Becomes true only on the UI thread after a successful fetch; saveProfile refuses to run
     * until then.
     */
    boolean userInfoLoaded = false;
    /**
     * Holds a nickname chosen while userInfo was still null; fetchUserInfo applies it over the
     * server value and clears it.
     */
    String pendingNickName;

    /**
     * Kept so that opening the picker again can dismiss the previous fragment first.
     */
    private DatePickerDialogFragment birthdayPicker;
    /**
     * Created on first use and then reused, so its starting value is read from userInfo only once.
     */
    HometownPickerDialog hometownPicker;
    AddressPickerDialog addressPicker;

    /**
     * Back always goes through the save prompt instead of closing directly.
     */
    @Override
    public void onBackPressed() {
        showSaveDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.i(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_community_personalpage_edit);
        // Toasts and callbacks below use this reference; showAvatarMenu returns early while it is
        // null.
        context = this;

        topbar = (MutilWidgetRightTopbar) findViewById(R.id.topbar);

        topbar.setTitle("编辑资料");
        initTopbar();
        initViews();

        // The temp photo sits on external storage when mounted, otherwise in the private files
        // dir. takePhoto makes the same check to choose between a file URI and the internal
        // provider URI, so the two must stay in step.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), ".temp_photo");
        } else {
            tempPhotoFile = new File(getFilesDir(), ".temp_photo");
        }
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();

        try {
            // If this throws, uid keeps its previous value (0 on first bind) and the cache lookup
            // and fetch below use that.
            uid = YYServiceHelper.getMyUid();
        } catch (YYServiceUnboundException e) {
        }

        // The cached copy gives pickers starting values at once, but saving stays blocked until
        // fetchUserInfo sets userInfoLoaded.
        userInfo = ChatDao.getBasicInfo(this, uid);
        fetchUserInfo();
    }

    private void initViews() {

        TextView infoExtraText = (TextView) findViewById(R.id.tv_video_info_extra);
        SpannableString spannableString = new SpannableString(infoExtraText.getText());
        // Span ranges are fixed character offsets: characters 0–3 get 16dp black and 6–14 get 12dp
        // grey. The layout text must be at least 15 characters long or setSpan throws.
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 6, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color999999)), 6, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        infoExtraText.setText(spannableString);

        nickNameItem = (SimpleSettingItemView) findViewById(R.id.video_nickname);
        nickNameItem.setOnClickListener(this);

        genderItem = (SimpleSettingItemView) findViewById(R.id.video_sexy);
        genderItem.setOnClickListener(this);

        birthdayItem = (SimpleSettingItemView) findViewById(R.id.vedio_birthday);
        birthdayItem.setOnClickListener(this);

        addressItem = (SimpleSettingItemView) findViewById(R.id.video_address);
        addressItem.setOnClickListener(this);

        hometownItem = (SimpleSettingItemView) findViewById(R.id.video_hometown);
        hometownItem.setOnClickListener(this);

        // Each row's right-hand text view is cached so pickers and fetch results can update labels
        // directly.
        nickNameText = nickNameItem.getRightTextView();
        genderText = genderItem.getRightTextView();
        birthdayText = birthdayItem.getRightTextView();
        addressText = addressItem.getRightTextView();
        hometownText = hometownItem.getRightTextView();

        avatarView = (CircledAvatarImageView) findViewById(R.id.video_avatar);
        avatarView.setOnClickListener(this);

        introEdit = (EditText) findViewById(R.id.et_video_info_extra);
    }

    private void initTopbar() {
        saveView = View.inflate(this, R.layout.topbar_right_textview, null);
        saveText = (TextView) saveView.findViewById(R.id.right_single_txt);
        topbar.addRightView(saveView, true);
        saveText.setText("保存");
        saveView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveProfile();
            }
        });

        topbar.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSaveDialog();
            }
        });

    }

    /**
     * Yes calls saveProfile, which still keeps the screen open with a toast if loading is
     * unfinished; No returns RESULT_CANCELED with an empty intent and closes.
     */
    final void showSaveDialog() {
        showCommonAlert(R.string.community_dialog_title, "是否保存修改的资料？", R.string.community_save_draft_yes,
                R.string.community_save_draft_no, new DialogButtonListener() {
                    
                    @Override
                    public void onYesClick(Context context, Dialog dialog) {
                        saveProfile();
                    }
                    
                    @Override
                    public void onNoClick(Context context, Dialog dialog) {
                        setResult(RESULT_CANCELED, new Intent());
                        finish();
                    }
                });
        }

    final void saveProfile() {
        // Until the server profile has been merged, saving is refused with a toast and the screen
        // stays open.
        if (!userInfoLoaded) {
            Toast.makeText(this, "用户信息加载中，请稍后", Toast.LENGTH_SHORT).show();
            return;
        }

        if (userInfo == null) {
            finish();
        } else {

            // Every save sends the full set of fields, not only the changed ones; fetchUserInfo has
            // merged the server's values into userInfo first.
            HashMap<String, String> fields = new HashMap<String, String>();

            // The intro comes from the edit box rather than userInfo; an empty box sends an empty
            // string.
            String selfIntro = introEdit.getText().toString().trim();
            fields.put("self_introduction", selfIntro);

            // ProfileFieldFormatter turns userInfo's gender and birthday into the strings sent as
            // data2 and data6.
            String gender = ProfileFieldFormatter.formatGender(userInfo);
            String birthday = ProfileFieldFormatter.formatBirthday(userInfo);

            if (userInfo != null) {
                fields.put("nick_name", userInfo.nickName);
                // data1 is left out rather than sent as null when no avatar URL is known.
                if (userInfo.headIconUrl != null) {
                    fields.put("data1", userInfo.headIconUrl);
                }
                fields.put("data2", gender);
                fields.put("data6", birthday);
                // ProfileCache changes before the server replies, so it holds the new nickname and
                // avatar even if the update later fails.
                ProfileCache.setNickName(userInfo.nickName);
                ProfileCache.setAvatarUrl(userInfo.headIconUrl);
            }
            
            try {
                VideoCommunityApi.updateUserInfo(fields, new IVideoCommunityCallback.Stub() {
                    @Override
                    public void onResult(final int err) throws RemoteException {
                        // By the time this runs, finish() below has already been called, so the
                        // toast uses the stored context.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (err != 0) {
                                    Toast.makeText(context, "网络繁忙,稍等后重试", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            
            // The result intent and finish() follow at once without waiting for updateUserInfo; a
            // failed update shows up only in the later toast.
            Intent intent = new Intent();
            intent.putExtra("kankan_avatar_url", userInfo.headIconUrl);
            intent.putExtra("kankan_gender", userInfo.gender);
            // The intro is read again from the edit box, so it matches the value sent above.
            intent.putExtra("kankan_selfintro", introEdit.getText().toString().trim());
            setResult(RESULT_OK, intent);
            
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.video_avatar:
            showAvatarMenu();
            break;
        case R.id.video_nickname:
            // Request code 1 must match the nickname case in handleActivityResult; the current
            // label text is passed as the starting value.
            Intent intent = new Intent(this, NickNameSettingActivity.class);
            String nickName = nickNameText.getText().toString();
            intent.putExtra("nickname_come_from", nickName);
            startActivityForResult(intent, 1);
            break;
        case R.id.video_sexy:
            showGenderDialog();
            break;
        case R.id.vedio_birthday:
            showBirthdayPicker();
            break;
        case R.id.video_address:
            showAddressPicker();
            break;
        case R.id.video_hometown:
            showHometownPicker();
            break;
        default:
            break;
        }
    }

    private void showGenderDialog() {
        // Only the first two entries of R.array.gender are offered, so the item index maps
        // straight into the array.
        String[] genders = this.getResources().getStringArray(R.array.gender);
        ActionSheetDialog dialog = new ActionSheetDialog(VideoCommunityPersonalPageEditActivity.this);
        dialog.addItem(genders[0]).addItem(genders[1]).addCancelButton(R.string.cancel);
        dialog.setOnItemClickListener(new ActionSheetDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int which) {
                String[] genders = getResources().getStringArray(R.array.gender);
                if (which >= 0 && which < genders.length) {
                    String result = genders[which];
                    genderText.setText(result);
                    // The label is set even when blank, but a blank entry leaves userInfo.gender
                    // unchanged.
                    if (result.trim().isEmpty())
                        return;
                    // The first non-space character of the label becomes the stored gender code;
                    // for example, a label " X " stores "X".
                    char k = result.trim().charAt(0);
                    AppLog.i(TAG, "which k=" + k);
                    if (userInfo != null) {
                        userInfo.gender = String.valueOf(k);
                    }
                }
            }
        });
        dialog.show();
    }

    private void showBirthdayPicker() {
        // Any earlier picker is dismissed first, so only one is on screen.
        if (birthdayPicker != null) {
            birthdayPicker.dismissAllowingStateLoss();
        }

        birthdayPicker = new DatePickerDialogFragment();
        birthdayPicker.show(getSupportFragmentManager(), "choose birthday");

        if (userInfo != null) {
            // The picker starts from the stored birthday when it parses into a Calendar, otherwise
            // from the fixed default below.
            Calendar bd = ContactInfoStruct.birthdayToCalendar(userInfo.birthday);
            if (bd != null) {
                birthdayPicker.setDate(bd.get(Calendar.YEAR), bd.get(Calendar.MONTH), bd.get(Calendar.DAY_OF_MONTH));
            } else {
                birthdayPicker.setDate(1990, 1, 1);
            }
        } else {
            birthdayPicker.setDate(1990, 1, 1);
        }

        birthdayPicker.setOnDateSetListener(new DatePickerDialogFragment.OnDateSetListener() {

            @Override
            public void onDateSet(DatePickerDialogFragment view, int year, int monthOfYear, int dayOfMonth) {
                // Months are shown one-based: year 1990, monthOfYear 0 and day 5 give "1990-1-5".
                // The label is the only thing this listener updates.
                birthdayText.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }
        });
    }

    private void showAddressPicker() {
        if (addressPicker == null) {
            // Built once with userInfo.city as its starting city; later opens reuse it.
            addressPicker = new com.yy.iheima.settings.common.AddressPickerDialog(this, R.style.AlertDialog,
                    userInfo == null ? null : userInfo.city);
            addressPicker.setOnAddressSelectedListener(new com.yy.iheima.settings.common.AddressPickerDialog.OnAddressSelectedListener() {

                @Override
                public void onAddressSelected(com.yy.iheima.settings.common.AddressPickerDialog view, String country, String state, String city) {
                    // Builds "city, state, country", skipping the catch-all city string, a state
                    // equal to the city, and empty parts: city A, state A, country C gives "A, C".
                    // A null city adds nothing, so the label falls back to the privacy
                    // placeholder.
                    StringBuilder sb = new StringBuilder();
                    if (city != null) {
                        if (!city.equals("其他")) {
                            sb.append(city);
                        }

                        if (!TextUtils.isEmpty(state) && !state.equals(city)) {
                            if (sb.length() > 0) {
                                sb.append(", ");
                            }
                            sb.append(state);
                        }

                        if (!TextUtils.isEmpty(country)) {
                            if (sb.length() > 0) {
                                sb.append(", ");
                            }
                            sb.append(country);
                        }
                    }

                    if (sb.length() == 0) {
                        sb.append("保密");
                    }
                    addressText.setText(sb.toString());
                    if (userInfo != null) {
                        // Only the city is stored, even when it is the catch-all value the label
                        // hides; state and country appear only in the label.
                        userInfo.city = city;
                    }
                }

                @Override
                public void onNoAddressSelected(com.yy.iheima.settings.common.AddressPickerDialog view) {
                    // Choosing no address shows the privacy placeholder and clears the stored
                    // city.
                    addressText.setText("保密");
                    if (userInfo != null) {
                        userInfo.city = null;
                    }
                }
            });
        }
        if (addressPicker != null) {
            addressPicker.show();
        }
    }

    private void showHometownPicker() {
        if (hometownPicker == null) {
            // Reused in the same way as the address picker, seeded from userInfo.homeTown.
            hometownPicker = new HometownPickerDialog(this, R.style.AlertDialog,
                    userInfo == null ? null : userInfo.homeTown);
            hometownPicker.setOnAddressSelectedListener(new HometownPickerDialog.OnAddressSelectedListener() {

                @Override
                public void onAddressSelected(HometownPickerDialog view, String country,
                        String state, String city) {

                    // Same label rules as the address picker: the catch-all city, a state equal to
                    // the city, and empty parts are skipped.
                    StringBuilder sb = new StringBuilder();
                    if (city != null) {
                        if (!city.equals("其他")) {
                            sb.append(city);
                        }

                        if (!TextUtils.isEmpty(state) && !state.equals(city)) {
                            if (sb.length() > 0) {
                                sb.append(", ");
                            }
                            sb.append(state);
                        }

                        if (!TextUtils.isEmpty(country)) {
                            if (sb.length() > 0) {
                                sb.append(", ");
                            }
                            sb.append(country);
                        }
                    }

                    if (sb.length() == 0) {
                        sb.append("保密");
                    }
                    hometownText.setText(sb.toString());
                    if (userInfo != null) {
                        userInfo.homeTown = city;
                    }
                }

                @Override
                public void onNoAddressSelected(HometownPickerDialog view) {
                    hometownText.setText("保密");
                    if (userInfo != null) {
                        userInfo.homeTown = null;
                    }
                }
            });
        }

        hometownPicker.show();
    }

    /**
     * Fetches the user's profile fields, then on the UI thread merges them over the cached basic
     * info, stores the result as userInfo and marks it loaded.
     */
    private void fetchUserInfo() {
        int[] uids = { uid };

        ArrayList<String> fields = new ArrayList<String>();
        fields.add("nick_name");
        fields.add("version");
        fields.add("data1");
        fields.add("data2");
        fields.add("hometown");
        fields.add("self_introduction");
        fields.add("data6");

        try {
            VideoCommunityApi.fetchUserInfo(uids, fields, new IUserInfoCallback.Stub() {
                @Override
                public void onResult(int res, int fetchId, final String result) throws RemoteException {
                    // Result code 14 returns with no toast and no merge, so saving stays blocked.
                    if (res == 14)
                        return;

                    AppLog.i(TAG, "fetchUserInfo onResult:" + res);
                    // Other failures show a busy toast, and userInfoLoaded stays false.
                    if (res != 200 || result == null || result.length() == 0) {
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(context, "网络繁忙,请稍侯", Toast.LENGTH_SHORT).show();
                            }

                        });
                        return;
                    }

                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            // Starts again from the cached info, or from an empty struct when
                            // nothing is cached.
                            KKUserBasicInfoStruct basicInfo = ChatDao.getBasicInfo(context, uid);
                            if (basicInfo == null) {
                                basicInfo = new KKUserBasicInfoStruct();
                            }
                            try {
                                // Keyed by the uid as unsigned decimal, so uid -1 looks up
                                // "4294967295".
                                JSONObject info = new JSONObject(result).optJSONObject(String.valueOf(uid & 0xFFFFFFFFL));
                                if (info != null) {
                                    // Each field falls back to its current value when the server
                                    // omits it; a field that is present but empty still
                                    // overwrites.
                                    basicInfo.nickName = info.optString("nick_name", basicInfo.nickName);
                                    basicInfo.headIconUrl = info.optString("data1", basicInfo.headIconUrl);
                                    basicInfo.homeTown = info.optString("hometown", basicInfo.homeTown);
                                    // The intro goes straight into the edit box, and an absent
                                    // field means empty text.
                                    introEdit.setText(info.optString("self_introduction"));
                                    // data2 is the JSON saveProfile writes: gender, birthday, big avatar.
                                    JSONObject basic = new JSONObject(info.optString("data2", "{}"));
                                    basicInfo.gender = basic.optString("gender", basicInfo.gender);
                                    basicInfo.birthday = basic.optString("birthday", basicInfo.birthday);
                                    basicInfo.headIconUrlBig = basic.optString("big_icon", basicInfo.headIconUrlBig);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Assigned even when parsing failed or the uid key was missing, so
                            // loading still completes with cached values.
                            userInfo = basicInfo;
                            userInfoLoaded = true;
                            // A nickname picked before loading finished wins over the server
                            // value.
                            if (pendingNickName != null) {
                                userInfo.nickName = pendingNickName;
                                pendingNickName = null;
                            }
                            nickNameText.setText(userInfo.nickName);
                            // city is not among the requested fields, so the address label shows
                            // the cached value only.
                            addressText.setText(userInfo.city);
                            hometownText.setText(userInfo.homeTown);
                        }

                    });
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);

        // Canceled results of any request are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 1:
                if (data != null) {
                    String resultNickNeme = data.getStringExtra("nick_name_to_return");
                    // An empty nickname is ignored, and the old one is kept.
                    if (!TextUtils.isEmpty(resultNickNeme)) {
                        // While userInfo is not yet set, the name waits in pendingNickName and the
                        // label is filled when loading finishes.
                        if (userInfo != null) {
                            nickNameText.setText(resultNickNeme);

                            if (!TextUtils.equals(resultNickNeme, userInfo.nickName)) {
                                nickNameChanged = true;
                                userInfo.nickName = resultNickNeme;
                            }
                        }else {
                            pendingNickName = resultNickNeme;
                        }
                    }
                }
                break;
            case 3344: // take photo
                AppLog.i(TAG, "handleActivityResult ACTION_TAKE_PHOTO");
                // The camera wrote into tempPhotoFile, so that file goes straight to cropping.
                cropImage(tempPhotoFile);
                break;
            case 3345: // PICK
                if (data == null) {
                    break;
                }
                // The picked content is copied into tempPhotoFile in 1 KB chunks, so cropping
                // always reads the same file path.
                InputStream is = null;
                FileOutputStream os = null;
                try {
                    is = getContentResolver().openInputStream(data.getData());
                    os = new FileOutputStream(tempPhotoFile);

                    int read;
                    byte[] bytes = new byte[1024];

                    while ((read = is.read(bytes)) != -1) {
                        os.write(bytes, 0, read);
                    }
                } catch (Exception e) {
                    AppLog.w(TAG, "failed to copy image");
                    // A failed copy breaks out before cropping; finally still closes both streams.
                    break;
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception e) {

                        }
                    }

                    if (os != null) {
                        try {
                            os.close();
                        } catch (Exception e) {

                        }
                    }
                }

                cropImage(tempPhotoFile);

                break;

            case 4400:// crop photo
                AppLog.i(TAG, "handleActivityResult ACTION_CROP_PHOTO");
                // A crop that returns no data counts as a failure and shows the upload-failed
                // toast.
                if (data == null) {
                    Toast.makeText(context, "图片上传失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Without an "image_path" extra nothing is uploaded.
                String imagePath = data.getStringExtra("image_path");
                if (imagePath != null) {
                    AppLog.i(TAG, "handleActivityResult addPath" + imagePath);
                    uploadAvatar(imagePath);
                }
                break;
            }
        }
    }

    /**
     * Uploads the cropped image with a 10-second guard. When path is null or the network check
     * fails, nothing happens, not even the progress dialog.
     */
    private void uploadAvatar(String path) {
        if (path != null && checkNetworkAvailable()) {

            showProgress(R.string.uploading_avatar);

            byte[] avatarKey;
            try {
                // If getAvatarBytes fails, the progress dialog is closed and the upload is
                // abandoned.
                avatarKey = YYServiceHelper.getAvatarBytes();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                hideProgress();
                return;
            }

            com.loopj.android.http.RequestParams params = AvatarUploader.createParams(path);
            // Null params close the progress dialog without uploading or showing a toast.
            if (params == null) {
                hideProgress();
            } else {
                // The flag decides whether the timeout task or the HTTP callback finishes the
                // upload: the first compareAndSet(false, true) wins and the other does nothing.
                // For example, a reply after 12 s finds the flag already set by the 10 s timeout
                // and is dropped.
                final AtomicBoolean uploadTimeout = new AtomicBoolean(false);
                final Runnable timeoutTask = new Runnable() {

                    @Override
                    public void run() {
                        if (uploadTimeout.compareAndSet(false, true)) {
                            AppLog.w(TAG, "avatar uploading timeout");
                            hideProgress();
                        }
                    }
                };
                handler.postDelayed(timeoutTask, 10000l);
                AvatarUploader.upload(avatarKey, context, params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] body) {
                        String response = body == null ? null : new String(body);
                        if (handler != null) {
                            // The timeout is removed first so it cannot fire after the reply.
                            handler.removeCallbacks(timeoutTask);
                        }

                        if (!uploadTimeout.compareAndSet(false, true)) {
                            AppLog.w(TAG, "avatar upload success, but already mark as timeout. so we do nothing here.");
                            return;
                        }

                        hideProgress();

                        // The response is handed to parseAvatarPath along with userInfo; the
                        // server profile receives headIconUrl only when saveProfile sends it as
                        // data1.
                        if (userInfo != null && response != null) {
                            // parse avatar url
                            AvatarUploader.parseAvatarPath(userInfo, response);
                            Toast.makeText(context, R.string.avatar_change_success, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] body,
                            Throwable error) {
                        if (handler != null) {
                            handler.removeCallbacks(timeoutTask);
                        }

                        if (!uploadTimeout.compareAndSet(false, true)) {
                            AppLog.w(TAG, "avatar upload failure, but already mark as timeout. so we do nothing here.");
                            return;
                        }

                        hideProgress();

                        // A failure without a Throwable just closes the dialog, with no toast.
                        if (error != null) {
                            AppLog.w(TAG, "avatar upload failed");
                            Toast.makeText(context, "上传头像失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Path chosen in onCreate and shared by camera capture, the gallery copy and cropping.
     */
    File tempPhotoFile;
    Context context;

    private void showAvatarMenu() {
        if (context == null) {
            return;
        }

        ActionSheetDialog dialog = new ActionSheetDialog(context);
        dialog.addItem("从手机相册选取").addItem("拍照上传").addCancelButton(R.string.cancel);

        dialog.setOnItemClickListener(new ActionSheetDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int which) {
                // Index 0 is the gallery and 1 the camera, in the order the items were added.
                if (which == 0) {
                    pickFromGallery();
                } else if (which == 1) {
                    takePhoto(tempPhotoFile);
                }
            }
        });

        dialog.show();
    }

    private void takePhoto(File file) {
        // With no camera app, ActivityNotFoundException is swallowed and the tap does nothing.
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Uses a file URI when external storage is mounted, otherwise the internal provider
            // URI, matching where onCreate placed tempPhotoFile.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Uri.fromFile(file)
                            : InternalStorageContentProvider.CONTENT_URI);
            intent.putExtra("return-data", true);
            // ACTION_TAKE_PHOTO = 3344
            startActivityForResult(intent, 3344);
        } catch (ActivityNotFoundException e) {
        }
    }

    private void cropImage(File tempFile) {
        android.content.Intent intent = new android.content.Intent(context, ClipImageActivity.class);
        // The temp file's path goes out under "image_path", and the crop result comes back as
        // request 4400.
        intent.putExtra("image_path", tempFile.getPath());
        // ACTION_CROP_PHOTO 4400
        try {
            startActivityForResult(intent, 4400);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    final void pickFromGallery() {

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // ACTION_PICK = 3345
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            // Any failure to start the picker shows a toast instead of crashing.
            startActivityForResult(intent, 3345);
        } catch (Exception e) {
            Toast.makeText(context, R.string.setting_profile_cannot_open_gallery, Toast.LENGTH_SHORT).show();
        }
    }

}
