// Stand-in for the Youmi offer-wall ad SDK (bundled as aga.fdf.grd under shrunk names), which no registry serves: no ad server can be reached, so no offer is ever shown.
package aga.fdf.grd;

import android.content.Context;

/**
 * The ad SDK's set-up: the app's id and secret.
 */
public final class z_2 {
    private static z_2 instance;

    private String appId;
    private String appSecret;

    private z_2() {
    }

    public static synchronized z_2 z(Context context) {
        if (instance == null) {
            instance = new z_2();
        }
        return instance;
    }

    /** Sets the app's id and secret. */
    public synchronized void z(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }
}
