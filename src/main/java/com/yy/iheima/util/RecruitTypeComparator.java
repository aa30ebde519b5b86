package com.yy.iheima.util;

import com.yy.sdk.protocol.recruit.RecruitPositionTypeInfo;

import java.util.Comparator;

/** Orders job types: the hottest first, then by type id. */
final class RecruitTypeComparator implements Comparator<RecruitPositionTypeInfo> {

    @Override
    public int compare(RecruitPositionTypeInfo a, RecruitPositionTypeInfo b) {
        if (a.hotDegree != b.hotDegree) {
            // Higher hotDegree sorts first: 9 comes before 3.
            return a.hotDegree > b.hotDegree ? -1 : 1;
        }
        // Compares rather than subtracting, so large ids cannot overflow and flip the order.
        return a.posTypeId < b.posTypeId ? -1 : (a.posTypeId == b.posTypeId ? 0 : 1);
    }
}
