// Stand-in for the Youmi offer-wall ad SDK (bundled in the shrunk package aga.fdf.grd), which no registry serves: no ad server can be reached, so no offer is ever shown.
package aga.fdf.grd;

import android.content.Context;

/**
 * The ad SDK's set-up: the app's id and secret.
 */
public final class AdManager {
    private static AdManager instance;

    private String appId;
    private String appSecret;

    private AdManager() {
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /** Sets the app's id and secret. */
    public synchronized void init(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }
}
