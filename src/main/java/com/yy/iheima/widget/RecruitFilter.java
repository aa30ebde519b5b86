/*
 * Provides a filter bar for a recruitment position list: it inflates a header with job-type,
 * location and "more" tabs, plus a container holding the condition-list popups, and builds nine
 * FilterGroup entries whose index equals their group type. Selected conditions accumulate in
 * filterValues, keyed by short condition codes, and job types taken from the user's resume go into
 * postTypeFilter. Clicks on the job-type and location tabs are forwarded to the
 * RecruitFilterListener; the "more" tab toggles group 7's popup; the welfare commit button folds
 * the chosen welfare ids into one bit mask. Each apply path hides all popups and hands the map to
 * listener.onFilterChanged. inflateFilterViews must run before setBaseLayout, onClick or any popup
 * method, because it creates every view those use.
 */
package com.yy.iheima.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.content.ProfileFlagStore;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.recruit.RecruitBaseAdapter;
import com.yy.iheima.stats.HiidoConfig;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.RecruitUtil;
import com.yy.sdk.outlet.OutletServiceManager;
import com.yy.sdk.protocol.recruit.RecruitConstant;
import com.yy.sdk.protocol.recruit.RecruitConstant.RecruitCondition;
import com.yy.sdk.protocol.recruit.RecruitPositionSubTypeInfo;
import com.yy.sdk.protocol.recruit.RecruitSelfResumeInfo;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Also serves as the click listener for the three tabs, the dimming floating layer and the welfare
 * commit button, dispatching on view id in onClick.
 */
public class RecruitFilter extends LinearLayout implements View.OnClickListener {

    /**
     * Null-checked in onClick, but refreshFilter and both pull methods call it directly, so it has
     * to be set before a refresh or an apply happens.
     */
    RecruitFilterListener recruitListener;
    /**
     * Created in the constructor on the context's main looper.
     */
    Handler mainHandler;
    private LayoutInflater layoutInflater;

    /**
     * Filled by buildConditionLists in group-type order, so get(i).groupType == i for i from 0 to
     * 8; onClick, togglePopup and the save/restore pair all index it by that number. Groups 0 and
     * 8 are added with only their conditions set, and no listView or adapter.
     */
    ArrayList<FilterGroup> filterGroups = new ArrayList<FilterGroup>();

    /**
     * Maps a short condition code to its value. Codes 11/12 hold a salary min/max pair, 8/9 an age
     * pair, 4 a work-time unit with 5/6 as its range, 7 the welfare bit mask, and 10 and 13 single
     * values, as matched in onSaveInstanceState. getFilter and onFilterChanged hand out this same
     * map rather than a copy.
     */
    HashMap<Short, Integer> filterValues = new HashMap<Short, Integer>();
    /**
     * Holds the keys of the resume's expJobType. It is sent only by
     * pullPositionListWithJobTypeFilter; the plain pull passes null instead.
     */
    ArrayList<Integer> postTypeFilter = new ArrayList<Integer>();

    private ViewGroup baseLayout;
    private Animation showAnimation;
    private Animation hideAnimation;

    private ImageView jobTypeArrow;
    private ImageView locationArrow;
    ImageView moreArrow;

    TextView jobTypeText;
    TextView moreText;
    private TextView locationText;
    private ImageView floatingLayer;
    private LinearLayout filterRootView;
    private FrameLayout conditionContainer;
    private RelativeLayout welfareLayout;

    private TextView jobTypeNewJobTip;
    private ImageView focusNewJobTip;

    private ArrayList<RecruitPositionSubTypeInfo> positionSubTypes = new ArrayList<RecruitPositionSubTypeInfo>();
    private LinearLayout subTypeLayout;
    RecruitSelfResumeInfo selfResumeInfo;
    private RecruitPositionSubTypeInfo selectedSubType = null;
    /**
     * Written into the job-type text when a resume has no expected job types.
     */
    private String defaultJobTypeLabel = "行业";
    /**
     * Despite its name, holds the welfare selection text that is stored into the "more" condition
     * with cdtId 2. It falls back to this default when nothing specific is chosen.
     */
    String jobTypeLabel = "不限";

    private boolean pendingRefresh = false;
    /**
     * Gates the red-dot tip in inflateFilterViews, plus the analytics report, tip hiding and
     * clearing of the stored tip flags in refreshFilter.
     */
    private boolean needRedDot = false;
    private Context context;


