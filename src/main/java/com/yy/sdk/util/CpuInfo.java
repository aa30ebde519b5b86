package com.yy.sdk.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * The number of CPU cores and the highest core frequency (kHz) from /sys; load fills them once.
 */
public final class CpuInfo {

    public static int coreCount;
    public static long maxFrequency;

    private CpuInfo() {
    }

    public static synchronized void load() {
        File[] cpus = new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
            // Matches cpu0, cpu1 and so on, but not cpufreq or cpuidle in the same directory.
            private final Pattern pattern = Pattern.compile("cpu[0-9]+");

            @Override
            public boolean accept(File f) {
                return pattern.matcher(f.getName()).matches();
            }
        });
        // Falls back to availableProcessors when the directory cannot be listed or holds no cpuN
        // entries.
        coreCount = cpus != null && cpus.length > 0 ? cpus.length : Runtime.getRuntime().availableProcessors();
        long max = 0;
        // Cores are read as cpu0 to cpu(coreCount-1); a core whose file cannot be read counts as
        // 0.
        for (int i = 0; i < coreCount; i++) {
            long f = readLong("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
            if (f > max) {
                max = f;
            }
        }
        maxFrequency = max;
    }

    private static long readLong(String path) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line = reader.readLine();
            // A missing file, an empty file or a bad number all give 0, so maxFrequency stays 0
            // when nothing is readable.
            return line == null ? 0 : Long.parseLong(line.trim());
        } catch (Exception e) {
            return 0;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // nothing more to do
                }
            }
        }
    }
}
