package com.yy.iheima.recruit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.yy.iheima.util.RecruitUtil;

/**
 * An attribute of a chosen job type with several options: opens the option picker; its answer
 * (request 156) comes back to the resume screen.
 */
class AttrOptionsClickListener implements View.OnClickListener {
    final RecruitResumeActivity.PositionTypeAdapter adapter;
    final RecruitUtil.ExtendAttr attr;
    final int position;
    final RecruitUtil.ExtendAttr selectValues;

    AttrOptionsClickListener(RecruitResumeActivity.PositionTypeAdapter adapter, RecruitUtil.ExtendAttr attr, int position,
            RecruitUtil.ExtendAttr selectValues) {
        this.adapter = adapter;
        this.attr = attr;
        this.position = position;
        this.selectValues = selectValues;
    }

    @Override
    public void onClick(View v) {
        // startActivityForResult needs an activity, so with any other context the tap does
        // nothing.
        if (!(adapter.context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) adapter.context;
        Intent intent = new Intent(activity, RecruitExtendAttrActivity.class);
        intent.putExtra("extra_attr_info", attr);
        // The item id is narrowed to an int. Ids outside the int range would change.
        intent.putExtra("extra_extend_id", (int) adapter.getItemId(position));
        intent.putExtra("extra_user_attr_info", selectValues);
        activity.startActivityForResult(intent, 156);
    }
}
