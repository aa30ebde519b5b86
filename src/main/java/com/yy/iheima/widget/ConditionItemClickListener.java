package com.yy.iheima.widget;

import android.view.View;
import android.widget.AdapterView;

import com.yy.sdk.protocol.recruit.RecruitConstant;
import com.yy.sdk.protocol.recruit.RecruitConstant.RecruitCondition;

import java.util.ArrayList;

/**
 * Item click in one condition list of a {@link RecruitFilter}. In the "more" list (group 7) a row
 * opens the list of the group it stands for; in the welfare list (group 2) it toggles the item until
 * the commit button; in the other lists it sets the filter values of the choice, shows its label on
 * the "more" row and reloads the jobs.
 */
public class ConditionItemClickListener implements AdapterView.OnItemClickListener {
    private final RecruitFilter filter;
    private final int group;

    public ConditionItemClickListener(RecruitFilter filter, int group) {
        this.filter = filter;
        this.group = group;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RecruitFilter.FilterGroup filterGroup = filter.filterGroups.get(group);
        // A position outside this group's list is ignored, which keeps the get below in range.
        if (position < 0 || position >= filterGroup.conditions.size()) {
            return;
        }
        RecruitCondition cdt = filterGroup.conditions.get(position);
        // In the "more" list a row's id is the group whose list it opens; no filter value changes
        // here.
        if (group == 7) {
            filter.togglePopup(filter.moreText, filter.moreArrow, cdt.cdtId);
            return;
        }
        // A welfare pick only flips the item and redraws the list, with no reload, so several
        // items can be picked before one load.
        if (group == 2) {
            ((RecruitFilter.WelfareConditionAdapter) filterGroup.adapter).toggleSelection(cdt.cdtId);
            filterGroup.adapter.notifyDataSetChanged();
            return;
        }
        int value = cdt.cdtId;
        switch (group) {
            case 1:
                // Id 65536 clears the time unit and both time bounds together.
                if (value == 65536) {
                    remove(4, 5, 6);
                } else {
                    // The id packs a unit and an index: for example, 258 gives unit 258 / 256 = 1
                    // and range index 258 % 256 = 2 in WORK_TIME_RANGES.
                    int unit = value / 256;
                    put(4, unit);
                    if (unit == 1) {
                        RecruitConstant.RangeInfo range = RecruitConstant.WORK_TIME_RANGES.get(value % 256);
                        put(5, range.min);
                        put(6, range.max);
                    } else {
                        // Only unit 1 carries bounds; other units drop any bounds left from an
                        // earlier pick.
                        remove(5, 6);
                    }
                }
                break;
            case 3:
                // Id 0 means no choice and removes the key rather than storing 0.
                putOrRemove(10, value);
                break;
            case 4:
                putOrRemove(13, value);
                break;
            case 5:
                if (value == 0) {
                    remove(11, 12);
                } else {
                    // Salary ids start at 1, so id 1 reads SALARY_RANGES index 0; age ids below
                    // index AGE_RANGES directly.
                    RecruitConstant.RangeInfo range = RecruitConstant.SALARY_RANGES.get(value - 1);
                    put(11, range.min);
                    put(12, range.max);
                }
                break;
            case 6:
                if (value == 0) {
                    remove(8, 9);
                } else {
                    RecruitConstant.RangeInfo range = RecruitConstant.AGE_RANGES.get(value);
                    put(8, range.min);
                    put(9, range.max);
                }
                break;
            // Any other group changes nothing and does not reload.
            default:
                return;
        }
        // Reached only after a value changed: the choice's tip goes on this group's "more" row,
        // then the jobs load again.
        ArrayList<RecruitCondition> moreRows = filter.filterGroups.get(7).conditions;
        filter.setMoreCdtSelected(moreRows, cdt.cdtTip, group);
        filter.filterGroups.get(7).adapter.notifyDataSetChanged();
        filter.pullPositionList();
    }

    private void put(int key, int value) {
        // Filter keys are stored as short.
        filter.filterValues.put((short) key, value);
    }

    private void putOrRemove(int key, int value) {
        if (value == 0) {
            remove(key);
        } else {
            put(key, value);
        }
    }

    private void remove(int... keys) {
        for (int key : keys) {
            filter.filterValues.remove((short) key);
        }
    }
}
