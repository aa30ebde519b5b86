/*
 * Process-wide singleton that appends timing records to a text file in a perf folder on external
 * storage. init must run first; it does nothing in release builds or when already initialised.
 * Each record call then formats a timestamp, a label, a count and a duration, and writes and
 * flushes one line. If the file could not be opened, record does nothing.
 */
package sg.bigo.drarimex.sdk.perf;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.DebugFlags;

public class PerformanceCounter {

    private static SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");

    Context context;

    private FileWriter logWriter;

    private static PerformanceCounter instance = new PerformanceCounter();

    public static PerformanceCounter getInstance() {
        return instance;
    }

    private PerformanceCounter() {
    }

    public void init(Context ctx, String folder) {
        if (DebugFlags.IS_RELEASE == true)
            return;

        // A non-null context marks the singleton as initialised, so a second call keeps the first
        // folder and writer.
        if (this.context != null) {
            AppLog.w("PerformanceCounter", "already inited");
            return;
        }

        this.context = ctx;

        File folderFile = new File(Environment.getExternalStorageDirectory(), "sg.bigo.xhalo.weihui" + "/perf/");
        if (!folderFile.exists()) {
            folderFile.mkdirs();
        }

        String sPerfFileName = folderFile + File.separator + folder + "_perf_counter.txt";

        try {
            // The file is opened in append mode, so lines from earlier runs are kept. On failure
            // logWriter stays null and record does nothing.
            logWriter = new FileWriter(sPerfFileName, true);
        } catch (Exception ex) {
            AppLog.e("PerformanceCounter", "open file " + sPerfFileName + " failed", ex);
        }

        mainHandler = new Handler(Looper.getMainLooper());
    }

    private Handler mainHandler;

    public void record(final String num, final int count, final long ms) {
        if (logWriter != null) {
            // calculate time string
            String timeStr = timeFormat.format(new Date());
            // Splits ms into parts: 125450 ms gives millis 450 and 125 seconds, so second is 5 and
            // minute is 2, and whole hours are dropped. Minutes and seconds are left out when
            // zero, but millis are always written with their unit label.
            int millis = (int) (ms % 1000);
            long l = ms / 1000;
            int second = (int) (l % 60);
            int minute = (int) ((l / 60) % 60);
            StringBuilder sb = new StringBuilder();
            sb.append("[").append(timeStr).append("]");
            String sAction = num;
            sb.append(sAction).append(":").append(count).append("条");
            sb.append(minute == 0 ? "" : (minute + "分")).append(second == 0 ? "" : (second + "秒"));
            sb.append(millis).append("毫秒").append("\r\n");
            String msg = sb.toString();

            try {
                logWriter.write(msg);

                logWriter.flush();
            } catch (Exception ex) {
                AppLog.e("PerformanceCounter", "write log failed", ex);
            }
        }
    }
}
