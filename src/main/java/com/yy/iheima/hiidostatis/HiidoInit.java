package com.yy.iheima.hiidostatis;

import android.content.Context;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.stats.UsagePrefs;

/**
 * Starts the statistics reporter when the app is woken by the boot broadcast: reports without a
 * user id go under the signed-in user's.
 */
public final class HiidoInit {

    private HiidoInit() {
    }

    public static void init(Context context) {
        // The SDK keeps this callback and asks it for a user id whenever a report needs one.
        HiidoSDK.getInstance().init(context, new com.yy.hiidostatis.api.UidSource() {
            @Override
            public long getUid() {
                // The static field is read on every call, so the reporter sees a later change
                // without a new init.
                return UsagePrefs.eventAppId;
            }
        });
    }
}
