package com.yy.iheima.community.mediashare.personalpage;

import android.content.Context;

/**
 * The user a video page was opened for (from the opening screen).
 */
public class UserPageData extends UserInfo {
    final Context context;

    public UserPageData(Context context, int uid) {
        super(uid);
        // Keeps the application context, so this object never holds the opening screen.
        this.context = context.getApplicationContext();
    }
}
