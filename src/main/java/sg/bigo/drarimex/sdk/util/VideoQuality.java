package sg.bigo.drarimex.sdk.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The CPU figures that choose the video quality: core count and the highest core frequency (kHz).
 */
public final class VideoQuality {
    /**
     * Both fields stay 0 until load() runs.
     */
    public static int coreCount;
    public static long maxCpuFreq;

    private VideoQuality() {
    }

    public static void load() {
        coreCount = Runtime.getRuntime().availableProcessors();
        long max = 0;
        // Takes the highest cpuinfo_max_freq over cores 0 to coreCount-1.
        for (int i = 0; i < coreCount; i++) {
            max = Math.max(max, readFreq("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq"));
        }
        maxCpuFreq = max;
    }

    private static long readFreq(String path) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line = reader.readLine();
            return line == null ? 0 : Long.parseLong(line.trim());
        } catch (IOException | NumberFormatException e) {
            // An unreadable or non-numeric file counts as 0, so it never raises the maximum; if
            // every file fails, maxCpuFreq is 0.
            return 0;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
