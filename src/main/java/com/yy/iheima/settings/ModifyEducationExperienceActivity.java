/*
 * Edits one education entry (school, faculty, major, qualification and years) that arrives in the
 * launching intent, then pushes it to RelationshipManager. onCreate reads the type, struct, level
 * and operation from the extras and snapshots the struct as originalInfo. initViews then fills the
 * rows and hides the ones the education type does not use. The school and faculty rows open
 * SearchInfoActivity for a result, and the qualification and year rows open dialogs. The save
 * button runs validateInput, collectInput and submitEducation in that order, while back navigation
 * compares the rows with originalInfo through hasChanges before it finishes or asks whether to
 * discard.
 */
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

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.chatroom.random.RandomRoomPrefs;
import com.yy.iheima.content.RelationContactDao;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.settings.SearchInfoActivity.SearchType;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.SimpleSettingItemView;
import com.yy.iheima.widget.YearPickerDialog;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.relationship.RelationshipManager;
import com.yy.sdk.module.relationship.data.EducationStruct;
import com.yy.sdk.protocol.relationship.EducationInfo;
import com.yy.yymeet.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Several helper listeners are built with this activity as their argument, and the non-private
 * final methods below are the ones they can reach, so changing their visibility can affect those
 * classes.
 */
public class ModifyEducationExperienceActivity extends BaseActivity implements View.OnClickListener{
	
	private SimpleSettingItemView schoolItem;
	private SimpleSettingItemView academyItem;
	private SimpleSettingItemView specialtyItem;
	private SimpleSettingItemView qualificationItem;
	SimpleSettingItemView schoolTimeItem;
	
	private InputMethodManager inputMethodManager;
	/**
	 * Set only from the op_type extra; onCreate throws if it stays null, so later methods can rely
	 * on it being ADD or MODIFY.
	 */
	OpType opType;  //操作类型,添加或者修改
	private EducationType educationType;  // 何种教育经历类型  高中  大专  大学
	/**
	 * Working copy being edited: search results and the qualification choice are written into it
	 * directly, and collectInput copies the text rows into it just before submission.
	 */
	EducationStruct educationStruct;
	private boolean fromRandomRoom;
	
	private MutilWidgetRightTopbar topbar;
	private RelativeLayout saveLayout;
	private TextView saveText;

	private SaveCallback saveCallback;
	
	private YearPickerDialog yearPickerDialog;

	/**
	 * Filled from ConfigOutlet.getChannel() once the service binds, and it keeps its default of 0
	 * until then; hasOverlappingCurrentSchool loads stored educations for this id.
	 */
	private int userId;
	
	/**
	 * Snapshot taken in onCreate after eduLevel has been overwritten from the extras, so
	 * hasChanges compares against the launched level rather than the parceled one.
	 */
	private EducationInfo originalInfo; //没有进行编辑时的原来信息
	
	public enum OpType{
		ADD,
		MODIFY
	}
	
	public enum EducationType{
		COLLEGE, //大学
		MIDDLE_SCHOOL, //中学高中
		VOCATIONAL_SCHOOL //职业专科
	}

	// 小学也统一为中学类型
	public static EducationType toEducationType(int eduLevel) {
		// Level codes 1, 2 and 10 give MIDDLE_SCHOOL, 3 gives VOCATIONAL_SCHOOL and 4 to 7 give
		// COLLEGE; any other value, 0 included, returns null.
		EducationType type = null;
		switch(eduLevel) {
		case 1:
		case 2:
		case 10:
			type = EducationType.MIDDLE_SCHOOL;
			break;
		case 3:
			type = EducationType.VOCATIONAL_SCHOOL;
			break;
		case 4:
		case 5:
		case 6:
		case 7:
			type = EducationType.COLLEGE;
			break;
		}
		return type;
	}
	
	/**
	 * Reports a finished save together with the edited struct; within this class handleSaveResult
	 * calls it only with true.
	 */
	public interface SaveCallback{
		/**
		 * 
		 * @param success  保存是否成功
		 * @param info
		 */
		void onSaveResult(boolean success, EducationStruct info);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_modify_education_experience_main);
		
