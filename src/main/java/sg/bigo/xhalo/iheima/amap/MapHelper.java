/*
 * Static helpers for the location feature in three groups: text dumps of AMap location, camera,
 * POI and reverse-geocode objects for debug logs; address, distance, thumbnail and marker-style
 * helpers; and builders that turn the user's current AMapLocation and a shared location entity
 * into intents for the AMap, Baidu Map or Google Maps apps. Each launch method calls the matching
 * build method and starts the intent only when it is non-null, printing and swallowing any start
 * failure. The installed checks decide which apps are offered, with AMap also needing a minimum
 * version.
 */
package sg.bigo.xhalo.iheima.amap;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityLocation;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

public class MapHelper {

    /**
     * Builds a one-line dump of the location for logs. Any exception, including a null location,
     * stops the dump, and the text appended so far is still returned; since each label is appended
     * before its value is read, a null location yields just the first label.
     */
    public static String locationToString(AMapLocation aMapLocation) {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("getErrorCode() = ").append(aMapLocation.getAMapException().getErrorCode());
            sb.append(", getLatitude = ").append(aMapLocation.getLatitude());
            sb.append(", getLatitude = ").append(aMapLocation.getLatitude());
            sb.append(", getLongitude = ").append(aMapLocation.getLongitude());
            sb.append(", getAccuracy = ").append(aMapLocation.getAccuracy());
            sb.append(", getAddress = ").append(aMapLocation.getAddress());
            sb.append(", getProvince = ").append(aMapLocation.getProvince());
            sb.append(", getCity = ").append(aMapLocation.getCity());
            sb.append(", getDistrict = ").append(aMapLocation.getDistrict());
            sb.append(", getStreet = ").append(aMapLocation.getStreet());
            sb.append(", getAdCode = ").append(aMapLocation.getAdCode());
            sb.append(", getCityCode = ").append(aMapLocation.getCityCode());
            sb.append(", getCountry = ").append(aMapLocation.getCountry());
            sb.append(", getExtras = ").append(aMapLocation.getExtras());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * A null camera position throws on the first field read, so only the "bearing = " label is
     * returned.
     */
    public static String cameraPositionToString(CameraPosition cameraPosition) {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("bearing = ").append(cameraPosition.bearing);
            sb.append(", tilt = ").append(cameraPosition.tilt);
            sb.append(", zoom = ").append(cameraPosition.zoom);
            sb.append(", target = ").append(cameraPosition.target);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * The output starts with a ", " separator; after the paging, query and suggestion fields, each
     * POI is added through appendPoiItems.
     */
    public static String poiResultToString(PoiResult poiResult) {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append(", getBound() = ").append(poiResult.getBound());
            sb.append(", getPageCount() = ").append(poiResult.getPageCount());
            sb.append(", getQuery() = ").append(poiResult.getQuery());
            sb.append(", getSearchSuggestionCitys() = ").append(
                    poiResult.getSearchSuggestionCitys());
            sb.append(", getSearchSuggestionKeywords() = ").append(
                    poiResult.getSearchSuggestionKeywords());

            appendPoiItems(sb, poiResult.getPois());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Appends each item followed by ",\n"; a null list appends nothing. Output reaches the caller
     * only through the builder it passes, because a null builder is replaced by a local one that
     * is not returned.
     */
    public static void appendPoiItems(StringBuilder sb, List<PoiItem> poiItems) {
        if (poiItems != null) {
            if (sb == null) {
                sb = new StringBuilder();
            }
            for (PoiItem poiItem : poiItems) {
                appendPoiItem(sb, poiItem);
                sb.append(",\n");
            }
        }
    }

    /**
     * A null item appends nothing; as in appendPoiItems, a null builder is replaced by a local one
     * whose text the caller never sees.
     */
    public static void appendPoiItem(StringBuilder sb, PoiItem poiItem) {
        if (poiItem != null) {
            if (sb == null) {
                sb = new StringBuilder();
            }
            sb.append(", getTitle = ").append(poiItem.getTitle());
            sb.append("poiItem = getAdCode = ").append(poiItem.getAdCode());
            sb.append(", getAdName = ").append(poiItem.getAdName());
            sb.append(", getCityCode = ").append(poiItem.getCityCode());
            sb.append(", getCityName = ").append(poiItem.getCityName());
            sb.append(", getDirection = ").append(poiItem.getDirection());
            sb.append(", getDistance = ").append(poiItem.getDistance());
            sb.append(", getPoiId = ").append(poiItem.getPoiId());
            sb.append(", getPostcode = ").append(poiItem.getPostcode());
            sb.append(", getProvinceCode =").append(poiItem.getProvinceCode());
            sb.append(", getProvinceName = ").append(poiItem.getProvinceName());
            sb.append(", getSnippet = ").append(poiItem.getSnippet());
            sb.append(", getTypeDes = ").append(poiItem.getTypeDes());
            sb.append(", getLatLonPoint = ").append(poiItem.getLatLonPoint());
        }
    }

    /**
     * Returns content without a leading prefix; null content, an empty or null prefix, or content
     * not starting with it comes back unchanged. Example: ("abc123", "abc") gives "123".
     */
    public static String stripPrefix(String content, String prefix) {
        if (!TextUtils.isEmpty(prefix) && content != null && content.startsWith(prefix)) {
            return content.substring(prefix.length());
        }
        return content;
    }

    /**
     * Joins province, city, district (ad name) and snippet in that order with no separators,
     * skipping empty parts; a null item gives "". Example: province "A", empty city, district "B",
     * snippet "C" gives "ABC".
     */
    public static String buildAddress(PoiItem poiItem) {
        String address = "";
        String province = "";
        String city = "";
        String district = "";
        String snippet = "";
        if (poiItem != null) {
            province = poiItem.getProvinceName();
            city = poiItem.getCityName();
            district = poiItem.getAdName();
            snippet = poiItem.getSnippet();

            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(province)) {
                sb.append(province);
            }
            if (!TextUtils.isEmpty(city)) {
                sb.append(city);
            }
            if (!TextUtils.isEmpty(district)) {
                sb.append(district);
            }
            if (!TextUtils.isEmpty(snippet)) {
                sb.append(snippet);
            }
            address = sb.toString();
        }
        return address;
    }

    /**
     * 把反编码结果转换成字符串
     */
    public static String regeocodeResultToString(RegeocodeResult result) {
        // A null result gives an empty string; otherwise the formatted address, its POIs and the
        // query point are appended in that order.
        if (result == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        appendRegeocodeAddress(sb, result.getRegeocodeAddress());
        if (result.getRegeocodeAddress() != null) {
            appendPoiItems(sb, result.getRegeocodeAddress().getPois());
        }
        // The query must be non-null: unlike the address above, it is dereferenced without a
        // check.
        sb.append(", point = ").append(result.getRegeocodeQuery().getPoint());
        return sb.toString();
    }

    public static void appendRegeocodeAddress(StringBuilder sb, RegeocodeAddress address) {
        if (address != null) {
            sb.append("getFormatAddress").append(address.getFormatAddress());
        }
    }

    /**
     * Treats the points as close when both the latitude gap and the longitude gap are at most
     * range, in the coordinates' own units; this is a square test, not a true distance. Example:
     * (10.0, 20.0) and (10.004, 19.997) with range 0.005 gives true, while a latitude gap of 0.006
     * gives false.
     */
    public static boolean isWithinRange(double latitude1, double longitude1, double latitude2,
            double longitude2, float range) {
        if (Math.abs(latitude1 - latitude2) > range || Math.abs(longitude1 - longitude2) > range) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Scales the bitmap down so its longer side is at most 600 pixels, keeping the aspect ratio,
     * then writes it as JPEG at quality 75; the result is what compress returns, or false for a
     * null bitmap or any exception.
     */
    public static boolean saveThumbnail(Bitmap bitmap, String thumbnailFilePath) {
        boolean result = false;
        if (bitmap != null) {
            try {
                int maxSize = 600;

                int originWidth = bitmap.getWidth();
                int originHeight = bitmap.getHeight();
                LevelLogUtil.debug("MAPLOG", "compressLocationThumbail : maxSize = " + maxSize
                        + ", w = " + originWidth + ", h = " + originHeight);
                if (originWidth > maxSize || originHeight > maxSize) {
                    int maxDimension = Math.max(originWidth, originHeight);
                    // Example: 1200x800 gives scale 0.5 and a 600x400 bitmap; a 500x300 bitmap
                    // skips scaling and keeps its size.
                    float scale = (float) maxSize / (float) maxDimension;
                    LevelLogUtil.debug("MAPLOG", "compressLocationThumbail : scale = " + scale);
                    // The casts truncate, so 1000x333 at scale 0.6 gives 600x199.
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (originWidth * scale),
                            (int) (originHeight * scale), true);
                }
                LevelLogUtil.debug("MAPLOG", "compressLocationThumbail : after scale w = "
                        + bitmap.getWidth() + ", h = " + bitmap.getHeight());
                // A path whose file can't be created throws FileNotFoundException here, which
                // makes the method return false; flush and close failures are only printed and
                // leave the result unchanged.
                FileOutputStream fos = new FileOutputStream(new File(thumbnailFilePath));
                result = bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
                try {
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                result = false;
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    /**
     * Hides the accuracy circle by making stroke and fill transparent with zero stroke width; a
     * drawable id of 0 leaves the location icon unset.
     */
    public static MyLocationStyle createLocationStyle(int locationDrawableId) {
        MyLocationStyle locationStyle = new MyLocationStyle();
        locationStyle.strokeColor(Color.TRANSPARENT);
        locationStyle.strokeWidth(0);
        locationStyle.radiusFillColor(Color.TRANSPARENT);
        if (locationDrawableId != 0) {
            locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(locationDrawableId));
        }
        return locationStyle;
    }

    /**
     * Builds an intent: URI for Baidu Map asking for driving directions from the current location
     * to the entity's location, and returns null if Intent.parseUri rejects it. All three
     * arguments must be non-null, since each is dereferenced before anything is checked.
     */
    public static Intent buildBaiduMapIntent(Context context, AMapLocation aMapLocation,
            YYExpandMessageEntityLocation location) {
        Intent intent = null;

        StringBuilder sb = new StringBuilder();
        String start = "intent://map/direction?";
        sb.append(start);
        sb.append("origin=").append("latlng:").append(aMapLocation.getLatitude()).append(",")
                .append(aMapLocation.getLongitude());
        if (!TextUtils.isEmpty(aMapLocation.getAddress())) {
            sb.append("|").append("name:").append(aMapLocation.getAddress());
        }

        sb.append("&destination=").append("latlng:").append(location.mLatitue).append(",")
                .append(location.mLongitude);
        // The destination name prefers the POI name and falls back to the formatted address;
        // buildAmapIntent picks its name the same way.
        String dname = null;
        if (!TextUtils.isEmpty(location.mPoi)) {
            dname = location.mPoi;
        } else {
            dname = location.mFormatedAddress;
        }
        sb.append("|").append("name:").append(dname);

        sb.append("&mode=driving");

        // When the two cities are equal, one shared region is sent; otherwise origin and
        // destination regions are each added only when non-empty.
        if (TextUtils.equals(aMapLocation.getCity(), location.mCity)) {
            sb.append("&region=").append(aMapLocation.getCity());
        } else {
            if (!TextUtils.isEmpty(aMapLocation.getCity())) {
                sb.append("&origin_region=").append(aMapLocation.getCity());
            }
            if (!TextUtils.isEmpty(location.mCity)) {
                sb.append("&destination_region=").append(location.mCity);
            }
        }

        // Declares the coordinates as GCJ-02, the system AMap locations are reported in.
        sb.append("&coord_type=gcj02");

        sb.append("&src=").append(context.getString(R.string.xhalo_app_name));

        // The "#Intent;...;end" suffix is the Intent.parseUri syntax that sets the bdapp scheme
        // and the Baidu Map package on the parsed intent.
        String end = "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
        sb.append(end);

        try {
            intent = Intent.parseUri(sb.toString(), 0);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        LevelLogUtil.debug("MAPLOG", "sb = " + sb.toString());
        return intent;
    }

    public static Intent buildAmapIntent(Context context, AMapLocation aMapLocation,
            YYExpandMessageEntityLocation location) {
        Intent intent = null;
        if (context != null && aMapLocation != null && location != null) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            StringBuilder sb = new StringBuilder();
            sb.append("androidamap://route?");
            // Values are appended without URL encoding, so names go into the query string as they
            // are.
            sb.append("sourceApplication=").append(context.getString(R.string.xhalo_app_name));
            sb.append("&slat=").append(aMapLocation.getLatitude());
            sb.append("&slon=").append(aMapLocation.getLongitude());
            sb.append("&sname=").append(aMapLocation.getAddress());
            sb.append("&dlat=").append(location.mLatitue);
            sb.append("&dlon=").append(location.mLongitude);
            String dname = null;
            if (!TextUtils.isEmpty(location.mPoi)) {
                dname = location.mPoi;
            } else {
                dname = location.mFormatedAddress;
            }
            sb.append("&dname=").append(dname);
            sb.append("&dev=0");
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
            LevelLogUtil.debug("MAPLOG", "sb = " + sb.toString());
            intent.setData(uri);
            intent.setPackage("com.autonavi.minimap");
        }
        return intent;
    }

    /**
     * Returns null when any argument is null; otherwise a VIEW intent for a maps.google.com URL
     * whose saddr and daddr are "latitude longitude" pairs, limited to the Google Maps package.
     */
    public static Intent buildGoogleMapIntent(Context context, AMapLocation aMapLocation,
            YYExpandMessageEntityLocation location) {
        Intent intent = null;
        if (context != null && aMapLocation != null && location != null) {

            StringBuilder sb = new StringBuilder();
            sb.append("http://maps.google.com/maps?f=d");
            sb.append("&saddr=").append(aMapLocation.getLatitude()).append(" ")
                    .append((aMapLocation.getLongitude()));
            sb.append("&daddr=").append(location.mLatitue).append(" ").append(location.mLongitude);
            Uri uri = Uri.parse(sb.toString());
            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // With a fixed package, startActivity throws if Google Maps is absent instead of
            // opening another app for the URL; launchGoogleMap catches that.
            intent.setPackage("com.google.android.apps.maps");
        }
        return intent;
    }

    /**
     * A null from the builder, for a null argument or a bad URI, skips the launch; a failed start,
     * such as the app not being installed, is printed and swallowed.
     */
    public static void launchAmap(Context context, AMapLocation aMapLocation,
            YYExpandMessageEntityLocation location) {
        Intent intent = buildAmapIntent(context, aMapLocation, location);
        if (intent != null) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The Baidu builder reads its arguments before any null check, so null input throws from here
     * rather than being skipped.
     */
    public static void launchBaiduMap(Context context, AMapLocation aMapLocation,
            YYExpandMessageEntityLocation location) {

        Intent intent = buildBaiduMapIntent(context, aMapLocation, location);
        if (intent != null) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void launchGoogleMap(Context context, AMapLocation aMapLocation,
            YYExpandMessageEntityLocation location) {

        Intent intent = buildGoogleMapIntent(context, aMapLocation, location);
        if (intent != null) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks Baidu, then AMap, then Google, stopping at the first one installed.
     */
    public static boolean isAnyMapInstalled(Context context) {
        return isBaiduMapInstalled(context) || isAmapInstalled(context)
                || isGoogleMapInstalled(context);
    }

    public static boolean isAmapInstalled(Context context) {
        boolean result = false;
        // A null package info means the package is not installed.
        PackageInfo pkgInfo = NetworkUtil.getPackageInfo(context, "com.autonavi.minimap");
        if (pkgInfo != null) {
            // AMap counts as installed only when its versionName, compared part by part as
            // numbers, is at or above "4.2.1"; a missing version name counts as not installed.
            if (pkgInfo.versionName != null && compareVersionNames(pkgInfo.versionName, "4.2.1") >= 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Compares dot-separated version names part by part as numbers and returns -1, 0 or 1, with a
     * missing part counting as 0. Example: "4.10" against "4.2.1" has equal first parts, then 10
     * beats 2, so 1; "4.2" against "4.2.0" gives 0.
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
     * Reads only the leading digits of the trimmed part, so "1beta" gives 1 and "rc1" or an empty
     * part gives 0. Capping each step at Integer.MAX_VALUE keeps n * 10 within a long, so long
     * digit runs can't overflow.
     */
    private static long versionPart(String[] parts, int index) {
        long n = 0;
        if (index < parts.length) {
            String s = parts[index].trim();
            for (int j = 0; j < s.length() && s.charAt(j) >= '0' && s.charAt(j) <= '9'; j++) {
                n = Math.min(n * 10 + (s.charAt(j) - '0'), Integer.MAX_VALUE);
            }
        }
        return n;
    }

    /**
     * Any installed version counts, unlike the AMap check.
     */
    public static boolean isBaiduMapInstalled(Context context) {
        boolean result = false;
        PackageInfo info = NetworkUtil.getPackageInfo(context, "com.baidu.BaiduMap");
        result = info != null;
        return result;
    }

    public static boolean isGoogleMapInstalled(Context context) {
        PackageInfo info = NetworkUtil.getPackageInfo(context, "com.google.android.apps.maps");
        return info != null;
    }
}
