package com.yy.iheima.image.avatar;

import android.content.Context;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;

import java.util.HashMap;

/**
 * Reloads the signed-in user's own profile from the server after his avatar changed, and keeps
 * the new avatar url in the account settings and the user table.
 */
public class AvatarLoader {
    private static final String TAG = "AvatarLoader";

    /**
     * Only the first context is used. Null, an empty array or a null first entry does nothing.
     */
    public void refreshAvatars(Context[] contexts) {
        if (contexts == null || contexts.length == 0 || contexts[0] == null) {
            return;
        }
        // The application context is used so the callback below holds no activity.
        final Context context = contexts[0].getApplicationContext();
        final int uid;
        try {
            uid = ConfigOutlet.getUid();
            // With uid 0 no request is made.
            if (uid == 0) {
                return;
            }
            UserInfoPuller.getInstance(context).fetchUsers(new int[] { uid }, new UserInfoPuller.UserInfoCallback() {
                @Override
                public void onUsersLoaded(HashMap<Integer, ContactInfoStruct> users) {
                    // The map is keyed by uid. An answer without this user's entry leaves the
                    // settings and the user table unchanged.
                    ContactInfoStruct me = users.get(uid);
                    if (me == null) {
                        return;
                    }
                    // An unbound service only skips the settings write; the user table is still
                    // updated below.
                    try {
                        ConfigOutlet.setDeviceToken(me.headIconUrl);
                    } catch (YYServiceUnboundException e) {
                        BaseLogger.warn(TAG, "service unbound, avatar url not kept");
                    }
                    ContactInfoUtils.saveContactInfos(context, new ContactInfoStruct[] { me });
                }

                @Override
                public void onFailed() {
                    BaseLogger.warn(TAG, "own profile not loaded");
                }
            });
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "service unbound, avatar not reloaded");
        }
    }

    /**
     * start and startLoad both just run refreshAvatars.
     */
    public void start(Context[] contexts) {
        refreshAvatars(contexts);
    }

    public void startLoad(Context[] contexts) {
        refreshAvatars(contexts);
    }
}
