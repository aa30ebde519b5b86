/*
 * Runs the two online lookups of the search screens: a user by phone number and a group by numeric
 * public id. Each shows a progress dialog on its activity, then hands the query to the user
 * service or to GroupController. Phone answers return through this object's UserInfoCallback
 * methods and move to the UI thread, where PhoneSearchTask acts on them. Group answers reach the
 * GroupSearchResultCallback this object registers with GroupController, so resume and stop must
 * bracket the time the screen is visible.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.app.Activity;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.group.GroupController;
import sg.bigo.drarimex.sdk.module.user.UserInfoCallback;
import sg.bigo.drarimex.sdk.outlet.GroupEventListener;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;

public class SearchCoordinator implements UserInfoCallback {
    /**
     * Shared with PhoneSearchTask and GroupSearchResultCallback, which show dialogs and start
     * screens on it.
     */
    Activity activity;
    private GroupEventListener callback;

    public SearchCoordinator(Activity activity) {
        super();
        this.activity = activity;
        this.callback = new GroupSearchResultCallback(this);
        registerGroupCallback();
    }

    /**
     * Guards against adding or removing the same listener twice; it starts false, so the
     * constructor's call registers.
     */
    private boolean registered;

    public void registerGroupCallback() {
        if (!registered) {
            registered = true;
            GroupController.getInstance(activity).addListener(callback);
        }
    }

    public void unregisterGroupCallback() {
        if (registered) {
            registered = false;
            GroupController.getInstance(activity).removeListener(callback);
        }
    }

    /** The screen is shown again: group search answers are heard again. */
    public void resume() {
        registerGroupCallback();
    }

    /** The screen is hidden: group search answers are no longer heard. */
    public void stop() {
        unregisterGroupCallback();
    }

    /** Looks up an app user by the phone number typed. */
    public void searchUser(String keyword) {
        // A null keyword stays null, and searchByPhone then ignores it, just as it ignores trimmed
        // empty text.
        searchByPhone(keyword == null ? null : keyword.trim());
    }

    /** Looks up a group by the public id typed. */
    public void searchGroup(String keyword) {
        // Trimming here means " 123 " is searched as 123 instead of failing the digits check.
        searchGroupById(keyword == null ? null : keyword.trim());
    }

    public void searchByPhone(String targetNumber) {
        // Null or empty input returns without a dialog or a request.
        if (TextUtils.isEmpty(targetNumber)) {
            return;
        }
        try {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showProgress(R.string.xhalo_loading);
            }
            // The progress dialog is already showing when this throws; it is hidden on that path.
            UserServiceOutlets.searchUsers(targetNumber, this);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).hideProgress();
            }
            Toast.makeText(activity, R.string.xhalo_s_search_phone_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * groupId stays 0 unless parsing succeeds, and 0 sends nothing. An empty or non-numeric id
     * gets a toast. An all-digit id too big for int, such as 99999999999, fails parseInt and gets
     * the not-found alert. A typed 0 is silently dropped.
     */
    public void searchGroupById(String id) {
        int groupId = 0;
        if (TextUtils.isEmpty(id)) {
            Toast.makeText(activity, activity.getString(R.string.xhalo_group_input_id_notice), Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isDigitsOnly(id)) {
            Toast.makeText(activity, activity.getString(R.string.xhalo_group_input_num_only), Toast.LENGTH_SHORT).show();
        } else {
            try {
                groupId = Integer.parseInt(id);
            } catch (Exception e) {
                ((BaseActivity) activity).showCommonAlert(0, R.string.xhalo_group_search_not_found, new BackButtonListener(this));
                LevelLogUtil.error("groupnewfeature", "parse id error");
            }
            if (groupId != 0) {
                ((BaseActivity) activity).showProgress(R.string.xhalo_group_search_text);
                GroupController.getInstance(activity).setRoomType(groupId);
            }
        }

    }


    @Override
    public void onUserInfoLoaded(int[] ids, AppUserInfoMap[] userInfos) throws RemoteException {
        // Both runnables go through runOnUiThread in order, so the progress dialog is hidden
        // before PhoneSearchTask shows its alert or opens a contact.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideProgress();
                }
            }
        });
        activity.runOnUiThread(new PhoneSearchTask(this, ids, userInfos));
    }

    @Override
    public void onFailed(int resCode) throws RemoteException {
        // Called from the service callback, maybe off the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((BaseActivity) activity).hideProgress();
                Toast.makeText(activity, R.string.xhalo_s_search_phone_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

}
