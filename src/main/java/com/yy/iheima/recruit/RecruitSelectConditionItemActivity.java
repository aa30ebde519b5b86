package com.yy.iheima.recruit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.yy.iheima.BaseActivity;
import com.yy.sdk.protocol.recruit.RecruitConstant;
import com.yy.sdk.protocol.recruit.RecruitConstant.RecruitCondition;
import com.yy.sdk.protocol.recruit.RecruitSelfResumeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one value of the resume: "type" 0 work experience, 1 education, 2 salary, 3 work state.
 * The resume given as "data_" marks its current value; the pick goes back as "type" and
 * "selected_id" (the condition's id).
 */
public class RecruitSelectConditionItemActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    static final int TYPE_EXP = 0;
    static final int TYPE_EDU = 1;
    static final int TYPE_SALARY = 2;
    static final int TYPE_STATUS = 3;

    private int type;
    private List<RecruitCondition> conditions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An unknown type, or none (-1), finds no conditions and the screen closes.
        type = getIntent().getIntExtra("type", -1);
        conditions = conditionsOf(type);
        if (conditions == null) {
            finish();
            return;
        }
        RecruitSelfResumeInfo resume = getIntent().getParcelableExtra("data_");
        // With no resume, -1 is matched against the ids.
        int current = resume == null ? -1 : currentValue(resume, type);

        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        List<String> tips = new ArrayList<String>();
        for (RecruitCondition c : conditions) {
            tips.add(c.cdtTip);
        }
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, tips));
        list.setOnItemClickListener(this);
        for (int i = 0; i < conditions.size(); i++) {
            // The match is on the condition's id, not its position in the list.
            if (conditions.get(i).cdtId == current) {
                list.setItemChecked(i, true);
            }
        }
        setContentView(list);
    }

    /**
     * Each type maps to its shared list in RecruitConstant; any other type gives null.
     */
    static List<RecruitCondition> conditionsOf(int type) {
        switch (type) {
            case TYPE_EXP:
                return RecruitConstant.expConditions;
            case TYPE_EDU:
                return RecruitConstant.eduConditions;
            case TYPE_SALARY:
                return RecruitConstant.salaryConditions;
            case TYPE_STATUS:
                return RecruitConstant.statusConditions;
            default:
                return null;
        }
    }

    /**
     * Types other than 0, 1 and 2 fall to the work state. Only 3 gets here, because onCreate has
     * already rejected the rest.
     */
    static int currentValue(RecruitSelfResumeInfo resume, int type) {
        switch (type) {
            case TYPE_EXP:
                return resume.getIntExp();
            case TYPE_EDU:
                return resume.eduLevel;
            case TYPE_SALARY:
                return resume.getIntSal();
            default:
                return resume.workStatus;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("type", type);
        // The condition's id goes back, not the row position.
        data.putExtra("selected_id", conditions.get(position).cdtId);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
