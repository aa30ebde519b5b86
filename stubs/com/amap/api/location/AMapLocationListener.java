// Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves in this API: no location service can be reached, so no fix is ever reported.
package com.amap.api.location;

import android.location.LocationListener;

/**
 * Told the result of a location request.
 */
public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
