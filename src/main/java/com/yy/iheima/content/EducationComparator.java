/*
 * Orders education entries newest first: a later startTime sorts ahead of an earlier one, and when
 * starts are equal an endTime of 0 counts as open-ended.
 */
package com.yy.iheima.content;

import com.yy.sdk.module.relationship.data.EducationStruct;

import java.util.Comparator;

final class EducationComparator implements Comparator {

    @Override
    public int compare(Object object, Object object2) {
        return compareByTime((EducationStruct) object, (EducationStruct) object2);
    }

    public int compareByTime(EducationStruct lhs, EducationStruct rhs) {
        int ret = 0;
        // When starts are equal, an end of 0 becomes Integer.MAX_VALUE, so an ongoing entry sorts
        // first. Example: lhs end 0 and rhs end 5 give lhsEnd MAX_VALUE above rhsEnd, which
        // returns -1 and puts lhs first.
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
