package com.yy.iheima.community;

import com.yy.iheima.community.RelationInfoHelper.RelationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a cached entry whose summary just changed back to the database.
 */
class VipTrialCallback implements Runnable {
    final RelationInfoHelper owner;
    final RelationInfo info;

    VipTrialCallback(RelationInfoHelper owner, RelationInfo info) {
        // saveInfosToDb takes a list, so the single changed entry is wrapped in a one-element
        // list.
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        List<RelationInfo> list = new ArrayList<RelationInfo>(1);
        list.add(info);
        owner.saveInfosToDb(list);
    }
}
