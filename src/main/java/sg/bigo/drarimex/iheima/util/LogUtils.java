package sg.bigo.drarimex.iheima.util;

/**
 * Debug log call of the app's start-up classes; the line goes through LogUtil2.
 */
public class LogUtils {
    /**
     * Debug level, the same level as LogUtil.log.
     */
    public static int log(String tag, String msg) {
        return LogUtil2.debug(tag, msg);
    }
}
