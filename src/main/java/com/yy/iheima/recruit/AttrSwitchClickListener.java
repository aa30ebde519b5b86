package com.yy.iheima.recruit;

import android.view.View;

import com.yy.iheima.util.RecruitUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The switch of a two-option attribute of a chosen job type: a tap takes the other option, which
 * becomes the user's value of that attribute.
 */
class AttrSwitchClickListener implements View.OnClickListener {
    final RecruitResumeActivity.PositionTypeAdapter adapter;
    final RecruitUtil.ExtendAttr attr;
    final int typeId;

    AttrSwitchClickListener(RecruitResumeActivity.PositionTypeAdapter adapter, RecruitUtil.ExtendAttr attr, int typeId) {
        this.adapter = adapter;
        this.attr = attr;
        this.typeId = typeId;
    }

    @Override
    public void onClick(View v) {
        // The view's tag holds the option id currently shown. An untagged view counts as showing
        // the default.
        int current = v.getTag() instanceof Integer ? (Integer) v.getTag() : attr.defaultValue;
        RecruitUtil.ExtendAttrOption next = null;
        // Takes the first option whose id differs from the current one. If every option matches,
        // next stays null and the tap does nothing.
        for (RecruitUtil.ExtendAttrOption option : attr.options) {
            if (option.optionId != current) {
                next = option;
                break;
            }
        }
        LinkedHashMap<Integer, RecruitUtil.ExtendAttr> values = adapter.extendOptions.get(typeId);
        // A job type with no value map here ignores the tap.
        if (next == null || values == null) {
            return;
        }
        // A new attribute holding only the chosen option. attr itself is not changed.
        RecruitUtil.ExtendAttr value = new RecruitUtil.ExtendAttr();
        value.attrId = attr.attrId;
        value.name = attr.name;
        value.type = attr.type;
        value.defaultValue = attr.defaultValue;
        value.options = new ArrayList<RecruitUtil.ExtendAttrOption>();
        value.options.add(next);
        // Replaces the earlier value of this attribute. The LinkedHashMap keeps its first
        // position.
        values.put(attr.attrId, value);
        adapter.notifyDataSetChanged();
    }
}
