package com.yy.sdk.outlet;

import android.content.Context;

import com.yy.iheima.MyApplication;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.relationship.GetSnsCompleteInfoFeeListener;

/**
 * The completion of the user's relationship profile, as the app checks it about once a day: the
 * service is asked to refresh the rate, and the reward for completing the profile is fetched.
 */
public class RelationshipOutlet {

    private static final String PREFS = "relationship_outlet";
    private static final String KEY_LAST_UPDATE = "last_complete_rate_update";

    private static Context context() {
        return MyApplication.getAppContext();
    }

    /** When the rate was last refreshed (ms), 0 when never. */
    public static long getLastUpdateTime() {
        Context c = context();
        return c == null ? 0 : c.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY_LAST_UPDATE, 0);
    }

    /** Asks the service to refresh the completion rate, and notes the time. */
    public static void update() throws YYServiceUnboundException {
        RelationLet.getSnsCompleteRate();
        Context c = context();
        if (c != null) {
            c.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putLong(KEY_LAST_UPDATE, System.currentTimeMillis()).apply();
        }
    }

    /**
     * Fetches the completion rate with the fee granted for it (source 0: the whole profile); the
     * listener hears the rate, the previous rate and the fee.
     */
    public static void getCompleteRate(int source, GetSnsCompleteInfoFeeListener listener)
            throws YYServiceUnboundException {
        RelationLet.fetchRelationSummary(source, listener);
    }
}
