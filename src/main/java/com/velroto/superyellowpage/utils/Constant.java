package com.velroto.superyellowpage.utils;

import com.velroto.superyellowpage.impl.VelrotoApiFactory;

/**
 * Process-wide settings of the yellow-page library: the service key and secret, the device and
 * app it signs requests for, and the folders of its offline data. VelrotoPageConfiguration's
 * builder fills them; until then the key is empty and every service call refuses.
 */
public class Constant {

    /** The service key; empty while the library is not configured. */
    public static String API_KEY = "";
    /** The service secret the request signatures are made with; empty while not configured. */
    public static String API_SECRET = "";
    /**
     * Empty until the configuration sets them.
     */
    public static String GLOBLE_DEVICE_ID = "";
    public static String APP_NAME = "";
    /** The number the account is registered and activated with. */
    public static String TELNUM = "";
    /** The yellow-page API server the library's own requests go to (city list, offline data). */
    public static String API_HOST = "https://api.yellowpage.example/";
    /** The session cookie the activation answer set. */
    public static String SET_COOKIE_VAL = "";

    /**
     * Null until the configuration sets it, so code that reads it earlier must allow for null.
     */
    public static VelrotoApiFactory.PhoneRootDir APP_ROOT_DIRNAME = null;
    public static VelrotoApiFactory.LocationMode locationmode = VelrotoApiFactory.LocationMode.YULORELOCATION;
    public static String locationKey = "";

    /** Storage root (external storage or the app's files folder). */
    public static String BASE_PATH = "";
    /** The library's folder under the root, "/velroto/xxxx/" once a key is set. */
    public static String APP_SUB_DIRNAME = "";
    /** BASE_PATH + APP_SUB_DIRNAME: where the offline data files live. */
    public static String APP_DB_PATH = "";
    /**
     * Empty until configured, so a path built from one of them before then comes out relative.
     */
    public static String APP_H5_CACHE_DIRNAME = "";
    public static String APP_IVR_DIRNAME = "";
    public static String HTML_PATH = "";
    public static String CSS_PATH = "";
    public static String JS_PATH = "";

    /** The screen the library opens for signing in, and the extra it passes. */
    public static String PKG_NAME = "";
    /**
     * With PKG_NAME, the screen to open; the intent key and value are the extra passed to it.
     */
    public static String CLASS_NAME = "";
    public static String intentKey = "";
    public static String intentValue = "";

    /** 0 (everything) to 5 (nothing). */
    public static int LOGGER_LEVEL = 5;
}
