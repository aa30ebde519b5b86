/*
 * Orders work experiences newest first: a later startTime sorts ahead of an earlier one, and when
 * starts are equal an endTime of 0 counts as open-ended.
 */
package com.yy.iheima.content;

import com.yy.sdk.module.relationship.data.WorkExperienceStruct;

import java.util.Comparator;

final class WorkExperienceComparator implements Comparator {

    @Override
    public int compare(Object object, Object object2) {
        return compareByTime((WorkExperienceStruct) object, (WorkExperienceStruct) object2);
    }

    public int compareByTime(WorkExperienceStruct lhs, WorkExperienceStruct rhs) {
        int ret = 0;
        // When starts are equal, an end of 0 becomes Integer.MAX_VALUE, so a current job sorts
        // first. Example: lhs end 0 and rhs end 5 give lhsEnd MAX_VALUE above rhsEnd, which
        // returns -1 and puts lhs ahead.
        if (rhs.startTime == lhs.startTime) {
            int lhsEnd = lhs.endTime == 0 ? Integer.MAX_VALUE : lhs.endTime;
            int rhsEnd = rhs.endTime == 0 ? Integer.MAX_VALUE : rhs.endTime;
            if (rhsEnd < lhsEnd) {
                ret = -1;
            } else if (rhsEnd == lhsEnd) {
                ret = 0;
            } else {
                ret = 1;
            }
        } else if (rhs.startTime < lhs.startTime) {
            ret = -1;
        } else {
            ret = 1;
        }
        return ret;
    }
}