    /**
     * Only stores the context and builds the handler; no child views exist until
     * inflateFilterViews is called.
     */
    public RecruitFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mainHandler = new Handler(this.context.getMainLooper());
    }

    /**
     * Needs filterRootView from inflateFilterViews. Passing a view that already has a parent makes
     * ViewGroup.addView throw IllegalStateException, so the same view can be set only once.
     */
    public void setBaseLayout(ViewGroup baseLayout) {
        this.baseLayout = baseLayout;
        FrameLayout wrapperLayout = (FrameLayout) filterRootView.findViewById(R
                .id.fl_base_layout_container);
        wrapperLayout.addView(this.baseLayout);
    }

    public void setRecruitFilterListener(RecruitFilterListener recruitListener) {
        this.recruitListener = recruitListener;
    }

    public void setNeedRedDot(boolean needRedDot) {
        this.needRedDot = needRedDot;
    }

    public TextView getJobTypeNewJobTip() {
        return jobTypeNewJobTip;
    }

    public ImageView getFocusNewJobTip() {
        return focusNewJobTip;
    }

    public TextView getTvJobType(){
        return jobTypeText;
    }

    public TextView getTvLocation(){
        return locationText;
    }

    /**
     * A SpannableString is converted with toString; any other CharSequence is cast straight to
     * String.
     */
    public String getJobTypeText() {
        CharSequence currentJobType = jobTypeText.getText();
        if (currentJobType instanceof SpannableString) {
            return currentJobType.toString();
        }
        return (String) currentJobType;
    }

    public void setJobTypeText(String text) {
        jobTypeText.setText(text);
    }

    /**
     * The returned map is the live filter state, so changes made by the caller affect what later
     * pulls send.
     */
    public HashMap<Short, Integer> getFilter() {
        return filterValues;
    }

    /**
     * Clears existing children and groups first, so calling it again rebuilds the whole bar from
     * scratch.
     */
    public void inflateFilterViews(boolean needRedDot) {
        this.needRedDot = needRedDot;
        this.removeAllViews();
        filterGroups.clear();
        layoutInflater = LayoutInflater.from(getContext());
        // With attachToRoot true, LayoutInflater.inflate returns the root it was given, so
        // filterRootView is this RecruitFilter itself and the cast to LinearLayout holds.
        filterRootView = (LinearLayout) layoutInflater
                .inflate(R.layout.layout_recruit_filter, this, true);
        conditionContainer = (FrameLayout) filterRootView.findViewById(R
                .id.fl_recruit_cdt_list_container);
        jobTypeNewJobTip = (TextView) filterRootView.findViewById(R.id
                .tv_recruit_new_pos_tip_on_job_type);
        floatingLayer = (ImageView) filterRootView.findViewById(R.id
                .iv_recruit_floating_layer);
        jobTypeText = (TextView) filterRootView.findViewById(R.id
                .tv_recruit_job_type);
        moreText = (TextView) filterRootView.findViewById(R.id
                .tv_recruit_more);
        locationText = (TextView) filterRootView.findViewById(R.id
                .tv_recruit_location);
        jobTypeArrow = (ImageView) filterRootView.findViewById(R.id
                .iv_recruit_job_type);
        locationArrow = (ImageView) filterRootView.findViewById(R.id
                .iv_recruit_location);
        moreArrow = (ImageView) filterRootView.findViewById(R.id
                .iv_recruit_more);
        // Only the floating layer and the three tab containers get click listeners here; the tab's
        // text and arrow ids in onClick reach it only if those views are wired elsewhere.
        floatingLayer.setOnClickListener(this);
        filterRootView.findViewById(R.id.ll_recruit_job_type).setOnClickListener(this);
        filterRootView.findViewById(R.id.ll_recruit_more).setOnClickListener(this);
        filterRootView.findViewById(R.id.ll_recruit_location).setOnClickListener(this);

        // Both animations are shared by every popup view, and each show or hide calls
        // startAnimation with one of them.
        showAnimation = AnimationUtils.loadAnimation(context,
                R.anim.animation_show_recruit_floating_layer);
        hideAnimation = AnimationUtils.loadAnimation(context,
                R.anim.animation_hide_recruit_floating_layer);

        //显示新的红点
        if (this.needRedDot && (Boolean) RecruitUtil.getRecruitInfo
                ("show_new_position_tip_on_job_type", false)) {
            // The tip shows only when the caller asked for red dots and the stored flag is true;
            // the stored value defaults to false when absent.
            jobTypeNewJobTip.setVisibility(View.VISIBLE);
        }


        // Must come after conditionContainer and layoutInflater are assigned above, because the
        // condition lists are inflated with that inflater and added to that container.
        buildConditionLists();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_recruit_job_type:
            case R.id.ll_recruit_job_type:
            case R.id.iv_recruit_job_type:
                // Closes any open popup before the listener takes over the job-type choice.
                hideAllPopups();
                HiidoSDK.getInstance().reportEvent(HiidoConfig.reportId, "RecruitFilterJobType");
                if(recruitListener != null){
                    recruitListener.onJobTypeClicked();
                }
                break;
            case R.id.ll_recruit_more:
            case R.id.tv_recruit_more:
            case R.id.iv_recruit_more:
                HiidoSDK.getInstance().reportEvent(HiidoConfig.reportId, "RecruitFilterMore");
                // Index 7 is the "more" group, whose conditions come from fillMoreConditions.
                togglePopup(moreText, moreArrow, 7);
                break;
            case R.id.ll_recruit_location:
            case R.id.tv_recruit_location:
            case R.id.iv_recruit_location:
                hideAllPopups();
                if (recruitListener != null) {
                    recruitListener.onLocationClicked();
                }
                break;
            case R.id.iv_recruit_floating_layer:
                hideAllPopups();
                break;
            case R.id.bt_welfare_commit:
                // Reads the adapter's live selection list; group 2's adapter is always a
                // WelfareConditionAdapter, per buildConditionLists.
                ArrayList<Integer> byWelfareIds = ((WelfareConditionAdapter) filterGroups.get(2).adapter).getSelectedIds();
                // An empty selection or one containing id 0 means no welfare filter, so key 7 is
                // removed entirely rather than stored as 0.
                if (byWelfareIds.isEmpty() || byWelfareIds.contains(0)) {
                    filterValues.remove((short) 7);
                    jobTypeLabel = "不限";
                } else if (byWelfareIds.size() == 1) {
                    int welfareValue = byWelfareIds.get(0);
                    // Maps a single-bit id to its position in WELFARE_CONDITIONS from the integer
                    // part of its base-2 logarithm plus one; for example, id 2 gives log2 = 1 and
                    // index 2.
                    int index = (int) (Math.log(byWelfareIds.get(0)) / Math.log(2.0)) + 1;
                    // For 0x400, log2 is 10, so the index would be 11; it is lowered to 10 here.
                    if (welfareValue == 0x400) {
                        index--;
                    }
                    jobTypeLabel = RecruitConstant.WELFARE_CONDITIONS.get(index).cdtTip;
                    filterValues.put((short) 7, welfareValue);
                } else {
                    int combineValue = 0;
                    StringBuilder welfareLabels = new StringBuilder();
                    for (Integer id1 : byWelfareIds) {
                        combineValue |= id1;
                    }
                    int size = RecruitConstant.WELFARE_CONDITIONS.size();
                    // Starts at 1 to skip entry 0, and keeps WELFARE_CONDITIONS order, so the
                    // label follows list order rather than the order of clicks.
                    for (int i = 1; i < size; i++) {
                        RecruitConstant.RecruitCondition cdt = RecruitConstant.WELFARE_CONDITIONS.get(i);
                        if ((cdt.cdtId & combineValue) != 0) {
                            welfareLabels.append(cdt.cdtTip).append("/");
                        }
                    }
                    // Drops the trailing "/" left by the loop; for two matches "A/B/" becomes
                    // "A/B".
                    if (welfareLabels.length() > 0) {
                        welfareLabels.delete(welfareLabels.length() - 1, welfareLabels.length());
                    }
                    jobTypeLabel = welfareLabels.toString();
                    filterValues.put((short) 7, combineValue);
                }
                // Group 7's condition list is what its adapter displays, so writing the label into
                // it and notifying the adapter updates the "more" popup text.
                ArrayList<RecruitConstant.RecruitCondition> conditions = filterGroups.get(7).conditions;
                if (jobTypeLabel == null || jobTypeLabel.isEmpty()) {
                    jobTypeLabel = "不限";
                }
                // The 2 is the cdtId of the "more" entry that shows the welfare choice, not a
                // group index.
                setMoreCdtSelected(conditions, jobTypeLabel, 2);
                filterGroups.get(7).adapter.notifyDataSetChanged();
                // Hides every popup and reports the map to the listener without a job-type list.
                pullPositionList();
                break;
        }
    }

    /**
     * True whenever the container is GONE or INVISIBLE, not only GONE.
     */
    public boolean isConditionListHidden() {
        return conditionContainer.getVisibility() != VISIBLE;
    }

    /**
     * The overlay and container are animated out only if the floating layer is showing. After
     * that, every group with its own popup (all but 0 and 8) has its list or the welfare layout
     * hidden if visible. Arrows and text colors are reset unconditionally.
     */
    public void hideAllPopups() {
        if (floatingLayer.getVisibility() == View.VISIBLE) {
            floatingLayer.startAnimation(hideAnimation);
            floatingLayer.setVisibility(View.GONE);
            conditionContainer.startAnimation(hideAnimation);
            conditionContainer.setVisibility(View.GONE);
        }
        // Group 2 is checked through welfareLayout because its listView sits inside that layout,
        // and hiding the list alone would leave the footer button visible.
        for (FilterGroup group : filterGroups) {
            if (group.groupType == 0 || group.groupType == 8) {
                continue;
            } else if (group.groupType == 2) {
                if (welfareLayout.getVisibility() == View.VISIBLE) {
                    welfareLayout.startAnimation(hideAnimation);
                    welfareLayout.setVisibility(View.GONE);
                }
            } else if (group.listView.getVisibility() == View.VISIBLE) {
                group.listView.startAnimation(hideAnimation);
                group.listView.setVisibility(View.GONE);
            }
        }
        // Resets all three arrows and colors without checking which popup was open, so it is safe
        // to call when nothing is showing.
        jobTypeArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_recruit_pop_up));
        moreArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_recruit_pop_up));
        locationArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_recruit_pop_up));
        setTextViewColor(context.getResources().getColor(R.color.black));
    }

    private void setTextViewColor(int color){
        jobTypeText.setTextColor(color);
        moreText.setTextColor(color);
        locationText.setTextColor(color);
    }

    /**
     * The arrow currently in the open state; togglePopup resets it before deciding whether to open
     * or close.
     */
    ImageView currentArrow;

    /**
     * Toggles one group's popup: if it is already visible it closes it along with the overlay,
     * otherwise it opens it with the overlay, a blue tab label and an open arrow. Every other
     * group's popup is closed first in both cases.
     */
    void togglePopup(TextView textView, ImageView arrowView, int index) {
        FilterGroup target = filterGroups.get(index);
        boolean isPopupVisible;
        // Groups 0 and 8 have no popup of their own, so they always count as closed and take the
        // opening branch.
        if (target.groupType == 0 || target.groupType == 8) {
            isPopupVisible = false;
        } else {
            isPopupVisible =  target.groupType == 2 ?
                    (welfareLayout.getVisibility() == VISIBLE)
                    : (target.listView.getVisibility() == VISIBLE);
        }

        // Skips the target itself so that its current visibility decides the branch below; only
        // the other groups are forced closed.
        for (FilterGroup group : filterGroups) {
            if (target.groupType == group.groupType || group.groupType == 0 || group.groupType == 8) {
                continue;
            } else if (group.groupType == 2) {
                if (welfareLayout.getVisibility() == View.VISIBLE) {
                    welfareLayout.startAnimation(hideAnimation);
                    welfareLayout.setVisibility(View.GONE);
                }
            } else if (group.listView.getVisibility() == View.VISIBLE) {
                group.listView.startAnimation(hideAnimation);
                group.listView.setVisibility(View.GONE);
            }
        }

        // Clears the previous open arrow even when it belongs to a different tab, so at most one
        // arrow shows the open icon.
        if (currentArrow != null) {
            currentArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_recruit_pop_up));
            currentArrow = null;
        }

        // Closing branch: every label goes back to black, and the target and overlay are animated
        // out.
        if (isPopupVisible) {
            if(textView != null){
                setTextViewColor(context.getResources().getColor(R.color.black));
                textView.setTextColor(context.getResources().getColor(R.color.black));
            }
            if (arrowView != null) {
                arrowView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_recruit_pop_up));
            }
            if (floatingLayer.getVisibility() == View.VISIBLE) {
                floatingLayer.startAnimation(hideAnimation);
                floatingLayer.setVisibility(View.GONE);
                conditionContainer.startAnimation(hideAnimation);
                conditionContainer.setVisibility(View.GONE);
            }
            // The welfare group hides its whole layout, including the commit footer, not just the
            // list inside it.
            if (target.groupType == 2) {
                welfareLayout.startAnimation(hideAnimation);
                welfareLayout.setVisibility(View.GONE);
            } else {
                target.listView.startAnimation(hideAnimation);
                target.listView.setVisibility(View.GONE);
            }
        } else {
            // Resets all labels to black, then colors only the tapped tab dark blue.
            if(textView != null){
                setTextViewColor(context.getResources().getColor(R.color.black));
                textView.setTextColor(context.getResources().getColor(R.color.dark_blue));
            }
            // The open arrow is recorded so that the next toggle can reset it.
            if (arrowView != null) {
                arrowView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_recruit_pop_off));
                currentArrow = arrowView;
            }
            // The overlay is started only when it is GONE; if it is already showing, switching
            // between popups does not replay its show animation.
            if (floatingLayer.getVisibility() == View.GONE) {
                floatingLayer.startAnimation(showAnimation);
                floatingLayer.setVisibility(View.VISIBLE);
                conditionContainer.startAnimation(showAnimation);
                conditionContainer.setVisibility(View.VISIBLE);
            }
            if (target.groupType == 2) {
                welfareLayout.startAnimation(showAnimation);
                welfareLayout.setVisibility(View.VISIBLE);
            } else if (target.groupType == 0) {
                subTypeLayout.startAnimation(showAnimation);
                subTypeLayout.setVisibility(VISIBLE);
                ListView subInfoListView = filterGroups.get(8).listView;
                subInfoListView.startAnimation(showAnimation);
                subInfoListView.setVisibility(View.VISIBLE);
                target.listView.startAnimation(showAnimation);
                target.listView.setVisibility(View.VISIBLE);
            } else {
                target.listView.startAnimation(showAnimation);
                target.listView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * In order, this reports analytics, hides the red dots and clears their stored flags, then
     * reloads the resume and picks one of three paths. With no cached resume it requests one
     * asynchronously through ResumeRequestCallback. With expected job types it applies them.
     * Otherwise it either asks the listener for a job-type choice or pulls with an empty job-type
     * list. ignoreJobTypeSetting affects only the analytics report.
     */
    public void refreshFilter(boolean ignoreJobTypeSetting, boolean forceLoadData, boolean retrieveSuggestion) {
        //记录JobFocusOn的情况
        if (ignoreJobTypeSetting && needRedDot) {
            // The JobFocusOn value is "1" only when the focus tip exists and is visible, and "0"
            // otherwise.
            Property property = new Property();
            if (focusNewJobTip != null && focusNewJobTip.getVisibility() == View.VISIBLE) {
                property.putString("JobFocusOn", "1");
            } else {
                property.putString("JobFocusOn", "0");
            }
            HiidoSDK.getInstance().reportEvent(HiidoConfig.reportId, "JobFocusOn", null, property);
        }

        //隐藏招聘岗位的红点
        if (needRedDot && jobTypeNewJobTip != null) {
            // The tips are null before inflateFilterViews, so they are checked before being
            // hidden.
            jobTypeNewJobTip.setVisibility(View.GONE);
        }
        if (needRedDot && focusNewJobTip != null) {
            focusNewJobTip.setVisibility(View.GONE);
        }
        //清除本地的信息
        if (needRedDot) {
            // Writing both flags as false keeps the red dots from reappearing on the next
            // inflateFilterViews.
            RecruitUtil.saveRecruitInfo("show_new_position_tip_on_job_type", false);
            RecruitUtil.saveRecruitInfo("show_new_position_tip_on_focus_job", false);
        }

        //刷新列表
        selfResumeInfo = ProfileFlagStore.getSelfResumeInfo(context);
        // The label is set before the resume check, so the async path shows this text until its
        // callback runs.
        jobTypeText.setText("推荐");
        if (selfResumeInfo == null) {
            try {
                // The callback receives both flags so that it can finish the same decision once
                // the resume arrives.
                OutletServiceManager.getInstance().requestSelfResumeInfo(new ResumeRequestCallback(this, retrieveSuggestion, forceLoadData));
            } catch (YYServiceUnboundException e) {
                // If the service is unbound the exception is only printed, so no pull or listener
                // call happens on this path.
                e.printStackTrace();
            }
        } else if (selfResumeInfo.expJobType != null && !selfResumeInfo.expJobType.isEmpty()) {
            // Expected job types are present, so they become the job-type filter.
            applyResumeJobTypes(selfResumeInfo, forceLoadData);
        } else {
            // An empty resume either prompts for a job-type choice or falls back to the default
            // label with no job-type filter.
            if (retrieveSuggestion) {
                recruitListener.onNeedJobTypeSelect();
            } else {
                jobTypeText.setText("行业");
                postTypeFilter.clear();
                pullPositionList();
            }
        }
    }

    /**
     * Fixes retrieveSuggestion to false, so a resume without job types never triggers
     * onNeedJobTypeSelect and pulls with the default label instead.
     */
    public void refreshFilterQuiet(boolean ignoreJobTypeSetting, boolean forceLoadData) {
        refreshFilter(ignoreJobTypeSetting, forceLoadData, false);
    }

    /**
     * Replaces postTypeFilter with the key set of expJobType, in that map's iteration order, then
     * sends them along with the force flag.
     */
    void applyResumeJobTypes(RecruitSelfResumeInfo resumeInfo, boolean needForceRequest) {
        Iterator<Integer> it = resumeInfo.expJobType.keySet().iterator();
        postTypeFilter.clear();
        while (it.hasNext()) {
            int jobType = it.next();
            postTypeFilter.add(jobType);
        }
        // The flag reaches the listener as onFilterChanged's third argument.
        pullPositionListWithJobTypeFilter(needForceRequest);
    }

    /**
     * Builds groups 0 to 8 in order, so a group's list index matches its type. Each group gets a
     * condition list, and every group except 0 and 8 also gets a ListView and adapter added to
     * conditionContainer. Item-click listeners are attached in a second pass once every group
     * exists.
     */
    private void buildConditionLists() {
        selfResumeInfo = ProfileFlagStore.getSelfResumeInfo(context);
        FilterTouchListener filterTouchListener = new FilterTouchListener(this);
        for (int i = 0; i < 9; i++) {
            FilterGroup item = new FilterGroup();
            item.groupType = i;
            // Group 7 gets a fresh ArrayList filled by fillMoreConditions instead of the shared
            // CONDITION_LISTS entry.
            if (i == 7) {
                item.conditions = new ArrayList<RecruitConstant.RecruitCondition>();
                RecruitConstant.fillMoreConditions(item.conditions);
            } else {
                item.conditions = RecruitConstant.CONDITION_LISTS.get(i);
            }
            // The welfare group sits inside a layout with a footer commit button, whose clicks go
            // to this class's onClick; only this list gets the touch listener.
            if (i == 2) {
                welfareLayout = (RelativeLayout) layoutInflater.inflate(R.layout
                        .layout_recruit_welfare_with_footer, null);
                item.listView = (ListView) welfareLayout.findViewById(R.id
                        .lv_recruit_welfare);
                Button welfareCommitButton = (Button) welfareLayout.findViewById(R.id
                        .bt_welfare_commit);
                welfareCommitButton.setOnClickListener(this);
                item.adapter = new WelfareConditionAdapter(context, item.conditions, i);
                item.listView.setOnTouchListener(filterTouchListener);
            } else if (i == 0 || i == 8) {
                // 这两组没有自己的列表
                filterGroups.add(item);
                // Added before continue so that later groups keep index equal to type.
                continue;
            } else {
                item.listView = (ListView) layoutInflater.inflate(R.layout
                        .layout_recruit_conditions_listview, null);
                item.adapter = new RecruitBaseAdapter(context, item.conditions, i);
            }
            // setType is given the same group index that the adapter constructor already received.
            item.adapter.setType(i);
            item.listView.setAdapter(item.adapter);
            filterGroups.add(item);
            // Group 2 adds its wrapper layout, so hiding or showing it covers both the list and
            // the footer.
            if (i == 2) {
                conditionContainer.addView(welfareLayout);
            } else {
                conditionContainer.addView(item.listView);
            }
        }
        for (int i = 0; i < 9; i++) {
            if (i == 0 || i == 8) {
                continue;
            }
            // Each listener keeps the group index so it knows which condition type was tapped.
            filterGroups.get(i)
                    .listView
                    .setOnItemClickListener(new ConditionItemClickListener(this, i));
        }
    }

    /**
     * Applies the current filterValues without a job-type list and with false as the third
     * argument.
     */
    final void pullPositionList() {
        pullPositionListWithFilter(false);
    }

    /**
     * Hides every popup before reporting, so the bar is closed whenever the listener reacts.
     */
    private void pullPositionListWithFilter(boolean isLocationListHide) {
        AppLog.i("RecruitFilter", "pullPositionListWithFilter, filter size:"
                + filterValues.size()
                + ",post type filter size:" + postTypeFilter.size());
        hideAllPopups();
        //把删选的条件上报
        recruitListener.onFilterChanged(filterValues, null, isLocationListHide);
    }

    /**
     * Same as the plain pull, but also sends postTypeFilter and passes the force flag through.
     */
    private void pullPositionListWithJobTypeFilter(boolean needForceRequest) {
        AppLog.i("RecruitFilter", "pullPositionListWithJobTypeFilter, filter size:"
                + filterValues.size()
                + ",post type filter size:" + postTypeFilter.size());
        hideAllPopups();
        recruitListener.onFilterChanged(filterValues, postTypeFilter, needForceRequest);
    }

    /**
     * The groupIndex is matched against cdtId in the "more" list, and only the first matching
     * entry is updated. If nothing matches, nothing changes.
     */
    void setMoreCdtSelected(ArrayList<RecruitCondition> conditionList,
                                    String moreCdtSelected,
                                    int groupIndex) {
        for (RecruitCondition cdt : conditionList) {
            if (cdt.cdtId == groupIndex) {
                cdt.moreCdtSelected = moreCdtSelected;
                break;
            }
        }
    }

    // 筛选条件按"更多"条件的cdtTip为key保存到Bundle中
    @Override
    protected Parcelable onSaveInstanceState() {
        // An empty filter returns only the superclass state, so the restore side sees something
        // that is not a Bundle and hands it straight to super.
        Parcelable superSavedState = super.onSaveInstanceState();
        if (filterValues == null || filterValues.isEmpty()) {
            return superSavedState;
        }
        Bundle savedFilterDatas = new Bundle();
        savedFilterDatas.putParcelable("super", superSavedState);
        // Fixed mapping from "more" positions to codes: 0 holds key 10, 1 holds key 13, 2 the
        // salary pair 11/12, 3 the age pair 8/9, 4 work time 4/5/6, and 5 the welfare mask 7.
        ArrayList<RecruitConstant.RecruitCondition> saveData = filterGroups.get(7).conditions;
        if (filterValues.containsKey((short) 10)) {
            savedFilterDatas.putInt(saveData.get(0).cdtTip, filterValues.get((short) 10));
        }
        if (filterValues.containsKey((short) 13)) {
            savedFilterDatas.putInt(saveData.get(1).cdtTip, filterValues.get((short) 13));
        }
        int minValue, maxValue;
        // A range is saved only when both ends are present and exactly match an entry in the range
        // table; otherwise nothing is saved for it.
        if (filterValues.containsKey((short) 11)
                && filterValues.containsKey((short) 12)) {
            minValue = filterValues.get((short) 11);
            maxValue = filterValues.get((short) 12);
            // The tables are scanned from the end, so if two entries match, the one with the
            // higher index wins.
            for (int i = RecruitConstant.SALARY_RANGES.size() - 1; i >= 0; i--) {
                RecruitConstant.RangeInfo rangeInfo = RecruitConstant.SALARY_RANGES.get(i);
                if (rangeInfo.min == minValue && rangeInfo.max == maxValue) {
                    // Stored as index + 1, so a saved 0 never occurs for salary; restore subtracts
                    // 1.
                    savedFilterDatas.putInt(saveData.get(2).cdtTip, i + 1);
                    break;
                }
            }
        }
        if (filterValues.containsKey((short) 8)
                && filterValues.containsKey((short) 9)) {
            minValue = filterValues.get((short) 8);
            maxValue = filterValues.get((short) 9);
            for (int i = RecruitConstant.AGE_RANGES.size() - 1; i >= 0; i--) {
                RecruitConstant.RangeInfo rangeInfo = RecruitConstant.AGE_RANGES.get(i);
                if (rangeInfo.min == minValue && rangeInfo.max == maxValue) {
                    savedFilterDatas.putInt(saveData.get(3).cdtTip, i);
                    break;
                }
            }
        }
        // Work time is packed into one int: the unit times 256, plus the range index when the unit
        // is 1.
        if (filterValues.containsKey((short) 4)) {
            int workTime = filterValues.get((short) 4);
            if (workTime == 1) {
                // 值为1时连同区间下标一起保存: 下标 + 值 * 256
                minValue = filterValues.get((short) 5);
                maxValue = filterValues.get((short) 6);
                for (int i = RecruitConstant.WORK_TIME_RANGES.size() - 1; i >= 0; i--) {
                    RecruitConstant.RangeInfo rangeInfo = RecruitConstant.WORK_TIME_RANGES.get(i);
                    if (rangeInfo.min == minValue && rangeInfo.max == maxValue) {
                        // For example, unit 1 with range index 3 saves 3 + 256 = 259.
                        savedFilterDatas.putInt(saveData.get(4).cdtTip, i + workTime * 256);
                        break;
                    }
                }
            } else {
                // Any other unit saves only unit * 256; for example, unit 2 gives 512.
                savedFilterDatas.putInt(saveData.get(4).cdtTip, workTime * 256);
            }
        }
        // The welfare bit mask is saved as is.
        if (filterValues.containsKey((short) 7)) {
            savedFilterDatas.putInt(saveData.get(5).cdtTip, filterValues.get((short) 7));
        }
        AppLog.d("RecruitFilter", saveData.get(5).cdtTip
                + ","
                + savedFilterDatas.getInt(saveData.get(5).cdtTip));
        return savedFilterDatas;
    }

    /**
     * Rebuilds filterValues from the keys written by onSaveInstanceState, and writes the matching
     * labels back into the "more" conditions and the welfare adapter. Needs filterGroups to be
     * built already, because it reads groups 2 and 7.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Anything other than a Bundle came from the empty-filter path and is passed to super
        // unchanged.
        if (!(state instanceof Bundle)) {
            super.onRestoreInstanceState(state);
            return;
        }
        Bundle savedInstanceState = (Bundle) state;
        // Restore reads each key with a default and skips any whose value equals that default, so
        // keys never saved leave filterValues untouched.
        ArrayList<RecruitCondition> conditions = filterGroups.get(7).conditions;

        String cdtTip;
        int cdtTipValue;

        RecruitConstant.RangeInfo rangeInfo;

        cdtTip = conditions.get(0).cdtTip;
        cdtTipValue = savedInstanceState.getInt(cdtTip, 0);
        AppLog.d("RecruitFilter", cdtTip + "," + cdtTipValue);
        // The saved value is used directly as a cdtId in group 3's list, and the label found there
        // goes into the "more" entry with cdtId 3.
        if (cdtTipValue != 0) {
            filterValues.put((short) 10, cdtTipValue);
            setConditionLabelByValue(conditions, 3, cdtTipValue);
        }
        cdtTip = conditions.get(1).cdtTip;
        cdtTipValue = savedInstanceState.getInt(cdtTip, 0);
        if (cdtTipValue != 0) {
            filterValues.put((short) 13, cdtTipValue);
            setConditionLabelByValue(conditions, 4, cdtTipValue);
        }

        cdtTip = conditions.get(2).cdtTip;
        cdtTipValue = savedInstanceState.getInt(cdtTip, 0);
        // Undoes the +1 applied on save before looking up SALARY_RANGES.
        if (cdtTipValue != 0) {
            int indx = cdtTipValue - 1;
            rangeInfo = RecruitConstant.SALARY_RANGES.get(indx);
            filterValues.put((short) 11, rangeInfo.min);
            filterValues.put((short) 12, rangeInfo.max);
            setConditionLabelByValue(conditions, 5, cdtTipValue);
        }

        cdtTip = conditions.get(3).cdtTip;
        cdtTipValue = savedInstanceState.getInt(cdtTip, 0);
        if (cdtTipValue != 0) {
            // The age value was saved as the raw range index and is used as such here.
            int indx = cdtTipValue;
            rangeInfo = RecruitConstant.AGE_RANGES.get(indx);
            filterValues.put((short) 8, rangeInfo.min);
            filterValues.put((short) 9, rangeInfo.max);
            setConditionLabelByValue(conditions, 6, cdtTipValue);
        }

        cdtTip = conditions.get(4).cdtTip;
        // The default of 65536 gives unit 256, which the check below treats as "not saved".
        cdtTipValue = savedInstanceState.getInt(cdtTip, 65536);
        // Unpacks the value; for example, 259 gives unit 1 and index 259 % 256 = 3, while 512
        // gives unit 2 and no range.
        int unit = cdtTipValue / 256;
        int defaultValue = 256;
        if (defaultValue != unit) {
            filterValues.put((short) 4, unit);
            // Only unit 1 has range ends, taken from WORK_TIME_RANGES at the unpacked index.
            if (unit == 1) {
                int indx = cdtTipValue % 256;
                rangeInfo = RecruitConstant.WORK_TIME_RANGES.get(indx);
                filterValues.put((short) 5, rangeInfo.min);
                filterValues.put((short) 6, rangeInfo.max);
            }
            // The label lookup in group 1 uses the whole packed value as the cdtId.
            setConditionLabelByValue(conditions, 1, cdtTipValue);
        }

        int welfare;
        StringBuilder stringBuilder;
        cdtTip = conditions.get(5).cdtTip;
        welfare = savedInstanceState.getInt(cdtTip, 0);
        AppLog.d("RecruitFilter", cdtTip + "," + welfare);
        // A nonzero mask restores both the filter and the adapter's checkboxes, then rebuilds the
        // label the same way the commit path does.
        if (welfare != 0) {
            filterValues.put((short) 7, welfare);
            stringBuilder = new StringBuilder();
            // The adapter starts with id 0 selected; toggling a nonzero id removes 0, so after
            // this loop it holds just the mask's bits.
            WelfareConditionAdapter adapter = (WelfareConditionAdapter) filterGroups.get(2).adapter;
            int size = RecruitConstant.WELFARE_CONDITIONS.size();
            int i = 1;
            while (i < size) {
                RecruitCondition cdt = RecruitConstant.WELFARE_CONDITIONS.get(i);
                if ((cdt.cdtId & welfare) != 0) {
                    stringBuilder.append(cdt.cdtTip).append("/");
                    // toggleSelection flips membership, so an id that is already selected would be
                    // removed here instead.
                    adapter.toggleSelection(cdt.cdtId);
                }
                i++;
            }
            adapter.notifyDataSetChanged();
            // Drops the trailing "/"; unlike the commit path, an empty result stays "" instead of
            // falling back to the default label.
            cdtTip = stringBuilder.length() > 0
                    ? stringBuilder.delete(stringBuilder.length() - 1,
                            stringBuilder.length()).toString()
                    : "";
            jobTypeLabel = cdtTip;
            setMoreCdtSelected(conditions, cdtTip, 2);
        }
        // Group 7 is refreshed even when nothing was restored. No pull or onFilterChanged call
        // happens here, so the listener is not told about the restored filter.
        filterGroups.get(7).adapter.notifyDataSetChanged();
        AppLog.d("RecruitFilter", "restore:" + filterValues);
        // Passes on the superclass state that was nested under "super" when the state was saved.
        super.onRestoreInstanceState(savedInstanceState.getParcelable("super"));
    }

    /**
     * Searches group cdtType's list from the end for a condition whose cdtId equals cdtValue. Its
     * tip is written into the "more" entry whose cdtId is cdtType; if no condition matches, no
     * label changes.
     */
    private void setConditionLabelByValue(ArrayList<RecruitCondition> conditionList, int cdtType, int cdtValue) {
        ArrayList<RecruitCondition> cdtTypeList = filterGroups.get(cdtType).conditions;
        RecruitCondition cdt;
        for (int i = cdtTypeList.size() - 1; i >= 0; i--) {
            cdt = cdtTypeList.get(i);
            if (cdt.cdtId == cdtValue) {
                setMoreCdtSelected(conditionList, cdt.cdtTip, cdtType);
                break;
            }
        }
    }

    /**
     * Receives the bar's events. Job-type and location taps are delegated here, and so is the
     * job-type prompt for a resume without job types.
     */
    public interface RecruitFilterListener {
        void onLocationClicked();

        void onJobTypeClicked();

        void onNeedJobTypeSelect();

        /**
         * filter is the live filterValues map; postTypeFilter is null for plain pulls; the flag is
         * the third value passed by whichever pull method ran.
         */
        void onFilterChanged(HashMap<Short, Integer> filter,
                             List<Integer> postTypeFilter,
                             boolean needForceRequest);
    }

    /**
     * One entry per group type. listView and adapter stay null for groups 0 and 8, and for group 2
     * listView is the list inside welfareLayout.
     */
    static class FilterGroup {
        ListView listView;
        int groupType;
        ArrayList<RecruitCondition> conditions;
        RecruitBaseAdapter adapter;

        /**
         * Private, yet still callable from RecruitFilter, because an outer class can reach its
         * nested classes' private members.
         */
        private FilterGroup() {
        }
    }

    /**
     * 可以组合
     */
    public static class WelfareConditionAdapter extends RecruitBaseAdapter {

        /**
         * Holds either only 0, only nonzero ids, or nothing at all, because toggleSelection never
         * mixes 0 with other ids. It starts as [0].
         */
        private ArrayList<Integer> selectedIds = new ArrayList<Integer>();

        public WelfareConditionAdapter(Context context, ArrayList<RecruitCondition> dataSet, int
                type) {
            super(context, dataSet, type);
            selectedIds.add(0);
        }

        /**
         * If the id is already present it is removed, which can leave the list empty. Adding a
         * nonzero id drops 0, and adding 0 clears every other id first.
         */
        public void toggleSelection(Integer id) {
            if (selectedIds.contains(id)) {
                selectedIds.remove(id);
            } else {
                if (id != 0) {
                    // The cast selects remove(Object), so the value 0 is removed rather than the
                    // element at position 0.
                    selectedIds.remove((Integer) 0);
                } else if (!selectedIds.isEmpty()) {
                    selectedIds.clear();
                }
                selectedIds.add(id);
            }
        }

        /**
         * Ids are list positions, not condition ids.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView and its holder when given one, and sets the checkbox from whether the
         * row's cdtId is in selectedIds. It uses the conditions list and context held by
         * RecruitBaseAdapter.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WelfareViewHolder holder;
            if (convertView == null) {
                holder = new WelfareViewHolder();
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_recruit_welfare, parent, false);
                holder.bindViews(convertView);
                convertView.setTag(holder);
            } else {
                holder = (WelfareViewHolder) convertView.getTag();
            }
            RecruitCondition cdt = conditions.get(position);
            holder.nameText.setText(cdt.cdtTip);
            if (selectedIds.contains(cdt.cdtId)) {
                holder.iconView.setImageResource(R.drawable.check_box_select);
            } else {
                holder.iconView.setImageResource(R.drawable.check_box_normal);
            }
            return convertView;
        }

        /**
         * Returns the live list, which the commit handler in onClick reads directly.
         */
        public ArrayList<Integer> getSelectedIds() {
            return selectedIds;
        }
    }


    /**
     * Caches the welfare row's icon and name views so that getView does no lookups when a row is
     * reused.
     */
    protected static class WelfareViewHolder {
        public ImageView iconView;
        public TextView nameText;

        public void bindViews(View view) {
            iconView = (ImageView) view.findViewById(R.id.iv_welfare_item);
            nameText = (TextView) view.findViewById(R.id.tv_welfare_name);
        }
    }
}
