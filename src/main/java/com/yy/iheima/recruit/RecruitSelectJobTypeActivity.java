/*
 * Lets the user pick job types for a resume from a two-level list of position types and sub-types,
 * and edit extra attributes for each chosen sub-type. onCreate reads the intent extras (mode,
 * result flag, job types, resume) and restores the saved selection; onServiceBound shows progress
 * and posts loadTask, and loadData then fills the types from local storage, the stored resume or
 * the service before showResult draws them. Three activity fields, selectedIds, selectedLayouts
 * and extendAttrsByJobType, are keyed by the same job-type id and kept in step by the restore,
 * select and remove paths. JobTypeAdapter expands one row at a time into a grid backed by the
 * shared SubJobTypeAdapter, and a chosen sub-type can show attribute rows whose list-type values
 * are edited in RecruitExtendAttrActivity and written back in onActivityResult. The commit button
 * either returns the held resume to the caller or saves it through the service.
 */
package com.yy.iheima.recruit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.content.ProfileFlagStore;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.DisplayUtils;
import com.yy.iheima.util.RecruitUtil;
import com.yy.iheima.util.RecruitUtil.ExtendAttr;
import com.yy.iheima.util.RecruitUtil.ExtendAttrOption;
import com.yy.iheima.widget.gridview.OptimizeGridView;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.outlet.OutletServiceManager;
import com.yy.sdk.protocol.recruit.RecruitPositionSubTypeInfo;
import com.yy.sdk.protocol.recruit.RecruitPositionTypeInfo;
import com.yy.sdk.protocol.recruit.RecruitSelfResumeInfo;
import com.yy.sdk.util.HandlerUtil;
import com.yy.sdk.util.SdkLogger;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Taps on top-level rows reach onItemClick below, which expands or collapses that row's sub-type
 * grid.
 */
public class RecruitSelectJobTypeActivity extends BaseActivity implements OnItemClickListener {
    static final String TAG = "RecruitSelfResume";

    /**
     * Backs the sub-type grid of the expanded row. The grid cell highlight comes from the
     * activity's selectedIds, not from selectedSubType.
     */
    class SubJobTypeAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<RecruitPositionSubTypeInfo> subTypes = new ArrayList<RecruitPositionSubTypeInfo>();
        private RecruitPositionSubTypeInfo selectedSubType;

