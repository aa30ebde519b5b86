/*
 * Shared constants for the report SDK: the SDK's own version string, path suffixes for stored
 * session and event data, short key names used in report fields, fixed event ids, network type
 * labels, the upload URL, and numeric PAS/GAS type codes. Members declared without modifiers are
 * still public static final, because every field of an interface is.
 */
package com.yy.sdk.report.utils;

public interface ConstDefine {
    public static final String SELF_VERSION = "2.0.5";

    /**
     * Both path suffixes start with a slash so they can be appended directly to a directory path.
     */
    static final String SESSION_DATA = "/session_data";
    static final String EVENT_DATA = "/event";
    static final String SESSIONID = "session_id";
    static final String SESSION_TYPE = "session_type";
    static final String MID = "mid";

    static final String YYUID = "yyuid";
    static final String MACHINE = "machine";
    static final String OS = "os";
    static final String SDK_VER = "sdk_ver";
    static final String CHANNEL = "cha";
    static final String PRODUCT = "pro";
    public static final String REPORT_STRATEGY = "strategy";    // 上报策略

    static final String NET_TYPE = "net_type";
    static final String URL = "http://stats.analytics.example/data.do?__yafm=pbgzip";
    static final String GSE = "gse";
    static final String IVE = "ive";
    static final String EID_DESC = "eid_desc";
    static final String RSO = "rso";
    static final String RSO_DESC = "rso_desc";
    static final String ACTION = "act";
    static final String DUR = "dur";
    static final String EVENT_BUM = "num";
    static final String EVENTID = "eid";
    static final String GAM = "gam";

    static final String EVENT_CONTENT_ID = "contentId";

    static final String ATI = "ati";
    static final String COUNTRY = "country";
    static final String DATA_TYPE = "dty";
    static final String DATA_TYPE_PAS = "pas";
    static final String DATA_TYPE_GAS = "gas";
    /**
     * Event id that HeartBeatProducer gives every heartbeat event it builds.
     */
    static final String EVENTID_HEARTBEAT = "heartbeat";
    static final String EVENTID_ERROR = "error/crash";
    static final String NET_MOBILE = "mobile";
    static final String NET_WIFI = "wifi";
    static final String CONTENT = "content";
    static final String ERROER_CODE = "errorCode";
    /**
     * Same key string as CONTENT, so both names map to one field.
     */
    static final String ERROER_CONTENT = "content";
    static final String RESOLUTION = "sre";
    static final String LF = "\n";
    final static int TYPE_PAS = 1;
    final static int TYPE_GAS = 2;
}