		// The education_level extra replaces the parceled struct's eduLevel before the snapshot is
		// taken, so the snapshot, the title and the search defaults all use it; getInt returns 0
		// when that key is absent.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			educationType = EducationType.valueOf(bundle.getString("education_type"));
			educationStruct = bundle.getParcelable("data");
			educationStruct.eduLevel = (byte) bundle.getInt("education_level");
			originalInfo = EducationStruct.transToEducationInfo(educationStruct);
			opType = OpType.valueOf(bundle.getString("op_type"));
			fromRandomRoom = bundle.getBoolean("random_room_statis", false);
		}
		// Refusing to start without all three values lets the rest of the class use them without
		// null checks.
		if (opType == null || educationType == null || educationStruct == null) {
			throw new IllegalArgumentException("invalid arguments!");
		}
		
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		initViews();
	}
	
	@Override
	protected void onServiceBound() {
		super.onServiceBound();
		try {
			// If the service is unbound, the exception is only logged and userId keeps its
			// previous value.
			userId = ConfigOutlet.getChannel();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		
	};

	/**
	 * Each row shows the stored value, or the required-field hint when that value is empty; the
	 * switch at the end then hides rows by education type.
	 */
	private void initViews(){
		initTopBar();
		String require = getString(R.string.str_require);
		
		//学校
		schoolItem = (SimpleSettingItemView)findViewById(R.id.tv_school);
		schoolItem.setOnClickListener(this);
		schoolItem.setTextLenghtLimit(getResources().getInteger(R.integer.length_relation_school));
		if(TextUtils.isEmpty(educationStruct.school)){
			schoolItem.getRightTextView().setHint(require);
		}
		else{
			schoolItem.getRightTextView().setText(educationStruct.school);
		}
		
		//学院
		academyItem = (SimpleSettingItemView)findViewById(R.id.et_academy);
		academyItem.setOnClickListener(this);
		academyItem.setTextLenghtLimit(getResources().getInteger(R.integer.length_relation_academy));
		if(TextUtils.isEmpty(educationStruct.faculty)){
			academyItem.getRightTextView().setHint(require);
		}
		else{
			academyItem.getRightTextView().setText(educationStruct.faculty);
		}
		
		//专业
		specialtyItem = (SimpleSettingItemView)findViewById(R.id.et_specialtities);
		// Major is typed inline through the row's edit text, unlike school and faculty, which are
		// filled from search results.
		specialtyItem.setOnClickListener(this);
		specialtyItem.setTextLenghtLimit(getResources().getInteger(R.integer.length_relation_specialtities));
		if(TextUtils.isEmpty(educationStruct.major)){
			specialtyItem.getRightEditText().setHint(require);;
		}
		else{
			specialtyItem.getRightEditText().setText(educationStruct.major);;
		}
		
		//学历
		qualificationItem = (SimpleSettingItemView)findViewById(R.id.et_qualifications);
		qualificationItem.setOnClickListener(this);
		// An empty label from eduLevelToString, as for level 0, leaves the hint showing.
		String eduLevel = educationStruct.eduLevelToString(this);
		if(TextUtils.isEmpty(eduLevel)){
			qualificationItem.getRightTextView().setHint(require);
		}
		else{
			qualificationItem.getRightTextView().setText(eduLevel);
		}
		
		//时间
		schoolTimeItem = (SimpleSettingItemView)findViewById(R.id.tv_at_school_time);
		schoolTimeItem.setOnClickListener(this);
		// A startTime of 0 means no years have been chosen yet; validateInput and showYearPicker
		// use the same 0 test.
		if(educationStruct.startTime != 0){
			schoolTimeItem.getRightTextView().setText(formatTimeRange(educationStruct));
		}
		else{
			schoolTimeItem.getRightTextView().setHint(require);
		}
		
		// MIDDLE_SCHOOL hides faculty, major and qualification but keeps the qualifications
		// divider, and VOCATIONAL_SCHOOL hides that divider as well; COLLEGE has no case, so all
		// five rows stay visible.
		switch(educationType){
		case MIDDLE_SCHOOL:
			academyItem.setVisibility(View.GONE);
			findViewById(R.id.divider_academy).setVisibility(View.GONE);
			specialtyItem.setVisibility(View.GONE);
			qualificationItem.setVisibility(View.GONE);
			findViewById(R.id.divider_specialtities).setVisibility(View.GONE);
			break;
		case VOCATIONAL_SCHOOL:
			academyItem.setVisibility(View.GONE);
			findViewById(R.id.divider_academy).setVisibility(View.GONE);
			specialtyItem.setVisibility(View.GONE);
			findViewById(R.id.divider_specialtities).setVisibility(View.GONE);
			qualificationItem.setVisibility(View.GONE);
			findViewById(R.id.divider_qualifications).setVisibility(View.GONE);
			break;
		}
		
	}
	
	/**
	 * Stored times are in seconds and are multiplied by 1000L, which does the arithmetic in long,
	 * before being formatted as a period; the result is an empty string when the formatter returns
	 * nothing.
	 */
	final String formatTimeRange(EducationStruct info){
		StringBuilder sb =  new StringBuilder();
		String strPeriod = ExperienceProfileFragment.formatPeriodText(this, info.startTime * 1000L, info.endTime * 1000L);
		if( !TextUtils.isEmpty(strPeriod)){
			sb.append(strPeriod);
		}
		return sb.toString();
	}
	
	/**
	 * Adds a single Save text button at the right of the top bar, whose clicks go to onClick, and
	 * sends the left button to ModifyEducationBackListener.
	 */
	private void initTopBar(){
		topbar = (MutilWidgetRightTopbar)findViewById(R.id.tb_topbar);
		View mRightTopView = LayoutInflater.from(this).inflate(R.layout.topbar_right_textview, null);
		topbar.addRightView(mRightTopView, true);
		saveLayout = (RelativeLayout) mRightTopView.findViewById(R.id.right_single_layout);
		saveLayout.setOnClickListener(this);
		saveText = (TextView) mRightTopView.findViewById(R.id.right_single_txt);
		saveText.setText(R.string.save);
		 
		topbar.setLeftClickListener(new ModifyEducationBackListener(this));
		String title ;
	// Levels 1, 2, 3 and 10 each get their own title; every other value, including 0 and the
	// college levels 4 to 7, gets the college title.
	switch(educationStruct.eduLevel){
			case 1:
				title = getString(R.string.relation_add_middle_school_education_title);
				break;
			case 2:
				title = getString(R.string.relation_add_high_school_education_title);
				break;
			case 3:
				title = getString(R.string.relation_add_polytechnic_school_education_title);
				break;
            case 10:
                title = getString(R.string.relation_add_primary_school_education_title);
                break;
			default:
				title = getString(R.string.relation_add_college_education_title);
		}
		topbar.setTitle(title);
	}

	
	//是否有更改
	private boolean hasChanges(){
		//学校
		String schoolText = schoolItem.getRightTextView().getText().toString().trim();
		// Each row counts as changed when the original is null and the row is non-empty, or when
		// the original differs from the row; school is trimmed here, but faculty and major are
		// compared untrimmed.
		if((originalInfo.school == null && schoolText != null && TextUtils.isEmpty(schoolText) == false) 
				|| (originalInfo.school != null && schoolText != null && originalInfo.school.equals(schoolText) == false)){
			return true;
		}
		
		// Faculty and major are compared only for COLLEGE, matching the rows that initViews leaves
		// visible.
		if(educationType == EducationType.COLLEGE){
			//学院
			String academyText = academyItem.getRightTextView().getText().toString();
			if( (originalInfo.faculty == null && academyText != null && TextUtils.isEmpty(academyText) == false)
				|| (originalInfo.faculty != null && academyText != null && originalInfo.faculty.equals(academyText) == false)){
				return true;
			}
			
			//专业
			String majorText = specialtyItem.getRightEditText().getText().toString();
			if( (originalInfo.major == null && majorText != null && TextUtils.isEmpty(majorText) == false)
					|| (originalInfo.major != null && majorText != null && originalInfo.major.equals(majorText) == false)){
				return true;
			}
		}
		//大专相关， 默认都是大专
		if(educationType == EducationType.VOCATIONAL_SCHOOL && originalInfo.eduLevel != 3){
			return true;
		}
		
		// Years are read from educationStruct rather than from a row, so anything that sets the
		// years must write them to the struct for this check to see them.
		if(originalInfo.startTime != educationStruct.startTime || originalInfo.endTime != educationStruct.endTime){
			return true;
		}
		return false;
	}
	
	/**
	 * Finishes at once when nothing differs from originalInfo; otherwise it shows a confirmation
	 * whose cancel button says continue editing and whose ok button says give up, with both
	 * handled by ModifyEducationButtonListener.
	 */
	final void handleBackPressed(){
		if(hasChanges() == false){
			hideKeyboard();
			finish();
		}
		else{
			int message = R.string.relation_confirm_finish_edit;
			int cancel = R.string.relation_continue_edit;
			int ok = R.string.relation_giveup_edit;
			
			showCommonAlert(0, message, cancel, ok, new ModifyEducationButtonListener(this));
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back goes through the unsaved-changes check instead of finishing directly; the method
    	// returns false for every key.
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		handleBackPressed();
    	}
    	else{
    		super.onKeyDown(keyCode, event);
    	}
        return false;
    }
	
	@Override
	public void onClick(View v) {
		// Dispatches by identity against the views stored in initViews and initTopBar.
		if(v == saveLayout){
			trySave();
		}
		else if( v == schoolItem){
			//学校
			SearchInfoActivity.SearchType searchType = SearchType.SEARCH_COLLEGE;
			// A level of 0, meaning not chosen yet, is sent to the search as 4, and the search
			// type stays SEARCH_COLLEGE because 0 matches no case; for example, level 2 sends 2
			// with SEARCH_HIGH_SCHOOL.
			int eduLevel = educationStruct.eduLevel==0 ? 4 : educationStruct.eduLevel;
			switch(educationStruct.eduLevel){
			case 1:
				searchType = SearchType.SEARCH_MIDDLE_SCHOOL;
				break;
			case 2:
				searchType = SearchType.SEARCH_HIGH_SCHOOL;
				break;
			case 3:
				searchType = SearchType.SEARCH_POLYTECH_SCHOOL;
				break;
			case 4:
			case 5:
			case 6:
			case 7:
				searchType = SearchType.SEARCH_COLLEGE;
				break;
            case 10:
                searchType = SearchType.SEARCH_PRIMARY_SCHOOL;
                break;
 		}
				  
			// The school search passes an empty extend value, while the academy search below
			// passes the current school name there.
			startSearch(searchType, this.getResources().getInteger(R.integer.length_relation_school),eduLevel,"");
		}
		else if(v == academyItem){
			// Uses the same 0-to-4 fallback as the school search.
			int lastEdu = educationStruct.eduLevel !=0 ? educationStruct.eduLevel : 4;        
			startSearch(SearchType.SEARCH_ACADEMY, this.getResources().getInteger(R.integer.length_relation_academy),lastEdu,educationStruct.school);
		}
		else if(v == qualificationItem){
			hideKeyboard();
			// Only COLLEGE opens the qualification dialog, and initViews hides the row for the
			// other types.
			switch(educationType){
			case COLLEGE:
				showQualificationDialog();
				break;
			}
		}
		else if(v == schoolTimeItem){
			hideKeyboard();
			showYearPicker();
		}
		else if(v == specialtyItem){
			// Moves focus into the major edit text before forcing the keyboard open.
			specialtyItem.requestEditFocus();
			showKeyboard();
		}
		
	};
	
	private void showKeyboard(){
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
	
	final void hideKeyboard(){
		// The major row only supplies the window token, which is shared by every view in this
		// activity's window.
		inputMethodManager.hideSoftInputFromWindow(specialtyItem.getWindowToken(), 0);
	}

	private void trySave(){
		// collectInput runs only after validation passes, so a rejected save leaves the struct
		// untouched by the row text.
		if(validateInput()){
			collectInput();
			submitEducation();
		}
	}

	private void submitEducation(){
		EducationInfo info = EducationStruct.educationToEducationInfo(educationStruct);
		Map<Integer, EducationInfo> itemMaps = new HashMap<Integer, EducationInfo>();
		itemMaps.put(info.dataId, info);
		// ADD sends op 1 with record id 0, and MODIFY sends op 0 with the struct's dataId.
		int op = 1;
		if(opType == OpType.ADD){
			op = 1;
		}
		else if(opType == OpType.MODIFY){
			op = 0;
		}
		else{
			op = 2;
		}
		
		int recdId = opType == OpType.ADD ? 0 : educationStruct.dataId;
		BaseLogger.debug("EDU_EDIT", "addEducationExperienceInternal() : op = " + op + ", mOpType = " + opType
				+ ", recdId = " + recdId);
		//随机房间的学校计数器,只统计一次。
		if((opType == OpType.ADD) && fromRandomRoom && !RandomRoomPrefs.getFlag("type_statis_school_")){
			RandomRoomPrefs.setFlag("type_statis_school_", true);
			HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "RandomRoomUserSchoolNew", null);
		}
		// The save callback object gets this activity and the submitted info; the result comes
		// back through handleSaveResult.
		RelationshipManager.getInstance().pushEducationInfo((byte)op, recdId, itemMaps, new ModifyEducationSaveCallback(this, info));
	}
	
	/**
	 * On failure the screen stays open with a toast so the user can retry; on success the
	 * callback, if one is set, gets the edited struct and the screen closes.
	 */
	final void handleSaveResult(boolean success, int recdId){
		if(!success){
			String errorMsg = getErrorMessage(recdId);
			Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
		}
		else{
			if(saveCallback != null){
				saveCallback.onSaveResult(true, educationStruct);
			}
			hideKeyboard();
			finish();
		}
	}
	
	private String getErrorMessage(int recdId){
		return "";
	}
	
	private void collectInput(){
		//学校
		educationStruct.school = schoolItem.getRightTextView().getText().toString().trim();
		if(educationType == EducationType.COLLEGE){
			educationStruct.faculty = academyItem.getRightTextView().getText().toString();
			educationStruct.major = specialtyItem.getRightEditText().getText().toString();
		}
		if(educationType == EducationType.VOCATIONAL_SCHOOL ){
			educationStruct.eduLevel = 3;
		}
	}

	private boolean validateInput() {
		// Checks run in a fixed order and only the first failure shows a toast: school, then
		// faculty, major and qualification for COLLEGE, then years, then overlap with another
		// ongoing entry, then a non-zero level. For example, a MIDDLE_SCHOOL entry with a school
		// and years but level 0 fails only at the last check.
		boolean validated = false;
		if (TextUtils.isEmpty(schoolItem.getRightTextView().getText().toString().trim())) {
			Toast.makeText(this,
					getString(R.string.str_not_null, getString(R.string.relation_school)), Toast.LENGTH_SHORT)
					.show();
		} else if (educationType == EducationType.COLLEGE &&
				TextUtils.isEmpty(academyItem.getRightTextView().getText().toString())) {
			Toast.makeText(this,
					getString(R.string.str_not_null, getString(R.string.relation_academy)), Toast.LENGTH_SHORT)
					.show();
		} else if (educationType == EducationType.COLLEGE
				&& TextUtils.isEmpty(specialtyItem.getRightEditText().getText().toString())) {
			Toast.makeText(this,
					getString(R.string.str_not_null, getString(R.string.relation_specialities)),
					Toast.LENGTH_SHORT).show();
		} else if (educationType == EducationType.COLLEGE
				&& TextUtils.isEmpty(qualificationItem.getRightTextView().getText().toString())) {
			Toast.makeText(this,
					getString(R.string.str_not_null, getString(R.string.relation_qualifications)),
					Toast.LENGTH_SHORT).show();
		} else if (educationStruct.startTime == 0) {
			Toast.makeText(this,
					getString(R.string.str_not_null, getString(R.string.relation_at_school_time)),
					Toast.LENGTH_SHORT).show();
		} else if (hasOverlappingCurrentSchool()) {
			Toast.makeText(this,
					getString(R.string.relation_mul_onschool_tips),
					Toast.LENGTH_SHORT).show();
		} else if (educationStruct.eduLevel == 0){
			Toast.makeText(this,
					getString(R.string.str_not_null, "学历"),
					Toast.LENGTH_SHORT).show();
		} else {
			validated = true;
		}
		return validated;
	}
	
	private boolean hasOverlappingCurrentSchool(){
		// An endTime of 0 marks an ongoing entry, and only such an entry is checked. It clashes
		// with any stored ongoing entry whose dataId differs, so when modifying, the entry's own
		// stored copy is skipped.
		if(educationStruct.endTime != 0){
			return false;
		}
		List<EducationStruct> educations = RelationContactDao.loadRelationDetails(this, userId).educations;
		if(educations != null){
			for(EducationStruct edu : educations){
				if((edu.endTime == 0) && (edu.dataId != educationStruct.dataId)){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 *年份 
	 */
	private void showYearPicker(){
		// Stored seconds are converted to years for preselection, and -1 is used when a time is
		// unset; the dialog is created once and refreshed with updateYears on later opens, so its
		// listener is attached only once.
		Calendar cal = Calendar.getInstance();
		int curYear = cal.get(Calendar.YEAR);
		int startYear = -1;
		int endYear = -1;
		if(educationStruct.startTime != 0){
			cal.clear();
			cal.setTimeInMillis(educationStruct.startTime * 1000L);
			startYear = cal.get(Calendar.YEAR);
		}
		if(educationStruct.endTime != 0){
			cal.clear();
			cal.setTimeInMillis(educationStruct.endTime * 1000L);
			endYear = cal.get(Calendar.YEAR);
		}
		if(yearPickerDialog == null){
			yearPickerDialog = new YearPickerDialog(this, R.style.AlertDialog, -1, curYear, startYear, endYear);
			yearPickerDialog.setOnYearSetListener(new ModifyEducationTimeListener(this));
		}
		else{
			yearPickerDialog.updateYears(-1, curYear, startYear, endYear);
		}
		int pickerType = YearPickerDialog.DEFAULT_TYPE;
		// Levels 1 to 4, 6 and 7 select picker type 3, level 5 selects 4, and any other level,
		// including 0 and 10, keeps DEFAULT_TYPE.
		switch(educationStruct.eduLevel){
		case 1:
		case 2:
		case 3:
		case 4:
		case 6:
		case 7:
			pickerType = 3;
			break;
		case 5:
			pickerType = 4;
			break;
		}
		yearPickerDialog.setPickerType(pickerType);
		yearPickerDialog.show();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Handles only the request code that startSearch uses, and only with RESULT_OK and data.
		// School-type results set the school and academy results set the faculty, each on both the
		// struct and the row, so validateInput and hasChanges see the new text.
		if(requestCode == 12290 && resultCode == RESULT_OK && intent != null){
			SearchInfoActivity.SearchType type = SearchInfoActivity.SearchType.valueOf(intent.getStringExtra("search_type"));
			String content = intent.getStringExtra("content");
			
			if(type == SearchType.SEARCH_PRIMARY_SCHOOL||
			        type == SearchType.SEARCH_MIDDLE_SCHOOL || 
					type == SearchType.SEARCH_HIGH_SCHOOL || 
					type == SearchType.SEARCH_POLYTECH_SCHOOL ||
					type == SearchType.SEARCH_COLLEGE){
				educationStruct.school = content;
				schoolItem.getRightTextView().setText(educationStruct.school);
			}
			else if(type == SearchType.SEARCH_ACADEMY){
				educationStruct.faculty = content;
				academyItem.getRightTextView().setText(educationStruct.faculty);
			}
		}
	}
	
	private void startSearch(SearchType type, int limitCount,int eduLevel,String extend){
		// The current value goes out as search_content: the faculty for the academy search and the
		// school otherwise.
		Intent intent = new Intent(this, SearchInfoActivity.class);
		intent.putExtra("search_type", type.name());
		intent.putExtra("limit_count",limitCount);
		intent.putExtra("edu_level",eduLevel);
		intent.putExtra("search_extend", extend);
		if(type == SearchType.SEARCH_ACADEMY){
			intent.putExtra("search_content", educationStruct.faculty);
		}
		else{
			intent.putExtra("search_content", educationStruct.school);
		}
		startActivityForResult(intent, 12290);
	}
	
	private void showQualificationDialog(){
		// Adds the first four college_qualifications entries in order, and their positions must
		// match the indices that onQualificationSelected handles.
		String[] choices = this.getResources().getStringArray(R.array.college_qualifications);
		ActionSheetDialog dialog = new ActionSheetDialog(this);
		dialog.addOption(choices[0]).addOption(choices[1]).addOption(choices[2]).addOption(choices[3]).setCancelText(R.string.cancel);
		dialog.setActionListener(new ModifyEducationDialogListener(this));
		dialog.show();
	}
	
	final void onQualificationSelected(int index){
		// Indices 0 to 3 map to levels 7, 6, 5 and 4; any other index leaves the level unchanged,
		// but the label is still refreshed from it.
		switch(index){
		case 0: //博士
			educationStruct.eduLevel = 7;
			break;
		case 1: //研究生
			educationStruct.eduLevel = 6;
			break;
		case 2: //本科
			educationStruct.eduLevel = 5;
			break;
		case 3: //专科
			educationStruct.eduLevel = 4;
			break;
		}
		qualificationItem.getRightTextView().setText(educationStruct.eduLevelToString(this));
	}
	
}