        public SubJobTypeAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return subTypes.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return subTypes.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RecruitPositionSubTypeInfo subType = subTypes.get(position);
            SubJobTypeHolder holder;
            // A holder is created only for a fresh view. A recycled view reuses the holder from
            // its tag, which is set again below on every call.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_recruit_simple_job_type, null);
                holder = new SubJobTypeHolder();
            } else {
                holder = (SubJobTypeHolder) convertView.getTag();
            }
            TextView tv = (TextView) convertView.findViewById(R.id.tv_recruit_job_type);
            tv.setText(subType.posTypeName);
            // The synthetic first entry carries the parent's id. When a whole parent type was
            // chosen (say id 3 is in selectedIds), the first cell of that parent's grid is drawn
            // as selected.
            if (selectedIds.contains(subType.posTypeId)) {
                tv.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.selector_recruit_gv_item_selected));
            } else {
                tv.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.selector_recruit_gv_item_normal));
            }
            holder.titleView = tv;
            convertView.setTag(holder);
            return convertView;
        }

        /**
         * Rebuilds the list on each call and puts a default "不限" entry at index 0 whose id and
         * parent id are both the parent's id. As a result, grid position n maps to
         * posSubTypeInfos[n-1]. The entry's extendAttr "NULL" has no "attributes" text, so picking
         * it never opens an attribute panel.
         */
        public void setSubTypes(int parentTypeId, ArrayList<RecruitPositionSubTypeInfo> subTypes) {
            RecruitPositionSubTypeInfo defaultSubType = new RecruitPositionSubTypeInfo();
            defaultSubType.posTypeId = parentTypeId;
            defaultSubType.parentId = parentTypeId;
            defaultSubType.posTypeName = "不限";
            defaultSubType.extendAttr = "NULL";
            this.subTypes.clear();
            this.subTypes.addAll(subTypes);
            this.subTypes.add(0, defaultSubType);
        }

        public void setSelectedSubType(RecruitPositionSubTypeInfo subType) {
            this.selectedSubType = subType;
        }

        private class SubJobTypeHolder {
            TextView titleView;
        }
    }

    /**
     * Caches the title view of a top-level row. bindViews runs once, when the row view is first
     * inflated.
     */
    private static class JobTypeHolder {
        public TextView titleView;

        public void bindViews(View convertView) {
            titleView = (TextView) convertView.findViewById(R.id.tv_recruit_job_type);
        }
    }

    private TextView emptyView;
    private ProgressBar progressBar;
    ListView listView;
    LinearLayout selectedContainer;
    RecruitSelfResumeInfo resumeInfo;

    List<RecruitPositionTypeInfo> jobTypes;

    SubJobTypeAdapter subTypeAdapter;
    JobTypeAdapter jobTypeAdapter;

    /**
     * Maps each chosen id to its header view inside selectedContainer, so removeSelectedJobType
     * can find the view to drop.
     */
    HashMap<Integer, RelativeLayout> selectedLayouts = new HashMap<Integer, RelativeLayout>();
    /**
     * Holds the chosen ids in the order they were picked. This list decides the grid highlight and
     * whether the commit button does anything.
     */
    ArrayList<Integer> selectedIds = new ArrayList<Integer>();
    /**
     * For each chosen id, holds the user's attribute values keyed by attribute id. Switch clicks
     * and onActivityResult write into the inner map.
     */
    LinkedHashMap<Integer, LinkedHashMap<Integer, ExtendAttr>> extendAttrsByJobType = new LinkedHashMap<Integer, LinkedHashMap<Integer, ExtendAttr>>();
    /**
     * Read from EXTRA_OPERATION. In mode 155 the title and tips change, the current job
     * (nowWorkType) is preselected instead of the expected ones, no attribute panel is shown, and
     * commit returns a result instead of saving.
     */
    int operation = -1;
    Handler mainHandler = HandlerUtil.getMainHandler();
    private Handler workHandler = HandlerUtil.getWorkHandler();
    /**
     * Kept in a field so onDestroy can remove it if it is still pending.
     */
    Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            loadData();
        }
    };
    /**
     * Read from the "data3_" extra. When it is true, back, commit and a successful save report a
     * result code to the caller.
     */
    boolean resultRequired;

    /**
     * The success callback passes the resume saved in ProfileFlagStore when none is held yet. The
     * unbound path uses the stored resume.
     */
    private void fetchJobTypesFromServer() {
        try {
            if (SdkLogger.DEBUG)
                SdkLogger.d(TAG, "去网络拉取工种信息");
            OutletServiceManager.getInstance().fetchRecruitPositionTypes(
                    new SimpleResponseListener() {
                        @Override
                        public void onFetchRecruitPositionTypes(
                                int resCode,
                                List<RecruitPositionTypeInfo> recruitPositionTypeInfos) {
                            // The result code is not checked here. A null or empty list reaches
                            // showResult, which finishes the activity if no local job types are
                            // held either.
                            showResult(resumeInfo != null ? null : ProfileFlagStore
                                    .loadSelfResume(getApplicationContext()), recruitPositionTypeInfos);
                        }
                    });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            if (SdkLogger.DEBUG) {
                SdkLogger.e(TAG, "网络拉取工种信息异常");
            }
            // Passes no types, so when nothing was loaded locally the emptiness check in
            // showResult closes the activity.
            showResult(resumeInfo, null);
        }
    }

    /**
     * Asks RecruitUtil only when nothing is held yet, so types passed in through the "data2_"
     * extra are kept. Returns whether a non-empty list is now held.
     */
    private boolean ensureLocalJobTypes() {
        if (jobTypes == null || jobTypes.size() <= 0) {
            jobTypes = RecruitUtil.loadJobTypes();
        }
        return jobTypes != null && jobTypes.size() > 0;
    }

    /**
     * Runs from loadTask on the main handler. There are three branches: local types with a resume
     * from the intent are shown at once; local types with no given resume use the stored resume,
     * or refetch on the work handler if none is stored; with no local types at all, the list comes
     * from the server.
     */
    final void loadData() {
        RecruitSelfResumeInfo localResume;
        if (SdkLogger.DEBUG)
            SdkLogger.d(TAG, "加载开始");
        if (ensureLocalJobTypes()) {
            if (SdkLogger.DEBUG)
                SdkLogger.i(TAG, "本地工种信息已经加载完成");
            if (resumeInfo != null) {
                if (SdkLogger.DEBUG)
                    SdkLogger.i(TAG, "传入的求职信息就绪");
                // runOnUiThread runs the block at once when the caller is already on the main
                // thread, and queues it otherwise.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        jobTypeAdapter.setJobTypes(jobTypes);
                        showResult(resumeInfo, null);
                    }
                });
            } else {
                localResume = ProfileFlagStore.loadSelfResume(getApplicationContext());
                if (localResume == null) {
                    if (SdkLogger.DEBUG)
                        SdkLogger.d(TAG, "去网络加载的求职信息");
                    // Used only when neither a passed-in nor a stored resume exists.
                    // loadRecruitPositionTypes reads the stored resume again after the server
                    // answers.
                    workHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadRecruitPositionTypes();
                        }
                    });
                } else {
                    if (SdkLogger.DEBUG)
                        SdkLogger.i(TAG, "本地加载的求职信息完成");
                    final RecruitSelfResumeInfo finalLocalResume = localResume;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            jobTypeAdapter.setJobTypes(jobTypes);
                            showResult(finalLocalResume, null);
                        }
                    });
                }
            }
        } else {
            fetchJobTypesFromServer();
        }
    }

    /**
     * The parameter shadows the field, and this.resumeInfo is the field. The activity closes when
     * no resume exists in either, or when neither the field nor the argument holds any job types.
     * For example, field null with argument null closes even when types are present. Otherwise
     * non-null arguments replace the fields and the selection is restored.
     */
    private void showResult(RecruitSelfResumeInfo resumeInfo, List<RecruitPositionTypeInfo> types) {
        if (SdkLogger.DEBUG) {
            SdkLogger.d(TAG, "加载完成，显示结果");
        }
        // Progress is hidden before the finish check, so it also goes away when the activity
        // closes.
        hideProgress();
        if ((this.resumeInfo == null && resumeInfo == null)
                || ((jobTypes == null || jobTypes.size() <= 0) && (types == null || types.size() <= 0))) {
            finish();
        } else {
            if (types != null) {
                jobTypes = types;
            }
            if (resumeInfo != null) {
                this.resumeInfo = resumeInfo;
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            // The empty view is shown only when no job types are held.
            if (emptyView != null && (jobTypes == null || jobTypes.size() < 1)) {
                emptyView.setVisibility(View.VISIBLE);
            }
            if (jobTypeAdapter != null) {
                Collection<Integer> ids = null;
                // operation 155 selects the current job, otherwise the expected ones
                if (operation == 155) {
                    // Only a positive nowWorkType counts as set; zero or a negative value restores
                    // nothing.
                    if (this.resumeInfo.nowWorkType > 0) {
                        ids = Collections.singletonList(this.resumeInfo.nowWorkType);
                    } else {
                        ids = Collections.emptyList();
                    }
                } else {
                    ids = this.resumeInfo.expJobType.keySet();
                }
                // Restoring happens only once per adapter, so after onCreate already restored from
                // the intent resume this call does nothing. It runs after jobTypes was updated
                // above because it reads names from that field.
                jobTypeAdapter.restoreSelectedJobTypes(ids);
                jobTypeAdapter.setJobTypes(jobTypes);
            }
        }
    }

    /**
     * The adapter is created before the intent resume is restored, and operation is read before
     * the restore because it picks nowWorkType or expJobType.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_select_jobtype);
        MutilWidgetRightTopbar topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        selectedContainer = (LinearLayout) findViewById(R.id.ll_recruit_selected_job_type);
        emptyView = (TextView) findViewById(R.id.tv_result_empty);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        listView = (ListView) findViewById(R.id.lv_data);
        listView.setOnItemClickListener(this);
        topbar.setTitle("期望从事职业");
        topbar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        View rightCommitView = getLayoutInflater().inflate(R.layout.topbar_right_textview, null);
        topbar.addRightView(rightCommitView, true);
        rightCommitView.findViewById(R.id.right_single_layout).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With nothing selected the commit tap is ignored.
                        if (selectedIds != null && !selectedIds.isEmpty()) {
                            RecruitSelfResumeInfo recruitSelfResu = resumeInfo;
                            // In mode 155 the held resume is returned only when the caller asked
                            // for a result; otherwise the tap has no effect. In the other modes
                            // the resume is sent to the service, and saveResume's response hides
                            // the progress.
                            if (operation == 155) {
                                if (resultRequired) {
                                    Intent i = new Intent();
                                    i.putExtra("extra_result_data", (android.os.Parcelable) recruitSelfResu);
                                    setResult(Activity.RESULT_OK, i);
                                    finish();
                                }
                            } else {
                                showProgress(R.string.loading);
                                saveResume(recruitSelfResu);
                            }
                        }
                    }
                });
        ((TextView) rightCommitView.findViewById(R.id.right_single_txt)).setText("提交");
        jobTypeAdapter = new JobTypeAdapter(this);
        listView.setAdapter(jobTypeAdapter);
        subTypeAdapter = new SubJobTypeAdapter(this);
        // -1 is the default when the extra is absent, which selects the expected-job behaviour.
        operation = getIntent().getIntExtra("EXTRA_OPERATION", -1);
        if (operation == 155) {
            TextView publishTips = (TextView) findViewById(R.id.tv_tips);
            // Every '3' character in the tip text becomes '1', and further down every "想" in the
            // second tip becomes "当前". replaceAll takes a regular expression, but these characters
            // match literally.
            String text = publishTips.getText().toString().replace('3', '1');
            publishTips.setText(text);
            topbar.setTitle("当前从事职业");
            publishTips = (TextView) findViewById(R.id.tv_recruit_selecte_job_type_tips);
            publishTips.setText(publishTips.getText().toString().replaceAll("想", "当前"));
        }
        resultRequired = getIntent().getBooleanExtra("data3_", false);
        // May be null when the caller passed no list; ensureLocalJobTypes fills it later.
        jobTypes = getIntent().getParcelableArrayListExtra("data2_");
        if (getIntent().getExtras() != null) {
            Parcelable attr = getIntent().getExtras().getParcelable("data_");
            // instanceof also rejects a missing extra, leaving resumeInfo null for loadData to
            // fill.
            if (attr instanceof RecruitSelfResumeInfo) {
                resumeInfo = (RecruitSelfResumeInfo) attr;
                Collection<Integer> ids = null;
                if (operation == 155) {
                    if (resumeInfo.nowWorkType > 0) {
                        ids = Collections.singletonList(resumeInfo.nowWorkType);
                    } else {
                        ids = Collections.emptyList();
                    }
                } else {
                    ids = resumeInfo.expJobType.keySet();
                }
                // Runs before any loading, which sets the adapter's initialized flag so later
                // showResult calls skip the restore.
                jobTypeAdapter.restoreSelectedJobTypes(ids);
            }
        }
        // The list from the intent is shown at once, before the service is bound.
        if (jobTypes != null && jobTypes.size() > 0) {
            jobTypeAdapter.setJobTypes(jobTypes);
        }
    }

    /**
     * The load is delayed 200 ms on the main handler behind the progress indicator, through the
     * shared loadTask.
     */
    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        showProgress(R.string.loading);
        mainHandler.postDelayed(loadTask, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a load still waiting in its 200 ms delay, so loadData does not run for a destroyed
        // activity.
        mainHandler.removeCallbacks(loadTask);
        super.onDestroy();
    }

    /**
     * Top-level rows. expandedPosition holds the posTypeId of the open row, taken from getItemId,
     * not its list index. The subTypeGrid, arrowView, subTypeContainer and expandedItemView fields
     * point at views of the open row as last drawn by getView.
     */
    class JobTypeAdapter extends BaseAdapter {
        Context context;
        private List<RecruitPositionTypeInfo> jobTypes = new ArrayList<RecruitPositionTypeInfo>();
        private RecruitPositionSubTypeInfo selectedSubType;
        private OptimizeGridView subTypeGrid;
        private View expandedItemView;
        ImageView arrowView;
        LinearLayout subTypeContainer;
        private boolean initialized = false;
        int expandedPosition = -1;
        /**
         * The grid position indexes straight into subTypeAdapter.subTypes, so position 0 picks the
         * parent itself through the "不限" entry.
         */
        private OnItemClickListener subTypeClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecruitPositionSubTypeInfo tmpSubType = subTypeAdapter.subTypes.get(position);
                onSubTypeSelected(tmpSubType);
            }
        };
        /**
         * Set only on the header of the open row. Passing the current expandedPosition makes the
         * toggle collapse it, and clearing both selections hides the attribute panel.
         */
        private OnClickListener expandClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedSubType(null);
                toggleExpandedPosition(expandedPosition);
                subTypeAdapter.setSelectedSubType(null);
                subTypeAdapter.notifyDataSetChanged();
            }
        };

        /**
         * Scroll distance is the top of the row that last showed an attribute panel, plus
         * DisplayUtils.dipToPx(65), plus the grid height. For example, a top of 120, a converted
         * value of 130 and a grid height of 300 give 550. It relies on subTypeGrid having been set
         * by getView.
         */
        final int getScrollOffset() {
            int scrollTop = expandedItemView != null ? expandedItemView.getTop() : 0;
            int offset = scrollTop + DisplayUtils.dipToPx(65)
                    + subTypeGrid.getHeight();
            return offset;
        }

        public JobTypeAdapter(Activity context) {
            this.context = context;
        }

        /**
         * A null argument leaves the rows unchanged. Otherwise the items are copied into the
         * adapter's own list, so a later reassignment of the activity's jobTypes field changes
         * nothing until this is called again.
         */
        public void setJobTypes(Collection<RecruitPositionTypeInfo> tmpJobTypes) {
            if (tmpJobTypes != null) {
                jobTypes.clear();
                jobTypes.addAll(tmpJobTypes);
                notifyDataSetChanged();
            }
        }

        /**
         * Each id is first matched as a top-level type, which gives subPostId -1 and a "name - 不限"
         * header. Failing that, it is matched as a sub-type, which records the parent id and that
         * id's saved attribute string from expJobType. An id that matches nothing keeps an empty
         * name and pid -1, and -1 is what gets recorded.
         */
        public void restoreSelectedJobTypes(Collection<Integer> ids) {
            if (initialized) {
                return;
            }
            if (ids != null && ids.size() > 0) {
                findViewById(R.id.tv_recruit_selecte_job_type_tips).setVisibility(View.GONE);
            }
            for (Integer id : ids) {
                String name = "";
                String extendAttrStr = "";
                int pid = -1;
                int subPostId = -1;
                for (RecruitPositionTypeInfo typeInfo : RecruitSelectJobTypeActivity.this.jobTypes) {
                    if (typeInfo.posTypeId == id) {
                        name = typeInfo.posTypeName;
                        pid = typeInfo.posTypeId;
                        subPostId = -1;
                        break;
                    } else {
                        boolean found = false;
                        for (RecruitPositionSubTypeInfo subType : typeInfo.posSubTypeInfos) {
                            if (subType.posTypeId == id) {
                                found = true;
                                subPostId = typeInfo.posTypeId;
                                name = subType.posTypeName;
                                pid = subType.posTypeId;
                                extendAttrStr = resumeInfo.expJobType.get(id);
                                break;
                            }
                        }
                        if (found) {
                            break;
                        }
                    }
                }
                // The header, layout map, id list and attribute map are all filled under the same
                // pid so later removal can clear all four.
                RelativeLayout itemHeader = createSelectedHeader(subPostId, name, pid);
                selectedLayouts.put(pid, itemHeader);
                selectedIds.add(pid);
                selectedContainer.addView(itemHeader);
                LinkedHashMap<Integer, ExtendAttr> attrsInfo = RecruitUtil
                        .jsonToAttrs(extendAttrStr);
                extendAttrsByJobType.put(pid, attrsInfo);
            }
            // Set even when ids was empty, so a later call never restores again.
            initialized = true;
        }

        /**
         * The same id closes the open row; a different id opens that row and implicitly closes the
         * previous one. notifyDataSetChanged redraws every visible row.
         */
        public void toggleExpandedPosition(Integer tmpPosition) {
            if (expandedPosition == tmpPosition) {
                expandedPosition = -1;
            } else {
                expandedPosition = tmpPosition;
            }
            notifyDataSetChanged();
        }

        public void setSelectedSubType(RecruitPositionSubTypeInfo type) {
            this.selectedSubType = type;
        }

        @Override
        public int getCount() {
            return jobTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return jobTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return jobTypes.get(position).posTypeId;
        }

        /**
         * Recycled rows keep state from their previous use, so every row is first reset: closed
         * arrow, hidden grid and panels, removed attribute views, no click listener. Without a
         * listener and clickability, taps on closed rows fall through to the ListView's
         * onItemClick.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            JobTypeHolder holder;
            View itemView = convertView;
            if (itemView == null) {
                holder = new JobTypeHolder();
                itemView = LayoutInflater.from(context)
                        .inflate(R.layout.item_recruit_job_type, null);
                holder.bindViews(itemView);
                itemView.setTag(holder);
            } else {
                holder = (JobTypeHolder) itemView.getTag();
            }
            RecruitPositionTypeInfo dataItem = jobTypes.get(position);
            holder.titleView.setText(dataItem.posTypeName);
            RelativeLayout itemLayout = (RelativeLayout) itemView
                    .findViewById(R.id.rl_recruit_job_type);
            LinearLayout subTypeContainer = (LinearLayout) itemView
                    .findViewById(R.id.ll_recruit_sub_job_type);
            LinearLayout extendAttrContainer = (LinearLayout) itemView
                    .findViewById(R.id.ll_recruit_extend_attr_container);
            TextView tips = (TextView) itemView.findViewById(R.id.tv_recruit_extend_attr_tip);
            OptimizeGridView subTypeGrid = (OptimizeGridView) itemView
                    .findViewById(R.id.gv_recruit_sub_job_type);
            ImageView arrowView = (ImageView) itemView.findViewById(R.id.iv_pop_arrow);
            arrowView.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.icon_recruit_location_popup));
            subTypeContainer.setVisibility(View.GONE);
            subTypeGrid.setVisibility(View.GONE);
            itemLayout.setOnClickListener(null);
            itemLayout.setFocusable(false);
            itemLayout.setClickable(false);
            // A white rectangle with a 1-pixel stroke, built fresh for each row drawn.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setStroke(1, 0xffe7e7cd);
            drawable.setColor(getResources().getColor(R.color.white));
            extendAttrContainer.removeAllViews();
            extendAttrContainer.setBackgroundDrawable(drawable);
            extendAttrContainer.setVisibility(View.GONE);
            tips.setVisibility(View.GONE);
            if (expandedPosition == dataItem.posTypeId) {
                arrowView.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.icon_recruit_location_popoff));
                // Normally created in onCreate. One instance serves every row, which works because
                // only one row is open at a time.
                if (subTypeAdapter == null) {
                    subTypeAdapter = new SubJobTypeAdapter(context);
                }
                // The sub-type list is rebuilt on each redraw of the open row.
                subTypeAdapter.setSubTypes(dataItem.posTypeId, dataItem.posSubTypeInfos);
                subTypeGrid.setAdapter(subTypeAdapter);
                subTypeContainer.setVisibility(View.VISIBLE);
                subTypeGrid.setVisibility(View.VISIBLE);
                subTypeGrid.setOnItemClickListener(subTypeClickListener);
                // Remembers the open row's grid for getScrollOffset.
                this.subTypeGrid = subTypeGrid;
                subTypeAdapter.notifyDataSetChanged();
                // setOnClickListener makes the header clickable again, so taps on the open row's
                // header close it here instead of going to onItemClick.
                itemLayout.setOnClickListener(expandClickListener);
                this.subTypeContainer = (LinearLayout) itemView.findViewById(R.id.ll_recruit_sub_job_type);
                this.arrowView = arrowView;
                // The panel opens only for a chosen sub-type that has "attributes" in its
                // definition, belongs to this row, and only outside mode 155.
                if (selectedSubType != null && selectedSubType.extendAttr.contains("attributes")
                        && selectedSubType.parentId == dataItem.posTypeId
                        && operation != 155) {
                    expandedItemView = itemView;
                    // Uses the user's edited values when the id is chosen. Otherwise it parses the
                    // string saved in the resume for that id.
                    LinkedHashMap<Integer, ExtendAttr> attrs = extendAttrsByJobType
                            .get(selectedSubType.posTypeId);
                    if (attrs == null) {
                        attrs = RecruitUtil.jsonToAttrs(resumeInfo.expJobType
                                .get(selectedSubType.posTypeId));
                    }
                    addExtendAttrViews(extendAttrContainer, selectedSubType.posTypeId,
                            selectedSubType.extendAttr, attrs);
                    tips.setVisibility(View.VISIBLE);
                    extendAttrContainer.setVisibility(View.VISIBLE);
                }
            }
            return itemView;
        }

        /**
         * A first pick of an id adds a header and an empty attribute map, so the panel shows
         * default values. Picking an already chosen id adds nothing but still redraws and opens
         * the panel.
         */
        private void onSubTypeSelected(RecruitPositionSubTypeInfo tmpSubType) {
            Integer pid = tmpSubType.posTypeId;
            if (!selectedIds.contains(pid)) {
                RelativeLayout itemHeader = createSelectedHeader(tmpSubType.parentId,
                        tmpSubType.posTypeName, pid);
                selectedLayouts.put(pid, itemHeader);
                selectedIds.add(pid);
                selectedContainer.addView(itemHeader);
                extendAttrsByJobType.put(pid, new LinkedHashMap<Integer, ExtendAttr>());
                findViewById(R.id.tv_recruit_selecte_job_type_tips).setVisibility(View.GONE);
            }
            jobTypeAdapter.setSelectedSubType(tmpSubType);
            subTypeAdapter.setSelectedSubType(tmpSubType);
            jobTypeAdapter.notifyDataSetChanged();
            subTypeAdapter.notifyDataSetChanged();
            if (tmpSubType.extendAttr.contains("attributes")) {
                // Posted 200 ms later, after the notify calls above, so the offset is measured on
                // the redrawn grid.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // bring the extend attribute panel of the expanded item into view
                        listView.smoothScrollBy(getScrollOffset(), 400);
                    }
                }, 200);
            }
        }
    }

    /**
     * smoothScrollToPositionFromTop exists from API 11 (HONEYCOMB); older devices jump to the row
     * without animation.
     */
    private void scrollToPosition(int position, int duration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            listView.smoothScrollToPositionFromTop(position, 0, duration);
        } else {
            listView.setSelection(position);
        }
    }

    /**
     * The row's posTypeId, not its list position, is the expansion key. Clearing the selected
     * sub-type first keeps the attribute panel closed in the newly opened row.
     */
    @Override
    public void onItemClick(
            AdapterView<?> parent, View view, int position, long id) {
        jobTypeAdapter.setSelectedSubType(null);
        Integer tmpPosition = (int) jobTypeAdapter.getItemId(position);
        jobTypeAdapter.toggleExpandedPosition(tmpPosition);
        subTypeAdapter.setSelectedSubType(null);
        subTypeAdapter.notifyDataSetChanged();
        scrollToPosition(position, 150);
    }

    @Override
    public void onBackPressed() {
        // A cancel code is set only when the caller expects a result.
        if (resultRequired) {
            setResult(Activity.RESULT_CANCELED);
        }
        super.onBackPressed();
    }

    /**
     * The response is ignored once the activity is finishing. On 200 with resultRequired the
     * activity closes with RESULT_OK; otherwise it stays open and only redraws after the progress
     * is hidden.
     */
    private void saveResume(RecruitSelfResumeInfo tmpResumeInfo) {
        try {
            OutletServiceManager.getInstance().saveRecruitResume(tmpResumeInfo,
                    new SimpleResponseListener() {
                        @Override
                        public void onSaveSelfResueResponse(int resCode,
                                int optype) {
                            if (isFinishing()) {
                                return;
                            }
                            hideProgress();
                            if (resCode == 200) {
                                if (resultRequired) {
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }
                            }
                            jobTypeAdapter.notifyDataSetChanged();
                            subTypeAdapter.notifyDataSetChanged();
                        }
                    });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the work handler. A non-empty 200 response replaces jobTypes and refreshes the
     * adapter. The stored resume is then always re-read on the UI thread and passed to showResult,
     * which closes the activity if no resume or no types are held.
     */
    final void loadRecruitPositionTypes() {
        try {
            OutletServiceManager.getInstance().fetchRecruitPositionTypes(
                    new SimpleResponseListener() {
                        @Override
                        public void onFetchRecruitPositionTypes(
                                int resCode,
                                List<RecruitPositionTypeInfo> recruitPositionTypeInfos) {
                            if (resCode == 200
                                    && (recruitPositionTypeInfos != null && recruitPositionTypeInfos
                                            .size() > 0)) {
                                jobTypes = recruitPositionTypeInfos;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        jobTypeAdapter.setJobTypes(jobTypes);
                                    }
                                });
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    RecruitSelfResumeInfo userInfo = ProfileFlagStore
                                            .loadSelfResume(getApplicationContext());
                                    showResult(userInfo, null);
                                }
                            });
                        }
                    });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 156 is the request code used when addExtendAttrViews opens RecruitExtendAttrActivity.
        if (requestCode == 156 && resultCode == Activity.RESULT_OK) {
            int parentId = data.getIntExtra("extend_job_id", -1);
            int attr_id = data.getIntExtra("extend_attr_id", -1);
            String attrName = data.getStringExtra("extend_attr_name");
            String attrType = data.getStringExtra("extend_attr_type_str");
            ArrayList<ExtendAttrOption> options = data.getParcelableArrayListExtra(
                    "extend_attr_select_options");
            // If the job was removed while the editor was open, its map is gone and the result is
            // dropped.
            LinkedHashMap<Integer, ExtendAttr> attrs = extendAttrsByJobType.get(parentId);
            if (attrs == null) {
                return;
            }
            ExtendAttr attr = attrs.get(attr_id);
            // A new value gets defaultValue 1. For an existing one, the options list is set when
            // missing and otherwise refilled in place.
            if (attr == null) {
                attr = new ExtendAttr();
                attr.attrId = attr_id;
                attr.name = attrName;
                attr.type = attrType;
                attr.defaultValue = 1;
                attr.options = options;
                attrs.put(attr_id, attr);
            } else if (attr.options == null) {
                attr.options = options;
            } else {
                attr.options.clear();
                attr.options.addAll(options);
            }
            jobTypeAdapter.notifyDataSetChanged();
            subTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Takes an Integer so that ArrayList.remove picks the by-value overload; an int would remove
     * by index. The tip returns once the last choice is gone.
     */
    private void removeSelectedJobType(Integer id) {
        selectedContainer.removeView(selectedLayouts.get(id));
        selectedLayouts.remove(id);
        selectedIds.remove(id);
        extendAttrsByJobType.remove(id);
        if (selectedIds.isEmpty()) {
            View tips = findViewById(R.id.tv_recruit_selecte_job_type_tips);
            tips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * subPostId is the parent type's id, or -1 for a whole top-level type. The parent part is
     * drawn grey: parent "A" with sub-type "B" gives "A - B" with the span over 0..1. A parent not
     * found in jobTypes gives " - B" with an empty span.
     */
    private RelativeLayout createSelectedHeader(int subPostId, String name, int pid) {
        RelativeLayout itemHeader = (RelativeLayout) View.inflate(this,
                R.layout.layout_recruit_job_type_header, null);
        TextView tv = (TextView) itemHeader.findViewById(R.id.tv_recruit_selected_sub_job_type);
        SpannableString text = null;
        if (subPostId != -1) {
            String parentName = "";
            Iterator<RecruitPositionTypeInfo> iter = jobTypes.iterator();
            while (iter.hasNext()) {
                RecruitPositionTypeInfo info = iter.next();
                if (info.posTypeId == subPostId) {
                    parentName = info.posTypeName;
                    break;
                }
            }
            text = new SpannableString(parentName + " - " + name);
            text.setSpan(new ForegroundColorSpan(0xff999999), 0, parentName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            text = new SpannableString(name + " - " + "不限");
            text.setSpan(new ForegroundColorSpan(0xff999999), 0, name.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(text);
        Button deleteBtn = (Button) itemHeader.findViewById(R.id.btn_recruit_delete_selected);
        // The pid is stored on the delete button so the shared listener knows which choice to
        // remove.
        itemHeader.setTag(pid);
        deleteBtn.setTag(pid);
        deleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer tag = (Integer) v.getTag();
                removeSelectedJobType(tag);
            }
        });
        return itemHeader;
    }

    /**
     * Parses the attribute definitions from the sub-type's extendAttr string, while attrs holds
     * the user's values. A definition of type multi_select, or one with more than two options,
     * becomes a row that opens an editor; any other becomes a two-state switch. firstView is false
     * only for the first row, so dividers appear from the second row on.
     */
    private void addExtendAttrViews(LinearLayout extendAttrContainer, final int parentId,
            String extendAttrStr, LinkedHashMap<Integer, ExtendAttr> attrs) {
        LinkedHashMap<Integer, ExtendAttr> attrsInfo = RecruitUtil.jsonToAttrs(extendAttrStr);
        boolean firstView = false;
        for (Integer attrId : attrsInfo.keySet()) {
            final ExtendAttr attrInfo = attrsInfo.get(attrId);
            final ExtendAttr userAttrInfo = attrs.get(attrId);
            if (attrInfo.type.equals("multi_select") || attrInfo.options.size() > 2) {
                LinearLayout selectLayout = (LinearLayout) View.inflate(this,
                        R.layout.layout_recruit_extend_attr_select, null);
                TextView nameView = (TextView) selectLayout
                        .findViewById(R.id.tv_recruit_extend_attr_name);
                TextView selectedView = (TextView) selectLayout
                        .findViewById(R.id.tv_recruit_extend_attr_selected);
                nameView.setText(attrInfo.name);
                extendAttrContainer.addView(selectLayout);
                String selected = "请选择";
                // The user's options are joined with commas, e.g. "a" and "b" give "a,b". An empty
                // option list shows an empty text.
                if (userAttrInfo != null) {
                    selected = "";
                    for (ExtendAttrOption option : userAttrInfo.options) {
                        selected = selected.equals("") ? (selected + option.optionName)
                                : selected + "," + option.optionName;
                    }
                } else if (attrInfo.defaultValue != -1) {
                    ExtendAttrOption selectedOption = null;
                    Iterator<ExtendAttrOption> iterator = attrInfo.options.iterator();
                    while (iterator.hasNext()) {
                        ExtendAttrOption option = iterator.next();
                        if (option.optionId == attrInfo.defaultValue) {
                            selectedOption = option;
                            break;
                        }
                    }
                    if (selectedOption != null) {
                        selected = selectedOption.optionName;
                    } else {
                        selected = "请选择";
                    }
                }
                selectedView.setText(selected);
                if (firstView) {
                    selectLayout.findViewById(R.id.view_recruit_extend_attr_divider).setVisibility(
                            View.VISIBLE);
                }
                selectLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(RecruitSelectJobTypeActivity.this,
                                RecruitExtendAttrActivity.class);
                        // The user values may be null when nothing was picked yet. The editor's
                        // answer comes back to onActivityResult under request 156.
                        intent.putExtra("extra_attr_info", attrInfo);
                        intent.putExtra("extra_extend_id", parentId);
                        intent.putExtra("extra_user_attr_info", userAttrInfo);
                        startActivityForResult(intent, 156);
                    }
                });
            } else {
                LinearLayout switchLayout = (LinearLayout) View.inflate(this,
                        R.layout.layout_recruit_extend_attr_switch, null);
                TextView tipsView = (TextView) switchLayout
                        .findViewById(R.id.tv_recruit_extend_attr_tips);
                Button switchBtn = (Button) switchLayout
                        .findViewById(R.id.btn_recruit_extend_attr_switch);
                tipsView.setText(attrInfo.name);
                extendAttrContainer.addView(switchLayout);
                if (firstView) {
                    switchLayout.findViewById(R.id.view_recruit_extend_attr_divider).setVisibility(
                            View.VISIBLE);
                }
                // The value is the first user option's id, or the definition's default. Value 1
                // draws the unchecked image; any other value draws the checked one.
                int attrValue = 1;
                if (userAttrInfo == null) {
                    attrValue = attrInfo.defaultValue;
                } else {
                    ExtendAttrOption selectedOption = null;
                    Iterator<ExtendAttrOption> iterator = userAttrInfo.options.iterator();
                    if (iterator.hasNext()) {
                        selectedOption = iterator.next();
                    }
                    if (selectedOption != null) {
                        attrValue = selectedOption.optionId;
                    } else {
                        attrValue = attrInfo.defaultValue;
                    }
                }
                if (attrValue == 1) {
                    switchBtn.setBackgroundResource(R.drawable.btn_setting_item_check_no);
                } else {
                    switchBtn.setBackgroundResource(R.drawable.btn_setting_item_check_yes);
                }
                // The button tag holds the current value. A click maps 1 to 2 and anything else to
                // 1, so a default of 3 becomes 1. It then stores a new single-option value under
                // the sub-type, replacing the old one. If the sub-type was removed, the map is
                // missing and the change is not kept.
                switchBtn.setTag(attrValue);
                switchBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Integer oldAttrId = (Integer) v.getTag();
                        int newAttrId = 2;
                        if (oldAttrId == 1) {
                            newAttrId = 2;
                            v.setBackgroundResource(R.drawable.btn_setting_item_check_yes);
                        } else {
                            newAttrId = 1;
                            v.setBackgroundResource(R.drawable.btn_setting_item_check_no);
                        }
                        v.setTag(newAttrId);
                        ExtendAttr switchAttr = new ExtendAttr();
                        switchAttr.attrId = attrInfo.attrId;
                        switchAttr.name = attrInfo.name;
                        switchAttr.type = attrInfo.type;
                        switchAttr.defaultValue = 1;
                        switchAttr.options = new ArrayList<ExtendAttrOption>();
                        ExtendAttrOption switchOption = new ExtendAttrOption();
                        switchOption.optionId = newAttrId;
                        switchOption.optionName = "";
                        switchAttr.options.add(switchOption);
                        LinkedHashMap<Integer, ExtendAttr> subAttrs = extendAttrsByJobType.get(parentId);
                        if (subAttrs != null) {
                            subAttrs.put(switchAttr.attrId, switchAttr);
                        }
                    }
                });
            }
            // From the second attribute on, each row shows its divider.
            firstView = true;
        }
    }
}
