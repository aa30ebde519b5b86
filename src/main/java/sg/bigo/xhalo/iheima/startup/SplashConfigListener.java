/*
 * Location callback registered in SplashActivity's onCreate: a received location is saved through
 * AreaCodeHelper, and a failure is ignored.
 */
package sg.bigo.xhalo.iheima.startup;

import sg.bigo.xhalo.iheima.util.AreaCodeHelper;
import sg.bigo.xhalo.iheima.util.location.LocationInfo;
import sg.bigo.xhalo.iheima.util.location.LocationManager;

class SplashConfigListener implements LocationManager.LocationCallback {
    final SplashActivity activity;

    SplashConfigListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationFailed() {
    }

    @Override
    public void onLocationReceived(LocationInfo location) {
        AreaCodeHelper.saveLocation(activity, location);
    }
}
