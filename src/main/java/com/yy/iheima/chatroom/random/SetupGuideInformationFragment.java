/*
 * Collects a profile photo and a gender during a setup guide, then pushes them to the user's
 * profile. In onCreate a temp photo file is chosen. onCreateView inflates and binds the views.
 * onYYCreate loads the user's contact record and wires the listeners. Tapping the avatar opens a
 * photo source dialog on the temp file, and handleActivityResult moves the image through the crop
 * step into uploadAvatar. Within one upload, uploadAvatar, retryUpload, a timeout runnable and an
 * upload callback share a retry counter and an AtomicBoolean. The enter button checks the record,
 * the head icon and the gender, then sends the encoded contact info through updateGender and
 * updateUserInfo.
 */
package com.yy.iheima.chatroom.random;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.BaseFragment;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.StatOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.HttpHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PhotoPickerHelper;
import com.yy.iheima.widget.CircledAvatarImageView;
import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.sdk.module.app.CallStatusEncoder;
import com.yy.sdk.util.FileUtil2;
import com.yy.yymeet.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements both listener interfaces itself, so setListeners registers this one instance on the
 * gender group, the avatar and the enter button.
 */
public class SetupGuideInformationFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Checked only with instanceof on the host activity in onClick; when the activity does not
     * implement it, pressing enter does nothing at all.
     */
    public interface GuideFinishListener {
        void onGuideFinished();
    }

    private static final String TAG = "SetupGuideInformationFragment";
    /**
     * Stays 0 when the service is unbound in loadContactInfo, so the contact lookup then runs with
     * uid 0.
     */
    private int userUid;
    /**
     * Null until loadContactInfo finds a record; the enter button and the 4400 crop result both
     * test it before use.
     */
    public ContactInfoStruct contactInfo;
    /**
     * Shared by showConfirmDialog, which always replaces it, and showChoiceDialog, which reuses it
     * when present; dismissDialog clears it.
     */
    private CommonDialog dialog;
    /**
     * Created lazily by getProgressDialog and set back to null by hideProgressDialog, so a show
     * after a hide builds a new dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Decremented at the start of every uploadAvatar call, and retryUpload re-enters uploadAvatar
     * while it is still >= 0. From 2: call one leaves 1, call two leaves 0 and call three leaves
     * -1, so a third failure shows the choice dialog. That makes three attempts in all.
     */
    private int uploadRetryCount = 2;
    /**
     * Hand-off file for the image: given to the photo picker, overwritten by the album copy, then
     * given to the crop activity.
     */
    File tempPhotoFile;

    private TextView enterButton;
    CircledAvatarImageView avatarView;
    private RadioGroup genderGroup;
    private RadioButton femaleButton, maleButton;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Uses the root of external storage when it is mounted and the app's private files dir
        // otherwise, with the same file name in both cases.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), ".temp_photo");
        } else {
            tempPhotoFile = new File(getActivity().getFilesDir(), ".temp_photo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseLogger.debug(TAG, "onCreatView");
        // Inflated with a null parent, so any layout_ attributes on the XML root are not applied
        // against a container.
        View rootView = inflater.inflate(R.layout.layout_chatroom_random_setupinformation, null);
        this.bindViews(rootView);
        return rootView;
    }

    @Override
    protected void onYYCreate() {
        BaseLogger.debug(TAG, "onYYCreate");
        super.onYYCreate();
        // loadContactInfo writes to avatarView, so it depends on bindViews having already run in
        // onCreateView.
        loadContactInfo();
        setListeners();
    }

    private void loadContactInfo() {
        try {
            // The channel value from ConfigOutlet serves as the uid for the contact lookup below.
            userUid = ConfigOutlet.getChannel();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        contactInfo = ContactInfoUtils.contactInfoByUid(getActivity(), userUid);
        if (contactInfo != null) {
            avatarView.setImageUrl(contactInfo.headIconUrl, 1);
            this.onHeadIconChanged(contactInfo.headIconUrl);
        }
    }

    private void bindViews(View rootView) {
        enterButton = (TextView) rootView.findViewById(R.id.btn_enter);
        avatarView = (CircledAvatarImageView) rootView.findViewById(R.id.avatar_circle);
        genderGroup = (RadioGroup) rootView.findViewById(R.id.rd_gender);
        femaleButton = (RadioButton) rootView.findViewById(R.id.btn_female);
        maleButton = (RadioButton) rootView.findViewById(R.id.btn_male);
    }

    private void setListeners() {
        genderGroup.setOnCheckedChangeListener(this);
        avatarView.setDefaultImageResId(R.drawable.bg_chatroom_random_setupguide_infor_avatar);
        avatarView.setOnClickListener(this);
        enterButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar_circle:
                // isNetworkAvailable shows its own toast when offline, so this branch needs no
                // else.
                if (isNetworkAvailable()) {
                    // Keeps the dialog from being shown on an activity that is already finishing.
                    if (!this.getActivity().isFinishing()) {
                        PhotoPickerHelper.showPhotoSourceDialog(getActivity(), tempPhotoFile);
                    }
                }
                break;
            case R.id.btn_enter:
                // The checks run in order (record, head icon, checked gender); the first one that
                // fails shows a toast and stops the flow.
                if (getActivity() instanceof GuideFinishListener) {
                    if (contactInfo == null) {
                        Toast.makeText(getActivity(), "个人信息未初始化", Toast.LENGTH_SHORT).show();
                    } else if (contactInfo.headIconUrl == null) {
                        Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                    } else if (genderGroup.getCheckedRadioButtonId() == -1) {
                        Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                    } else {
                        // The male button maps to 0 and any other checked id maps to 1.
                        this.updateGender(genderGroup.getCheckedRadioButtonId() == R.id.btn_male ? 0 : 1);
                    }
                }
                break;
            default:
                break;

        }
    }

    /**
     * The gender string is sent through ConfigOutlet.sendVerifyCode first. If that throws because
     * the service is unbound, contactInfo is left unchanged and no update or stats event follows.
     */
    private void updateGender(int gen) {
        String gender = "";
        if (gen == 0)
            gender = "";
        else
            gender = "";
        try {
            ConfigOutlet.sendVerifyCode(gender);
            contactInfo.gender = gender;
            // The gender must be stored on contactInfo before this call, because updateUserInfo
            // encodes the whole struct. needGoToNext=true shows the wait dialog.
            this.updateUserInfo(contactInfo, true, true);
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "ProfileSetGender");
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        BaseLogger.debug(TAG, "handleActivityResult requestCode= " + requestCode + " resultCode= " + resultCode);
        super.handleActivityResult(requestCode, resultCode, data);

        // Checked apart from requestCode and ahead of the RESULT_OK branch; RESULT_OK is -1, so a
        // 512 result never also reaches that branch.
        switch (resultCode) {
            case 512:
                showConfirmDialog(R.string.info, R.string.error_set_head_ico_failed,
                        new SetupGuideNextClickListener(this));
                break;
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3344:
                    // Starts the crop directly on tempPhotoFile, the same file that onClick handed
                    // to the photo source dialog.
                    PhotoPickerHelper.startCropActivity(getActivity(), tempPhotoFile);
                    break;
                case 3345:
                    // Copies the returned content URI into tempPhotoFile in 1024-byte chunks, so
                    // the crop step always reads from the same file.
                    if (data != null) {
                        InputStream is = null;
                        FileOutputStream os = null;
                        try {
                            is = getActivity().getContentResolver().openInputStream(data.getData());
                            os = new FileOutputStream(tempPhotoFile);
                            byte[] buffer = new byte[1024];
                            int count;
                            while ((count = is.read(buffer)) != -1) {
                                os.write(buffer, 0, count);
                            }
                        } catch (Exception e) {
                            BaseLogger.error(TAG, "failed to copy image +" + e);
                            // The finally block still closes both streams before this break leaves
                            // the switch, so a failed copy never starts the crop.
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
                        BaseLogger.debug(TAG, "SelectPhotoHelper.ACTION_SELECT_FROM_ALBUM");
                        PhotoPickerHelper.startCropActivity(getActivity(), tempPhotoFile);
                    }
                    break;
                case 4400:
                    // The crop result needs both the contact record and the intent; a missing
                    // "image_path" extra is ignored with no message.
                    if (contactInfo == null || data == null) {
                        Toast.makeText(getActivity(), R.string.uploading_avatar_failure, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        String localPath = data.getStringExtra("image_path");
                        if (localPath != null) {
                            this.uploadAvatar(localPath);
                        }
                    }
                    break;
            }
        }

    }

    private boolean isNetworkAvailable() {
        boolean isConnected = FileUtil2.isNetworkAvailable(getActivity());
        if (!isConnected) {
            Toast.makeText(getActivity(), getString(R.string.about_rate),
                    Toast.LENGTH_SHORT).show();
        }
        return isConnected;
    }

    /**
     * The retry counter is decremented before any check, so the early returns below also use up an
     * attempt. The progress maximum is the file length cast to int, and a missing file gives
     * length 0.
     */
    void uploadAvatar(String filePath) {
        uploadRetryCount--;

        if (filePath == null || !this.isNetworkAvailable()) {
            return;
        }
        File file = new File(filePath);
        showProgressDialog(R.string.uploading_avatar, (int) file.length(), 0);

        byte[] sessionKey;
        try {
            // If the session key cannot be read, the dialog is hidden and the method returns
            // without going through retryUpload.
            sessionKey = ConfigOutlet.getSessionKey();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            hideProgressDialog();
            return;
        }
        RequestParams params = HttpHelper.buildFileParams(filePath);
        if (params == null) {
            // Setting -1 makes retryUpload skip any further attempt and report code 9 with the
            // failure dialog straight away.
            uploadRetryCount = -1;
            this.retryUpload(9, filePath);
            hideProgressDialog();
            return;
        }

        // The callback receives the same flag and timeout runnable, so the timeout path and the
        // response path see one shared state for this attempt. The timeout fires after 10000 ms on
        // uiHandler.
        AtomicBoolean uploadBooleanTag = new AtomicBoolean(false);
        AvatarUploadTimeoutRunnable timeoutUploadRunnable = new AvatarUploadTimeoutRunnable(this,
                uploadBooleanTag, filePath);
        uiHandler.postDelayed(timeoutUploadRunnable, 10000L);

        HttpHelper.uploadImage(sessionKey, getActivity(), params, new AvatarUploadCallback(this, timeoutUploadRunnable,
                uploadBooleanTag, filePath));
    }

    /**
     * Sends the URL under key "data1". An unbound service is only logged, and the callback
     * receives the URL.
     */
    void updateHeadIcon(String url) {

        HashMap<String, String> infos = new HashMap<String, String>();
        infos.put("data1", url);
        try {
            OutletsApi.updateUserInfo(infos, new AvatarSaveCallback(this, url));
        } catch (YYServiceUnboundException e) {
            BaseLogger.errorWithThrowable(TAG, "update head icon error", e);
        }

    }

    final void onHeadIconChanged(String iconUrl) {
    }

    /**
     * Always hides the progress dialog first. While attempts remain it calls uploadAvatar again,
     * which decrements the counter; otherwise it reports retrycode and offers a retry choice for
     * the same file.
     */
    void retryUpload(int retrycode, String filePath) {
        hideProgressDialog();
        if (uploadRetryCount >= 0) {
            this.uploadAvatar(filePath);
        } else {
            StatOutlet.reportErrorCode("uploadHeadIconWithThumb.ProfileSetting",
                    retrycode);
            // Both buttons of the choice dialog get the same listener instance.
            showChoiceDialog(R.string.info,
                    R.string.uploading_avatar_failure, R.string.retry, R.string.cancel,
                    new AvatarConfirmClickListener(this, filePath));
        }
    }

    /**
     * fromhome picks encodeWithStep with step 1 and the launch count (0 if the service is
     * unbound); otherwise it uses plain encode. Either result is sent under "data2", and the wait
     * dialog appears only when needGoToNext is set.
     */
    void updateUserInfo(final ContactInfoStruct contactInfo, final boolean needGoToNext,
            boolean fromhome) {
        String data = "";
        if (fromhome) {
            int launchCount = 0;
            try {
                launchCount = ConfigOutlet.getLaunchCount();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            data = CallStatusEncoder.encodeWithStep(contactInfo, 1, launchCount);
        } else {
            data = CallStatusEncoder.encode(contactInfo);
        }

        HashMap<String, String> infos = new HashMap<String, String>();
        infos.put("data2", data);

        BaseLogger.info(TAG, "update user basic info:" + data);
        if (needGoToNext) {
            this.showWaitDialog(R.string.random_chatroom_please_wait);
        }
        try {
            OutletsApi.updateUserInfo(infos, new UpdateUserInfoCallback(this, needGoToNext,
                    contactInfo, fromhome));
        } catch (YYServiceUnboundException e) {
            BaseLogger.errorWithThrowable(TAG, "updateUserBasicInfo error", e);
            // Hides the wait dialog only when this call showed it.
            if (needGoToNext) {
                this.hideProgressDialog();
            }
        }
    }

    /**
     * Builds a new CommonDialog on every call, stores it in dialog, and sets only the right
     * button.
     */
    public void showConfirmDialog(int titleId, int msgId, View.OnClickListener listener) {
        dialog = new CommonDialog(getActivity());
        if (titleId != 0) {
            dialog.setTitle((getText(titleId)));
        }
        dialog.setMessage(getText(msgId));
        dialog.setRightButton(getString(R.string.ok), listener);
        dialog.show();
    }

    /**
     * Reuses an existing dialog so repeated failures update a single dialog. The ok text goes on
     * the left button and the cancel text on the right.
     */
    public void showChoiceDialog(int titleId, int msgId, int okTextId, int cancelTextId,
            View.OnClickListener listener) {
        if (dialog == null) {
            dialog = new CommonDialog(getActivity());
        }
        if (titleId != 0) {
            dialog.setTitle((getText(titleId)));
        }
        dialog.setMessage(getText(msgId));
        dialog.setLeftButton((getText(okTextId)), listener);
        dialog.setRightButton(getText(cancelTextId), listener);

        dialog.show();
    }

    /**
     * Also clears the field, so the next confirm or choice call starts from a new dialog.
     */
    public void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /**
     * Shows nothing when max <= 0, for example when the file to upload has length 0.
     */
    public void showProgressDialog(int msgId, int max, int initValue) {
        if (max > 0) {
            getProgressDialog().setCancelable(false);
            getProgressDialog().setMessage(getText(msgId));
            getProgressDialog().setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            getProgressDialog().setIndeterminate(false);
            getProgressDialog().setMax(max);
            getProgressDialog().setProgress(initValue);
            getProgressDialog().show();
        }
    }

    /**
     * Leaves the progress style as it is and only sets the message and makes the dialog
     * non-cancelable.
     */
    public void showWaitDialog(int msgId) {
        getProgressDialog().setCancelable(false);
        getProgressDialog().setMessage(getText(msgId));
        getProgressDialog().show();
    }

    private ProgressDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
        }
        return progressDialog;
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                // Resets progress before the field is dropped; a dialog that is not showing is
                // dropped without a reset.
                progressDialog.setProgress(0);
            }
            progressDialog = null;
        }
    }
}
