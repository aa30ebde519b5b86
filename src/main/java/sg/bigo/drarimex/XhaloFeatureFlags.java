/*
 * Holds global mutable switches for sound, vibration, notifications, test mode and a default
 * timeout as public static fields.
 */
package sg.bigo.drarimex;

public class XhaloFeatureFlags {
    // 是否要播放声音
    public static boolean soundEnabled = true;
    // 是否为测试模式
    public static boolean testMode = false;
    // 是否要震动
    public static boolean vibrateEnabled = true;
    // 是否需要展示通知栏
    public static boolean notificationEnabled = true;
    // 默认超时时间
    public static int defaultTimeout = 14;
}
