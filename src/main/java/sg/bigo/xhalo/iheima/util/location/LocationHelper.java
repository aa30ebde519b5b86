package sg.bigo.xhalo.iheima.util.location;

import android.content.Context;
import android.location.LocationManager;

import sg.bigo.xhalo.iheima.AppContext;

/**
 * Asks the system whether the device can locate itself: whether a network or GPS provider is on.
 */
public class LocationHelper {
    private static final LocationHelper instance = new LocationHelper();

    private LocationHelper() {
    }

    public static LocationHelper instance() {
        return instance;
    }

    /** True when the network or the GPS provider is enabled. */
    public boolean isLocationEnabled() {
        Context context = AppContext.getContext();
        // Without an app context, no answer is possible, so location is reported as off.
        if (context == null) {
            return false;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        try {
            return lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    || lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
