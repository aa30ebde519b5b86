/*
 * Lets the user edit their video-community profile (nickname, gender, birthday, address, hometown,
 * self-introduction and avatar) and send the changes to the server. Once the service is bound,
 * onYYCreate loads the stored record and requests fresh fields. Pickers and sub-activities write
 * their choices into the shared userInfo object and the right-hand text views. An avatar change
 * runs as a chain of activity results: the camera or gallery fills tempPhotoFile, the crop screen
 * returns an image path, and uploadAvatar sends it. Saving goes through saveProfile, which sends
 * the fields, hands some back to the caller and finishes.
 */
package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.community.mediashare.helper.MyUserInfoStore;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.settings.InternalStorageContentProvider;
import sg.bigo.xhalo.iheima.settings.common.DatePickerDialogFragment;
import sg.bigo.xhalo.iheima.settings.common.LocationPickerDialog;
import sg.bigo.xhalo.iheima.util.clipimage.ClipImageActivity;
import sg.bigo.xhalo.iheima.widget.SimpleSettingItemView;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalo.iheima.widget.wheelview.BaseBottomDialog;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.KKUserBasicInfoStruct;
import sg.bigo.drarimex.iheima.content.KKUserInfoDao;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.outlets.VideoCommunityLet;
import sg.bigo.drarimex.iheima.util.HttpFileTransfer;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.videocommunity.follows.KKUserInfoConverter;

