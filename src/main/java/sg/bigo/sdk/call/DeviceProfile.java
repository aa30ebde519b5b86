package sg.bigo.sdk.call;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * How strong the device's CPU is, for choosing the video encode size: its top clock in kHz and a
 * level from 1 (two cores or fewer) to 3 (more than four cores). The values are 0 until load().
 */
public final class DeviceProfile {

    /**
     * Only core 0's top frequency is read, in kHz.
     */
    private static final String MAX_FREQ_FILE = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

    public static int cpuLevel = 0;
    public static int cpuFreq = 0;

    private DeviceProfile() {
    }

    public static synchronized void load() {
        int cores = Runtime.getRuntime().availableProcessors();
        // For example, 4 cores give level 2 and 8 cores give level 3.
        if (cores <= 2) {
            cpuLevel = 1;
        } else if (cores <= 4) {
            cpuLevel = 2;
        } else {
            cpuLevel = 3;
        }
        cpuFreq = readMaxFreq();
    }

    private static int readMaxFreq() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(MAX_FREQ_FILE));
            String line = reader.readLine();
            // Parsed as an int; a kHz figure such as 2400000 for 2.4 GHz fits.
            return line == null ? 0 : Integer.parseInt(line.trim());
        } catch (Exception e) {
            // Any failure, whether a missing file or a bad number, makes cpuFreq 0.
            return 0;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
