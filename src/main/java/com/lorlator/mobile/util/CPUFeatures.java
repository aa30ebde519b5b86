package com.lorlator.mobile.util;

import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

/**
 * What the CPU can do, read once from the ABI and /proc/cpuinfo: the echo canceller needs a core
 * with SIMD (NEON on ARM) or an x86 core.
 */
public final class CPUFeatures {

    private static boolean initialized = false;
    private static boolean neon = false;
    private static boolean x86 = false;

    private CPUFeatures() {
    }

    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        String abi = Build.CPU_ABI == null ? "" : Build.CPU_ABI.toLowerCase(Locale.US);
        x86 = abi.startsWith("x86");
        neon = abi.startsWith("arm64") || readCpuInfoHas("neon") || readCpuInfoHas("asimd");
        initialized = true;
        Logger2.info("yy-media", "[cpu-features]abi:" + abi + " neon:" + neon + " x86:" + x86);
    }

    /** Whether the full echo canceller can run; before init() this answers false. */
    public static boolean supportsAec() {
        return neon || x86;
    }

    private static boolean readCpuInfoHas(String feature) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                String lower = line.toLowerCase(Locale.US);
                if (lower.startsWith("features") && lower.contains(feature)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger2.debug("yy-media", "read cpuinfo failed: " + e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        return false;
    }
}
