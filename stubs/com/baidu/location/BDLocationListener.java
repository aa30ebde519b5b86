// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: no location service can be reached, so no fix is ever reported.
package com.baidu.location;

/**
 * Told the results of location requests.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation poiLocation);
}
