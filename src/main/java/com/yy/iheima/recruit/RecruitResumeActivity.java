/*
 * Edits and submits the user's own job-seeking resume on one screen. A saved copy (savedResume) is
 * read from local storage, or pulled through a task posted to uiHandler when there is none. It is
 * copied into editingResume, and every row edit, picker result and avatar upload changes only
 * editingResume. Loading starts once both onStart and onServiceBound have run, runs on the work
 * handler and ends in showResume, which also replays a click that arrived before the data. Saving
 * compares the two copies with hasResumeChanged and hands editingResume to ResumeManager.
 * isSelfResumeReady2 checks completeness and records bits in ProfileFlagStore flag 10, which
 * validateName and showResume read back.
 */
package com.yy.iheima.recruit;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.content.ContactDao;
import com.yy.iheima.content.ProfileFlagStore;
import com.yy.iheima.contact.ShowBigAvatarActivity;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.StatisticsReporter;
import com.yy.iheima.outlets.YYServiceHelper;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.settings.AccountSettingActivity;
import com.yy.iheima.stats.HiidoConfig;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.AvatarUploader;
import com.yy.iheima.util.ChineseNameParser;
import com.yy.sdk.util.DisplayUtil;
import com.yy.iheima.util.PhotoUtil;
import com.yy.iheima.util.RecruitUtil;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.iheima.widget.dialog.DatePickerDialogCompat;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.iheima.widget.wheelview.AddressPickerDialog;
import com.yy.sdk.protocol.recruit.RecruitPositionSubTypeInfo;
import com.yy.sdk.protocol.recruit.RecruitPositionTypeInfo;
import com.yy.sdk.protocol.recruit.RecruitSelfResumeInfo;
import com.yy.sdk.util.HandlerUtil;
import com.yy.sdk.util.SdkLogger;
import com.yy.yymeet.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Listens for clicks on the save button, every resume row and the two buttons of the common alert
 * raised on back press. The gender, address, date and upload dialogs get separate listener
 * classes, each built with this activity.
 */
