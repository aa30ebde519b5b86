package com.yy.iheima.outlets;

import com.yy.sdk.module.app.UserInfoCallback;

/** Finds the account of a phone number on the server. */
public final class PhoneLookup {

    private PhoneLookup() {
    }

    /** The accounts the server has for the phone reach callback. */
    public static void fetchUserByPhone(String phone, UserInfoCallback callback) throws YYServiceUnboundException {
        // The phone string is the query for the general user search.
        OutletsApi.searchUsers(phone, callback);
    }
}
