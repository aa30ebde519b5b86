package com.yy.iheima.contact;

import android.content.Context;
import android.widget.Toast;

import com.yy.iheima.outlets.LinkdHelper;
import com.yy.yymeet.R;

/**
 * The check a contact screen makes before it sends a friend request or a reply: the link to the
 * server must be up, or the user is told there is no network and nothing is sent.
 */
public final class LinkCheck {

    private LinkCheck() {
    }

    /** True while the link to the server is up; otherwise false, with a toast. */
    public static boolean isConnected(Context context) {
        if (LinkdHelper.isConnected()) {
            return true;
        }
        // With a null context there is no toast, but the answer is still false.
        if (context != null) {
            Toast.makeText(context, R.string.nonetwork, Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
