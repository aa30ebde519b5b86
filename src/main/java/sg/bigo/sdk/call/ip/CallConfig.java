/*
 * Process-wide mutable static integers grouped under fps, bitrate, resolution and reserved names;
 * any code in the process can read or change them.
 */
package sg.bigo.sdk.call.ip;

public class CallConfig {

    public static int fpsHigh = 30;
    public static int fpsMid = 60;
    public static int fpsLow = 20;
    public static int bitrateHigh = 15;
    public static int bitrateMid = 10;
    public static int bitrateLow = 25;
    public static int resHigh = 15;
    public static int resLow = 12;
    public static int reservedLimit = -1;
    public static int reservedThreshold = -1;
}
