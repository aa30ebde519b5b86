// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: no location service can be reached, so no fix is ever reported.
package com.baidu.location;

/**
 * The result of a location request: its type (TypeNetWorkException here) and, with a fix, the
 * point and address.
 */
public class BDLocation {
    /** The network could not be used to locate. */
    public static final int TypeNetWorkException = 63;

    private final int locType;
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNumber;
    private String addrStr;

    public BDLocation(int locType) {
        this.locType = locType;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getAddrStr() {
        return addrStr;
    }

    @Override
    public String toString() {
        return "BDLocation[type=" + locType + ", lat=" + latitude + ", lng=" + longitude + ", city=" + city + "]";
    }
}
