package com.yy.iheima.recruit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.sdk.protocol.recruit.RecruitPositionInfoBrief;
import com.yy.sdk.protocol.recruit.RecruitPositionInfoBrief_v2;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The jobs of one enterprise: title, enterprise and salary range per row.
 */
class JobsAdapter extends BaseAdapter {
    /**
     * Inflating rows needs this context; it is kept for the adapter's whole life.
     */
    private final Context context;
    /**
     * The adapter's own list: setJobs copies into it, so later changes to the caller's list don't
     * reach the rows.
     */
    private final List<RecruitPositionInfoBrief_v2> jobs = new ArrayList<RecruitPositionInfoBrief_v2>();

    JobsAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the rows with the pulled jobs. */
    void setJobs(List<RecruitPositionInfoBrief_v2> list) {
        jobs.clear();
        // A null list leaves no rows, which is how a failed or empty pull clears the list.
        if (list != null) {
            jobs.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return jobs.size();
    }

    @Override
    public Object getItem(int position) {
        return jobs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the job's postId rather than its position.
        return jobs.get(position).brief_v1.postId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recruit_job_list, parent, false);
        }
        RecruitPositionInfoBrief brief = jobs.get(position).brief_v1;
        ((TextView) convertView.findViewById(R.id.tv_job_title)).setText(brief.postName);
        ((TextView) convertView.findViewById(R.id.tv_company_name)).setText(brief.enterpriseName);
        TextView salary = (TextView) convertView.findViewById(R.id.tv_job_salary);
        // A range only when the top is above the bottom: 3000 and 5000 show "3000-5000", while
        // 3000 and 0 (or 3000 and 3000) show "3000".
        if (brief.salaryUp > brief.salaryLow) {
            salary.setText(brief.salaryLow + "-" + brief.salaryUp);
        } else {
            salary.setText(String.valueOf(brief.salaryLow));
        }
        return convertView;
    }
}
