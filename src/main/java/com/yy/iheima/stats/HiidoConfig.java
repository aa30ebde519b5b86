package com.yy.iheima.stats;

/**
 * The ids the statistics reports of the community, video, pay and recruiting screens are filed
 * under, by the names those screens use. Each is the signed-in user's id (as an unsigned 32-bit
 * value) once a screen sets it, 0 before.
 */
public final class HiidoConfig {
    /**
     * These fields are independent of one another; setting one leaves the others at 0 until the
     * screens that read them set them too.
     */
    public static long APP_ID = 0;
    public static long APP_KEY = 0;
    public static long PAGE = 0;
    public static long PAY_HIIDO_APPID = 0;
    public static long REPORT_ID = 0;
    public static long REPORT_KEY = 0;
    public static long REPORT_UID = 0;
    public static long STAT_ID = 0;
    public static long STAT_KEY = 0;
    public static long reportId = 0;
    public static long reportKey = 0;
    public static long uid = 0;

    private HiidoConfig() {
    }
}
