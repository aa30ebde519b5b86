package com.yy.iheima.contact.filter;

import android.app.Activity;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.FriendRequest;
import com.yy.iheima.widget.dialog.ContactSelectDialog;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

/**
 * The note typed for a friend request from the dial filter: sends the request to the user and
 * tells whether it went out.
 */
final class AddFriendListener implements ContactSelectDialog.GenderPickerListener {
    final FilterContactHelper helper;
    final int uid;
    final String name;

    AddFriendListener(FilterContactHelper helper, int uid, FilterContactAdapter.ContactRow row) {
        // A null row sends the request without a name.
        this(helper, uid, row == null ? null : row.name);
    }

    AddFriendListener(FilterContactHelper helper, int uid, String name) {
        this.helper = helper;
        this.uid = uid;
        this.name = name;
    }

    @Override
    public void onGenderPicked(String message, int flags) {
        if (helper.fragment == null) {
            return;
        }
        final Activity activity = helper.fragment.getActivity();
        // uid 0 and -1 mean no user: nothing is sent and no progress shows.
        if (activity == null || uid == 0 || uid == -1) {
            return;
        }
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgress(R.string.sending_request);
        }
        try {
            // The callback reports to the activity captured when the note was picked.
            FriendRequest.send(uid, name, ConfigOutlet.getAvatarUrl(), message, (byte) 1, flags,
                    new ServiceCallback3() {
                        @Override
                        public void onSuccess() {
                            done(activity, R.string.friend_toast_add_request_sent);
                        }

                        @Override
                        public void onFailed(int reason) {
                            BaseLogger.warn("FilterContact", "friend request failed:" + reason);
                            done(activity, R.string.sending_request_failed);
                        }
                    });
        } catch (YYServiceUnboundException e) {
            // An unbound service is reported as a failed request, without a log line.
            done(activity, R.string.sending_request_failed);
        }
    }

    static void done(Activity activity, int tip) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideProgress();
        }
        // The progress is hidden in any case; the toast is skipped while the activity is
        // finishing.
        if (!activity.isFinishing()) {
            Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
        }
    }
}
