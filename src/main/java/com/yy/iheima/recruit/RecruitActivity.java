package com.yy.iheima.recruit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.content.ProfileFlagStore;
import com.yy.iheima.recruit.RecruitLocation.ZoneInfo;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.widget.RecruitFilter;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.recruit.RecruitManager;
import com.yy.sdk.protocol.recruit.RecruitPositionInfoBrief_v2;
import com.yy.sdk.protocol.recruit.RecruitSelfResumeInfo;
import com.yy.yymeet.R;

import java.util.HashMap;
import java.util.List;

/**
 * The recruiting home: the filter bar (job type, place, more conditions) over the list of matching
 * jobs. Picking a job type or a place opens its picker and reloads the list with the choice; a job
 * opens its detail page. The list shows the empty view when the pull fails or finds nothing.
 */
public class RecruitActivity extends BaseActivity implements RecruitFilter.RecruitFilterListener,
        AdapterView.OnItemClickListener {
    static final String TAG = "RecruitActivity";
    /**
     * Request codes that tell the pickers' results apart in onActivityResult.
     */
    static final int REQUEST_JOB_TYPE = 1;
    static final int REQUEST_LOCATION = 2;

    MutilWidgetRightTopbar topbar;
    RecruitFilter filter;
    ListView jobList;
    JobsAdapter jobAdapter;
    ProgressBar loadingBar;
    TextView emptyView;
    /**
     * The place picked last, used by every later pull; null until a place is picked.
     */
    ZoneInfo location;

    /**
     * Fed by pullPositionList. The answer may arrive off the main thread, so the views are only
     * touched on it, and not once the screen is finishing.
     */
    private final RecruitManager.JobsListener jobsListener = new RecruitManager.JobsListener() {
        @Override
        public void onJobsPulled(final int resCode, final List<RecruitPositionInfoBrief_v2> jobs) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishedOrFinishing()) {
                        return;
                    }
                    AppLog.info(TAG, "jobs pulled:" + resCode);
                    loadingBar.setVisibility(View.GONE);
                    // A failed code, a null list and an empty list all show the empty view.
                    boolean have = resCode == RecruitManager.RES_OK && jobs != null && !jobs.isEmpty();
                    jobAdapter.setJobs(have ? jobs : null);
                    emptyView.setVisibility(have ? View.GONE : View.VISIBLE);
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.recruit_app_title);

        filter = (RecruitFilter) findViewById(R.id.recruit_filter);
        filter.inflateFilterViews(true);
        // The list layout is handed to the filter as its base layout, so its views are looked up
        // in it, not with the activity's findViewById.
        ViewGroup listLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.layout_recruit_job_list, null);
        filter.setBaseLayout(listLayout);
        filter.setRecruitFilterListener(this);

        jobList = (ListView) listLayout.findViewById(R.id.lv_recruit_jobs);
        loadingBar = (ProgressBar) listLayout.findViewById(R.id.pb_recruit_loading);
        emptyView = (TextView) listLayout.findViewById(R.id.tv_recruit_empty);
        jobAdapter = new JobsAdapter(this);
        jobList.setAdapter(jobAdapter);
        jobList.setOnItemClickListener(this);
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        topbar.reload();
        // The resume's wanted job types filter the first load; a resume without any asks for them.
        filter.refreshFilter(false, true, true);
    }

    @Override
    public void onLocationClicked() {
        startActivityForResult(new Intent(this, RecruitLocationSelectActivity.class), REQUEST_LOCATION);
    }

    @Override
    public void onJobTypeClicked() {
        Intent intent = new Intent(this, RecruitSelectJobTypeActivity.class);
        // The resume is sent only when one is stored; the picker then starts without it.
        intent.putExtra("data3_", true);
        RecruitSelfResumeInfo resume = ProfileFlagStore.getSelfResumeInfo(this);
        if (resume != null) {
            intent.putExtra("data_", (Parcelable) resume);
        }
        startActivityForResult(intent, REQUEST_JOB_TYPE);
    }

    @Override
    public void onNeedJobTypeSelect() {
        onJobTypeClicked();
    }

    /**
     * Any change of the filter pulls again with the place picked last.
     */
    @Override
    public void onFilterChanged(HashMap<Short, Integer> conditions, List<Integer> postTypeFilter,
            boolean needForceRequest) {
        // The loading bar stays up and the empty view hidden until jobsListener answers.
        loadingBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        RecruitManager.getInstance().pullPositionList(location, conditions, postTypeFilter, jobsListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_LOCATION && data != null) {
            ZoneInfo zone = (ZoneInfo) data.getSerializableExtra("extra_result");
            if (zone != null) {
                location = zone;
                // The place label keeps its old text when the picked place has no name.
                if (!TextUtils.isEmpty(zone.zone)) {
                    filter.getTvLocation().setText(zone.zone);
                }
                // The filter is refreshed with the new place kept in location.
                filter.refreshFilterQuiet(false, true);
            }
        } else if (requestCode == REQUEST_JOB_TYPE) {
            // Job types come back with no extras; refreshing the filter picks them up.
            filter.refreshFilterQuiet(false, true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RecruitPositionInfoBrief_v2 brief = (RecruitPositionInfoBrief_v2) jobAdapter.getItem(position);
        Intent intent = new Intent(this, RecruitPositionDetailInfoActivity.class);
        // The postId and phone go along as separate extras besides the whole brief.
        intent.putExtra("position", (Parcelable) brief);
        intent.putExtra("postId", brief.brief_v1.postId);
        intent.putExtra("telphone", brief.brief_v1.contactTel);
        startActivity(intent);
    }
}
