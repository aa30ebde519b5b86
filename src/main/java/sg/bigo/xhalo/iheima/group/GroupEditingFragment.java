/*
 * Fragment holding the editable fields of a group or family: logo, name, notice, join mode and a
 * people-limit row. Tapping the logo offers the album or the camera. The image lands in
 * tempPhotoFile, is cropped by ClipImageActivity, and the cropped path is uploaded through
 * HttpFileTransfer with a 10 s timeout runnable and an automatic retry budget. Callers read the
 * form through the getters. switchToFamilyMode relabels the form and must run after onCreateView,
 * because it uses the views found there.
 */
package sg.bigo.xhalo.iheima.group;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.frozen.TextSanitizeWatcher;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.settings.InternalStorageContentProvider;
import sg.bigo.xhalo.iheima.util.clipimage.ClipImageActivity;
import sg.bigo.xhalo.iheima.widget.SimpleItemView;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.StatReportOutlet;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.HttpFileTransfer;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.group.GroupExtension;

public class GroupEditingFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These three request codes tell apart the results in handleActivityResult, and startCrop
     * proceeds only for the album and camera codes.
     */
    private static final int ALBUM_REQUEST_CODE = 3345;
    private static final int CAMERA_REQUEST_CODE = 3344;
    private static final int CROP_PHOTO_REQUEST_CODE = 4400;
    public static final String TAG = GroupEditingFragment.class.getSimpleName();
    private ImageView avatarImage;
    protected View avatarLayout;
    /**
     * Set to 1 by switchToFamilyMode; any other value gives the group wording in the join-mode
     * dialog.
     */
    protected int mode;
    /**
     * Scratch file: the gallery image is copied here and the camera result is read from here
     * before cropping.
     */
    File tempPhotoFile;
    protected EditText nameInput;
    protected EditText noticeInput;
    protected SimpleItemView peopleLimitItem;
    protected GroupExtension groupExtension = new GroupExtension();
    protected short type = 2;
    protected short attr = 0;
    private YYAvatar headIcon;
    protected SimpleItemView settingItem;
    private View rootView;
    /**
     * Retry budget: uploadAvatar decrements it before each attempt, and uploadOrRetry retries
     * while it is >= 0. Starting at 2 it goes 2→1 on the first try, 1→0 and 0→-1 on two retries,
     * and the next failure shows the alert, so there are three attempts in all.
     */
    private int uploadRetries = 2;

    // Accessors used by the dialog and upload callbacks in this package.
    static void access$3400(GroupEditingFragment fragment) {
        fragment.pickFromGallery();
    }

    static void access$3500(GroupEditingFragment fragment, int errCode, String fileName) {
        fragment.uploadOrRetry(errCode, fileName);
    }

    static void access$3600(GroupEditingFragment fragment, File photo) {
        fragment.launchCamera(photo);
    }

    static void access$3700(GroupEditingFragment fragment, String fileName) {
        fragment.uploadAvatar(fileName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.xhalo_fragment_group_editing, null);
        this.rootView = view;
        initAvatar();
        this.settingItem = (SimpleItemView) view.findViewById(R.id.rl_family_setting);
        this.peopleLimitItem = (SimpleItemView) view.findViewById(R.id.rl_family_people_limit);
        this.nameInput = (EditText) view.findViewById(R.id.et_family_name);
        // The name is capped at 10 characters here, and family mode lowers the cap to 5.
        setMaxLength(this.nameInput, 10);
        this.nameInput.addTextChangedListener(new TextSanitizeWatcher());
        this.noticeInput = (EditText) view.findViewById(R.id.et_family_notice);
        this.noticeInput.addTextChangedListener(new NoticeTextSanitizeWatcher());
        setMaxLength(this.noticeInput, 50);
        this.settingItem.setOnClickListener(this);
        return view;
    }

    /**
     * setMaxLength replaces the name field's whole filter array, so the cap becomes 5; the text
     * watcher added in onCreateView is a listener, not a filter, and stays.
     */
    public void switchToFamilyMode() {
        this.mode = 1;
        this.peopleLimitItem.setVisibility(View.GONE);
        this.rootView.findViewById(R.id.divider_group_limit).setVisibility(View.GONE);
        ((TextView) this.rootView.findViewById(R.id.tv_family_name)).setText(R.string.xhalo_family_name);
        ((TextView) this.rootView.findViewById(R.id.tv_family_notice)).setText(R.string.xhalo_family_notice);
        this.nameInput.setHint(R.string.xhalo_family_name_hint);
        this.noticeInput.setHint(R.string.xhalo_family_notice_hint);
        setMaxLength(this.nameInput, 5);
        this.settingItem.getLeftTextView().setText("家族设置");
    }

    /**
     * Offers two join options, with family or group wording picked by mode, and
     * JoinModeDialogListener receives the tap.
     */
    private void showJoinModeDialog() {
        OptionDialog dialog = new OptionDialog(getActivity());
        if (this.mode == 1) {
            dialog.addItem(getString(R.string.xhalo_family_everyone_can_join));
            dialog.addItem(getString(R.string.xhalo_family_join_need_verify));
        } else {
            dialog.addItem(getString(R.string.xhalo_group_everyone_can_join));
            dialog.addItem(getString(R.string.xhalo_group_join_need_verify));
        }
        dialog.setCancelText(getResources().getString(R.string.xhalo_cancel));
        dialog.setOnItemClickListener(new JoinModeDialogListener(this));
        dialog.show();
    }

    /**
     * Hides progress and retries while the budget is >= 0. Once the budget is spent, it reports
     * the error code and shows a retry/cancel alert whose listener keeps fileName.
     */
    void uploadOrRetry(int errCode, String fileName) {
        hideProgress();
        if (this.uploadRetries >= 0) {
            uploadAvatar(fileName);
            return;
        }
        StatReportOutlet.reportEventWithCode("uploadFamilyLogoWithThumb.ProfileSetting", errCode);
        DialogClickListener listener = new DialogClickListener(this, fileName);
        showCommonAlert(0, R.string.xhalo_uploading_avatar_failure, R.string.xhalo_retry, R.string.xhalo_cancel, listener);
    }

    /**
     * Two options in order, album then camera, and PhotoSourceDialogListener receives the tap.
     */
    private void showAvatarPicker() {
        OptionDialog dialog = new OptionDialog(getActivity());
        dialog.addItem("从手机相册选取").addItem("拍照上传").setCancelTextRes(R.string.xhalo_cancel);
        dialog.setOnItemClickListener(new PhotoSourceDialogListener(this));
        dialog.show();
    }
    /**
     * The camera writes to the given file when external storage is mounted, otherwise to
     * InternalStorageContentProvider's URI. With no camera app, only a toast is shown.
     */
    void launchCamera(File photo) {
        try {
            Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            cameraIntent.putExtra("output", "mounted".equals(Environment.getExternalStorageState()) ? Uri.fromFile(photo) : InternalStorageContentProvider.CONTENT_URI);
            cameraIntent.putExtra("return-data", true);
            startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "没能打开照相机，请从图库中选择图片上传", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Passes the photo path to ClipImageActivity as image_path. Any other request code starts
     * nothing, and a missing activity is only logged.
     */
    private void startCrop(File photo, int actionType) {
        Intent cropPhotoIntent = new Intent(getActivity().getApplicationContext(), ClipImageActivity.class);
        cropPhotoIntent.putExtra("image_path", photo.getPath());
        if (actionType == CAMERA_REQUEST_CODE || actionType == ALBUM_REQUEST_CODE) {
            try {
                startActivityForResult(cropPhotoIntent, CROP_PHOTO_REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any exception while starting the picker, not only ActivityNotFoundException, ends in a short
     * toast.
     */
    void pickFromGallery() {
        Intent gallery = new Intent("android.intent.action.PICK");
        gallery.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        gallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(gallery, ALBUM_REQUEST_CODE);
        } catch (Exception e) {
            Toast.makeText(getActivity(), R.string.xhalo_setting_profile_cannot_open_gallery, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showAvatarUrl(String url) {
        this.avatarImage.setVisibility(View.GONE);
        this.headIcon.setVisibility(View.VISIBLE);
        this.headIcon.setImageUrl(url);
    }

    /**
     * The budget drops on every call, even when fileName is null or the UI is gone and nothing is
     * sent.
     */
    void uploadAvatar(String fileName) {
        this.uploadRetries--;
        if (fileName != null && isUiAvailable()) {
            // The file size in bytes, narrowed to int, sets the progress dialog's maximum, which
            // starts at 0.
            int size = (int) new File(fileName).length();
            BaseActivity ac = (BaseActivity) getActivity();
            if (ac != null) {
                ac.showProgress(R.string.xhalo_uploading_avatar, size, 0);
            }
            byte[] secretKey;
            try {
                // Without a bound service there is no key, so progress is hidden and the attempt
                // ends without going through uploadOrRetry.
                secretKey = ConfigServiceProxy.getSecretKeyBytes();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                hideProgress();
                return;
            }
            RequestParams params = HttpFileTransfer.buildFileParams(fileName);
            // No request parameters could be built from the file. The budget is forced to -1, so
            // uploadOrRetry skips retrying and goes straight to reporting code 9 and showing the
            // alert.
            if (params == null) {
                this.uploadRetries = -1;
                uploadOrRetry(9, fileName);
                hideProgress();
                return;
            }
            // One AtomicBoolean goes to both the timeout runnable, posted on uiHandler for 10 000
            // ms later, and the upload callback, which also gets the runnable. Both therefore
            // share a flag that is safe to read and set across threads.
            AtomicBoolean done = new AtomicBoolean(false);
            UploadRetryRunnable retryRunnable = new UploadRetryRunnable(this, done, fileName);
            uiHandler.postDelayed(retryRunnable, 10000);
            HttpFileTransfer.uploadImage(secretKey, getActivity().getApplicationContext(), params, new HeadIconUploadCallback(this, retryRunnable, done, fileName));
        }
    }

    private void initAvatar() {
        this.avatarLayout = this.rootView.findViewById(R.id.avatar_layout);
        this.avatarImage = (ImageView) this.rootView.findViewById(R.id.image_avatar);
        this.headIcon = (YYAvatar) this.rootView.findViewById(R.id.hi_profile_headicon);
        this.avatarLayout.setOnClickListener(this);
        // The temp photo goes to the external storage root when it is mounted, else to the app's
        // private files directory. Either way it is named .temp_photo.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            this.tempPhotoFile = new File(Environment.getExternalStorageDirectory(), ".temp_photo");
        } else {
            this.tempPhotoFile = new File(getActivity().getFilesDir(), ".temp_photo");
        }
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled or failed results are ignored.
        if (resultCode == -1) {
            switch (requestCode) {
                case CAMERA_REQUEST_CODE:
                    LevelLogUtil.i(TAG, "handleActivityResult SelectPhotoHelper.ACTION_TAKE_PHOTO");
                    startCrop(this.tempPhotoFile, requestCode);
                    break;
                case ALBUM_REQUEST_CODE:
                    if (data != null) {
                        InputStream input = null;
                        FileOutputStream output = null;
                        try {
                            // Copy the picked image into the temp file before cropping.
                            input = getActivity().getContentResolver().openInputStream(data.getData());
                            output = new FileOutputStream(this.tempPhotoFile);
                            // The copy runs in 1024-byte chunks until read returns -1.
                            byte[] buffer = new byte[1024];
                            while (true) {
                                int read = input.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                output.write(buffer, 0, read);
                            }
                        } catch (Exception e) {
                            // A failed copy breaks out of the switch once the finally block has
                            // closed the streams, so no crop starts.
                            LevelLogUtil.e(TAG, "failed to copy image");
                            break;
                        } finally {
                            // Close errors are swallowed so that both streams still get a close
                            // attempt.
                            if (input != null) {
                                try {
                                    input.close();
                                } catch (Exception e) {
                                }
                            }
                            if (output != null) {
                                try {
                                    output.close();
                                } catch (Exception e) {
                                }
                            }
                        }
                        startCrop(this.tempPhotoFile, requestCode);
                    }
                    break;
                case CROP_PHOTO_REQUEST_CODE:
                    LevelLogUtil.i(TAG, "handleActivityResult SelectPhotoHelper.ACTION_CROP_PHOTO");
                    if (data != null) {
                        // The crop result carries the cropped file path under image_path; without
                        // it nothing is uploaded.
                        String imagePath = data.getStringExtra("image_path");
                        if (imagePath != null) {
                            uploadAvatar(imagePath);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_family_setting) {
            showJoinModeDialog();
        } else if (id == R.id.avatar_layout) {
            showAvatarPicker();
        }
    }

    /**
     * Replaces the whole filter array with one LengthFilter. A null field or a negative length
     * leaves the field unchanged.
     */
    public void setMaxLength(EditText edit, int maxLength) {
        if (edit != null && maxLength >= 0) {
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    /** Whether the changes may be sent now: the network is there and the service is bound. */
    boolean isInputValid() {
        BaseActivity activity = getBaseActivity();
        return activity != null && activity.canSendRequest();
    }

    public GroupExtension getGroupExtension() {
        return this.groupExtension;
    }

    public String getName() {
        return this.nameInput.getText().toString();
    }

    public String getNotice() {
        return this.noticeInput.getText().toString();
    }

    public short getType() {
        return this.type;
    }

    public short getAttr() {
        return this.attr;
    }
}
