package com.yy.mobile.ui.channel.noble;

import android.app.Activity;

import com.garvato.core.ClientEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.noble.IEntIdentityClient;
import com.garvato.core.noble.NobleCore;
import com.yy.mobile.yyprotocol.core.Uint32;

import java.util.Map;

/**
 * Keeps the user's noble state fresh while the channel is open: asks the user's growth,
 * emotions and expiry when the channel opens, after a login, and after the user bought a noble
 * title; release() stops it.
 */
public class NobleController {
    private final Activity activity;

    public NobleController(Activity activity) {
        this.activity = activity;
        // The events below reach this object until release() unregisters it.
        CoreManager.addClient(this);
        refresh();
    }

    /** Asks the user's noble growth (with emotions) and expiry. */
    void refresh() {
        NobleCore core = CoreManager.getCore(NobleCore.class);
        // Nothing is asked while logged out; onLoginSucceed asks again after a login.
        if (core == null || CoreManager.getAuthCore() == null || !CoreManager.getAuthCore().isLogined()) {
            return;
        }
        long uid = CoreManager.getAuthCore().getUserId();
        core.queryMyNobleInfo(uid);
        core.queryNobleOverDue(uid);
    }

    @ClientEvent(clientClass = IAuthClient.class)
    public void onLoginSucceed(long uid) {
        refresh();
    }

    @ClientEvent(clientClass = IEntIdentityClient.class)
    public void onBuyNobleBc(Map<Uint32, String> result) {
        // A purchase reported after the activity began finishing is ignored.
        if (activity != null && !activity.isFinishing()) {
            refresh();
        }
    }

    public void release() {
        CoreManager.removeClient(this);
    }
}
