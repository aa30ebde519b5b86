package com.yy.yymeet.cache;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the name caches of every process that names changed: a user, a user's remark, a group's
 * name, or names in the phone book. Each change goes out as a broadcast that NameCacheReceiver
 * applies.
 */
public final class ContactCache {

    static final String ACTION = "com.yy.yymeet.cache.NameCacheManagerImpl.BROADCAST";
    static final String EXTRA_KIND = "kind";
    static final String KIND_USER = "user";
    static final String KIND_REMARK = "remark";
    static final String KIND_GROUP = "group";
    static final String KIND_PHONES = "phones";

    private ContactCache() {
    }

    private static void send(Context context, Intent intent) {
        if (context != null) {
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    /** A user's stored profile changed: his names are read again. */
    public static void refreshContact(Context context, int uid) {
        send(context, new Intent(ACTION).putExtra(EXTRA_KIND, KIND_USER).putExtra("uid", uid));
    }

    public static void updateRemark(Context context, int uid, String remark) {
        send(context, new Intent(ACTION).putExtra(EXTRA_KIND, KIND_REMARK).putExtra("uid", uid)
                .putExtra("remark", remark));
    }

    /** A group's name changed. */
    public static void notifyChanged(Context context, int sid) {
        send(context, new Intent(ACTION).putExtra(EXTRA_KIND, KIND_GROUP).putExtra("sid", sid));
    }

    /** Phone-book names changed: phone to name. */
    public static void updatePhoneMap(Context context, HashMap<String, String> phoneNames) {
        if (phoneNames == null || phoneNames.isEmpty()) {
            return;
        }
        String[] phones = new String[phoneNames.size()];
        String[] names = new String[phones.length];
        int i = 0;
        for (Map.Entry<String, String> e : phoneNames.entrySet()) {
            phones[i] = e.getKey();
            names[i++] = e.getValue();
        }
        send(context, new Intent(ACTION).putExtra(EXTRA_KIND, KIND_PHONES).putExtra("phones", phones)
                .putExtra("names", names));
    }
}
