/*
 * Starts user searches by phone and group searches by id for an activity, and routes each answer
 * back to the screen. Phone results come through the UserInfoCallback methods here. Group results
 * come through a GroupJoinCallback that the constructor registers with GroupController, and
 * unregisterCallback removes it again. Each search shows a progress indicator that its result or
 * failure path hides.
 */
package com.yy.iheima.search.overall;

import android.app.Activity;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.app.UserInfoCallback;
import com.yy.sdk.module.group.GroupController;
import com.yy.sdk.outlet.GroupEventListener;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.yymeet.R;

public class OverallSearchPresenter implements UserInfoCallback {

    /**
     * Package-visible so the callbacks and runnables in this package can reach the activity for
     * progress, alerts and launches.
     */
    Activity activity;
    private GroupEventListener callback;

    public OverallSearchPresenter(Activity activity) {
        this.activity = activity;
        // Created once per presenter, so register and unregister act on the same listener
        // instance.
        callback = new GroupJoinCallback(this);
        registerCallback();
    }

    public void registerCallback() {
        GroupController.getInstance(activity).addListener(callback);
    }

    public void unregisterCallback() {
        GroupController.getInstance(activity).removeListener(callback);
    }

    /**
     * A null or empty string returns with no feedback. Progress is shown only when the activity is
     * a BaseActivity.
     */
    public void searchByPhone(String phoneStr) {
        if (!TextUtils.isEmpty(phoneStr)) {
            try {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showProgress(R.string.loading);
                }
                OutletsApi.searchUsers(phoneStr, this);
            } catch (YYServiceUnboundException e) {
                // If the service is unbound, no callback will arrive, so the progress shown just
                // above is hidden here.
                e.printStackTrace();
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideProgress();
                }
                Toast.makeText(activity, R.string.s_search_phone_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void searchGroupById(String groupIdStr) {
        // Stays 0 if parsing fails, and 0 skips the search below.
        int groupId = 0;

        if (TextUtils.isEmpty(groupIdStr)) {
            Toast.makeText(activity,
                    activity.getString(R.string.group_input_id_notice),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // isDigitsOnly rejects signs and spaces, so "-5" gets the numbers-only notice.
        if (!TextUtils.isDigitsOnly(groupIdStr)) {
            Toast.makeText(activity,
                    activity.getString(R.string.group_input_num_only),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // Digit strings too large for an int, such as "9999999999", throw here and show the
            // not-found alert.
            groupId = Integer.parseInt(groupIdStr);
        } catch (Exception ex) {
            ((BaseActivity) activity).showCommonAlert(R.string.info,
                    R.string.group_search_not_found,
                    new GroupNotFoundRetryClickListener(this));
            BaseLogger.error("groupnewfeature", "parse id error");
        }

        // An id that parses to 0, such as "0" or "000", starts no search and shows nothing. This
        // path casts the activity to BaseActivity without a check, so it requires one.
        if (groupId != 0) {
            ((BaseActivity) activity).showProgress(R.string.group_search_text);
            GroupController.getInstance(activity).searchGroup(groupId);

        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSearchSuccess(int[] uids, final AppUserInfoMap[] infos) throws RemoteException {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideProgress();

        }

        // The result is handled on the UI thread through runOnUiThread; if this call already runs
        // there, the runnable executes at once.
        activity.runOnUiThread(new PhoneSearchResultRunnable(this, uids, infos));
    }

    @Override
    public void onSearchFailed(int errCode) throws RemoteException {
        ((BaseActivity) activity).hideProgress();
        // Failure hides the progress from searchByPhone and shows the same toast as the
        // unbound-service case.
        Toast.makeText(activity, R.string.s_search_phone_failed, Toast.LENGTH_SHORT).show();
    }
}
