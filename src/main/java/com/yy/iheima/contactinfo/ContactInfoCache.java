package com.yy.iheima.contactinfo;

import android.content.Context;

/**
 * The user-profile caches of the screens, as a whole: cleared when the user logs out.
 */
public class ContactInfoCache {

    private ContactInfoCache() {
    }

    /**
     * apply() clears the in-memory preferences at once and writes to disk in the background.
     */
    public static void clear(Context context) {
        ContactInfoManager.getInstance().clear();
        context.getSharedPreferences("known_phones", Context.MODE_PRIVATE).edit().clear().apply();
        KnownPhoneManager.getInstance().reset();
    }
}
