package com.yy.iheima.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.content.RelationContactDao;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.SimpleSettingItemView;
import com.yy.iheima.widget.YearPickerDialog;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.relationship.RelationshipManager;
import com.yy.sdk.module.relationship.data.WorkExperienceStruct;
import com.yy.sdk.protocol.relationship.CareerInfo;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for adding or editing one work entry (company, department, position, years), the work
 * counterpart of {@link ModifyEducationExperienceActivity}. Extras: "op_type" (an {@link OpType}
 * name) and "data" (the {@link WorkExperienceStruct} to edit; a new one for an add). Saving pushes
 * the entry through RelationshipManager (op 1 add, 0 modify); the screen closes once the server
 * has accepted it, and stays open with a toast when it fails or does not answer.
 */
public class ModifyWorkExperienceActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "WORK_EDIT";
    /**
     * Request code for the company search; the picked name comes back in the "content" extra.
     */
    private static final int REQ_SEARCH_COMPANY = 12291;

    public enum OpType {
        ADD,
        MODIFY
    }

    OpType opType;
    /**
     * The years are read from here while editing; company, department and position live in the
     * views and are copied in only when saving.
     */
    WorkExperienceStruct careerStruct;
    /** The entry as it was before editing; the back key compares against it. */
    private CareerInfo originalInfo;
    /**
     * Set from ConfigOutlet.getChannel once the service is bound; while it is 0 the current-job
     * check is skipped.
     */
    private int userId;

    private SimpleSettingItemView companyItem;
    private SimpleSettingItemView departmentItem;
    private SimpleSettingItemView positionItem;
    SimpleSettingItemView workTimeItem;
    private RelativeLayout saveLayout;
    private YearPickerDialog yearPickerDialog;
    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            careerStruct = bundle.getParcelable("data");
            String op = bundle.getString("op_type");
            // A name that is no OpType makes valueOf throw.
            opType = op == null ? null : OpType.valueOf(op);
        }
        // Without both extras there is nothing to edit, so the screen fails at once.
        if (opType == null || careerStruct == null) {
            throw new IllegalArgumentException("invalid arguments!");
        }
        // Taken before initViews, so it holds the values the fields start with.
        originalInfo = WorkExperienceStruct.workExperienceToCareerInfo(careerStruct);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        setContentView(R.layout.activity_modify_work_experience);
        initViews();
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        try {
            userId = ConfigOutlet.getChannel();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        MutilWidgetRightTopbar topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        View rightView = LayoutInflater.from(this).inflate(R.layout.topbar_right_textview, null);
        topbar.addRightView(rightView, true);
        saveLayout = (RelativeLayout) rightView.findViewById(R.id.right_single_layout);
        saveLayout.setOnClickListener(this);
        ((TextView) rightView.findViewById(R.id.right_single_txt)).setText(R.string.save);
        topbar.setLeftClickListener(new ModifyWorkBackListener(this));
        topbar.setTitle(opType == OpType.ADD ? R.string.setting_personal_profile_add_work_experience
                : R.string.setting_personal_profile_work_experience);

        String require = getString(R.string.str_require);

        companyItem = (SimpleSettingItemView) findViewById(R.id.tv_company);
        companyItem.getLeftTextView().setText(R.string.relation_company);
        companyItem.setOnClickListener(this);
        companyItem.setTextLenghtLimit(getResources().getInteger(R.integer.length_relation_company));
        if (TextUtils.isEmpty(careerStruct.company)) {
            companyItem.getRightTextView().setHint(require);
        } else {
            companyItem.getRightTextView().setText(careerStruct.company);
        }

        departmentItem = (SimpleSettingItemView) findViewById(R.id.et_department);
        departmentItem.getLeftTextView().setText(R.string.relation_department);
        departmentItem.setOnClickListener(this);
        departmentItem.setTextLenghtLimit(getResources().getInteger(R.integer.length_relation_department));
        // A null field shows as empty, matching nullToEmpty in hasChanges, so an untouched field
        // is no change.
        departmentItem.getRightEditText().setText(careerStruct.department == null ? "" : careerStruct.department);

        positionItem = (SimpleSettingItemView) findViewById(R.id.et_position);
        positionItem.getLeftTextView().setText(R.string.relation_position);
        positionItem.setOnClickListener(this);
        positionItem.setTextLenghtLimit(getResources().getInteger(R.integer.length_relation_position));
        positionItem.getRightEditText().setText(careerStruct.position == null ? "" : careerStruct.position);
        positionItem.getRightEditText().setHint(require);

        workTimeItem = (SimpleSettingItemView) findViewById(R.id.tv_work_time);
        workTimeItem.getLeftTextView().setText(R.string.relation_work_time);
        workTimeItem.setOnClickListener(this);
        // startTime 0 means no years chosen yet.
        if (careerStruct.startTime != 0) {
            workTimeItem.getRightTextView().setText(formatTimeRange(careerStruct));
        } else {
            workTimeItem.getRightTextView().setHint(require);
        }
    }

    /** "2010-2014", or "2010-until now" for a current job (times are in seconds). */
    final String formatTimeRange(WorkExperienceStruct work) {
        // Times are seconds. Multiplying by 1000L keeps the product in long: 1,300,000,000 s ×
        // 1000 is past the int range.
        return ExperienceProfileFragment.formatPeriodText(this, work.startTime * 1000L, work.endTime * 1000L);
    }

    private boolean hasChanges() {
        // Fields are compared trimmed, as trySave trims before saving, so added whitespace alone
        // is no change.
        if (!TextUtils.equals(nullToEmpty(originalInfo.company), companyItem.getRightTextView().getText().toString().trim())) {
            return true;
        }
        if (!TextUtils.equals(nullToEmpty(originalInfo.department), departmentItem.getRightEditText().getText().toString().trim())) {
            return true;
        }
        if (!TextUtils.equals(nullToEmpty(originalInfo.position), positionItem.getRightEditText().getText().toString().trim())) {
            return true;
        }
        // The years are compared against careerStruct, which holds the years currently chosen.
        return originalInfo.startTime != careerStruct.startTime || originalInfo.endTime != careerStruct.endTime;
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /** Closes at once when nothing changed; otherwise asks whether to discard the edits. */
    final void handleBackPressed() {
        if (!hasChanges()) {
            hideKeyboard();
            finish();
        } else {
            showCommonAlert(0, R.string.relation_confirm_finish_edit, R.string.relation_continue_edit,
                    R.string.relation_giveup_edit, new ModifyWorkButtonListener(this));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPressed();
            // Back is always consumed; the screen closes only through handleBackPressed.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v == saveLayout) {
            trySave();
        } else if (v == companyItem) {
            Intent intent = new Intent(this, SearchInfoActivity.class);
            intent.putExtra("search_type", SearchInfoActivity.SearchType.SEARCH_COMPANY.name());
            intent.putExtra("limit_count", getResources().getInteger(R.integer.length_relation_company));
            intent.putExtra("edu_level", 0);
            intent.putExtra("search_extend", "");
            // The search starts from the company stored in careerStruct, not from the text shown
            // in the view.
            intent.putExtra("search_content", careerStruct.company);
            startActivityForResult(intent, REQ_SEARCH_COMPANY);
        } else if (v == departmentItem) {
            departmentItem.requestEditFocus();
        } else if (v == positionItem) {
            positionItem.requestEditFocus();
        } else if (v == workTimeItem) {
            // The keyboard is hidden first so it does not cover the picker.
            hideKeyboard();
            showYearPicker();
        }
    }

    final void hideKeyboard() {
        if (inputMethodManager != null && getWindow() != null) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_SEARCH_COMPANY && resultCode == RESULT_OK && data != null) {
            String content = data.getStringExtra("content");
            // A null result leaves the company text unchanged.
            if (content != null) {
                companyItem.getRightTextView().setText(content);
            }
        }
    }

    private void showYearPicker() {
        Calendar cal = Calendar.getInstance();
        int curYear = cal.get(Calendar.YEAR);
        // -1 is passed for a start or end year that is not set.
        int startYear = -1;
        int endYear = -1;
        if (careerStruct.startTime != 0) {
            cal.clear();
            // Seconds to milliseconds; the year is read in the device's default time zone.
            cal.setTimeInMillis(careerStruct.startTime * 1000L);
            startYear = cal.get(Calendar.YEAR);
        }
        if (careerStruct.endTime != 0) {
            cal.clear();
            cal.setTimeInMillis(careerStruct.endTime * 1000L);
            endYear = cal.get(Calendar.YEAR);
        }
        // The dialog is made once and reused; later opens only update its years.
        if (yearPickerDialog == null) {
            yearPickerDialog = new YearPickerDialog(this, R.style.AlertDialog, -1, curYear, startYear, endYear);
            yearPickerDialog.setOnYearSetListener(new ModifyWorkTimeListener(this));
        } else {
            yearPickerDialog.updateYears(-1, curYear, startYear, endYear);
        }
        yearPickerDialog.setPickerType(YearPickerDialog.DEFAULT_TYPE);
        yearPickerDialog.show();
    }

    /** The company and the years are required; only one current job (no end year) is allowed. */
    private boolean validateInput() {
        // Read from the view, since the struct gets the company only at save.
        if (TextUtils.isEmpty(companyItem.getRightTextView().getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.str_not_null, getString(R.string.relation_company)),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (careerStruct.startTime == 0) {
            Toast.makeText(this, getString(R.string.str_not_null, getString(R.string.relation_work_time)),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (hasOtherCurrentJob()) {
            Toast.makeText(this, R.string.relation_mul_onjob_tips, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private boolean hasOtherCurrentJob() {
        // A job with an end year, or a userId still 0, skips the check.
        if (careerStruct.endTime != 0 || userId == 0) {
            return false;
        }
        List<WorkExperienceStruct> works = RelationContactDao.loadRelationDetails(this, userId).workExperiences;
        if (works != null) {
            for (WorkExperienceStruct w : works) {
                // Another entry with no end year; the entry being edited is told apart by its
                // dataId.
                if (w.endTime == 0 && w.dataId != careerStruct.dataId) {
                    return true;
                }
            }
        }
        return false;
    }

    private void trySave() {
        if (!validateInput()) {
            return;
        }
        // The trimmed texts go into the struct only after validation passed.
        careerStruct.company = companyItem.getRightTextView().getText().toString().trim();
        careerStruct.department = departmentItem.getRightEditText().getText().toString().trim();
        careerStruct.position = positionItem.getRightEditText().getText().toString().trim();
        CareerInfo info = WorkExperienceStruct.workExperienceToCareerInfo(careerStruct);
        Map<Integer, CareerInfo> itemMap = new HashMap<Integer, CareerInfo>();
        // The map holds just this entry, keyed by its dataId.
        itemMap.put(info.dataId, info);
        int op = opType == OpType.ADD ? 1 : 0;
        // recdId is 0 for an add, else the dataId of the entry being modified.
        int recdId = opType == OpType.ADD ? 0 : careerStruct.dataId;
        BaseLogger.debug(TAG, "save work experience: op = " + op + ", recdId = " + recdId);
        // The progress is hidden again in handleSaveResult.
        showProgress(R.string.saving);
        RelationshipManager.getInstance().pushCareerInfo((byte) op, recdId, itemMap, new ModifyWorkSaveCallback(this, info));
    }

    /** On success the screen closes; on failure it stays open with a toast. */
    final void handleSaveResult(boolean success, int code) {
        // The answer may come after the screen closed; then nothing is touched, not even the
        // progress.
        if (isFinishedOrFinishing()) {
            return;
        }
        hideProgress();
        if (!success) {
            Toast.makeText(this, R.string.relation_save_experience_failed, Toast.LENGTH_SHORT).show();
            // On a failure the edits stay in place for another try.
            return;
        }
        hideKeyboard();
        finish();
    }
}
