package com.yy.iheima.recruit;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.sdk.protocol.recruit.RecruitConstant.RecruitCondition;

import java.util.ArrayList;

/**
 * The choices of one filter group of the job list, one text row each; a row of the "more" group
 * (type 7) also shows the label chosen in the group it stands for.
 */
public class RecruitBaseAdapter extends BaseAdapter {
    /** The group whose rows show the other groups' choices. */
    static final int TYPE_MORE = 7;

    protected final Context context;
    protected final ArrayList<RecruitCondition> conditions;
    protected int type;

    public RecruitBaseAdapter(Context context, ArrayList<RecruitCondition> conditions, int type) {
        this.context = context;
        // The given list is kept as is, not copied. A null list gives an adapter with no rows.
        this.conditions = conditions == null ? new ArrayList<RecruitCondition>() : conditions;
        this.type = type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public int getCount() {
        return conditions.size();
    }

    @Override
    public Object getItem(int position) {
        return conditions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the condition's cdtId rather than its position.
        return conditions.get(position).cdtId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(android.R.id.text1);
        RecruitCondition cdt = conditions.get(position);
        // With a choice, the row reads tip, two spaces, choice: "Salary  5k". With none, just the
        // tip.
        if (type == TYPE_MORE && !TextUtils.isEmpty(cdt.moreCdtSelected)) {
            text.setText(cdt.cdtTip + "  " + cdt.moreCdtSelected);
        } else {
            text.setText(cdt.cdtTip);
        }
        return convertView;
    }
}