public class VideoCommunityPersonalPageEditActivity extends BaseActivity implements
        View.OnClickListener {
    public static final String TAG = VideoCommunityPersonalPageEditActivity.class
            .getSimpleName();

    /**
     * Zero until onYYCreate reads it, and it stays zero there if the config service is unbound.
     */
    private int myUid;
    /**
     * May be null. saveProfile then finishes without sending anything, and the pickers fall back
     * to empty or default presets.
     */
    KKUserBasicInfoStruct userInfo;

    /**
     * While false, saveProfile only shows a toast and returns.
     */
    boolean userInfoLoaded = false;

    /**
     * Set only when a returned nickname differs from the one already in userInfo.
     */
    boolean nicknameChanged = false;

    private MutilWidgetRightTopbar topbar;
    private View rightTopbarView;

    private TextView saveText;

    TextView nicknameText;
    TextView sexText;
    TextView birthdayText;
    TextView addressText;
    TextView hometownText;

    private SimpleSettingItemView nicknameItem;
    private SimpleSettingItemView sexItem;
    private SimpleSettingItemView birthdayItem;
    private SimpleSettingItemView addressItem;
    private SimpleSettingItemView hometownItem;

    YYAvatar avatarView;
    EditText introEdit;
    /** The content view; profile answers are posted to it. */
    View rootView;

    private DatePickerDialogFragment birthdayDialog;

    /**
     * Single scratch file shared by the camera and gallery flows; both crop from this path, so
     * each new pick overwrites the last one.
     */
    File tempPhotoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LevelLogUtil.debug(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_video_community_personalpage_edit);
        rootView = findViewById(android.R.id.content);
        // Assigned before any dialog, toast or crop intent that reads context.
        context = this;
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.topbar);
        topbar.setTitle("编辑资料");
        initTopBar();
        bindViews();
        // Uses external storage when it is mounted, otherwise the app's private files dir.
        // launchCamera makes the same check to choose a matching output URI.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(),
                    ".temp_photo");
        } else {
            tempPhotoFile = new File(getFilesDir(), ".temp_photo");
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; it always goes through the save-draft dialog.
        showSaveDraftDialog();
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        try {
            // If the service is unbound, myUid keeps its current value and both the lookup and the
            // request below use it.
            myUid = ConfigServiceProxy.getRegionCode();
        } catch (YYServiceUnboundException e) {
            // ignore
        }
        // The stored record is read first so that the pickers have presets, and then
        // requestUserInfo asks the server for the listed fields.
        userInfo = KKUserInfoDao.getUserInfo(this, myUid);
        requestUserInfo();
    }

    private void bindViews() {
        TextView info = (TextView) findViewById(R.id.tv_video_info_extra);
        SpannableString ss = new SpannableString(info.getText());
        // Spans cover characters 0–4 and 6–15 of the layout's text. That text must be at least 15
        // characters long, or setSpan throws IndexOutOfBoundsException.
        ss.setSpan(new AbsoluteSizeSpan(16, true), 0, 4,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(
                new ForegroundColorSpan(getResources().getColor(
                        R.color.xhalo_black)), 0, 4,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(12, true), 6, 15,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(
                new ForegroundColorSpan(getResources().getColor(
                        R.color.color999999)), 6, 15,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        info.setText(ss);

        nicknameItem = (SimpleSettingItemView) findViewById(R.id.video_nickname);
        nicknameItem.setOnClickListener(this);
        sexItem = (SimpleSettingItemView) findViewById(R.id.video_sexy);
        sexItem.setOnClickListener(this);
        birthdayItem = (SimpleSettingItemView) findViewById(R.id.vedio_birthday);
        birthdayItem.setOnClickListener(this);
        addressItem = (SimpleSettingItemView) findViewById(R.id.video_address);
        addressItem.setOnClickListener(this);
        hometownItem = (SimpleSettingItemView) findViewById(R.id.video_hometown);
        hometownItem.setOnClickListener(this);

        // The right-hand text views are cached so that picker results can be shown without looking
        // the items up again.
        nicknameText = nicknameItem.getRightTextView();
        sexText = sexItem.getRightTextView();
        birthdayText = birthdayItem.getRightTextView();
        addressText = addressItem.getRightTextView();
        hometownText = hometownItem.getRightTextView();

        avatarView = (YYAvatar) findViewById(R.id.video_avatar);
        avatarView.setOnClickListener(this);

        introEdit = (EditText) findViewById(R.id.et_video_info_extra);
    }

    private void initTopBar() {
        rightTopbarView = View.inflate(this,
                R.layout.xhalo_topbar_right_textview, null);
        saveText = (TextView) rightTopbarView
                .findViewById(R.id.right_single_txt);
        topbar.addRightView(rightTopbarView, true);
        saveText.setText("保存");
        // The whole right top-bar view acts as the save button, and the left button gets its own
        // listener.
        rightTopbarView.setOnClickListener(new SaveClickListener(this));
        topbar.setLeftClickListener(new EditClickListener(this));
    }

    /**
     * final and package-visible so the listener helper classes can call it.
     */
    final void showSaveDraftDialog() {
        showCommonAlert(R.string.xhalo_community_dialog_title, "是否保存修改的资料？",
                R.string.xhalo_community_save_draft_yes,
                R.string.xhalo_community_save_draft_no,
                new DialogButtonClickListener(this));
    }

    final void saveProfile() {
        if (!userInfoLoaded) {
            Toast.makeText(this, "用户信息加载中，请稍后", Toast.LENGTH_SHORT).show();
            return;
        }
        // With no profile there is nothing to send, so the screen simply closes.
        if (userInfo == null) {
            finish();
            return;
        }
        HashMap<String, String> infoMap = new HashMap<String, String>();
        // The introduction is trimmed and always sent, even when it is empty.
        infoMap.put("self_introduction", introEdit.getText().toString().trim());

        String gendstr = KKUserInfoConverter.toGenderString(userInfo);
        String homeStr = KKUserInfoConverter.toHometownString(userInfo);

        if (userInfo != null) {
            infoMap.put("nick_name", userInfo.nickName);
            // data1 is put only when a head icon URL exists; nick_name, data2 and data6 are put
            // unconditionally.
            if (userInfo.headIconUrl != null)
                infoMap.put("data1", userInfo.headIconUrl);
            infoMap.put("data2", gendstr);
            infoMap.put("data6", homeStr);

            // The local store is updated before the server call, without waiting for its result.
            MyUserInfoStore.setName(userInfo.nickName);
            MyUserInfoStore.setHeadIcon(userInfo.headIconUrl);
        }

        try {
            // The update is asynchronous through SaveResultCallback, and the activity finishes
            // below without waiting. If the service is unbound, nothing is sent, yet RESULT_OK is
            // still returned.
            VideoCommunityLet.updateKKUserInfo(infoMap,
                    new SaveResultCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        // return info to activity that called it
        Intent intent = new Intent();
        // The caller gets the avatar URL, the raw gender value and the trimmed introduction, not
        // the converted strings sent above.
        intent.putExtra("kankan_avatar_url",
                userInfo.headIconUrl);
        intent.putExtra("kankan_gender",
                userInfo.gender);
        intent.putExtra("kankan_selfintro",
                introEdit.getText().toString().trim());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_avatar) {
            showAvatarSourceDialog();
        } else if (id == R.id.video_nickname) {
            Intent intent = new Intent(this, NickNameSettingActivity.class);
            intent.putExtra("nickname_come_from",
                    nicknameText.getText().toString());
            // Request code 1 is handled by case 1 in handleActivityResult, which reads
            // "nick_name_to_return".
            startActivityForResult(intent, 1);
        } else if (id == R.id.video_sexy) {
            showGenderDialog();
        } else if (id == R.id.vedio_birthday) {
            showBirthdayPicker();
        } else if (id == R.id.video_hometown) {
            showHometownDialog();
        } else if (id == R.id.video_address) {
            showAddressDialog();
        }
    }

    private void showGenderDialog() {
        String[] items = getResources().getStringArray(R.array.xhalo_gender);
        OptionDialog mGenderDialog = new OptionDialog(this);
        // Only the first two entries of the gender array are offered, so the array needs at least
        // two items.
        mGenderDialog.addItem(items[0]).addItem(items[1])
                .setCancelButton(R.string.xhalo_cancel);
        mGenderDialog.setOnItemClickListener(new GenderPickListener(this));
        mGenderDialog.show();
    }

    private void showBirthdayPicker() {
        // Any earlier picker is dismissed so that repeated taps don't stack dialogs; state loss is
        // allowed because it may already be detached.
        if (birthdayDialog != null) {
            birthdayDialog.dismissAllowingStateLoss();
        }

        birthdayDialog = new DatePickerDialogFragment();
        birthdayDialog
                .show(getSupportFragmentManager(), "choose " + "birthday");

        // The stored birthday presets the picker. With no profile, or a birthday that
        // birthdayToCalendar can't convert (null), fixed values are passed instead.
        if (userInfo != null) {
            Calendar cal = ContactInfoStruct
                    .birthdayToCalendar(userInfo.birthday);
            if (cal != null)
                birthdayDialog.setDate(cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            else
                birthdayDialog.setDate(1990, 1, 1);
        } else
            birthdayDialog.setDate(1990, 1, 1);
        birthdayDialog.setOnDateSetListener(new BirthdayPickListener(this));
    }

    LocationPickerDialog addressDialog;
    Context context;

    private void showAddressDialog() {
        // Built once and reused, so the city preset is taken from userInfo on the first open only.
        if (addressDialog == null) {
            String city = null;
            if (userInfo != null) {
                city = userInfo.city;
            }
            addressDialog = new LocationPickerDialog(this,
                    R.style.XhaloAlertDialog, city);
            addressDialog.setOnLocationSelectedListener(new CityPickCallback(
                    this));
        }
        if (addressDialog != null) {
            addressDialog.show();
        }
    }

    BaseBottomDialog hometownDialog;

    private void showHometownDialog() {
        // Same reuse as the address dialog: the hometown preset comes from userInfo when the
        // dialog is first created.
        if (hometownDialog == null) {
            String hometown = null;
            if (userInfo != null) {
                hometown = userInfo.homeTown;
            }
            hometownDialog = new BaseBottomDialog(this,
                    R.style.XhaloAlertDialog, hometown);
            hometownDialog.setOnSelectListener(new HomeTownClickListener(this));
        }
        hometownDialog.show();
    }

    private void requestUserInfo() {
        // Asks only for the current user's own record, for exactly the fields listed below.
        int[] uids = { myUid };
        ArrayList<String> fields = new ArrayList<String>();
        fields.add("nick_name");
        fields.add("version");
        fields.add("data1");
        fields.add("data2");
        fields.add("hometown");
        fields.add("self_introduction");
        fields.add("data6");
        try {
            VideoCommunityLet.getKKUserInfo(uids, fields,
                    new UserInfoCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    String pendingNickName;

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);

        // Any cancelled or failed result is dropped before the request code is examined.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
        case 1: // nickname edited
            if (data != null) {
                String newNickName = data
                        .getStringExtra("nick_name_to_return");
                // An empty nickname is ignored. An unchanged one still updates the text but
                // doesn't set nicknameChanged.
                if (!TextUtils.isEmpty(newNickName)) {
                    if (userInfo != null) {
                        nicknameText.setText(newNickName);
                        if (!TextUtils.equals(newNickName, userInfo.nickName)) {
                            nicknameChanged = true;
                            userInfo.nickName = newNickName;
                        }
                    } else {
                        // If the profile isn't there yet, the name is kept in pendingNickName
                        // instead of being shown.
                        pendingNickName = newNickName;
                    }
                }
            }
            break;
        // The camera wrote to the output URI given in launchCamera, so data is ignored and
        // cropping starts from tempPhotoFile.
        case 3344:
            LevelLogUtil.debug(TAG, "handleActivityResult ACTION_TAKE_PHOTO");
            startCrop(tempPhotoFile);
            break;
        // A picked image is first copied into tempPhotoFile so that the crop screen always gets a
        // plain file path.
        case 3345: // image picked from gallery
            if (data != null) {
                InputStream inStream = null;
                FileOutputStream outStream = null;
                boolean copied = false;
                try {
                    inStream = getContentResolver().openInputStream(
                            data.getData());
                    outStream = new FileOutputStream(tempPhotoFile);
                    // Copies in 1 KB chunks. For example, a 2500-byte image reads 1024, 1024 and
                    // 452 bytes, and then -1 ends the loop.
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = inStream.read(buffer)) != -1) {
                        outStream.write(buffer, 0, len);
                    }
                    copied = true;
                } catch (Exception e) {
                    LevelLogUtil.error(TAG, "failed to copy image");
                } finally {
                    if (inStream != null) {
                        try {
                            inStream.close();
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                    if (outStream != null) {
                        try {
                            outStream.close();
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                }
                // Cropping starts only after a complete copy; on failure the error is logged and
                // nothing else happens.
                if (copied) {
                    startCrop(tempPhotoFile);
                }
            }
            break;
        case 4400:
            LevelLogUtil.debug(TAG, "handleActivityResult ACTION_CROP_PHOTO");
            // A missing result intent shows the upload-failure toast and returns before any
            // upload.
            if (data == null) {
                Toast.makeText(context, "图片上传失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                return;
            }
            String addPath = data
                    .getStringExtra("image_path");
            // The crop screen hands back the cropped file path under the same "image_path" key
            // that startCrop used.
            if (addPath != null) {
                LevelLogUtil.debug(TAG, "handleActivityResult addPath" + addPath);
                uploadAvatar(addPath);
            }
            break;
        default:
            break;
        }
    }

    private void uploadAvatar(final String path) {
        // Does nothing without a path or a network connection, so no progress dialog appears in
        // those cases.
        if (path == null || !checkNetworkAvailable()) {
            return;
        }

        // File.length returns a long that is cast to int here; it is the progress total, starting
        // at 0.
        final int fileSize = (int) new File(path).length();
        showProgress(R.string.xhalo_uploading_avatar, fileSize, 0);
        byte[] key = null;
        try {
            // The secret key is fetched before building the request, and each early return hides
            // the progress shown above.
            key = ConfigServiceProxy.getSecretKeyBytes();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            hideProgress();
            return;
        }
        com.loopj.android.http.RequestParams requestParams = HttpFileTransfer.buildFileParams(path);

        if (requestParams == null) {
            hideProgress();
            return;
        }
        // One AtomicBoolean is shared by the delayed task (posted for 10000 ms, i.e. 10 seconds)
        // and the upload callback, which also receives the task and the path.
        final AtomicBoolean isDone = new AtomicBoolean(false);
        final CancelFlagTask task = new CancelFlagTask(this, isDone);
        uiHandler.postDelayed(task, 10000l);
        HttpFileTransfer.uploadImage(key, context, requestParams,
                new AvatarUploadCallback(this, task, isDone, path));
    }

    private void showAvatarSourceDialog() {
        // context is only set in onCreate, so this guards calls made before it.
        if (context == null)
            return;

        OptionDialog dialog = new OptionDialog(context);
        // The order of the items sets the positions that PhotoSourceChoiceListener receives.
        dialog.addItem("从手机相册选取")
                .addItem("拍照上传")
                .setCancelButton(R.string.xhalo_cancel);
        dialog.setOnItemClickListener(new PhotoSourceChoiceListener((this)));
        dialog.show();
    }

    final void launchCamera(File file) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri outUri;
            // The output URI has to match where onCreate put tempPhotoFile. Without external
            // storage, the internal content provider's URI is used instead.
            if ("mounted".equals(Environment.getExternalStorageState())) {
                outUri = Uri.fromFile(file);
            } else {
                outUri = InternalStorageContentProvider.CONTENT_URI;
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
            intent.putExtra("return-data", true);
            // The result arrives as request code 3344. If no camera app exists, the exception is
            // swallowed and nothing happens.
            startActivityForResult(intent, 3344);
        } catch (ActivityNotFoundException e) {
        }
    }

    private void startCrop(File file) {
        Intent intent = new Intent(context, ClipImageActivity.class);
        // The crop result comes back as request code 4400.
        intent.putExtra("image_path", file.getPath());
        try {
            startActivityForResult(intent, 4400);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    final void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        try {
            // Any failure to start the picker, not only a missing activity, shows the
            // cannot-open-gallery toast; the result arrives as 3345.
            startActivityForResult(intent, 3345);
        } catch (Exception e) {
            Toast.makeText(context,
                    R.string.xhalo_setting_profile_cannot_open_gallery,
                    Toast.LENGTH_SHORT).show();
        }
    }

}
