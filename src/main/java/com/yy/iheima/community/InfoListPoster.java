/*
 * Runnable posted to the main handler that hands a finished batch of RelationInfo objects to
 * saveInfosToDb on the helper reached through owner.outer.outer.
 */
package com.yy.iheima.community;

import java.util.List;

class InfoListPoster implements Runnable {
    final UserInfoFetchCallback owner;
    final List infos;

    InfoListPoster(UserInfoFetchCallback owner, List infos) {
        this.owner = owner;
        this.infos = infos;
    }

    @Override
    public void run() {
        owner.outer.outer.saveInfosToDb(infos);
    }
}
