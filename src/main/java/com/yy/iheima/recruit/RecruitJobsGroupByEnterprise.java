/*
 * Shows every job posted by one enterprise, identified by the long extra "ent_id". The activity
 * closes at once when the intent is null or the id is 0. onCreate only wires the topbar, progress
 * bar, list and empty view. The jobs are requested later, in onServiceBound, through
 * RecruitManager with a JobsPullCallback built around this activity. Tapping a row opens
 * RecruitPositionDetailInfoActivity with fields from that row's brief.
 */
package com.yy.iheima.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.recruit.RecruitManager;
import com.yy.sdk.protocol.recruit.RecruitPositionInfoBrief;
import com.yy.sdk.protocol.recruit.RecruitPositionInfoBrief_v2;
import com.yy.yymeet.R;

public class RecruitJobsGroupByEnterprise extends BaseActivity  implements AdapterView.OnItemClickListener{

    protected MutilWidgetRightTopbar topbar;
    ProgressBar loadingBar;

    ListView jobList;
    JobsAdapter jobAdapter;
    LinearLayout emptyView;


    /**
     * Enterprise id from the intent; 0 means absent, because getLongExtra returns 0 when the extra
     * is missing.
     */
    private long entId = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Intent startIntent = getIntent();

        if ( null == startIntent ){
            finish();
            return;
        }
        entId = startIntent.getLongExtra("ent_id", 0L);

        // Both a missing extra and an explicit 0 end here, and the activity closes before any
        // layout or view field is set.
        if ( 0 == entId ){
            finish();
            return;
        }

        setContentView(R.layout.activity_recruit_jobs_groupby_enterprise);

        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle("该公司所有职位");

        loadingBar = (ProgressBar) findViewById(R.id.loading);

        jobList = (ListView) findViewById(R.id.lt_data);
        jobAdapter = new JobsAdapter(this);
        jobList.setAdapter(jobAdapter);
        jobList.setOnItemClickListener(this);
        emptyView = (LinearLayout) findViewById(R.id.empty);
    }

    @Override
    protected void onServiceBound() {
        // The pull goes through RecruitManager, so it waits for the service binding rather than
        // running in onCreate; the topbar reload comes first.
        super.onServiceBound();

        // 载入数据
        topbar.reload();
        loadJobs();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Adapter items are cast to RecruitPositionInfoBrief_v2, but every extra passed on comes
        // from its nested brief_v1.
        RecruitPositionInfoBrief_v2 briefv2 = (RecruitPositionInfoBrief_v2)jobAdapter.getItem(position);
        Intent i = new Intent();
        i.setClass(this, RecruitPositionDetailInfoActivity.class);
        RecruitPositionInfoBrief briefv1 = briefv2.brief_v1;
        i.putExtra("postId", briefv1.postId);
        i.putExtra("telphone", briefv1.contactTel);
        i.putExtra("position_url", briefv1.url);
        i.putExtra("pull_info", true);
        startActivity(i);
    }

    /**
     * 加载职位列表
     */
    private void loadJobs() {
        // Any exception while starting the pull is printed and swallowed, so the list keeps
        // whatever it showed before.
        try {
            AppLog.info("RecruitJobsGroupByEnterprise", "start pull jobs list");
            RecruitManager.getInstance().pullJobsByEnterprise(entId, new JobsPullCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
