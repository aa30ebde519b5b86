package sg.bigo.xhalo.iheima.location;

import android.content.Context;

import sg.bigo.xhalo.iheima.prefs.AppPrefs;

/**
 * The location state the module keeps for the signed-in account: the last place picked on the map
 * and when the account's location was last uploaded. It goes at log-out.
 */
public class LocationModel {

    /** Forgets the account's location state, so the next account starts with none. */
    public static void reset(Context context) {
        // Both values are cleared together, so the next account inherits neither the old place nor
        // the old upload time.
        AppPrefs.setLastLocation(context, "");
        AppPrefs.clearLastUploadLocationTime(context);
    }
}
