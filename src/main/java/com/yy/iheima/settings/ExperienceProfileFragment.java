/*
 * Shows the signed-in user's work and education history as one or two cards and lets the user add,
 * edit or delete entries. onYYCreate reads the uid, loads the stored detail on a background
 * LoadDetailTask and, when no cached keyword exists, asks the server for career fields; onResume
 * reloads the detail each time the screen returns. When a load finishes, relationDetail is
 * replaced, the listener is told, the cards are rebuilt, and on the first load only
 * requestExperiences is called. Adding education runs a level dialog, then a school search for
 * result, then the education editor. Deletes push a single record to RelationshipManager and, on
 * success, remove it locally and redraw.
 */
package com.yy.iheima.settings;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.BaseFragment;
import com.yy.iheima.content.RelationContactDao;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.DateTimeUtils;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.sdk.module.relationship.RelationshipManager;
import com.yy.sdk.module.relationship.data.ContactQueryParams;
import com.yy.sdk.module.relationship.data.EducationStruct;
import com.yy.sdk.module.relationship.data.ExperienceHolder;
import com.yy.sdk.module.relationship.data.UserInfoFields;
import com.yy.sdk.module.relationship.data.WorkExperienceStruct;
import com.yy.sdk.outlet.RelationLet;
import com.yy.sdk.protocol.relationship.CareerInfo;
import com.yy.sdk.protocol.relationship.EducationInfo;
import com.yy.sdk.util.AsyncTask;
import com.yy.sdk.util.FileUtil2;
import com.yy.yymeet.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExperienceProfileFragment extends BaseFragment implements View.OnClickListener {
   private static final String TAG = "ExperienceProfile";
   /**
    * Request code for the school search started by startSearchActivity; onActivityResult turns its
    * result into an education editor launch.
    */
   private static final int REQ_CHOOSE_EDUCATION_CATEGORY = 12289;
   /**
    * Request code whose OK result writes the returned sign and version into this user's relation
    * row, in columns data3 and data4.
    */
   private static final int REQ_DEBUG_PUSH_CAREER_INFO = 16385;

   /**
    * True until the first LoadDetailTask result arrives; it gates the one-time requestExperiences
    * call.
    */
   private boolean firstLoad = true;
   /**
    * When set, openAddEducation flags the editor launch with random_room_statis, but only while
    * the user has no education entries.
    */
   private boolean randomRoomStatis;

   /**
    * Created in onCreate and set to null in onDestroy, so it is null outside that span.
    */
   Handler handler;

   /**
    * Null until the first LoadDetailTask result is delivered; the card builders and both delete
    * handlers read its lists.
    */
   ExperienceHolder relationDetail;
   private ExperienceProfileFragment.RelationDetailListener listener;
   /**
    * Set from ConfigOutlet.getChannel in onYYCreate; it stays 0 if the service is unbound, and
    * loadRelationDetail does nothing while it is 0.
    */
   private int myUid;

   /**
    * Header views of the most recently filled cards; onClick matches the tapped view against them
    * by identity.
    */
   private TextView educationRightText;
   private TextView workRightText;
   /**
    * updateCards decides which section each card shows; the second card is hidden outside
    * ALL_MODE.
    */
   private SimpleSettingItemCardView firstCard;
   private SimpleSettingItemCardView secondCard;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      initHandler();
   }

   private void initHandler() {
      handler = new ExperienceHandler(this);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      final View contentView = inflater.inflate(R.layout.fragment_experience_profile, container, false);
      findCardViews(contentView);
      return contentView;
   }

   private void findCardViews(View contentView) {
      firstCard = (SimpleSettingItemCardView) contentView.findViewById(R.id.first_experience);
      secondCard = (SimpleSettingItemCardView) contentView.findViewById(R.id.second_experience);
   }

   public void setRandomRoomStatis(boolean isRandomRoomStatis) {
      randomRoomStatis = isRandomRoomStatis;
   }

   /**
    * Rebuilds the card as the work section. It adds an "add" row while there are fewer than 10
    * entries, then one content row per entry with company and department as title and position
    * plus period as subtitle. The header's right view is hidden but still wired to onClick.
    */
   private void fillWorkCard(final SimpleSettingItemCardView cardView) {
      cardView.clearItems();
      final List<WorkExperienceStruct> workList = relationDetail.workExperiences;
      cardView.getLeftTextView().setText(R.string.setting_personal_profile_work_experience);
      cardView.getRightTextView().setVisibility(View.GONE);
      // Ten entries is the cap: at 10 or more the add row is left out. The add row is always
      // placed before the content rows.
      if (workList.size() < 10) {
         SimpleSettingItemCardView.SimpleSettingCardItemView itemView = cardView.addActionItem();
         itemView.getFirstTextView().setText(R.string.setting_personal_profile_add_work_experience);
         itemView.getSecondTextView().setText(R.string.relation_empty_company_tips);
      }
      // The subtitle formatter needs a Context, so rows are only built while the fragment is
      // attached.
      if (workList != null && workList.size() > 0 && getActivity() != null) {
         cardView.getContentView().setVisibility(View.VISIBLE);
         cardView.getEmptyTextView().setVisibility(View.GONE);
         for (WorkExperienceStruct work : workList) {
            SimpleSettingItemCardView.SimpleSettingCardItemView itemView = cardView.addContentItem();
            itemView.getFirstTextView().setText(formatCompany(work));
            itemView.getSecondTextView().setText(formatWorkSubtitle(getActivity(), work));
         }
      } else {
         // The empty hint is made visible only when no content rows were added.
         cardView.getEmptyTextView().setVisibility(View.VISIBLE);
      }
      // Storing this view lets onClick send taps on it to openAddWorkExperience.
      workRightText  = cardView.getRightTextView();
      workRightText.setOnClickListener(this);
      cardView.setOnItemClickListener(new WorkItemClickListener(this));
   }

   /**
    * Same layout as fillWorkCard, but for education. There is no else branch, so an empty list
    * does not change the empty hint's visibility here.
    */
   private void fillEducationCard(final SimpleSettingItemCardView cardView) {
      cardView.clearItems();
      final List<EducationStruct> educationList = relationDetail.educations;
      cardView.getLeftTextView().setText(R.string.setting_personal_profile_eduate_experience);
      cardView.getRightTextView().setVisibility(View.GONE);
      if (educationList.size() < 10) {
         SimpleSettingItemCardView.SimpleSettingCardItemView itemView = cardView.addActionItem();
         itemView.getFirstTextView().setText(R.string.setting_personal_profile_add_edu_experience);
         itemView.getSecondTextView().setText(R.string.relation_empty_education_tips);
      }
      if (educationList != null && educationList.size() > 0 && getActivity() != null) {
         cardView.getContentView().setVisibility(View.VISIBLE);
         cardView.getEmptyTextView().setVisibility(View.GONE);
         for (EducationStruct education : educationList) {
            SimpleSettingItemCardView.SimpleSettingCardItemView itemView = cardView.addContentItem();
            itemView.getFirstTextView().setText(education.formatSchoolAndFaculty());
            // Stored times are in seconds and are scaled to milliseconds for formatPeriod. An
            // entry with endTime 0 gets a range that ends in the until-now string inside the
            // parentheses.
            itemView.getSecondTextView().setText(education.formatEduLevelAndMajor(getActivity()) + "(" +
                  formatPeriod(getActivity(),
                        education.startTime * 1000L,
                        education.endTime * 1000L)  + ")");
         }
      }
      educationRightText = cardView.getRightTextView();
      educationRightText.setOnClickListener(this);
      cardView.setOnItemClickListener(new EducationItemClickListener(this));
   }

   @Override
   public void onClick(View view) {
      if (view == workRightText) {
         openAddWorkExperience();
      } else if (view == educationRightText) {
         onAddEducationClicked();
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      loadRelationDetail();
   }

   /**
    * The uid is read first because both loadRelationDetail and requestContactInfo key their work
    * on it.
    */
   @Override
   protected void onYYCreate() {
      super.onYYCreate();
      try {
         myUid = ConfigOutlet.getChannel();
      } catch (YYServiceUnboundException e) {
      }
      BaseLogger.debug(TAG, "onYYCreate() : mMyUid = " + myUid);
      // Loads the local copy first; requestContactInfo then asks the server only if the stored
      // params lack a keyword.
      loadRelationDetail();
      requestContactInfo();
   }

   private boolean isFirstLoad() {
      return firstLoad;
   }

   /**
    * Runs once, after the first load. It passes the counts from the loaded holder, or 0 for both
    * when nothing was loaded.
    */
   private void requestExperiences() {
      int educateCount = relationDetail != null ? relationDetail.educationCount : 0;
      RelationshipManager.getInstance().pullRecommendList(myUid, educateCount, new WorkRequestCallback(this));
      int workCount = relationDetail != null ? relationDetail.workCount : 0;
      RelationshipManager.getInstance().cancelPullRecommend(myUid, workCount, new EducationRequestCallback(this));
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      releaseHandler();
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
   }

   private void releaseHandler() {
      handler = null;
   }

   /**
    * Opens the work editor in ADD mode with an empty WorkExperienceStruct. It is not started for
    * result; the new entry shows up through the reload in onResume.
    */
   final void openAddWorkExperience() {
      if (getActivity() != null) {
         Intent intent = new Intent(getActivity(), ModifyWorkExperienceActivity.class);
         Bundle bundle = new Bundle();
         bundle.putString("op_type", ModifyWorkExperienceActivity.OpType.ADD.name());
         bundle.putParcelable("data", new WorkExperienceStruct());
         intent.putExtras(bundle);
         startActivity(intent);
      }
   }

   final void onAddEducationClicked() {
      showEducationLevelDialog();
   }

   /**
    * Lists the first five entries of the education string array, so the array must hold at least
    * five. Row positions 0 to 4 correspond to the cases in startSchoolSearch.
    */
   private void showEducationLevelDialog() {
      if (getActivity() != null) {
         String[] arrays = getResources().getStringArray(R.array.education);
         ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
         dialog.addItem(arrays[0]).
               addItem(arrays[1]).
               addItem(arrays[2]).
               addItem(arrays[3]).
               addItem(arrays[4]).
               setCancelText(R.string.cancel);
         dialog.setOnItemClickListener(new EducationLevelPickListener(this));
         dialog.show();
      }
   }

   // maps the picked dialog row to a school search with its education level
   void startSchoolSearch(final int educationLevel) {
      // Every case passes the same school-name length limit from resources. Rows 1 to 4 pass their
      // own index as the level code, row 0 passes 10, and any other index starts nothing.
      switch (educationLevel) {
         case 0:
            startSearchActivity(SearchInfoActivity.SearchType.SEARCH_PRIMARY_SCHOOL,
                  getResources().getInteger(R.integer.length_relation_school),
                  10,
                  "");
            break;
         case 1:
            startSearchActivity(SearchInfoActivity.SearchType.SEARCH_MIDDLE_SCHOOL,
                  getResources().getInteger(R.integer.length_relation_school),
                  1,
                  "");
            break;
         case 2:
            startSearchActivity(SearchInfoActivity.SearchType.SEARCH_HIGH_SCHOOL,
                  getResources().getInteger(R.integer.length_relation_school),
                  2,
                  "");
            break;
         case 3:
            startSearchActivity(SearchInfoActivity.SearchType.SEARCH_POLYTECH_SCHOOL,
                  getResources().getInteger(R.integer.length_relation_school),
                  3,
                  "");
            break;
         case 4:
            startSearchActivity(SearchInfoActivity.SearchType.SEARCH_COLLEGE,
                  getResources().getInteger(R.integer.length_relation_school),
                  4,
                  "");
            break;
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      if (getActivity() != null) {
         BaseLogger.debug(TAG, "onActivityResult()");
         // Any code other than the school search ends here, after the optional sign and version
         // write.
         if (requestCode != REQ_CHOOSE_EDUCATION_CATEGORY) {
            if (requestCode == REQ_DEBUG_PUSH_CAREER_INFO) {
               if (resultCode == Activity.RESULT_OK) {
                  if (data != null) {
                     String sign = data.getStringExtra("sign");
                     int version = data.getIntExtra("version", 0);
                     ContentValues values = new ContentValues();
                     values.put("data3", sign);
                     values.put("data4", version);
                     RelationContactDao.updateRelationRow(getActivity(), myUid, values);
                  }
               }
            }
            return;
         }
         if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
				// search_type carries the enum name written by startSearchActivity; valueOf throws
				// if the extra is absent or is not a SearchType name.
				SearchInfoActivity.SearchType searchType =
						SearchInfoActivity.SearchType.valueOf(data.getStringExtra("search_type"));
               String schoolName = data.getStringExtra("content");
               // Each search type picks the editor type and level. Primary, middle and high school
               // all open as MIDDLE_SCHOOL, with levels 10, 1 and 2; polytechnic opens as
               // VOCATIONAL_SCHOOL with 3; college opens as COLLEGE with 0.
               if (searchType == SearchInfoActivity.SearchType.SEARCH_PRIMARY_SCHOOL) {
                  openAddEducation(ModifyEducationExperienceActivity.EducationType.MIDDLE_SCHOOL, schoolName, 10);
               } else if (searchType == SearchInfoActivity.SearchType.SEARCH_MIDDLE_SCHOOL) {
                  openAddEducation(ModifyEducationExperienceActivity.EducationType.MIDDLE_SCHOOL, schoolName, 1);
               } else if (searchType == SearchInfoActivity.SearchType.SEARCH_HIGH_SCHOOL) {
                  openAddEducation(ModifyEducationExperienceActivity.EducationType.MIDDLE_SCHOOL, schoolName, 2);
               } else if (searchType == SearchInfoActivity.SearchType.SEARCH_POLYTECH_SCHOOL) {
                  openAddEducation(ModifyEducationExperienceActivity.EducationType.VOCATIONAL_SCHOOL, schoolName, 3);
               } else if (searchType == SearchInfoActivity.SearchType.SEARCH_COLLEGE) {
                  openAddEducation(ModifyEducationExperienceActivity.EducationType.COLLEGE, schoolName, 0);
               }
            }
         }
      }
   }

   /**
    * The extra keys written here are the ones the search screen hands back; search_type is read
    * again in onActivityResult.
    */
   private void startSearchActivity(SearchInfoActivity.SearchType schoolType, int limitCount, int eduLevel, String extend) {
      if (getActivity() != null) {
         Intent intent = new Intent(getActivity(), SearchInfoActivity.class);
         intent.putExtra("search_type", schoolType.name());
         intent.putExtra("limit_count", limitCount);
         intent.putExtra("edu_level", eduLevel);
         intent.putExtra("search_extend", extend);
         startActivityForResult(intent, REQ_CHOOSE_EDUCATION_CATEGORY);
      }
   }

   /**
    * Opens the education editor in ADD mode, prefilled with only the chosen school name. There is
    * no getActivity check; its only caller, onActivityResult, has already checked.
    */
   private void openAddEducation(ModifyEducationExperienceActivity.EducationType type, String schoolName, int eduLevel) {
      Intent intent = new Intent(getActivity(), ModifyEducationExperienceActivity.class);
      Bundle bundle = new Bundle();
      bundle.putString("op_type", ModifyEducationExperienceActivity.OpType.ADD.name());
      bundle.putString("education_type", type.name());
      bundle.putInt("education_level", eduLevel);
      if (randomRoomStatis && relationDetail != null && relationDetail.educations != null && relationDetail.educations.size() == 0) {
         bundle.putBoolean("random_room_statis", true);
      }
      EducationStruct struct = new EducationStruct();
      struct.school = schoolName;
      bundle.putParcelable("data", struct);
      intent.putExtras(bundle);
      startActivity(intent);
   }

   /**
    * Shows modify (row 0) and delete (row 1, in opaque red ARGB 0xffff0000), the action indices
    * handleItemAction acts on. The listener is built with the section and item.
    */
   void showItemActions(int sectionIndex, Object item) {
      if (getActivity() != null) {
         ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
         dialog.addItem(getString(R.string.relation_modify_experience))
               .addColoredItem(getString(R.string.relation_delete_experience), 0xffff0000)
               .setCancelText(R.string.cancel);
         dialog.setOnItemClickListener(new ItemActionListener(this, sectionIndex, item));
         dialog.show();
      }
   }

   /**
    * Section 1 is education and section 2 is work; other sections are ignored. Delete only asks
    * for confirmation when the host is a BaseActivity; otherwise nothing happens.
    */
   void handleItemAction(final int sectionIndex, int actionIndex, Object item) {
      if (sectionIndex == 1) {
         final EducationStruct educationStruct = FileUtil2.cast(item, EducationStruct.class);
         if (actionIndex == 0) {
            openModifyEducation(educationStruct);
         } else if (actionIndex == 1) {
            if (getActivity() != null && getActivity() instanceof BaseActivity) {
               BaseActivity activity = (BaseActivity) getActivity();
               activity.showAlertDialog(0, R.string.relation_confirm_delete_school,
                              R.string.ok, R.string.cancel,
                     new EducationDeleteConfirmListener(this, educationStruct, activity));
            }
         }
      } else if (sectionIndex == 2) {
         final WorkExperienceStruct workStruct = FileUtil2.cast(item, WorkExperienceStruct.class);
         if (actionIndex == 0) {
            openModifyWork(workStruct);
         } else if (actionIndex == 1) {
            if (getActivity() != null && getActivity() instanceof BaseActivity) {
               BaseActivity activity = (BaseActivity) getActivity();
               activity.showAlertDialog(0, R.string.relation_confirm_delete_company,
                      R.string.ok, R.string.cancel,
                     new WorkDeleteConfirmListener(this, workStruct, activity));
            }
         }
      }
   }

   private void openModifyWork(WorkExperienceStruct experience) {
      if (getActivity() != null) {
         Intent intent = new Intent(getActivity(), ModifyWorkExperienceActivity.class);
         Bundle bundle = new Bundle();
         bundle.putString("op_type", ModifyWorkExperienceActivity.OpType.MODIFY.name());
         bundle.putParcelable("data", experience);
         intent.putExtras(bundle);
         startActivity(intent);
      }
   }

   /**
    * Wraps the entry as a CareerInfo in a one-entry map keyed by its dataId and pushes it with op
    * code 2, the same code deleteEducation uses. The callback gets the original struct so the
    * local copy can be removed afterwards.
    */
   void deleteWorkExperience(final WorkExperienceStruct experience) {
      Map<Integer, CareerInfo> infoMap = new HashMap<Integer, CareerInfo>();
      CareerInfo ci = WorkExperienceStruct.workExperienceToCareerInfo(experience);
      infoMap.put(ci.dataId, ci);
      RelationshipManager.getInstance().pushCareerInfo((byte) 2, ci.dataId, infoMap, new WorkDeleteCallback(this, experience));
   }

   /**
    * Redraws only when the push succeeded and the struct was actually found and removed from
    * relationDetail. Unlike onEducationDeleted, the listener is not notified.
    */
   void onWorkExperienceDeleted(WorkExperienceStruct experience, boolean isOK, int afterOfficial) {
      if (isOK) {
         if (relationDetail.removeWorkExperience(experience)) {
            if (getActivity() != null) {
               updateCards();
            }
         }
      }
   }

   /**
    * On success and a real removal, it redraws and hands the updated holder to the listener.
    */
   void onEducationDeleted(EducationStruct struct, boolean isOk, int afterOfficial) {
      if (isOk) {
         if (relationDetail.removeEducation(struct)) {
            if (getActivity() != null) {
               updateCards();
               if (listener != null) {
                  listener.onDetailLoaded(relationDetail);
               }
            }
         }
      }
   }

   /**
    * Opens the editor in MODIFY mode. If toEducationType gives null for the stored level, no
    * editor opens.
    */
   private void openModifyEducation(EducationStruct educationStruct) {
      if (getActivity() != null) {
         Intent intent = new Intent(getActivity(), ModifyEducationExperienceActivity.class);
         Bundle bundle = new Bundle();
         bundle.putString("op_type", ModifyEducationExperienceActivity.OpType.MODIFY.name());
         ModifyEducationExperienceActivity.EducationType type = ModifyEducationExperienceActivity.toEducationType(educationStruct.eduLevel);
         if (type != null) {
            bundle.putString("education_type", type.name());
            bundle.putInt("education_level", educationStruct.eduLevel);
            bundle.putParcelable("data", educationStruct);
            intent.putExtras(bundle);
            startActivity(intent);
         }
      }
   }

   /**
    * Mirrors deleteWorkExperience with an EducationInfo keyed by dataId, and with
    * EducationDeleteCallback holding the struct.
    */
   void deleteEducation(final EducationStruct educationStruct) {
      Map<Integer,EducationInfo> infoMap = new HashMap<Integer, EducationInfo>();
      EducationInfo ei = EducationStruct.educationToEducationInfo(educationStruct);
      infoMap.put(ei.dataId, ei);
      RelationshipManager.getInstance().pushEducationInfo((byte) 2, ei.dataId, infoMap, new EducationDeleteCallback(this, educationStruct));
   }

   /**
    * Nothing is drawn until a holder has been loaded.
    */
   private void refreshViews() {
      BaseLogger.debug(TAG, "updateContactDetaiil() : mContactRelationDetail = " + relationDetail);
      if (relationDetail != null) {
         updateCards();
      }
   }

   /**
    * No holder counts as empty, so the ordering in updateCards works before the first load.
    */
   private boolean hasNoEducation() {
      return relationDetail == null || relationDetail.educations.size() == 0;
   }

   private boolean hasNoWork() {
      return relationDetail == null || relationDetail.workExperiences.size() == 0;
   }

   /**
    * In ALL_MODE both cards show. Education goes first only when there is education and no work;
    * every other case puts work first. Any other mode hides the second card and fills the first
    * with education for EDUCATION_MODE and with work otherwise.
    */
   private void updateCards() {
      if (displayMode == ALL_MODE) {
         firstCard.setVisibility(View.VISIBLE);
         firstCard.clearItems();
         secondCard.clearItems();
         secondCard.setVisibility(View.VISIBLE);
         boolean noEducation = hasNoEducation();
         boolean noWork = hasNoWork();
         if (!noEducation && !noWork) {
            fillWorkCard(firstCard);
            fillEducationCard(secondCard);
         } else if (!noEducation && noWork) {
            fillEducationCard(firstCard);
            fillWorkCard(secondCard);
         } else if (noEducation && !noWork) {
            fillWorkCard(firstCard);
            fillEducationCard(secondCard);
         } else {
            fillWorkCard(firstCard);
            fillEducationCard(secondCard);
         }
      } else {
         secondCard.clearItems();
         secondCard.setVisibility(View.GONE);
         if (displayMode == EDUCATION_MODE) {
            fillEducationCard(firstCard);
         } else {
            fillWorkCard(firstCard);
         }
      }
   }


   /**
    * Joins the non-empty parts with " | ". For example, company X and department Y give "X | Y";
    * only department Y gives "Y"; neither gives an empty string.
    */
   private static String formatCompany(WorkExperienceStruct work) {
      StringBuilder builder = new StringBuilder();
      if (!TextUtils.isEmpty(work.company)) {
         builder.append(work.company);
      }
      if (!TextUtils.isEmpty(work.department)) {
         if (builder.length() > 0) {
            builder.append(" | ");
         }
         builder.append(work.department);
      }
      return builder.toString();
   }

   /**
    * With position P and a non-empty period, the result is "P (period)". The period is empty only
    * when context is null, and then the result is just the position.
    */
   private static String formatWorkSubtitle(Context context, WorkExperienceStruct work) {
      StringBuilder builder = new StringBuilder();
      if (!TextUtils.isEmpty(work.position)) {
         builder.append(work.position);
      }
      String period = formatPeriodText(context, work.startTime * 1000L, work.endTime * 1000L);
      if (!TextUtils.isEmpty(period)) {
         if (builder.length() > 0) {
            builder.append(" (");
         }
         builder.append(period);
         builder.append(")");
      }
      return builder.toString();
   }

   /**
    * Takes millisecond times; a toTime of 0 means ongoing and becomes the until-now string. A null
    * context gives an empty string.
    */
   private static String formatPeriod(Context context, long fromTime, long toTime) {
      StringBuilder builder = new StringBuilder();
      if (context != null) {
         builder.append(DateTimeUtils.formatYear(fromTime));
         builder.append("-");
         if (toTime == 0) {
            builder.append(context.getString(R.string.relation_until_now));
         } else {
            builder.append(DateTimeUtils.formatYear(toTime));
         }
      }

      return builder.toString();
   }

   /**
    * Produces the same output as formatPeriod; this public copy is the one formatWorkSubtitle
    * uses.
    */
   public static String formatPeriodText(Context context, long fromTime, long toTime) {
      StringBuilder builder = new StringBuilder();
      if (context != null) {
         builder.append(DateTimeUtils.formatYear(fromTime));
         builder.append("-");
         if (toTime == 0) {
            builder.append(context.getString(R.string.relation_until_now));
         } else {
            builder.append(DateTimeUtils.formatYear(toTime));
         }
      }

      return builder.toString();
   }

   /**
    * Starts a fresh task on each call, and skips the load while the uid is still 0.
    */
   final void loadRelationDetail() {
      if (myUid != 0) {
            LoadDetailTask loadDetailTask = new LoadDetailTask();
            loadDetailTask.execute(new Integer[] { myUid });
      }
   }

   /**
    * Fetches the career keys from the server only when there are no stored params or their keyword
    * is empty. An unbound service only prints the stack trace.
    */
   private void requestContactInfo() {
      ContactQueryParams params = RelationContactDao.loadRelationStruct(getActivity(), myUid);
      if (params == null || TextUtils.isEmpty(params.keyword)) {
         try {
            RelationLet.fetchUserExtraInfo(new int[] { myUid },
                  UserInfoFields.CAREER_KEYS.toArray(new String[UserInfoFields.CAREER_KEYS.size()]),
                  new ContactInfoCallback(this));
         } catch (YYServiceUnboundException e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Reads the holder for the given uid off the main thread, then applies it to the fragment when
    * done.
    */
   private class LoadDetailTask extends AsyncTask<Integer, Void, ExperienceHolder> {


      @Override
      protected String getTaskName() {
         return PersonalProfileSettingFragment.class.getSimpleName() + ":" + LoadDetailTask.class.getSimpleName();
      }

      @Override
      protected ExperienceHolder doInBackground(Integer... params) {
         ExperienceHolder holder;
         // Without an activity there is no Context for the DAO, so the task yields null.
         if (getActivity() == null) {
            holder = null;
         } else {
            int uid = params[0];
            holder = RelationContactDao.loadRelationDetails(getActivity(), uid);
            BaseLogger.debug(TAG, "doInBackground : struct = " + holder + ", uid = " + uid);
         }

         return holder;
      }

      @Override
      protected void onPostExecute(ExperienceHolder contactRelationDetailStruct) {
         BaseLogger.debug(TAG, "onPostExecute() : contactRelationDetailStruct = " + contactRelationDetailStruct);
         // Results that arrive after detach are dropped, so no view or listener is touched.
         if (getActivity() == null) {
            return;
         }
         relationDetail = contactRelationDetailStruct;
         if (listener != null) {
            listener.onDetailLoaded(relationDetail);
         }
         BaseLogger.debug(TAG, "mContactRelationDetail = " + relationDetail +
               ", contactRelationDetailStruct = " + contactRelationDetailStruct
               + ", mContactRelationDetail.workExperiences.size = " + relationDetail.workExperiences.size()
               + ", mContactRelationDetail.educations.size = " + relationDetail.educations.size());
         refreshViews();
         // The server request happens only once per fragment instance; later reloads only redraw
         // from the local store.
         if (isFirstLoad()) {
            requestExperiences();
            firstLoad = false;
         }
      }
   }

   /**
    * Called with the new holder after every completed load and after each successful education
    * delete.
    */
   public interface RelationDetailListener {
      void onDetailLoaded(ExperienceHolder detailData);
   }

   /**
    * ALL_MODE is also the default, because displayMode starts at 0. Any value other than these two
    * acts as the work-only mode in updateCards.
    */
   private static final int ALL_MODE = 0;
   private static final int EDUCATION_MODE = 1;

   private int displayMode;

   /**
    * Read only when updateCards runs, so a change shows on the next load or delete.
    */
   public void setDisplayMode(int mode) {
      displayMode = mode;
   }

   public void setListener(ExperienceProfileFragment.RelationDetailListener listener) {
      this.listener = listener;
   }

}
