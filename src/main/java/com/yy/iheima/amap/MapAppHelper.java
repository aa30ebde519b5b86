/*
 * Static helpers for the location screens: debug strings for AMap location, camera, POI and
 * reverse-geocode results, a joined address line for a POI, a coordinate closeness test, JPEG
 * saving of a downscaled bitmap, and a location marker style. The create*Intent methods build a
 * route request for one of three external map apps. Each runs from the user's AMapLocation to a
 * YYExpandMessageEntityLocation. The matching open* methods start these intents and swallow
 * failures. The is*Installed checks, through FileUtil2.getPackageInfo, tell callers which apps can
 * be offered. getRegionType sorts a place into numeric region codes from a country name, area
 * names and coordinates.
 */
package com.yy.iheima.amap;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.yy.iheima.R;
import com.yy.iheima.datatypes.YYExpandMessageEntityLocation;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.FileUtil2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

public class MapAppHelper {

    /**
     * Log tag for the debug output of the intent builders.
     */
    private static final String TAG = MapAppHelper.class.getSimpleName();

    /**
     * Builds a one-line debug description. Any exception thrown midway, such as from a null
     * location or a null getAMapException result, is printed, and the text gathered so far is
     * returned instead.
     */
    public static String describeLocation(AMapLocation location) {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("getErrorCode() = ").append(location.getAMapException().getErrorCode());
            sb.append(", getLatitude = ").append(location.getLatitude());

            sb.append(", getLatitude = ").append(location.getLatitude());
            sb.append(", getLongitude = ").append(location.getLongitude());
            sb.append(", getAccuracy = ").append(location.getAccuracy());
            sb.append(", getAddress = ").append(location.getAddress());
            sb.append(", getProvince = ").append(location.getProvince());
            sb.append(", getCity = ").append(location.getCity());
            sb.append(", getDistrict = ").append(location.getDistrict());
            sb.append(", getStreet = ").append(location.getStreet());
            sb.append(", getAdCode = ").append(location.getAdCode());
            sb.append(", getCityCode = ").append(location.getCityCode());
            sb.append(", getCountry = ").append(location.getCountry());

            sb.append(", getExtras = ").append(location.getExtras());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * Same pattern for a camera position: bearing, tilt, zoom and target, with the partial text
     * returned if reading a field throws.
     */
    public static String describeCameraPosition(CameraPosition position) {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("bearing = ").append(position.bearing);
            sb.append(", tilt = ").append(position.tilt);
            sb.append(", zoom = ").append(position.zoom);

            sb.append(", target = ").append(position.target);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Describes a POI search result followed by each of its POIs. A null result or a failing
     * getter is caught, and whatever was appended so far is returned.
     */
    public static String describePoiResult(PoiResult result) {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append(", getBound() = ").append(result.getBound());
            sb.append(", getPageCount() = ").append(result.getPageCount());
            sb.append(", getQuery() = ").append(result.getQuery());
            sb.append(", getSearchSuggestionCitys() = ").append(
                    result.getSearchSuggestionCitys());
            sb.append(", getSearchSuggestionKeywords() = ").append(
                    result.getSearchSuggestionKeywords());

            appendPois(sb, result.getPois());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Appends each POI through appendPoi, followed by a comma and a newline, into the caller's
     * builder. A null list appends nothing.
     */
    public static void appendPois(StringBuilder sb, List<PoiItem> poiItems) {
        if (poiItems != null) {
            if (sb == null) {
                sb = new StringBuilder();
            }
            for (PoiItem poiItem : poiItems) {
                appendPoi(sb, poiItem);
                sb.append(",").append("\n");
            }
        }
    }

    /**
     * Appends one POI's fields in a fixed order. A null item leaves the builder untouched.
     */
    public static void appendPoi(StringBuilder sb, PoiItem poiItem) {
        if (poiItem != null) {
            if (sb == null) {
                sb = new StringBuilder();
            }

            sb.append(", getTitle = ").append(poiItem.getTitle()).append("poiItem = getAdCode = ")
                    .append(poiItem.getAdCode()).append(", getAdName = ")
                    .append(poiItem.getAdName()).append(", getCityCode = ")
                    .append(poiItem.getCityCode()).append(", getCityName = ")
                    .append(poiItem.getCityName()).append(", getDirection = ")
                    .append(poiItem.getDirection()).append(", getDistance = ")
                    .append(poiItem.getDistance()).append(", getPoiId = ")
                    .append(poiItem.getPoiId()).append(", getPostcode = ")
                    .append(poiItem.getPostcode()).append(", getProvinceCode =")
                    .append(poiItem.getProvinceCode()).append(", getProvinceName = ")
                    .append(poiItem.getProvinceName()).append(", getSnippet = ")
                    .append(poiItem.getSnippet()).append(", getTypeDes = ")
                    .append(poiItem.getTypeDes()).append(", getLatLonPoint = ")
                    .append(poiItem.getLatLonPoint());

        }
    }

    /**
     * Removes prefix only when input really starts with it; for example ("abc", "ab") gives "c". A
     * null input, a null or empty prefix, or a non-matching start returns input unchanged.
     */
    public static String stripPrefix(String input, String prefix) {
        if (TextUtils.isEmpty(prefix) || input == null || !input.startsWith(prefix)) {
            return input;
        } else {
            return input.substring(prefix.length());
        }
    }

    /**
     * Joins province, city, area name and snippet with no separator, skipping null or empty parts;
     * for example "P", "", "A", "S" give "PAS". A null item gives an empty string. PoiAdapter
     * shows this as each row's address line.
     */
    public static String formatPoiAddress(PoiItem poiItem) {
        String poiAddress = "";
        if (poiItem == null) {
            poiAddress = "";
        } else {
            String provinceName = poiItem.getProvinceName();
            String cityName = poiItem.getCityName();
            String adName = poiItem.getAdName();
            String snippet = poiItem.getSnippet();
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(provinceName)) {
                sb.append(provinceName);
            }
            if (!TextUtils.isEmpty(cityName)) {
                sb.append(cityName);
            }
            if (!TextUtils.isEmpty(adName)) {
                sb.append(adName);
            }
            if (!TextUtils.isEmpty(snippet)) {
                sb.append(snippet);
            }
            poiAddress = sb.toString();
        }
        return poiAddress;
    }

    /**
     * Combines the formatted address, the address's POIs and the query point into one debug
     * string. Each part is skipped when its source object is null, and a null result gives an
     * empty string.
     */
    public static String describeRegeocodeResult(RegeocodeResult result) {
        if (result == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        MapAppHelper.appendRegeocodeAddress(sb, result.getRegeocodeAddress());
        if (result.getRegeocodeAddress() != null) {
            MapAppHelper.appendPois(sb, result.getRegeocodeAddress().getPois());
        }
        if (result.getRegeocodeQuery() != null) {
            sb.append(", point = ").append(result.getRegeocodeQuery().getPoint());
        }
        return sb.toString();
    }

    public static void appendRegeocodeAddress(StringBuilder sb, RegeocodeAddress addr) {
        if (addr != null) {
            sb.append("getFormatAddress").append(addr.getFormatAddress());
        }
    }

    /**
     * True only when both the latitude and the longitude differ by at most epsilon. For example,
     * with epsilon 0.001, 30.0000 against 30.0008 is near, but 30.0000 against 30.0012 is not,
     * whatever the longitudes. It compares raw degrees, not a distance on the ground.
     */
    public static boolean isNear(double srcLatitude, double srcLongitude, double newLatitude,
            double newLongitude, float epsilon) {

        boolean latitudeJudge = Math.abs(srcLatitude - newLatitude) > epsilon;
        boolean longitudeJudge = Math.abs(srcLongitude - newLongitude) > epsilon;
        return !(latitudeJudge || longitudeJudge);
    }

    /**
     * Writes the bitmap as JPEG at quality 75 to path and returns whether compress reported
     * success. A null bitmap gives false, and so does a file that cannot be opened or any other
     * exception. Errors from flush and close are printed but do not change the result.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        boolean ok = false;
        if (bitmap != null) {
            FileOutputStream out = null;
            try {
                // scale down so that the longer side is at most FIX_MAX_SIZE
                int oriWidth = bitmap.getWidth();
                int oriHeight = bitmap.getHeight();

                int width = oriWidth;
                int height = oriHeight;
                int FIX_MAX_SIZE = 600;
                if (width <= FIX_MAX_SIZE && height <= FIX_MAX_SIZE) {
                // scale not need
                } else {
                    // Scales by the longer side so the aspect ratio is kept. For example, 1200x800
                    // gives scale 0.5 and 600x400, while 800x2000 gives 0.3 and 240x600. The
                    // compound assignments truncate the float products to int.
                    float oriMaxSize = Math.max(width, height);
                    float scale = ((float) FIX_MAX_SIZE) / oriMaxSize;

                    width *= scale;
                    height *= scale;
                    // The scaled copy replaces only the local reference; the caller's bitmap
                    // object is left as it was.
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                }
                width = bitmap.getWidth();
                height = bitmap.getHeight();

                File f = new File(path);
                out = new FileOutputStream(f);
                ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
                try {
                    out.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ok = false;
            } catch (Exception e) {
                e.printStackTrace();
                ok = false;
            }

        } // end if

        return ok;
    }

    /**
     * A zero stroke colour, stroke width and radius fill (colour 0 is fully transparent) leave no
     * visible accuracy circle around the marker. An icon is set only for a non-zero resource id;
     * otherwise no icon is set on the style.
     */
    public static MyLocationStyle createLocationStyle(int iconResId) {
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();

        myLocationStyle.strokeColor(0);
        myLocationStyle.strokeWidth(0);
        myLocationStyle.radiusFillColor(0);

        if (iconResId != 0) {
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                    .fromResource(iconResId));
        }

        return myLocationStyle;
    }

    /**
     * Builds an intent: URI for driving directions in the Baidu map app and turns it into an
     * Intent with Intent.parseUri. The #Intent;...;end suffix supplies the bdapp scheme and the
     * target package. my and loc are dereferenced without null checks, so both must be non-null.
     * Returns null when parsing fails.
     */
    public static Intent createBaiduMapIntent(Context context, AMapLocation my,
            YYExpandMessageEntityLocation loc) {
        StringBuilder sb = new StringBuilder();

        sb.append("intent://map/direction?");

        sb.append("origin=").append("latlng:").append(my.getLatitude()).append(",")
                .append(my.getLongitude());
        // The origin gets a URL-encoded name only when the location carries a non-empty address;
        // otherwise only its coordinates are sent.
        if (!TextUtils.isEmpty(my.getAddress())) {
            sb.append("|").append("name:").append(Uri.encode(my.getAddress()));
        }

        sb.append("&destination=").append("latlng:").append(loc.mLatitue).append(",")
                .append(loc.mLongitude);

        // The POI name is preferred as the destination label, with a fallback to the formatted
        // address when it is null or empty. createAmapIntent uses the same rule.
        String destName = loc.mPoi;
        if (TextUtils.isEmpty(destName)) {
            destName = loc.mFormatedAddress;
        }

        sb.append("|").append("name:").append(Uri.encode(destName));

        sb.append("&mode=driving");
        final String origCityName = my.getCity();
        final String destCityName = loc.mCity;
        // A city shared by both ends goes into region. Otherwise each non-empty city gets its own
        // origin_region or destination_region parameter. TextUtils.equals also treats two null
        // cities as equal, which takes the region branch.
        if (TextUtils.equals(origCityName, destCityName)) {
            sb.append("&region=").append(Uri.encode(origCityName));
        } else {
            if (!TextUtils.isEmpty(origCityName)) {
                sb.append("&origin_region=").append(Uri.encode(origCityName));
            }
            if (!TextUtils.isEmpty(destCityName)) {
                sb.append("&destination_region=").append(Uri.encode(destCityName));
            }
        }

        // Tells the receiving app that the coordinates are in the GCJ-02 system.
        sb.append("&coord_type=gcj02");

        // The app's own name, URL-encoded, identifies the caller in the src parameter.
        String src = context.getString(R.string.app_name);
        sb.append("&src=").append(Uri.encode(src));

        sb.append("#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");

        Intent intent = null;
        try {
            intent = Intent.parseUri(sb.toString(), 0);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        BaseLogger.debug(TAG, "sb = " + sb.toString());

        return intent;
    }

    public static Intent createAmapIntent(Context context, AMapLocation my,
            YYExpandMessageEntityLocation loc) {
        Intent intent = null;
        if (context != null && my != null && loc != null) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            StringBuilder sb = new StringBuilder();
            sb.append("androidamap://route?");

            String src = context.getString(R.string.app_name);
            sb.append("sourceApplication=").append(Uri.encode(src));

            sb.append("&slat=").append(my.getLatitude());
            sb.append("&slon=").append(my.getLongitude());
            // Unlike the Baidu builder, this always appends the start name, even when the address
            // is empty.
            sb.append("&sname=").append(Uri.encode(my.getAddress()));
            sb.append("&dlat=").append(loc.mLatitue);
            sb.append("&dlon=").append(loc.mLongitude);

            String destName = loc.mPoi;
            if (TextUtils.isEmpty(destName)) {
                destName = loc.mFormatedAddress;
            }
            sb.append("&dname=").append(Uri.encode(destName));
            sb.append("&dev=").append("0");
            sb.append("&m=0");
            sb.append("&t=2");
            sb.append("&showType=1");

            Uri uri = null;
            try {
                uri = Uri.parse(sb.toString());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            BaseLogger.debug(TAG, "sb = " + sb.toString());
            intent.setData(uri);

            // setPackage restricts resolution to that one app, so when it is absent startActivity
            // throws rather than offering another handler. openAmapRoute catches that exception.
            intent.setPackage("com.autonavi.minimap");
        }
        return intent;
    }

    /**
     * Builds a VIEW intent for directions in the Google Maps app from a web maps URL. Start and
     * end are each given as latitude and longitude separated by a space. No names are sent, and
     * null is returned when any argument is null.
     */
    public static Intent createGoogleMapIntent(Context context, AMapLocation my,
            YYExpandMessageEntityLocation loc) {
        Intent intent = null;
        if (context != null && my != null && loc != null) {
            StringBuilder sb = new StringBuilder();

            sb.append("http://maps.google.com/maps?f=d");

            sb.append("&").append("saddr=").append(my.getLatitude()).append(" ")
                    .append(my.getLongitude());

            sb.append("&").append("daddr=").append(loc.mLatitue).append(" ")
                    .append(loc.mLongitude);

            Uri uri = Uri.parse(sb.toString());

            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            intent.setPackage("com.google.android.apps.maps");
        }

        return intent;
    }

    /**
     * Starts the Amap route. A null intent is skipped silently, and a failed start, such as
     * ActivityNotFoundException when the app is missing, is only printed, so callers get no
     * feedback.
     */
    public static void openAmapRoute(Context context, AMapLocation my,
            YYExpandMessageEntityLocation loc) {
        Intent intent = createAmapIntent(context, my, loc);
        if (intent != null) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flow for Baidu. my and loc must be non-null here, because the builder dereferences them
     * outside this try block.
     */
    public static void openBaiduMap(Context context, AMapLocation my,
            YYExpandMessageEntityLocation loc) {
        Intent intent = createBaiduMapIntent(context, my, loc);
        if (intent != null) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flow for Google Maps, where the builder's null checks leave the intent null and nothing
     * is started.
     */
    public static void openGoogleMap(Context context, AMapLocation my,
            YYExpandMessageEntityLocation loc) {
        Intent intent = createGoogleMapIntent(context, my, loc);
        if (intent != null) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Checks Baidu first, then Amap, then Google, and stops at the first hit.
     */
    public static boolean isAnyMapInstalled(Context context) {
        return isBaiduMapInstalled(context) || isAmapInstalled(context) || isGoogleMapInstalled(context);
    }

    /**
     * Amap counts only at version 4.2.1 or newer, while the Baidu and Google checks accept any
     * installed version.
     */
    public static boolean isAmapInstalled(Context context) {
        String packageName = "com.autonavi.minimap";
        PackageInfo packageInfo = FileUtil2.getPackageInfo(context, packageName);
        // Compares version names part by part as numbers, so for example "10.0" is newer than
        // "4.2.1"; a missing version name counts as not installed.
        return packageInfo != null && packageInfo.versionName != null
                && compareVersionNames(packageInfo.versionName, "4.2.1") >= 0;
    }

    /**
     * Returns -1, 0 or 1. Parts are compared left to right, and a missing part counts as 0, so
     * "4.2" equals "4.2.0" and "4.10" is newer than "4.9".
     */
    private static int compareVersionNames(String v1, String v2) {
        String[] p1 = v1.split("\\.");
        String[] p2 = v2.split("\\.");
        for (int i = 0; i < Math.max(p1.length, p2.length); i++) {
            long n1 = versionPart(p1, i);
            long n2 = versionPart(p2, i);
            if (n1 != n2) {
                return n1 < n2 ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Reads only the leading digits of part i, so "2-beta" gives 2 and "beta" gives 0; an index
     * past the end also gives 0. Each step caps the value at Integer.MAX_VALUE, so a very long run
     * of digits cannot overflow the long.
     */
    private static long versionPart(String[] parts, int i) {
        long n = 0;
        if (i < parts.length) {
            String s = parts[i].trim();
            for (int j = 0; j < s.length() && s.charAt(j) >= '0' && s.charAt(j) <= '9'; j++) {
                n = Math.min(n * 10 + (s.charAt(j) - '0'), Integer.MAX_VALUE);
            }
        }
        return n;
    }

    public static boolean isBaiduMapInstalled(Context context) {
        String packageName = "com.baidu.BaiduMap";
        return FileUtil2.getPackageInfo(context, packageName) != null;
    }

    public static boolean isGoogleMapInstalled(Context context) {
        String packageName = "com.google.android.apps.maps";
        return FileUtil2.getPackageInfo(context, packageName) != null;
    }

    /**
     * getRegionType for a place given as country, province and city, with the longitude first
     * (as the location listeners hold it).
     */
    public static int getCountryType(Context context, String country, String province, String city,
            int longitude, int latitude) {
        // city fills the sublocality argument and province the administrative-area argument, so
        // both are searched for the special-region names.
        return getRegionType(context, country, city, province, latitude, longitude);
    }

    /**
     * Returns 0 when the country is empty and either coordinate is exactly 0, and 3 when the
     * country is empty but both coordinates are non-zero. Returns 1 when the country contains the
     * China resource string and none of country, sublocality or administrative area contains one
     * of the three special-region strings. Every other case gives 2. All matches are substring
     * tests against the app's current string resources.
     */
    public static int getRegionType(Context context, String country,
            String sublocalityLevelOne, String administrativeAreaLevelOne,
            int latitude, int longtitude) {

        int regionType = 0;

        if (TextUtils.isEmpty(country)) {
            if (latitude == 0 || longtitude == 0) {
                regionType = 0;
            } else {
                regionType = 3;
            }
        } else {

            String CHINA = context.getString(com.yy.yymeet.R.string.location_country_china);

            String CHINA_HK = context.getString(com.yy.yymeet.R.string.location_country_china_hk);
            String CHINA_MO = context.getString(com.yy.yymeet.R.string.location_country_china_mo);
            String CHINA_TW = context.getString(com.yy.yymeet.R.string.location_country_china_tw);

            // Substring match, so a country text holding the China name together with a
            // special-region name also enters this branch.
            boolean inChina = country.contains(CHINA);
            if (inChina) {
                // in China
                boolean inHKMO = country.contains(CHINA_HK)
                        || country.contains(CHINA_MO) || country.contains(CHINA_TW);
                // Here 1 only marks the special-region case. Because regionType is then non-zero,
                // the else branch below turns it into 2, the same result as a sublocality or
                // administrative area naming a special region.
                if (inHKMO) {
                    // in China HK MO TW
                    regionType = 1;
                }

                if (regionType == 0) {
                    if (!TextUtils.isEmpty(sublocalityLevelOne)
                            && (sublocalityLevelOne.contains(CHINA_HK)
                                    || sublocalityLevelOne.contains(CHINA_MO) || sublocalityLevelOne
                                        .contains(CHINA_TW))) {
                        // in China HK MO TW
                        regionType = 2;
                    } else if (!TextUtils.isEmpty(administrativeAreaLevelOne)
                            && (administrativeAreaLevelOne.contains(CHINA_HK)
                                    || administrativeAreaLevelOne.contains(CHINA_MO) || administrativeAreaLevelOne
                                        .contains(CHINA_TW))) {
                        regionType = 2;
                    } else {
                        regionType = 1;
                    }
                } else {
                    regionType = 2;
                } // end else
            } else {
                // not in China
                regionType = 2;
            } // end if -else
        } // end if -else
        return regionType;
    }
}
