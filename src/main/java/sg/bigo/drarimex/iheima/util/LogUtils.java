package sg.bigo.drarimex.iheima.util;

/**
 * Debug log call of the app's start-up classes; the line goes through LevelLogUtil.
 */
public class LogUtils {
    /**
     * Writes at debug level, the same as LogUtil.log.
     */
    public static int log(String tag, String msg) {
        return LevelLogUtil.debug(tag, msg);
    }
}