public class RecruitResumeActivity extends BaseActivity implements
        View.OnClickListener {
    static final String TAG = RecruitResumeActivity.class.getSimpleName();

    /**
     * Only one birthday fragment is kept. showBirthdayPicker dismisses the previous one before
     * creating another, and onSaveInstanceState dismisses it with state loss allowed.
     */
    private DatePickerDialogFragment birthdayDialog;

    private InputMethodManager inputMethodManager;
    private ProgressDialog progressDialog;
    /**
     * A row clicked before the resume loaded. showResume passes it to onClick once and then clears
     * it.
     */
    private View pendingClickView;
    TextView saveButton;
    /**
     * Shared scratch file for picking, copying and cropping the avatar photo. It sits on external
     * storage when that is mounted, otherwise in the app's files directory.
     */
    File tempPhotoFile;
    private ChineseNameParser chineseNameParser;

    /**
     * Read from the EXTRA_OPERATION extra. 63 switches the save button to the commit label and
     * makes setResultCode report RESULT_OK or RESULT_CANCELED. 64 reports RESULT_FIRST_USER only
     * when hasPendingResult is set. Any other value sets no result at all.
     */
    private int operation = -1;
    /**
     * Each address dialog is built on its first click, with the place stored at that moment, and
     * the same instance is shown on later clicks.
     */
    AddressPickerDialog currentPlaceDialog;
    AddressPickerDialog expWorkPlaceDialog;

    /**
     * Set directly by some edits and recomputed by hasResumeChanged on save and on back press. The
     * alert's positive button submits only while it is true.
     */
    boolean hasChanges;

    /**
     * Set only by resetPromptFlags. For operation 64 it decides whether the result is
     * RESULT_FIRST_USER or RESULT_CANCELED.
     */
    boolean hasPendingResult = false;
    /**
     * isStarted is set in onStart and isResumed in onServiceBound. Whichever of the two callbacks
     * runs second requests the load, as long as savedResume is still null.
     */
    private boolean isStarted = false;
    private RelativeLayout profileLayout;
    private boolean isResumed = false;
    /** Set once the state is saved; a dialog fragment shown after that would throw. */
    boolean stateSaved;

    private EditText selfIntroEdit;

    TextView nameText;

    TextView jobTypeText;

    private TextView eduText;

    private TextView birthdayText;

    private TextView workStatusText;

    private TextView genderText;

    private TextView jobExpText;

    private TextView salaryText;

    private TextView ageText;

    private TextView addressText;

    TextView expAddressText;

    /**
     * Set when a new avatar is submitted. Together with hasChanges it keeps the progress dialog
     * open at the end of showResume.
     */
    boolean avatarChanged = false;
    // 作为是否改变了简历信息的基准，以及显示用
    RecruitSelfResumeInfo savedResume;
    // 编辑用简历
    final RecruitSelfResumeInfo editingResume = RecruitSelfResumeInfo
            .getEmptyInstance();

    // 作简历是否完全的判断
    Boolean resumeReadyFlag;

    ListView jobTypeListView;

    View jobTypeDivider;

    PositionTypeAdapter jobTypeAdapter;

    /**
     * Local position type catalogue filled by ensurePositionTypesLoaded. It is passed to the job
     * type picker and to showJobTypeString, and may be null until loaded.
     */
    ArrayList<RecruitPositionTypeInfo> positionTypes;

    private RecruitCustomSimpleSettingItemView nameItem;

    RecruitCustomSimpleSettingItemView jobTypeItem;

    private RecruitCustomSimpleSettingItemView workStatusItem;

    private RecruitCustomSimpleSettingItemView jobExpItem;

    private RecruitCustomSimpleSettingItemView eduItem;

    private RecruitCustomSimpleSettingItemView salaryItem;

    TextView avatarHintText;

    YYAvatar avatarView;

    // 加载简历重试次数
    byte loadRetries = 2;
    // 上传头像重试次数
    byte uploadRetries = 2;

    /**
     * The resume load runs on workHandler. uiHandler receives the network pull and the job type
     * fetch tasks.
     */
    private Handler workHandler = HandlerUtil.workHandler();
    private Handler uiHandler = HandlerUtil.uiHandler();

    /**
     * Counterpart of onStart. It marks the service side as ready and triggers the first load if
     * the activity is already started and nothing has been loaded yet.
     */
    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        isResumed = true;
        if (isStarted && savedResume == null) {
            requestResumeLoad();
        }
        HiidoSDK.getInstance().reportEvent(HiidoConfig.uid, "RecruitMyResumeActivity");
    }

    /**
     * Wires every row to this click listener, starts the surname dictionary load and chooses the
     * temp photo location. It also registers the ResumeManager listener that onDestroy removes. No
     * resume data is read here; loading waits for onStart and onServiceBound.
     */
    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        AppLog.d(TAG, "RecruitResumeActivity#onCreate(),taskId:" + getTaskId() + ",instance:" + this);
        AppLog.d(TAG, "RecruitResumeActivity#onCreate(), saveInstanceState null?" + (saveInstanceState == null));
        setContentView(R.layout.activity_recruit_resume);
        getWindow().setBackgroundDrawable(null);
        MutilWidgetRightTopbar topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        View topbarRightView = LayoutInflater.from(this).inflate(R.layout.topbar_right_textview, null);
        topbar.addRightView(topbarRightView, false);
        RelativeLayout rightlayout = (RelativeLayout) topbarRightView.findViewById(R.id.right_single_layout);
        saveButton = (TextView) rightlayout.findViewById(R.id.right_single_txt);
        saveButton.setBackgroundResource(R.drawable.topbar_btn);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) saveButton.getLayoutParams();
        // Clears the right margin and pads the save text by 12dp on each side inside the topbar.
        params2.rightMargin = 0;
        saveButton.setLayoutParams(params2);
        saveButton.setPadding(DisplayUtil.dip2px(this, 12.0F), 0, DisplayUtil.dip2px(this, 12.0F), 0);
        saveButton.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        saveButton.setOnClickListener(this);
        topbar.setTitle(R.string.recruit_my_resume);
        topbar.setLeftClickListener(new ResumeBackClickListener(this));
        LinearLayout scrollContainer = (LinearLayout) findViewById(R.id.ll_scroll_container);
        profileLayout = (RelativeLayout) scrollContainer
                .findViewById(R.id.rl_resume_profile);
        profileLayout.setOnClickListener(this);
        avatarView = (YYAvatar) profileLayout
                .findViewById(R.id.hi_resume_setting_headicon);
        avatarView.setOnClickListener(this);
        avatarHintText = (TextView) profileLayout
                .findViewById(R.id.tv_avatar_item_hint);
        nameItem = (RecruitCustomSimpleSettingItemView) scrollContainer
                .findViewById(R.id.rl_resume_name);
        nameItem.setOnClickListener(this);
        nameText = nameItem.getRightTextView();
        nameText.setCompoundDrawables(null, null, null, null);
        nameText.setCompoundDrawablePadding(0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nameText.getLayoutParams();
        params.rightMargin = DisplayUtil.dip2px(this, 18.0F);
        nameText.setLayoutParams(params);

        // The parser is created once per instance and filled in the background by LoadNameTask.
        // validateName treats a null parser as no surname match.
        if (chineseNameParser == null) {
            chineseNameParser = ChineseNameParser.getInstance(this);
            new LoadNameTask().execute(chineseNameParser);
        }

        RecruitCustomSimpleSettingItemView genderItem = (RecruitCustomSimpleSettingItemView) scrollContainer
                .findViewById(R.id.rl_resume_sex);
        genderItem.setOnClickListener(this);
        genderText = genderItem.getRightTextView();
        genderText.setHint("请选择");

        RelativeLayout birthdayLayout = (RelativeLayout) scrollContainer
                .findViewById(R.id.rl_resume_birthday);
        birthdayLayout.setOnClickListener(this);
        birthdayText = (TextView) birthdayLayout
                .findViewById(R.id.tv_birth_setting_item_right);
        birthdayText.setHint("请选择");
        ageText = (TextView) birthdayLayout
                .findViewById(R.id.tv_birth_setting_item_age);

        jobExpItem = (RecruitCustomSimpleSettingItemView) scrollContainer
                .findViewById(R.id.rl_job_exp);
        jobExpItem.setOnClickListener(this);
        jobExpText = jobExpItem.getRightTextView();
        jobExpText.setSingleLine(true);
        jobExpText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

        workStatusItem = (RecruitCustomSimpleSettingItemView) scrollContainer
                .findViewById(R.id.rl_job_sta);
        workStatusItem.setOnClickListener(this);
        workStatusText = workStatusItem.getRightTextView();
        workStatusText.setSingleLine(true);
        workStatusText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

        RelativeLayout addressLayout = (RelativeLayout) scrollContainer
                .findViewById(R.id.rl_resume_address);
        addressLayout.setOnClickListener(this);
        addressText = (TextView) addressLayout
                .findViewById(R.id.tv_address_setting_item_right);
        RecruitCustomSimpleSettingItemView expAddressItem = (RecruitCustomSimpleSettingItemView) scrollContainer
                .findViewById(R.id.rl_expect_address);
        expAddressItem.setOnClickListener(this);
        expAddressText = expAddressItem.getRightTextView();

        jobTypeItem = (RecruitCustomSimpleSettingItemView) scrollContainer
                .findViewById(R.id.rl_job_positiontype);
        jobTypeText = jobTypeItem.getRightTextView();
        jobTypeText.setSingleLine(true);
        jobTypeText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        jobTypeText.setHint("请选择，最多可选3个");
        // The job type row starts disabled, and no click listener is attached to it here, unlike
        // the other rows.
        jobTypeItem.setEnabled(false);
        // The adapter lists extra attributes for each chosen position type. Its rows are also
        // written back into expJobType by hasResumeChanged.
        jobTypeAdapter = new PositionTypeAdapter(this);
        jobTypeListView = (ListView) scrollContainer
                .findViewById(R.id.lv_job_positiontype);
        jobTypeListView.setAdapter(jobTypeAdapter);
        jobTypeDivider = scrollContainer.findViewById(R.id.v_job_positiontype);

        salaryItem = (RecruitCustomSimpleSettingItemView) scrollContainer
                .findViewById(R.id.rl_job_sal);
        salaryItem.setOnClickListener(this);
        salaryText = salaryItem.getRightTextView();
        salaryText.setSingleLine(true);
        salaryText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

        eduItem = (RecruitCustomSimpleSettingItemView) scrollContainer
                .findViewById(R.id.rl_job_edu);
        eduItem.setOnClickListener(this);
        eduText = eduItem.getRightTextView();
        eduText.setSingleLine(true);
        eduText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

        TextView tv = (TextView) scrollContainer
                .findViewById(R.id.tv_recruit_job_extra);
        // Styles two ranges of the static label: characters 0 to 6 at 16dp in black and characters
        // 8 to 18 at 12dp in grey. setSpan throws if the label is shorter than 18 characters.
        SpannableString ss = new SpannableString(tv.getText());
        ss.setSpan(new AbsoluteSizeSpan(16, true), 0, 6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, 6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(12, true), 8, 18,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color999999)), 8, 18,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);

        tv.setOnClickListener(this);
        selfIntroEdit = (EditText) scrollContainer
                .findViewById(R.id.et_recruit_job_extra);

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), ".temp_resume_photo");
        } else {
            tempPhotoFile = new File(getFilesDir(), ".temp_resume_photo");
        }
        Intent intent = getIntent();
        // A missing extra yields -1, which selects the save label and later sets no result code.
        operation = intent.getIntExtra("EXTRA_OPERATION", -1);
        // For operation 63 a hint toast is shown unless the caller set EXTRA_COMFIRM to true.
        if (operation == 63) {
            saveButton.setText(R.string.recruit_my_resume_commit);
            boolean fromConfirm = intent.getBooleanExtra("EXTRA_COMFIRM", false);
            if (!fromConfirm) {
                makeHintToast(this, Toast.LENGTH_SHORT, R.string.recruit_my_resume_hint).show();
            }
        } else {
            saveButton.setText(R.string.recruit_my_resume_save);
        }
        // Must be paired with removeListener in onDestroy so ResumeManager does not keep calling a
        // destroyed screen.
        ResumeManager.getInstance().addListener(resumeListener);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * Clears stateSaved so dialog fragments may be shown again. It then requests the load if the
     * service is already bound and no resume is loaded.
     */
    @Override
    protected void onStart() {
        super.onStart();
        stateSaved = false;
        isStarted = true;
        if (isResumed && savedResume == null) {
            requestResumeLoad();
        }
    }

    /**
     * Marks the state as saved before anything else, so showBirthdayPicker refuses new fragments
     * until the next onStart. dismissAllowingStateLoss avoids the state-loss exception a plain
     * dismiss would raise at this point.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        stateSaved = true;

        if (birthdayDialog != null) {
            birthdayDialog.dismissAllowingStateLoss();
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Cancels a queued load, unregisters the listener and closes both progress dialogs so none
     * outlives the window. isResumeReady runs only for its log line and its flag 9 and flag 10
     * side effects.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.i(TAG, "onDestroy");
        AppLog.w(TAG, "ready, " + isResumeReady());
        workHandler.removeCallbacks(loadResumeTask);
        ResumeManager.getInstance().removeListener(resumeListener);
        hideProgress();
        dismissUploadProgress();

        if (chineseNameParser != null) {
            chineseNameParser = null;
        }
    }

    /**
     * Dispatches on resultCode first and then on requestCode. The request code checks are separate
     * if blocks followed by a switch, so one result passes through every block that matches it. A
     * few branches return early.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
        case RESULT_OK: {
            // Captured before any handling. If the activity was not started and nothing was
            // loaded, a load is requested after the result is applied. The early returns below,
            // for an empty name, missing data for 156 or missing data for 4400, skip that reload.
            boolean needsReload = savedResume == null && !isStarted;
            // 153 is the code used for the condition picker. Its type extra selects experience 0,
            // education 1, salary 2 or work status 3, matching the type put in onClick, and a
            // negative selected_id leaves the resume as it was. None of these cases set
            // hasChanges; hasResumeChanged finds them later.
            if (requestCode == 153 && data != null) {
                int type = data.getIntExtra("type", -1);
                int value = data.getIntExtra("selected_id", -1);
                if (value >= 0) {
                    switch (type) {
                    case 0:
                        editingResume.genExp(value);
                        jobExpText.setText(editingResume.showExp(true));
                        jobExpText.setTextColor(getResources().getColor(R.color.black));
                        break;
                    case 1:
                        editingResume.eduLevel = value;
                        eduText.setText(editingResume.showEdu(true));
                        eduText.setTextColor(getResources().getColor(R.color.black));
                        break;
                    case 2:
                        editingResume.genSal(value);
                        salaryText.setText(editingResume.showSal(true));
                        salaryText.setTextColor(getResources().getColor(R.color.black));

                        break;
                    case 3:
                        editingResume.workStatus = value;
                        workStatusText.setText(editingResume.showSta(true));
                        workStatusText.setTextColor(getResources().getColor(R.color.black));
                        break;
                    default:
                        break;
                    }

                }
            }

            // 154 returns the chosen position types as a map from type id to attribute JSON, which
            // replaces expJobType completely. Whether the local catalogue is available is handed
            // to JobTypesPickedTask through handler.
            if (requestCode == 154 && data != null) {
                jobTypeText.setHintTextColor(getResources().getColor(R.color.color_848383));
                editingResume.expJobType.clear();
                HashMap<Integer, String> map = (HashMap<Integer, String>) data.getSerializableExtra("sel_ids");
                editingResume.expJobType.putAll(map);
                boolean b = ensurePositionTypesLoaded();
                handler.post(new JobTypesPickedTask(this, b));
            }

            // 5 is the name editor result. An empty name returns at once, without marking a change
            // and without the reload below.
            if (requestCode == 5 && data != null) {
                String newName = data.getStringExtra("name");
                if (TextUtils.isEmpty(newName))
                    return;

                hasChanges = true;
                editingResume.name = newName;
                nameText.setText(newName);
                nameText.setHint("");
            }

            // 156 returns an attribute choice for one position type. It is merged only when the
            // adapter shows that type. An absent attribute is created with defaultValue 1, an
            // attribute without options takes the new list, and otherwise its options are replaced
            // in place.
            if (requestCode == 156) {
                if (data == null)
                    return;
                int eTypeId = data.getIntExtra("extend_job_id", -1);
                int eAttrId = data.getIntExtra("extend_attr_id", -1);
                String eAttrName = data.getStringExtra("extend_attr_name");
                String eAttrType = data.getStringExtra("extend_attr_type_str");
                ArrayList<RecruitUtil.ExtendAttrOption> opts = data.getParcelableArrayListExtra("extend_attr_select_options");
                LinkedHashMap<Integer, RecruitUtil.ExtendAttr> eOpts = jobTypeAdapter.getOptionsForPosition(eTypeId);
                if (eOpts == null) {
                    return;
                }
                RecruitUtil.ExtendAttr attr = eOpts.get(eAttrId);
                if (attr == null) {
                    RecruitUtil.ExtendAttr ea = new RecruitUtil.ExtendAttr();
                    ea.attrId = eAttrId;
                    ea.name = eAttrName;
                    ea.type = eAttrType;
                    ea.defaultValue = 1;
                    ea.options = opts;
                    eOpts.put(eAttrId, ea);
                } else if (attr.options == null) {
                    attr.options = opts;
                } else {
                    attr.options.clear();
                    attr.options.addAll(opts);
                }
                jobTypeAdapter.notifyDataSetChanged();
            }

            switch (requestCode) {

            // 3344 crops tempPhotoFile as it stands. 3345 first copies the picked content into
            // tempPhotoFile in 1 KB chunks and then crops the copy.
            case 3344:
                PhotoUtil.cropPhoto(this, tempPhotoFile);
                break;
            case 3345:
                if (data == null) {
                    break;
                }

                InputStream in = null;
                FileOutputStream fos = null;
                try {
                    in = getContentResolver().openInputStream(data.getData());
                    fos = new FileOutputStream(tempPhotoFile);
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    PhotoUtil.cropPhoto(this, tempPhotoFile);
                } catch (Exception e) {
                    AppLog.e(TAG, "failed to copy image");
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e2) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e2) {
                        }
                    }
                }
                break;
            case 4400:
                // 4400 carries the cropped image path. Missing data shows the failure toast and
                // returns, while a missing path is ignored without a message.
                if (editingResume == null || data == null) {
                    makeHintToast(this, Toast.LENGTH_SHORT, R.string.uploading_avatar_failure).show();
                    return;
                }

                String imagePath = data.getStringExtra("image_path");
                if (imagePath != null) {

                    uploadAvatar(imagePath);
                }
                break;
            default:
                break;
            }

            if (needsReload) {
                requestResumeLoad();
            }
            break;
        }
        // Result code 512 is reported as a failed head icon change, through a dialog whose button
        // is handled by AvatarFailedClickListener.
        case 512: {
            showMessageDialog(R.string.info, R.string.error_set_head_ico_failed, new AvatarFailedClickListener(this));
            AppLog.d(TAG, "data=" + data);
            break;
        }
        default:
           AppLog.d(TAG, "data="+data);
            break;
        }

    }

    /**
     * Every action that edits a field first calls ensureResumeLoaded. When no resume is loaded,
     * that call stores the view, requests a load and returns false, and showResume later calls
     * onClick again with the same view. Branches that return rather than break skip the keyboard
     * hide at the end.
     */
    @Override
    public void onClick(View v) {
        InputMethodManager imm = inputMethodManager;
        Intent intent = new Intent();
        switch (v.getId()) {
        // Save validates first and stops with a hint toast if any field is invalid. It submits
        // only when something differs from the saved copy. With no change the result is reported
        // as success and the screen closes.
        case R.id.right_single_txt:
            if (!ensureResumeLoaded(v))
                return;
            byte invalidCount = countInvalidFields();
            if (invalidCount > 0) {
                makeHintToast(this, Toast.LENGTH_SHORT, R.string.recruit_my_resume_hint).show();
                return;
            }

            hasChanges = hasResumeChanged();
            AppLog.w(TAG, "ready:" + isResumeReady());
            if (hasChanges) {
                showProgress(R.string.recruit_my_resume_uploading);
                // Later taps on the save button do nothing while the submission runs.
                saveButton.setClickable(false);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // The intro text lives only in the EditText, so it is copied into editingResume
                // just before submitting.
                syncSelfIntro();
                ResumeManager.getInstance().submitResume(editingResume);
            } else {
                setResultCode(true);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                finish();
            }
            return;
        case R.id.rl_resume_profile:
            // Picking a photo writes into tempPhotoFile, and the results come back as request
            // codes 3344 or 3345.
            if (checkReady())
                PhotoUtil.pickPhoto(this, tempPhotoFile);
            break;
        case R.id.hi_resume_setting_headicon:
            if (!ensureResumeLoaded(v)) {
                break;
            }
            // The pair holds the big URL first and the thumbnail second. With no thumbnail the tap
            // picks a new photo; otherwise the big avatar viewer opens.
            Pair<String, String> avatarUrl = editingResume.getStrPairIconUrl();
            if (avatarUrl == null
                    || TextUtils.isEmpty(avatarUrl.second)) {
                if (checkReady())
                    PhotoUtil.pickPhoto(this, tempPhotoFile);
                return;
            } else {
                intent.setClass(this, ShowBigAvatarActivity.class);
                intent.putExtra("extra_big_avatar_url", avatarUrl.first);
                intent.putExtra("extra_big_avatar_thumbnail_url", avatarUrl.second);
                intent.putExtra("extra_big_avatar_gender", getGenderCode());
                startActivity(intent);
            }
            break;
        case R.id.rl_resume_name:
            if (!ensureResumeLoaded(v))
                break;
            intent.setClass(this, AccountSettingActivity.class);
            if (editingResume != null) {
                intent.putExtra("name", nameText.getText().toString());
                // The name editor is limited to 2 to 5 characters, the same length range that
                // validateName and isSelfResumeReady2 enforce.
                intent.putExtra("max", 5);
                intent.putExtra("min", 2);
                intent.putExtra("extra_from", 1);
            }
            startActivityForResult(intent, 5);
            break;
        case R.id.rl_resume_sex:
            if (!ensureResumeLoaded(v))
                break;

            showGenderDialog();
            break;
        case R.id.rl_resume_birthday:
            if (!ensureResumeLoaded(v))
                break;

            showBirthdayPicker();
            break;
        case R.id.rl_resume_address:
            if (!ensureResumeLoaded(v))
                break;

            // The current place dialog is seeded with currentPlace from its first construction.
            // Later clicks reuse that instance.
            if (currentPlaceDialog == null) {
                currentPlaceDialog = new AddressPickerDialog(this,
                        R.style.AlertDialog,
                        (editingResume == null ? null : editingResume.currentPlace),
                        true);
                currentPlaceDialog.setOnPickListener(new CurrentPlacePickListener(this));

            }
            currentPlaceDialog.show();

            break;
        case R.id.rl_job_edu:
            if (!ensureResumeLoaded(v))
                break;
            // Education, experience, work status and salary all open the same condition picker
            // with request code 153. They differ only in the type extra, 1, 0, 3 and 2, and
            // editingResume is sent as data_.
            intent.setClass(this, RecruitSelectConditionItemActivity.class);
            intent.putExtra("type", 1);
            if (editingResume != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("data_", editingResume);
                intent.putExtras(bundle);
            }
            startActivityForResult(intent, 153);
            break;
        case R.id.rl_job_exp:
            if (!ensureResumeLoaded(v))
                break;
            intent.setClass(this, RecruitSelectConditionItemActivity.class);
            intent.putExtra("type", 0);
            if (editingResume != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("data_", editingResume);
                intent.putExtras(bundle);
            }
            startActivityForResult(intent, 153);
            break;
        case R.id.rl_job_sta:
            if (!ensureResumeLoaded(v))
                break;
            intent.setClass(this, RecruitSelectConditionItemActivity.class);
            intent.putExtra("type", 3);
            if (editingResume != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("data_", editingResume);
                intent.putExtras(bundle);
            }
            startActivityForResult(intent, 153);
            break;
        case R.id.rl_job_positiontype:
            if (!ensureResumeLoaded(v))
                break;
            // The job type picker receives the local catalogue when one is loaded, plus the
            // editing copy, and answers on request code 154.
            intent.setClass(this, RecruitSelectJobTypeActivity.class);
            if (positionTypes != null) {
                intent.putParcelableArrayListExtra("data2_", positionTypes);

            }
            if (editingResume != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("data_", editingResume);
                intent.putExtras(bundle);
            }
            startActivityForResult(intent, 154);
            break;
        case R.id.rl_job_sal:
            if (!ensureResumeLoaded(v))
                break;
            intent.setClass(this, RecruitSelectConditionItemActivity.class);
            intent.putExtra("type", 2);
            if (editingResume != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("data_", editingResume);
                intent.putExtras(bundle);
            }
            startActivityForResult(intent, 153);
            break;
        case R.id.rl_expect_address:
            if (!ensureResumeLoaded(v))
                break;
            if (expWorkPlaceDialog == null) {
                expWorkPlaceDialog = new AddressPickerDialog(this, R.style.AlertDialog, editingResume.expWorkPlace, true);
                expWorkPlaceDialog.setOnPickListener(new ExpWorkPlacePickListener(this));
            }
            expWorkPlaceDialog.show();

            break;
        // The negative alert button discards the edits and leaves with setResultCode(false).
        case R.id.btn_negative:
            hideAlertDialog();
            setResultCode(false);
            this.finish();
            return;
        // The positive alert button submits only when the last check found changes and a resume is
        // loaded. With no changes the alert just closes and the screen stays open. A null view is
        // passed, so nothing is queued for replay.
        case R.id.btn_positive:
            hideAlertDialog();
            if (hasChanges && ensureResumeLoaded(null)) {
                showProgress(R.string.recruit_my_resume_uploading);
                syncSelfIntro();
                ResumeManager.getInstance().submitResume(editingResume);
            }
            return;
        default:
            break;
        }

        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Marks every unmet requirement in red and returns how many there are; the save path stops
     * when the count is above zero. Example: a valid name, empty gender and birthday, job types
     * set, all five pickers chosen and no avatar give 1 + 1 + 1 = 3.
     */
    private byte countInvalidFields() {
        byte invalidCount = 0;
        // validateName(false, true) returns true at once for a non-empty name that differs from
        // the saved one, so an edited name passes here without the surname check.
        boolean invalid = !validateName(false, true);
        if (invalid) {
            nameText.setText("");
            nameText.setHint(R.string.recruit_my_resume_first_name_chinese);
            nameText.setHintTextColor(getResources().getColor(R.color.red));
            invalidCount++;
        } else {
            nameText.setHint("");
            nameText.setHintTextColor(getResources().getColor(R.color.color_848383));
        }

        // These three rows count as empty when their text is empty. The five rows checked next are
        // compared against the literal placeholder text instead.
        ArrayList<TextView> rt = new ArrayList<TextView>(5);
        rt.add(genderText);
        rt.add(birthdayText);
        rt.add(jobTypeText);
        for (TextView tv : rt) {
            if (TextUtils.isEmpty(tv.getText())) {
                if (TextUtils.isEmpty(tv.getHint())) {
                    tv.setHint("请选择");
                }
                tv.setHintTextColor(getResources().getColor(R.color.red));
                invalidCount++;
            } else {
                tv.setHint("");
                tv.setHintTextColor(getResources().getColor(R.color.color_848383));
            }
        }

        rt.clear();
        rt.add(expAddressText);
        rt.add(eduText);
        rt.add(salaryText);
        rt.add(workStatusText);
        rt.add(jobExpText);
        for (TextView tv : rt) {
            if (TextUtils.equals(tv.getText(), "请选择")) {
                tv.setTextColor(getResources().getColor(R.color.red));
                invalidCount++;
            } else {
                tv.setTextColor(getResources().getColor(R.color.black));
            }
        }

        // Both avatar URLs must be non-empty and well-formed, the same rule isSelfResumeReady2
        // applies.
        Pair<String, String> avatarUrl = editingResume.getStrPairIconUrl();
        if (TextUtils.isEmpty(avatarUrl.second) || !URLUtil.isValidUrl(avatarUrl.second)
                || TextUtils.isEmpty(avatarUrl.first) || !URLUtil.isValidUrl(avatarUrl.first)) {
            avatarHintText.setText(R.string.recruit_my_resume_avatar_hint);
            avatarHintText.setTextColor(getResources().getColor(R.color.red));
            invalidCount++;
        } else {
            avatarHintText
                    .setText(R.string.recruit_my_resume_avatar_info);
            avatarHintText.setTextColor(getResources().getColor(R.color.color999999));
        }
        return invalidCount;
    }

    /**
     * Judges the saved copy, not the edits. It returns false until a resume is loaded, and
     * otherwise the result of isSelfResumeReady2 with the name checked in isReady mode. A ready
     * result sets bit 3 of flag 9 when the stored value is below 8; for example 5 becomes 13.
     */
    public boolean isResumeReady() {
        boolean ready = false;
        if (savedResume == null) {
            SdkLogger.d(TAG, "isSelfResumeReady(), mOldReri = " + null);
            ready = false;
        } else {
            ready = RecruitResumeActivity.isSelfResumeReady2(this, savedResume,
                    validateName(true, true));
            int mark = ProfileFlagStore.getFlag(this, (byte) 9);
            if (ready && mark < 8) {
                ProfileFlagStore.setFlag(this, (byte) 9, (mark | 8));
            }
        }
        return ready;
    }

    /**
     * Three outcomes. Unsaved changes ask whether to submit. A resume with no changes that is
     * incomplete asks whether to continue editing. Otherwise the result is set and the screen
     * closes. Both alerts get this activity as listener, and its onClick handles btn_positive and
     * btn_negative.
     */
    @Override
    public void onBackPressed() {
        View curFocus = this.getCurrentFocus();
        if (curFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(curFocus.getWindowToken(), 0);
        }
        hasChanges = hasResumeChanged();
        if (hasChanges) {
            showCommonAlert(R.string.recruit_my_resume_submit, R.string.recruit_my_resume_submit_hint,
                R.string.community_save_draft_yes, R.string.community_save_draft_no,
                    this);
        } else if (!isResumeReady()) {
            showCommonAlert(R.string.recruit_my_resume_complete,
                R.string.recruit_my_resume_complete_hint,
                    R.string.recruit_my_resume_continue, R.string.recruit_my_resume_next, this);
        } else {
            setResultCode(false);
            super.onBackPressed();
        }
    }

    /**
     * Does nothing after onSaveInstanceState, where showing a fragment would throw. Any earlier
     * fragment is dismissed, so at most one is attached.
     */
    private void showBirthdayPicker() {
        if (stateSaved)
            return;
        if (birthdayDialog != null) {
            birthdayDialog.dismissAllowingStateLoss();
        }
        birthdayDialog = new DatePickerDialogFragment();
        birthdayDialog.show(getSupportFragmentManager(), "choose birthday");
    }

    /**
     * Items are added as gender[0] and then gender[1]. Elsewhere in this class gender code 2 shows
     * index 0 and code 1 shows index 1.
     */
    private void showGenderDialog() {
        final String[] sexArray = getResources().getStringArray(R.array.gender);
        ActionSheetDialog genderDialog = new ActionSheetDialog(this);
        genderDialog.addItem(sexArray[0]).addItem(sexArray[1]).addCancelItem(R.string.cancel);
        genderDialog.setOnItemClickListener(new GenderItemClickListener(this));
        genderDialog.show();
    }

    /**
     * A single Runnable instance, so requestResumeLoad and onDestroy can remove a queued run by
     * identity.
     */
    private Runnable loadResumeTask = new LoadResumeTask(this);

    /**
     * 确保工种信息加载完毕
     */
    private boolean ensurePositionTypesLoaded() {
        // Loads from RecruitUtil only when the list is null or empty. It returns true when a
        // non-empty catalogue is available, and false when the load gives null or an empty list.
        if (positionTypes == null || positionTypes.size() <= 0) {
            positionTypes = RecruitUtil.loadJobTypes();
            return !(positionTypes == null || positionTypes.size() <= 0);
        }
        // 本地工种信息已经加载完成了
        return true;
    }

    /**
     * 加载简历信息
     */
    final void loadResume() {
        // Runs on workHandler through loadResumeTask. A cached resume becomes savedResume, is
        // copied into editingResume and is shown on the UI thread. With no cache, one retry is
        // spent and the network pull is posted to uiHandler. Either way the position catalogue is
        // then prepared: the job type text is updated, or a fetch is posted.
        RecruitSelfResumeInfo info = ProfileFlagStore
                .loadSelfResume(getApplicationContext());
        if (info == null) {
            if (SdkLogger.DEBUG)
                SdkLogger.d("RecruitSelfResume",
                        "去网络加载个人求职信息");
            loadRetries--;
            uiHandler.post(new PullResumeTask(this));
        } else {
            if (SdkLogger.DEBUG)
                SdkLogger.i("RecruitSelfResume",
                        "本地加载个人求职信息成功");
            savedResume = info;
            savedResume.copyTo(editingResume, false);
            runOnUiThread(new ShowResumeTask(this, info));
        }

        if (ensurePositionTypesLoaded()) {
            if (SdkLogger.DEBUG)
                SdkLogger.d("RecruitSelfResume",
                        "本地工种信息已经加载完成，或者无需加载");
            updateJobTypeText(true);
        } else {
            uiHandler.post(new FetchJobTypesTask(this));
        }
    }

    /**
     * 显示简历信息
     */
    final void showResume(RecruitSelfResumeInfo info) {
        // Fills every row from editingResume on the UI thread. With no valid thumbnail, it looks
        // up the user's own contact. If that contact has two valid avatar URLs, they are copied in
        // and submitted at once. It then replays a pending click and computes resumeReadyFlag on
        // the first pass only.
        if (SdkLogger.DEBUG)
            SdkLogger.d("RecruitSelfResume",
                    "加载完成，显示结果" + info);

        if (info != null) {
            if (SdkLogger.DEBUG)
                SdkLogger.d("RecruitSelfResume",
                        "加载完成，显示结果" + editingResume);

            Pair<String, String> avatarUrl = editingResume.getStrPairIconUrl();
            if (!TextUtils.isEmpty(avatarUrl.second)
                    && URLUtil.isValidUrl(avatarUrl.second)) {
                avatarView.loadAvatar(avatarUrl.second, getGenderCode());
            }
            // 简历没头像，顺便社交关系好友头像
            else {
                try {
                    ContactInfoStruct contactInfo = ContactDao.queryContact(this,
                            YYServiceHelper.getUid());

                    // YYServiceHelper.getUid throws when the service is unbound. The exception is
                    // printed, and the rows are still filled below.
                    if (contactInfo != null
                            && fillAvatarUrls(contactInfo, editingResume)) {
                        avatarChanged = true;
                        hasChanges = true;
                        showProgress(R.string.recruit_my_resume_updating);
                        ResumeManager.getInstance().submitResume(editingResume);
                        avatarView.loadAvatar(contactInfo.headIconUrl,
                                getGenderCode());
                    }
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }
        // The progress dialog stays up only when the avatar fallback has just submitted. Every
        // other path hides it here.
        if (!(avatarChanged && hasChanges))
            hideProgress();

        if (editingResume != null) {
            nameText.setText(editingResume.name);
            // validateName(false, false) consults flag 10 first. A stored valid bit keeps the
            // name, a stored invalid bit blanks it and shows the Chinese name hint.
            boolean invalid = !validateName(false, false);
            if (invalid) {
                nameText.setText("");
                nameText.setHint(R.string.recruit_my_resume_first_name_chinese);
            } else {
                nameText.setHint("");
            }
            // Code 1 shows gender[1], code 2 shows gender[0], and anything else leaves the gender
            // empty.
            switch (editingResume.gender) {
            case 1:
                genderText.setText(getResources().getStringArray(R.array.gender)[1]);
                break;
            case 2:
                genderText.setText(getResources().getStringArray(R.array.gender)[0]);
                break;
            default:
                genderText.setText("");
                break;
            }

            // An argument of 0 makes updateAgeText fall back to editingResume.showAge().
            updateAgeText(0);
            birthdayText
                    .setText(editingResume.isInvalidAge(false) ? "" : editingResume
                            .showBirth(true));
            jobExpText.setText(editingResume.showExp(true));
            workStatusText.setText(editingResume.showSta(true));
            // The string "null" is treated like an empty place. Stored places are converted back
            // to the showAll spelling for display.
            addressText.setText((TextUtils.isEmpty(editingResume.currentPlace)
                    || editingResume.currentPlace
                            .equalsIgnoreCase("null")) ? ""
                    : normalizeDistrictText(editingResume.currentPlace, true));
            if (TextUtils.isEmpty(addressText.getText().toString())) {
                addressText.setHint("请选择");
            } else {
                addressText.setHint("");
            }
            // An empty expected place shows the placeholder as real text, which countInvalidFields
            // then counts as unset.
            expAddressText
                    .setText((TextUtils.isEmpty(editingResume.expWorkPlace)
                            || editingResume.expWorkPlace.equalsIgnoreCase("null")) ? "请选择"
                            : normalizeDistrictText(editingResume.expWorkPlace, true));
            salaryText.setText(editingResume.showSal(true));
            eduText.setText(editingResume.showEdu(true));
            if (!TextUtils.isEmpty(editingResume.selfIntr)
                    && !editingResume.selfIntr.equalsIgnoreCase("null"))
                selfIntroEdit.setText(editingResume.selfIntr);

            ArrayList<TextView> rt = new ArrayList<TextView>(6);
            rt.add(expAddressText);
            rt.add(eduText);
            rt.add(salaryText);
            rt.add(workStatusText);
            rt.add(jobExpText);
            for (TextView tv : rt) {
                if (TextUtils.equals(tv.getText(), "请选择")) {
                    tv.setTextColor(getResources().getColor(R.color.color_848383));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.black));
                }
            }

            // The replay comes after the rows are filled, so the handler sees loaded data. The
            // field is cleared afterwards so the click runs only once.
            if (pendingClickView != null) {
                onClick(pendingClickView);
                pendingClickView = null;
            }

            // flag/16 above 12 means the bits from 4 upward hold 13 or more. For example bits 4, 6
            // and 7 give 16 + 64 + 128 = 208, which is 13, so the flag is true. Otherwise, bits 4
            // and 5 both set (remainder 3) give false. Anything else runs the full completeness
            // check on the editing copy.
            if (resumeReadyFlag == null) {
                int ready = ProfileFlagStore.getFlag(this, (byte) 10) / 16;
                if (ready > 12) {
                    resumeReadyFlag = true;
                } else {
                    ready = ready % 4;
                    if (ready >= 3) {
                        resumeReadyFlag = false;
                    } else {
                        resumeReadyFlag = RecruitResumeActivity
                                .isSelfResumeReady2(this, editingResume,
                                        !TextUtils.isEmpty(nameText.getText()));
                    }
                }
            }
        }
    }

    /**
     * Builds the text from the current catalogue, which may still be null, and posts the display
     * to handler. async is passed through unchanged.
     */
    final void updateJobTypeText(final boolean async) {
        final String typesString = editingResume.showJobTypeString(
                positionTypes, false);
        handler.post(new ShowJobTypesTask(this, typesString, async));
    }

    /**
     * Shows the loading state on the UI thread, then replaces any queued load with a fresh one.
     * Repeated requests therefore collapse into one pending run.
     */
    protected void requestResumeLoad() {
        runOnUiThread(new ShowResumeLoadingTask(this));
        if (SdkLogger.DEBUG)
            SdkLogger.d("RecruitSelfResume", "加载开始");
        workHandler.removeCallbacks(loadResumeTask);
        workHandler.post(loadResumeTask);
    }

    /**
     * A null view, as the alert's positive button passes, means there is nothing to replay once
     * loading finishes.
     */
    private boolean ensureResumeLoaded(View v) {
        if (savedResume != null) {
            return true;
        } else {
            // 简历未加载时记下被点击的控件，加载完成后再处理
            this.pendingClickView = v;
            requestResumeLoad();
            return false;
        }
    }

    /**
     * Each call spends one retry. Starting from 2, the first attempt leaves 1, and two failures
     * re-enter through handleUploadFailure at 0 and then -1. The third failure finds a negative
     * count and shows the retry dialog, so up to three attempts run.
     */
    final void uploadAvatar(String imagePath) {
        uploadRetries--; // 不管失败 成功 都- -
        // A null path or a failed checkReady still uses up the retry spent above.
        if (imagePath == null || !checkReady())
            return;

        // The file size in bytes becomes the progress maximum, cast to int.
        int estimatedSize = (int) new File(imagePath).length();
        showUploadProgress(estimatedSize, 0);

        byte[] cookie = null;
        try {
            cookie = YYServiceHelper.getCookie();
        } catch (YYServiceUnboundException e2) {
            e2.printStackTrace();
            dismissUploadProgress();
            return;
        }

        com.loopj.android.http.RequestParams requestParams = AvatarUploader.buildParams(imagePath);
        if (requestParams == null) {
            uploadRetries = -1; // this means no more retry
            // With the count forced to -1, handleUploadFailure reports error code 9 and shows the
            // retry dialog without another attempt.
            handleUploadFailure(9, imagePath);
            dismissUploadProgress();
        } else {
            // The same AtomicBoolean goes to both the 10-second task posted on handler and the
            // upload callback. The callback also receives the timeout runnable itself.
            final AtomicBoolean hasTimeout = new AtomicBoolean(false);

            AvatarUploadTimeoutTask bugWorkaround = new AvatarUploadTimeoutTask(this,
                    hasTimeout, imagePath);
            handler.postDelayed(bugWorkaround,
                    10000L);
            AvatarUploader.upload(cookie, this, requestParams,
                    new AvatarUploadCallback(this, bugWorkaround, hasTimeout,
                            imagePath), 0);
        }
    }

    /**
     * Marks both change flags, shows the uploading message and submits the whole editing copy,
     * intro text included.
     */
    final void submitAvatarUpload() {
        hasChanges = true;
        avatarChanged = true;
        showProgress(R.string.uploading_avatar);
        syncSelfIntro();
        ResumeManager.getInstance().submitResume(editingResume);
    }

    /**
     * Closes the progress first, then retries while the count is not negative. Once retries are
     * used up it reports errorCode under uploadImageFile.RecruitResume and offers a retry through
     * AvatarRetryClickListener.
     */
    final void handleUploadFailure(int errorCode, String path) {
        dismissUploadProgress();
        if (uploadRetries >= 0) {
            uploadAvatar(path);
        } else {
            StatisticsReporter.report("uploadImageFile.RecruitResume", errorCode);
            showConfirmDialog(R.string.info, R.string.uploading_avatar_failure,
                    R.string.retry, R.string.cancel, new AvatarRetryClickListener(
                            this, path));
        }
    }

    /**
     * Does nothing once the activity is destroyed. The dialog is created on first use and reused
     * across progress updates. Horizontal style with a null number format leaves no numeric count
     * on the bar.
     */
    @TargetApi(11)
    final void showUploadProgress(int max, int progress) {
        if (isActivityDestroyed()) {
            return;
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getText(R.string.uploading_avatar));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressNumberFormat(null);
        }
        progressDialog.setMax(max);
        progressDialog.setProgress(progress);
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Drops the reference after dismissing, so the next upload builds a fresh dialog.
     */
    final void dismissUploadProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog.setProgress(0);
            }
            progressDialog = null;
        }
    }

    /**
     * Registered with ResumeManager in onCreate and removed in onDestroy.
     */
    private ResumeManager.EditProfileLocationPickerListener resumeListener = new ResumeListener(this);

    /**
     * 更新地点 家乡，居住地，期望工作地
     */
    public void updateLocation(byte which, String location) {
        // which picks the field: 1 hometown, 2 current place, 3 expected work place; other values
        // change nothing. The label shows location as received, while the stored value uses the
        // showAll=false spelling. A change is flagged when the old value was empty, "null" or
        // different.
        SdkLogger.d(TAG, "updateSelfResumeLoationOrHome(), which=" + which + "location:" + location);
        if (editingResume != null) {
            String place = normalizeDistrictText(location, false);
            String oldStr = null;
            switch (which) {
            case 1:
                oldStr = editingResume.hometown;
                editingResume.hometown = place;
                break;
            case 2:
                oldStr = editingResume.currentPlace;
                addressText.setText(location);
                editingResume.currentPlace = place;
                if (TextUtils.isEmpty(addressText.getText().toString())) {
                    addressText.setHint("请选择");
                } else {
                    addressText.setHint("");
                }
                break;
            case 3:
                oldStr = editingResume.expWorkPlace;
                expAddressText.setText(location);
                editingResume.expWorkPlace = place;
                expAddressText.setTextColor(getResources().getColor(R.color.black));
                break;
            default:
                break;
            }
            if (TextUtils.isEmpty(oldStr)
                    || oldStr.equalsIgnoreCase("null")
                    || !TextUtils.equals(oldStr, place))
                hasChanges = true;
        }
    }

    /**
     * Swaps one district wording for the other and drops everything after it. With showAll true,
     * text "X" + recruit_more_no_limit + "Y" becomes "X" + recruit_cur_city_all_district. With
     * showAll false the two strings trade places. Null, empty or text without the searched string
     * is returned unchanged.
     */
    private String normalizeDistrictText(String source, boolean showAll) {
        if (!TextUtils.isEmpty(source)) {
            int i;
            if ((i = source.indexOf(getString(showAll ? R.string.recruit_more_no_limit
                    : R.string.recruit_cur_city_all_district))) >= 0) {
                source = source.substring(0, i)
                        + getString(!showAll ? R.string.recruit_more_no_limit
                                : R.string.recruit_cur_city_all_district);
            }
        }
        return source;
    }

    /**
     * 更新性别
     */
    public void updateGender(byte gender) {
        // 0 is ignored. Codes 1 and 2 update the label, and any other non-zero code changes no
        // label but is still stored and flagged as a change.
        AppLog.d(TAG, "updateSelfResumeGender(), str = " + gender);
        if (editingResume != null && gender != 0) {
            switch (gender) {
            case 1:
                genderText.setText(getResources()
                        .getStringArray(R.array.gender)[1]);
                break;
            case 2:
                genderText.setText(getResources()
                        .getStringArray(R.array.gender)[0]);
                break;
            default:
                break;
            }
            genderText.setHint("");
            genderText.setHintTextColor(getResources().getColor(R.color.color_848383));

            if (editingResume.gender != gender) {
                editingResume.gender = gender;
                hasChanges = true;
            }
        }

    }

    /**
     * 更新生日（秒）与年龄
     */
    public void updateBirthday(int birthday, int age) {
        // birthday is in seconds, as DatePickerDialogFragment computes it. Nothing happens when
        // both birthday and age are unchanged, so hasChanges is set only on a real edit.
        AppLog.d(TAG, "updateSelfResumeAg(), str = " + birthday);
        if (editingResume != null
                && (editingResume.birthday != birthday
                        || editingResume.age != age)) {
            editingResume.birthday = birthday;
            editingResume.age = age;
            birthdayText.setText(editingResume.showBirth(true));
            birthdayText.setHint("");
            birthdayText.setHintTextColor(getResources().getColor(R.color.color_848383));
            updateAgeText(age);
            hasChanges = true;
        }
    }

    /**
     * Prefixes three spaces, then appends "age岁" for a positive age or showAge() otherwise. Only
     * text beyond the three spaces is styled and shown; an empty showAge leaves ageText as it was.
     * Example: age 25 gives "   25岁", with the span from index 3 to 6.
     */
    private void updateAgeText(int age) {
        StringBuilder builder = new StringBuilder(3);
        builder.append("   ").append(
                age > 0 ? age + "岁" : editingResume.showAge());
        if (builder.length() > 3) {
            String str = builder.toString();
            SpannableString ss = new SpannableString(str);
            ss.setSpan(new AbsoluteSizeSpan(16, true), 3, str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color999999)), 3, str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (ageText.getVisibility() != View.VISIBLE) {
                ageText.setVisibility(View.VISIBLE);
            }
            ageText.setText(ss);
        }
    }

    /**
     * Loads the surname list off the UI thread, so that validateName can look up first characters.
     */
    class LoadNameTask extends
            com.yy.sdk.util.AsyncTask<ChineseNameParser, Void, Void> {

        @Override
        protected String getTaskName() {
            return "RecruitResumeActivity##LoadNameTask";
        }

        /**
         * Loads the raw surname resource into the first parser passed. A failed load is only
         * logged.
         */
        @Override
        protected Void doInBackground(ChineseNameParser... parser) {
            if (parser.length < 1)
                AppLog.e("yymeet-app", "ChineseNameParser load, wrong");
            if (!parser[0].load(com.yy.iheima.R.raw.chinese_first_name))
                AppLog.e("yymeet-app", "ChineseNameParser load failed");
            return null;
        }

    }

    /**
     * Builds a toast from the custom hint layout, placed at the bottom centre 62dp up. Callers
     * must call show() themselves.
     */
    static Toast makeHintToast(BaseActivity a, int duration, int resId) {
        return makeHintToast(a, duration, a.getString(resId));
    }

    static Toast makeHintToast(BaseActivity a, int duration, String text) {
        Toast toast = new Toast(a);
        LayoutInflater inflater = LayoutInflater.from(a);
        View layout = inflater.inflate(R.layout.toast_recruit_resume_hint,
                (ViewGroup) a.findViewById(R.id.toast_layout_root));
        TextView toastHint = (TextView) layout.findViewById(R.id.toast_hint);
        toastHint.setText(text);
        toast.setView(layout);
        toast.setDuration(duration);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DisplayUtil.dip2px(a, 62.0F));
        return toast;
    }

    /**
     * An inner, non-static fragment bound to this activity instance. It reads editingResume when
     * the dialog is built and calls updateBirthday on confirm. Its private constructor leaves
     * creation to this class.
     */
    class DatePickerDialogFragment extends DialogFragment implements
            DialogInterface.OnClickListener {

        DatePicker datePicker;

        private DatePickerDialogFragment() {
        }

        @SuppressLint("NewApi")
        @Override
        public Dialog onCreateDialog(final Bundle savedInstanceState) {
            // The picker is seeded from the displayed birth string in y-m-d form and falls back to
            // 1970. The month is converted to the picker's zero-based form.
            String birth = editingResume == null ? null
                    : editingResume.showBirth(true);
            int y = 1970;
            int m = 1;
            int d = 1;
            String[] mdy;
            if (!TextUtils.isEmpty(birth)
                    && (mdy = birth.split("-")).length == 3) {
                y = Integer.parseInt(mdy[0]);
                // Example: "1990-05-12" gives y = 1990, m = 4, d = 12.
                m = Integer.parseInt(mdy[1]) - 1;
                d = Integer.parseInt(mdy[2]);
            }
            DatePickerDialogCompat datePickerDialog = new DatePickerDialogCompat(
                    getActivity(), null, y, m, d);
            datePickerDialog.setCancelable(true);
            String ok = getActivity().getString(R.string.ok);
            String cancel = getActivity().getString(R.string.cancel);
            datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, ok,
                    this);
            datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancel,
                    this);

            // 限定日期范围，正常用户年龄应该大于10，并且小于90
            final Calendar minDate = Calendar.getInstance();
            // The lower bound is 1910-01-01 00:00:01 local time and the upper bound is the current
            // moment. Before API 11 the private mDatePicker of the superclass is read by
            // reflection, and BirthdayRangeListener is attached instead. A reflection failure is
            // only logged.
            minDate.set(1910, 0, 1, 0, 0, 1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                datePicker = datePickerDialog.getDatePicker();
                final Calendar maxDate = Calendar.getInstance();

                datePickerDialog.getDatePicker().setMaxDate(
                        maxDate.getTimeInMillis());

                datePickerDialog.getDatePicker().setMinDate(
                        minDate.getTimeInMillis());
            } else {
                try {
                    Field f = datePickerDialog.getClass().getSuperclass()
                            .getDeclaredField("mDatePicker");
                    f.setAccessible(true);
                    datePicker = (DatePicker) f.get(datePickerDialog);
                    // 不支持的话，反射DatePicker，设置监听，对API 11以下日期进行限定

                    datePicker.init(1910, 0, 1, new BirthdayRangeListener(this,
                            minDate));
                    AppLog.w(TAG,
                            "API Level < 11 so not restricting date range...");
                } catch (final Exception ex) {
                    AppLog.w(TAG, "reflectEx", ex);
                }
            }

            return datePickerDialog;
        }

        /**
         * Only the positive button acts. The picked day at 00:00:01 becomes seconds since the
         * epoch. Ages from caculateAge outside 10 to 90 show a toast and keep the old birthday;
         * for example 95 is refused and 90 is accepted.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(datePicker.getYear(), datePicker.getMonth(),
                        datePicker.getDayOfMonth(), 0, 0, 1);
                calendar.set(Calendar.MILLISECOND, 0);
                int inSeconds = (int) (calendar.getTimeInMillis() / 1000);

                final int age = RecruitSelfResumeInfo.caculateAge(inSeconds);
                boolean invalid = age < 10 | age > 90;
                if (invalid) {
                    makeHintToast(RecruitResumeActivity.this, Toast.LENGTH_SHORT, R.string.recruit_my_resume_age_invalid).show();
                } else {
                    updateBirthday(inSeconds, age);
                }
            }
        }

    }

    /**
     * 检查是否重要信息已更改
     */
    public boolean hasResumeChanged() {
        // Compares field by field and returns true on the first difference. For scalar fields and
        // places, a change counts only when the edited value is set, so clearing a saved value is
        // not reported. Before comparing job types it writes each adapter row's attributes into
        // editingResume.expJobType as JSON, so calling it changes the editing copy.
        boolean hasChange = false;
        if (savedResume != null && editingResume != null) {
            // name
            if ((TextUtils.isEmpty(savedResume.name) || savedResume.name
                    .equalsIgnoreCase("null"))) {
                if (!TextUtils.isEmpty(editingResume.name)) {
                    return true;
                }
            } else if (!TextUtils.equals(savedResume.name, editingResume.name)
                    && !TextUtils.isEmpty(editingResume.name)) {
                return true;
            }
            AppLog.d(TAG, "through name:0");
            // gender
            if (savedResume.gender <= 0 || savedResume.gender > 2) {
                if (editingResume.gender > 0 && editingResume.gender <= 2) {
                    return true;
                }
            } else if (savedResume.gender != editingResume.gender
                    && editingResume.gender > 0 && editingResume.gender <= 2) {
                return true;
            }
            AppLog.d(TAG, "through gender:1");
            // birth
            if (savedResume.birthday == 0) {
                if (editingResume.birthday != 0) {
                    return true;
                }
            } else if (savedResume.birthday != editingResume.birthday
                    && editingResume.birthday != 0) {
                return true;
            }
            AppLog.d(TAG, "through birth:2");
            // exp
            if (savedResume.getIntExp() == 0) {
                if (editingResume.getIntExp() != 0) {
                    return true;
                }
            } else if (editingResume.getIntExp() != 0
                    && savedResume.getIntExp() != editingResume.getIntExp()) {
                return true;
            }
            AppLog.d(TAG, "through exp:3");
            // status
            if (savedResume.workStatus == 0) {
                if (editingResume.workStatus > 0) {
                    return true;
                }
            } else if (editingResume.workStatus > 0
                    && savedResume.workStatus != editingResume.workStatus) {
                return true;
            }
            AppLog.d(TAG, "through status:4");
            // current
            if (TextUtils.isEmpty(savedResume.currentPlace)
                    || savedResume.currentPlace.equalsIgnoreCase("null")) {
                if (!TextUtils.isEmpty(editingResume.currentPlace)) {
                    return true;
                }
            } else if (!TextUtils.isEmpty(editingResume.currentPlace)
                    && !TextUtils.equals(savedResume.currentPlace,
                            editingResume.currentPlace)) {
                return true;
            }
            AppLog.d(TAG, "through current:5");
            // work
            if (TextUtils.isEmpty(savedResume.expWorkPlace)
                    || savedResume.expWorkPlace.equalsIgnoreCase("null")) {
                if (!TextUtils.isEmpty(editingResume.expWorkPlace)) {
                    return true;
                }
            } else if (!TextUtils.isEmpty(editingResume.expWorkPlace)
                    && !TextUtils.equals(savedResume.expWorkPlace,
                            editingResume.expWorkPlace)) {
                return true;
            }
            AppLog.d(TAG, "through work:7");
            // Each adapter row overwrites its type's entry with freshly serialised attributes. An
            // empty attribute map is written as an empty string.
            if (jobTypeAdapter.getCount() > 0) {
                AppLog.d(TAG, "load extend");
                for (int i = 0; i < jobTypeAdapter.getCount(); i++) {
                    LinkedHashMap<Integer, RecruitUtil.ExtendAttr> ads = (LinkedHashMap<Integer, RecruitUtil.ExtendAttr>) jobTypeAdapter
                            .getItem(i);
                    String jsonAds = "";
                    if (ads == null || ads.isEmpty()) {
                        jsonAds = "";
                    } else {
                        jsonAds = RecruitUtil.attrsToJson(ads);
                    }
                    editingResume.expJobType.put(
                            (int) jobTypeAdapter.getItemId(i), jsonAds);
                }
            }

            // Unlike the scalar fields, an emptied job type map counts as a change. With equal
            // sizes, every saved key must exist in the edited map. Its value must then match as a
            // string or through RecruitUtil.isSameAttrs, with null and "null" both read as "".
            if (savedResume.expJobType == null
                    || savedResume.expJobType.isEmpty()) {
                if (editingResume.expJobType != null && !editingResume.expJobType.isEmpty()) {
                    return true;
                }
            } else {
                if (editingResume.expJobType != null && !editingResume.expJobType.isEmpty()) {
                    if (savedResume.expJobType.size() != editingResume.expJobType
                            .size()) {
                        return true;
                    } else {
                        for (Map.Entry<Integer, String> entry : savedResume.expJobType
                                .entrySet()) {
                            if (!editingResume.expJobType
                                    .containsKey(entry.getKey())) {
                                return true;
                            } else {
                                // 还需比较相同key会不会value不同
                                String o = entry.getValue();
                                String n = editingResume.expJobType.get(entry
                                        .getKey());
                                if (o == null || o.equalsIgnoreCase("null")) {
                                    o = "";
                                }
                                if (n == null || n.equalsIgnoreCase("null")) {
                                    n = "";
                                }
                                // 字符串比较不是绝对需要 需根据具体每个attr比较
                                if (!o.equals(n)
                                        && !RecruitUtil.isSameAttrs(o, n)) {
                                    return true;
                                }
                            }
                        }
                    }
                } else {
                    return true;
                }
            }
            AppLog.d(TAG, "through dream:9");
            // edu
            if (savedResume.eduLevel == 0) {
                if (editingResume.eduLevel > 0) {
                    return true;
                }
            } else if (editingResume.eduLevel > 0
                    && savedResume.eduLevel != editingResume.eduLevel) {
                return true;
            }
            AppLog.d(TAG, "through edu:10");
            // salary
            if (savedResume.getIntSal() == 65536) {
                if (editingResume.getIntSal() != 65536) {
                    return true;
                }
            } else if (editingResume.getIntSal() != 65536
                    && savedResume.getIntSal() != editingResume.getIntSal()) {
                return true;
            }
            AppLog.d(TAG, "through salary:11");
            // desc
            String newSelfIntro = selfIntroEdit.getText().toString().trim();
            if (savedResume.selfIntr == null
                    || savedResume.selfIntr.equalsIgnoreCase("null")) {
                if (!TextUtils.isEmpty(newSelfIntro)
                        && !TextUtils.equals(editingResume.selfIntr,
                                newSelfIntro)) {
                    return true;
                }
            } else if (!TextUtils.equals(savedResume.selfIntr,
                    newSelfIntro)) {
                return true;
            }

        } else {
            AppLog.d(TAG, "check:old=" + savedResume + ",new=" + editingResume);
        }
        // Returns false when nothing differed or either copy is missing.
        return hasChange;
    }

    /**
     * Must run before each submitResume, since typing in the intro box does not touch
     * editingResume.
     */
    private void syncSelfIntro() {
        final String newSelfIntro = selfIntroEdit.getText().toString().trim();
        editingResume.selfIntr = newSelfIntro;
    }
    /** 检查姓名是否已改变或有效 **/
    public boolean validateName(boolean isReady, boolean broadcast_show) {

        // Missing copies give false and, while loadRetries is not negative, another load. With
        // isReady false, an edited non-empty name returns true at once. With broadcast_show false
        // the stored flag decides first. Otherwise the checked text must have 2 to 5 Chinese
        // characters and start with a known surname. The saved name is checked when isReady is
        // true, the label text otherwise, and isReady calls record the outcome through
        // updateProfileFlag.
        boolean invaliable = false;

        if (savedResume == null || editingResume == null) {
            AppLog.d(TAG, "check:old=" + savedResume + ",new=" + editingResume);
            if (loadRetries >= 0) {
                requestResumeLoad();
            }
            return invaliable;
        }

        if (!isReady) {
            if ((TextUtils.isEmpty(savedResume.name) || savedResume.name.equalsIgnoreCase("null"))) {
                if (!TextUtils.isEmpty(editingResume.name)) {
                    return true;
                }
            } else if (!TextUtils.equals(savedResume.name, editingResume.name)
                    && !TextUtils.isEmpty(editingResume.name)) {
                return true;
            }
        }

        String str = null;
        if (!broadcast_show) {
            // ag is flag/16. ag of 8 or more means bit 7 is set, and ag % 4 of 2 or more means bit
            // 5 is set. Example: flag 160 (bits 5 and 7) gives ag 10, so the name counts as valid.
            int ag = ProfileFlagStore.getFlag(this, (byte) 10) / 16;
            if (ag >= 8) {
                invaliable = true;
                return invaliable;
            }
            if (ag % 4 >= 2) {
                invaliable = false;
                return invaliable;
            }
        }
        if (isReady) {
            str = savedResume.name;
        } else {
            str = nameText.getText().toString().trim();
        }
        if (TextUtils.isEmpty(str)) {
            if (isReady) {
                updateProfileFlag(this, false);
            }
            invaliable = false;
        } else if (str.length() < 2 || str.length() > 5
                || !RecruitUtil.isChineseString(str)) {
            if (isReady) {
                updateProfileFlag(this, false);
            }
            invaliable = false;
        } else {
            boolean nameValid = chineseNameParser != null
                    && chineseNameParser.containsFirstName(str.charAt(0));
            if (nameValid) {
                if (isReady) {
                    updateProfileFlag(this, true);
                }
                invaliable = true;
            } else {
                // An unknown surname reads the same flag bits here when broadcast_show is true. If
                // neither bit decides, CheckNameTask is posted to the background handler with the
                // name, and the method returns isReady.
                if (broadcast_show) {
                    int ag = ProfileFlagStore.getFlag(this, (byte) 10) / 16;
                    if (ag >= 8) {
                        invaliable = true;
                        return invaliable;
                    }
                    if (ag % 4 >= 2) {
                        invaliable = false;
                        return invaliable;
                    }
                }
                final String showName = str;
                HandlerUtil.backgroundHandler().post(new CheckNameTask(
                                this, showName));
                invaliable = isReady;

            }

        }
        return invaliable;
    }

    /**
     * Sets hasPendingResult and, unless the activity is finishing, clears bits 0 to 3 of flag 10.
     * For example 91 becomes 80.
     */
    private void resetPromptFlags(BaseActivity act) {
        hasPendingResult = true;
        if (!act.isFinishing()) {
            int flag = ProfileFlagStore.getFlag(act, (byte) 10);
            flag &= ~0xf;

            ProfileFlagStore.setFlag(act, (byte) 10, flag);
        }
    }

    /**
     * 1 maps to "1", 2 to "0" and anything else to an empty string. Used for avatar loading and
     * for the big avatar viewer.
     */
    final String getGenderCode() {
        String code;
        switch (editingResume.gender) {
        case 1:
            code = "1";
            break;
        case 2:
            code = "0";
            break;
        default:
            code = "";
            break;
        }
        return code;
    }

    /**
     * Operation 63 reports the success argument. Operation 64 ignores it and reports
     * hasPendingResult instead.
     */
    final void setResultCode(boolean success) {
        if (operation == 63) {
            setResult(success ? RESULT_OK : RESULT_CANCELED);
        } else if (operation == 64) {
            setResult(hasPendingResult ? RESULT_FIRST_USER : RESULT_CANCELED);
        }
    }

    /**
     * Static check usable from other contexts. It returns false without touching flags for a null
     * context or a finishing BaseActivity. Otherwise it sets bit 4 and clears bit 6 of flag 10,
     * then stops at the first failing check. Only a complete resume sets bit 6 again; example:
     * flag 0 with a complete resume ends as 80.
     */
    public static boolean isSelfResumeReady2(Context c, RecruitSelfResumeInfo info,
                                             boolean isReady) {
        boolean ready = true;
        String tag = "";
        if (c == null)
            tag = RecruitResumeActivity.TAG;
        else
            tag = c.getClass().getSimpleName();
        if (c == null) {
            AppLog.d(tag, "isSelfResumeReady(), c= " + null);
            ready = false;
        } else if (c instanceof BaseActivity
                && ((BaseActivity) c).isFinishing()) {
            return false;
        } else if (info == null) {
            AppLog.d(tag, "isSelfResumeReady(), info = "
                    + null);
            ready = false;
        } else {
            int flag = ProfileFlagStore.getFlag(c, (byte) 10);

            // 置第4位，清除第6位（简历完整标记）
            flag |= 1 << 4;
            flag &= ~(0x1 << 6);
            ProfileFlagStore.setFlag(c, (byte) 10, flag);

            // isReady is the caller's name verdict. When it is false, all field checks are
            // skipped.
            if (!isReady) {
                AppLog.d(tag, "isSelfResumeReady(), mark =0");
                ready = false;
            }
            if (ready) {
                final String room = info.name;
                // Same name length and character rules as validateName, but without the surname
                // lookup.
                if (TextUtils.isEmpty(room) || room.equalsIgnoreCase("null")
                        || room.length() < 2 || room.length() > 5
                        || !RecruitUtil.isChineseString(room)) {
                    AppLog.d(tag, "isSelfResumeReady(), mark = 0");
                    ready = false;
                }

                else if (info.gender <= 0 || info.gender > 2) {
                    AppLog.d(tag, "isSelfResumeReady(), mark = 1");
                    ready = false;
                }

                else if (info.birthday == 0 || info.isInvalidAge(true)) {
                    AppLog.d(tag, "isSelfResumeReady(), mark = 2");
                    ready = false;
                }
                else if (info.expJobType == null
                        || info.expJobType.isEmpty()) {
                    AppLog.d(tag, "isSelfResumeReady(), mark = 4");
                    ready = false;
                }

                else if (info.workStatus == 0) {
                    AppLog.d(tag, "isSelfResumeReady(), mark = 5");
                    ready = false;
                }

                else if (info.getIntExp() == 0) {
                    AppLog.d(tag, "isSelfResumeReady(), mark = 6");
                    ready = false;
                }

                else if (info.eduLevel == 0) {
                    AppLog.d(tag, "isSelfResumeReady(), mark = 7");
                    ready = false;
                }

                else if (info.getIntSal() == 65536) {
                    AppLog.d(tag, "isSelfResumeReady(), mark = 8");
                    ready = false;
                }

                // 期望工作地点
                else if (TextUtils.isEmpty(info.expWorkPlace)
                        || info.expWorkPlace.equalsIgnoreCase("null")
                        || info.expWorkPlace.equals("请选择")) {
                    AppLog.d(tag, "isSelfResumeReady(), mark = 11");
                    ready = false;
                }

                else {
                    Pair<String, String> avatarUrl = info.getStrPairIconUrl();
                    if (TextUtils.isEmpty(avatarUrl.second)
                            || !URLUtil.isValidUrl(avatarUrl.second)
                            || TextUtils.isEmpty(avatarUrl.first)
                            || !URLUtil.isValidUrl(avatarUrl.first)) {
                        AppLog.d(tag, "isSelfResumeReady(), mark = 12");
                        ready = false;
                    } else {
                        // Written from the copy that already has bit 4 set and bit 6 cleared, so
                        // only bit 6 changes here.
                        int flag1 = flag;
                        flag1 |= 1 << 6;
                        ProfileFlagStore.setFlag(c, (byte) 10, flag1);
                        ready = true;
                    }
                }
            }
        }
        return ready;

    }

    /**
     * Copies a contact's avatar URLs into the resume only when both the big and the small URL are
     * non-empty and valid, and returns whether it did. The pair is (big, small), matching how
     * onClick reads first and second.
     */
    static boolean fillAvatarUrls(final ContactInfoStruct contactInfo,
                                  final RecruitSelfResumeInfo editingResume2) {
        if (!(TextUtils.isEmpty(contactInfo.headIconUrlBig)
                || !URLUtil.isValidUrl(contactInfo.headIconUrlBig)
                || TextUtils.isEmpty(contactInfo.headIconUrl) || !URLUtil
                    .isValidUrl(contactInfo.headIconUrl))) {
            editingResume2.genIconUrl(new Pair<String, String>(
                    contactInfo.headIconUrlBig, contactInfo.headIconUrl));
            return true;
        }
        return false;
    }

    /**
     * Records that a name verdict exists (bit 5) and what it is (bit 7) in flag 10. Example: 16
     * becomes 176 with isReady true and 48 with false. Returns false only when nothing was
     * written.
     */
    public static boolean updateProfileFlag(Context c, boolean isReady) {
        boolean ready = false;
        String tag = "";
        if (c == null)
            tag = RecruitResumeActivity.TAG;
        else
            tag = c.getClass().getSimpleName();
        if (c == null) {
            AppLog.d(tag, "isSelfResumeReady(), c= " + null);
            ready = false;
        } else if (c instanceof BaseActivity
                && ((BaseActivity) c).isFinishing()) {
            ready = false;
        } else {
            int flag = ProfileFlagStore.getFlag(c, (byte) 10);

            // 置第5位，第7位表示姓名是否有效
            flag |= 1 << 5;
            flag &= ~(0x1 << 7);

            if (isReady) {
                flag |= 1 << 7;
            } else {
                AppLog.d(tag, "isSelfResumeReady(), = 0");
            }
            ProfileFlagStore.setFlag(c, (byte) 10, flag);

            ready = true;
        }
        return ready;

    }

    /**
     * One row per chosen position type that has extra attributes. extendAttrNames holds the schema
     * JSON, extendOptions the chosen options and extendTitles the "parent-sub" label, all keyed by
     * sub type id. Both SparseArrays keep their keys sorted, so position i means the same type in
     * each, and extendOptions is looked up by that key.
     */
    static class PositionTypeAdapter extends BaseAdapter {
        SparseArray<String> extendAttrNames = new SparseArray<String>(3);
        LinkedHashMap<Integer, LinkedHashMap<Integer, RecruitUtil.ExtendAttr>> extendOptions = new LinkedHashMap<Integer, LinkedHashMap<Integer, RecruitUtil.ExtendAttr>>(
                3);
        private SparseArray<String> extendTitles = new SparseArray<String>(3);
        Context context;

        public PositionTypeAdapter(Context context) {
            this.context = context;
        }

        /**
         * Rebuilds all three collections from the selected job map; a null argument keeps the old
         * data. A type is skipped when its sub type is not in the catalogue or has no attribute
         * schema. Example: parent "A" with sub "B" gives the title "A-B".
         */
        public void setExtendData(
                HashMap<Integer, String> selJobs,
                List<RecruitPositionTypeInfo> positionTypes) {
            AppLog.d(TAG, "enter extend");
            if (selJobs == null || positionTypes == null)
                return;
            // 缓存下
            this.extendAttrNames.clear();
            extendOptions.clear();
            extendTitles.clear();
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<Integer, String> entry : selJobs.entrySet()) {
                AppLog.d(TAG, "pos=" + entry.getKey());
                LinkedHashMap<Integer, RecruitUtil.ExtendAttr> opts = RecruitUtil
                        .jsonToAttrs(entry.getValue());
                boolean found = false;
                int prtId = -1;
                sb.setLength(0);
                for (RecruitPositionTypeInfo prt : positionTypes) {
                    for (RecruitPositionSubTypeInfo pt : prt.posSubTypeInfos) {
                        if (pt.posTypeId == entry.getKey()
                                && !TextUtils.isEmpty(pt.extendAttr)
                                && !pt.extendAttr.equalsIgnoreCase("null")) {
                            prtId = pt.parentId;
                            sb.append(pt.posTypeName);
                            extendAttrNames.put(entry.getKey(), pt.extendAttr);
                            extendOptions.put(entry.getKey(), opts);
                            found = true;
                            AppLog.d(TAG, "sub=" + pt.posTypeName + ", ex="
                                    + pt.extendAttr);
                            break;
                        }
                    }
                    if (found) {
                        break;
                    }
                }
                if (!found) {
                    continue;
                }
                // 查找到了， 拼接工种
                for (RecruitPositionTypeInfo prt : positionTypes) {
                    if (prt.posTypeId == prtId) {
                        // Inserting at index 0 twice puts the parent name and a dash in front of
                        // the sub type name.
                        sb.insert(0, '-').insert(0, prt.posTypeName);
                        AppLog.d(TAG, "prt=" + prt.posTypeName);
                    }
                }
                extendTitles.put(entry.getKey(), sb.toString());

            }
        }

        /**
         * Counts only the types that had a schema in setExtendData.
         */
        @Override
        public int getCount() {
            return extendAttrNames.size();
        }

        @Override
        public long getItemId(int position) {
            return extendAttrNames.keyAt(position);
        }

        /**
         * Returns the chosen options map, which hasResumeChanged serialises back to JSON.
         */
        @Override
        public Object getItem(int position) {
            return extendOptions.get(extendAttrNames.keyAt(position));
        }

        /**
         * Non-positive ids, including the -1 default read from an intent, give null.
         */
        public LinkedHashMap<Integer, RecruitUtil.ExtendAttr> getOptionsForPosition(
                int typeId) {
            return typeId <= 0 ? null : extendOptions.get(typeId);
        }

        /**
         * Empties and refills the attribute rows on every bind. A schema attribute of type
         * multi_select, or with more than two options, becomes a selection row that opens
         * AttrOptionsClickListener. Any other attribute becomes a switch handled by
         * AttrSwitchClickListener.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AppLog.d(TAG, "pos=" + position + ",count" + getCount());
            if (convertView == null) {
                convertView = LayoutInflater
                        .from(context)
                        .inflate(
                                R.layout.item_recruit_resume_job_extend_attr,
                                parent, false);
                ExtendAttrHolder holder = new ExtendAttrHolder();
                holder.bindViews(convertView);
                convertView.setTag(holder);
            }

            final ExtendAttrHolder holder = (ExtendAttrHolder) convertView
                    .getTag();
            holder.titleText.setText((position + 1) + "."
                    + extendTitles.get(extendTitles.keyAt(position)));
            holder.containerLayout.removeAllViews();
            int typeId = extendAttrNames.keyAt(position);
            LinkedHashMap<Integer, RecruitUtil.ExtendAttr> opts = RecruitUtil
                    .jsonToAttrs(extendAttrNames.get(typeId));
            boolean needDivide = false;
            for (Integer id : opts.keySet()) {
                final RecruitUtil.ExtendAttr attr = opts.get(id);
                final RecruitUtil.ExtendAttr selectValues = extendOptions
                        .get(typeId).get(id);
                if (attr.type.equals("multi_select")
                        || attr.options.size() > 2) {
                    LinearLayout attrItem = (LinearLayout) LayoutInflater
                            .from(context)
                            .inflate(
                                    R.layout.layout_recruit_extend_attr_select,
                                    holder.containerLayout, false);
                    TextView attrName = (TextView) attrItem
                            .findViewById(R.id.tv_recruit_extend_attr_name);
                    TextView selectionValue = (TextView) attrItem
                            .findViewById(R.id.tv_recruit_extend_attr_selected);
                    attrName.setText(attr.name);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) attrName
                            .getLayoutParams();
                    params.leftMargin = DisplayUtil.dip2px(context, 10.0F);
                    attrName.setLayoutParams(params);

                    holder.containerLayout.addView(attrItem);

                    String selected;
                    // Chosen options are joined with commas; options X and Y show "X,Y". An empty
                    // choice list shows an empty string rather than the placeholder.
                    if (selectValues != null) {
                        selected = "";
                        for (RecruitUtil.ExtendAttrOption opt : selectValues.options) {
                            selected = selected.equals("") ? selected + opt.optionName
                                    : selected + "," + opt.optionName;
                        }
                    } else if (attr.defaultValue != -1) {
                        RecruitUtil.ExtendAttrOption optFound = null;
                        for (RecruitUtil.ExtendAttrOption opt : attr.options) {
                            if (opt.optionId == attr.defaultValue) {
                                optFound = opt;
                                break;
                            }
                        }
                        selected = optFound != null ? optFound.optionName
                                : "请选择";
                    } else {
                        selected = "请选择";
                    }
                    selectionValue.setText(selected);
                    if (selected.equals("请选择")) {
                        selectionValue.setTextColor(context.getResources().getColor(R.color.color_848383));
                    } else {
                        selectionValue.setTextColor(context.getResources().getColor(R.color.black));
                    }
                    if (needDivide) {
                        attrItem.findViewById(
                                R.id.view_recruit_extend_attr_divider)
                                .setVisibility(View.VISIBLE);
                    }
                    attrItem.setOnClickListener(new AttrOptionsClickListener(
                            this, attr, position, selectValues));

                } else {
                    LinearLayout attrItem = (LinearLayout) LayoutInflater
                            .from(context)
                            .inflate(
                                    R.layout.layout_recruit_extend_attr_switch,
                                    holder.containerLayout, false);
                    TextView attrName = (TextView) attrItem
                            .findViewById(R.id.tv_recruit_extend_attr_tips);
                    Button attrItemSwitch = (Button) attrItem
                            .findViewById(R.id.btn_recruit_extend_attr_switch);
                    attrName.setText(attr.name);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) attrName
                            .getLayoutParams();
                    params.leftMargin = DisplayUtil.dip2px(context, 10.0F);
                    attrName.setLayoutParams(params);

                    holder.containerLayout.addView(attrItem);
                    if (needDivide) {
                        attrItem.findViewById(
                                R.id.view_recruit_extend_attr_divider)
                                .setVisibility(View.VISIBLE);
                    }
                    // The switch value comes from the first chosen option, or else from the
                    // default. 1 draws the check_no background and any other value check_yes, and
                    // the value is stored as the button tag.
                    final int newValue;
                    if (selectValues == null) {
                        newValue = attr.defaultValue;
                    } else {
                        RecruitUtil.ExtendAttrOption firstOpt = null;
                        for (RecruitUtil.ExtendAttrOption ao : selectValues.options) {
                            firstOpt = ao;
                            break;
                        }
                        newValue = firstOpt != null ? firstOpt.optionId
                                : attr.defaultValue;
                    }
                    if (newValue == 1) {
                        attrItemSwitch
                                .setBackgroundResource(R.drawable.btn_setting_item_check_no);
                    } else {
                        attrItemSwitch
                                .setBackgroundResource(R.drawable.btn_setting_item_check_yes);
                    }
                    attrItemSwitch.setTag(newValue);
                    attrItemSwitch
                            .setOnClickListener(new AttrSwitchClickListener(
                                    this, attr, typeId));
                }
                // Every row after the first shows its divider.
                needDivide = true;
            }
            return convertView;
        }

    }

    /**
     * Caches the title and container views of a recycled row, so getView skips the lookups.
     */
    private static class ExtendAttrHolder {
        public TextView titleText;
        public LinearLayout containerLayout;

        public void bindViews(View convertView) {
            titleText = (TextView) convertView
                    .findViewById(R.id.tv_resume_job_exttend_title);
            containerLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_resume_job_extend_container);
        }
    }

    /**
     * Sizes the list to show every item at once. Each item is inflated fresh with getView(i,
     * null), measured and summed with the padding and the dividers. Example: padding 10 + 10,
     * three items of 100px and 2px dividers give 20 + 300 + 2 × 2 = 324.
     */
    public static void fitListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int widthMeasured = View.MeasureSpec.makeMeasureSpec(
                listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = listView.getPaddingTop() + listView.getPaddingBottom();
        for (int i = 0, count = listAdapter.getCount(); i < count; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            if (listItem instanceof ViewGroup) {
                listItem.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            listItem.measure(View.MeasureSpec.makeMeasureSpec(widthMeasured, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1) ;
        listView.setLayoutParams(params);
    }

}
