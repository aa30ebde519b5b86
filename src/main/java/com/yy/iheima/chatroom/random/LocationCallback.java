package com.yy.iheima.chatroom.random;

import com.yy.sdk.util.Logger2;
import com.yy.iheima.util.location.LocationHelper;
import com.yy.iheima.util.location.LocationInfo;

/**
 * Stores the fix on the activity. A failure is only logged and leaves the earlier location in
 * place.
 */
class LocationCallback implements LocationHelper.LocationListener {
    final RandomChatRoomAssigningActivity activity;

    LocationCallback(RandomChatRoomAssigningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(LocationInfo location) {
        Logger2.info("RandomChatRoomAssignActivity", "getLocation onReceiveLocation " + location);
        this.activity.location = location;
    }

    @Override
    public void onLocationFail() {
        Logger2.info("RandomChatRoomAssignActivity", "getLocation onLocationFail");
    }
}
