package com.yy.iheima.util.location;

import android.os.SystemClock;

/**
 * A location fix: the place names of the address and the position in integer microdegrees
 * (39.9042 is 39904200).
 */
public class LocationInfo {
    public String country;
    public String province;
    public String city;
    /** The district within the city. */
    public String zone;
    public String address;
    public int latitude;
    public int longitude;
    /** Area code of the district, 0 when unknown. */
    public int adCode;
    /** When the fix was made, in {@link SystemClock#elapsedRealtime()} milliseconds. */
    public long time = SystemClock.elapsedRealtime();

    /** How old the fix is, in milliseconds. */
    public long getAge() {
        // A fix made at 1000 and read at 601000 is 600000 ms old. That is not below
        // LocationHelper's limit, so it asks again.
        return SystemClock.elapsedRealtime() - time;
    }

    @Override
    public String toString() {
        return "LocationInfo{" + country + " " + province + " " + city + " " + zone + " " + address
                + " " + latitude + "," + longitude + "}";
    }
}
