/*
 * Supplies the login session with a fixed account string, a login that fetches an auth token
 * without blocking, a logged-in test based on the stored running status, and profile fields read
 * from the account and from the contact record of the user's own channel. The token result is
 * handed to TokenResultCallback, which reports to the session's login callback.
 */
package com.yy.iheima;

import android.text.TextUtils;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.outlets.AccountInfo;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.sdk.util.BaseLogger;
import sg.bigo.xhalo.iheima.login2.AppSession;

class AccountTokenProvider implements AppSession.AccountProvider {
    final MyApplication application;

    AccountTokenProvider(MyApplication application) {
        this.application = application;
    }

    @Override
    public String getAccount() {
        return "weihui";
    }

    @Override
    public void login(AppSession.LoginCallback cb) {
        BaseLogger.info("yymeet-app", "YuanYuan->getToken");
        // login returns at once, and the callback passed in is invoked later by
        // TokenResultCallback with 0 or -1.
        OutletsApi.getAuthToken(new TokenResultCallback(this, cb));
    }

    @Override
    public boolean isLoggedIn() {
        // Only a stored running status of exactly 4 counts as logged in, and every other value
        // counts as logged out.
        return AppPreferences.getRunningStatus(MyApplication.application) == 4;
    }

    @Override
    public AppSession.UserInfo2 getUserInfo() {
        String defaultNick = "";
        String ava = null;
        String helloId = null;
        try {
            // If the service is unbound, the catch keeps whatever was already read, so the fields
            // fall back to "", null and null, or to the values read before the throw.
            defaultNick = AccountInfo.getAvatarUrl();
            int selfChannel = AccountInfo.getChannel();
            ContactInfoStruct contactInfo = ContactInfoUtils.getContactInfo(MyApplication.getAppContext(), selfChannel);
            if (contactInfo != null) {
                ava = contactInfo.headIconUrl;
                helloId = contactInfo.headIconUrlBig;
            }
            // ava falls back to the account user name when the contact record is missing or its
            // head icon URL is empty.
            if (TextUtils.isEmpty(ava)) {
                ava = AccountInfo.getUserName();
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        AppSession.UserInfo2 ui2 = new AppSession.UserInfo2();
        // Values are copied crosswise: name takes the value from getAvatarUrl, and defaultNick
        // takes ava.
        ui2.name = defaultNick;
        ui2.defaultNick = ava;
        ui2.helloId = helloId;
        return ui2;
    }
}
