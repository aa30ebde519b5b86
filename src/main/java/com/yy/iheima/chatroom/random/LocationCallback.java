/*
 * Stores a received location on the assigning screen's location field. A failure is only logged
 * and leaves any earlier value in place.
 */
package com.yy.iheima.chatroom.random;

import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.location.LocationHelper;
import com.yy.iheima.util.location.LocationInfo;

class LocationCallback implements LocationHelper.LocationListener {
    final RandomChatRoomAssigningActivity activity;

    LocationCallback(RandomChatRoomAssigningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(LocationInfo location) {
        BaseLogger.info("RandomChatRoomAssignActivity", "getLocation onReceiveLocation " + location);
        this.activity.location = location;
    }

    @Override
    public void onLocationFail() {
        BaseLogger.info("RandomChatRoomAssignActivity", "getLocation onLocationFail");
    }
}
