/*
 * Rebinds a search row's call item once user info arrives, if the loaded map has this callback's
 * position as a key.
 */
package com.yy.iheima.search.overall;

import com.yy.iheima.outlets.UserInfoPuller;

import java.util.HashMap;

import com.yy.iheima.contacts.ContactInfoStruct;

class CallItemDataCallback implements UserInfoPuller.PullCallback {

    final SearchItemDataView view;
    final int position;

    CallItemDataCallback(SearchItemDataView view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public void onUsersLoaded(HashMap<Integer, ContactInfoStruct> infos) {
        // position is boxed to an Integer for the key lookup, and rows whose key is absent keep
        // their current data. A failed pull changes nothing.
        if (infos.keySet().contains(position)) {
            view.setCallItemData(view.callItem);
        }
    }

    @Override
    public void onFailed() {
    }

}
