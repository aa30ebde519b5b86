package com.yy.iheima.util;

import android.content.Context;

import sg.bigo.drarimex.iheima.util.RegionDataManager;

/**
 * The province / city / district index of the raw region file (R.raw.jiaxiang) under the names
 * the location pickers use. It is the library's {@link RegionDataManager}: one loaded tree shared
 * by both sides of the app.
 */
public class RawResourceIndex {
    private static RawResourceIndex instance;

    private final RegionDataManager regions;

    /**
     * The application context means the shared instance holds no activity.
     */
    private RawResourceIndex(Context context) {
        regions = RegionDataManager.getInstance(context.getApplicationContext());
    }

    /**
     * Synchronized so that two first calls make only one instance; a context given after the first
     * is not used.
     */
    public static synchronized RawResourceIndex getInstance(Context context) {
        if (instance == null) {
            instance = new RawResourceIndex(context);
        }
        return instance;
    }

    /** Reads the region file once; false when it cannot be read. */
    public boolean load(int rawResId) {
        // The data goes into the shared RegionDataManager, so the other side of the app sees the
        // same tree.
        return regions.loadRegions(rawResId);
    }

    public String[] getProvinces() {
        return regions.getProvinces();
    }

    /** The cities of the province, the "---" placeholder first; null for an unknown province. */
    public String[] getCities(String province) {
        return regions.getCities(province);
    }

    /** The districts of the city, the "---" placeholder first; null when unknown. */
    public String[] getDistricts(String province, String city) {
        return regions.getDistricts(province, city);
    }

    /** The index of the province (a trailing "省" may be left out); -1 when unknown. */
    public int indexOfProvince(String province) {
        // For example, "广东" and "广东省" give the same index.
        return regions.getProvinceIndex(province);
    }

    /** The index of the city in its province (a trailing "市" may be left out). */
    public int indexOfCity(String province, String city) {
        // Indexes count within the given province, so the same city index can mean different
        // cities in different provinces.
        return regions.getCityIndex(province, city);
    }

    /** The index of the district in its city. */
    public int indexOfDistrict(String province, String city, String district) {
        return regions.getDistrictIndex(province, city, district);
    }
}
