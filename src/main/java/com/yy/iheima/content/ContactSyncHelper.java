/*
 * Passes toId and the flag true to UnreadOutlet.removeChatUnread, and does nothing else.
 */
package com.yy.iheima.content;

import android.content.Context;

import com.yy.sdk.outlet.UnreadOutlet;

public class ContactSyncHelper {
    public static void setSyncEnabled(Context context, long toId) {
        UnreadOutlet.removeChatUnread(context, toId, true);
    }
}
