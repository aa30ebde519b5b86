/*
 * Samples the app's received and sent byte counts from TrafficStats and appends them, with the
 * change since the previous sample, as one line to a private log file. start looks up the app's
 * uid and posts LoadTask on the shared other handler. Loading restores the last totals from the
 * log and posts RecordTask at once, which records and then reposts itself every INTERVAL until
 * stopped is set. stop sets the flag and posts one final record. All counters and task references
 * are static and shared by these steps.
 */
package sg.bigo.drarimex.iheima.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.drarimex.sdk.util.DebugFlags;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

public class TrafficUtil {

    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static int uid = 0;
    private static long totalRx = 0;
    private static long totalTx = 0;
    private static long deltaRx = 0;
    private static long deltaTx = 0;
    private static LoadTask loadTask = null;
    private static RecordTask recordTask = null;
    /**
     * 1800000 ms, that is 30 minutes between records.
     */
    private static final Long INTERVAL = 1800000L;
    /**
     * Checked after each record; once true, RecordTask stops rescheduling.
     */
    private static AtomicBoolean stopped = new AtomicBoolean(false);

    private static class RecordTask implements Runnable {

        Context context;

        public RecordTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            if (loadTask != null) {
                loadTask = null;
            }
            recordTraffic(this.context);
            if (!stopped.get()) {
                // Reposts the static recordTask rather than this instance, so the task most
                // recently installed by loadTrafficLog or stop carries the cycle on.
                ThreadHandlers.getOtherHandler().postDelayed(recordTask, INTERVAL);
            }
        }
    }

    private static class LoadTask implements Runnable {
        Context context;

        LoadTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            loadTrafficLog(context);
        }
    }

    private static void loadUid(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(context.getPackageName(), 1);
            // If the lookup fails, uid keeps its previous value, which is 0 at class load.
            uid = ai.uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void start(Context context) {
        if (DebugFlags.DISABLED) {
            return;
        }
        stopped.set(false);
        loadUid(context);
        // Drops a load still waiting in the queue so repeated start calls don't run two loads.
        if (loadTask != null)
            ThreadHandlers.getOtherHandler().removeCallbacks(loadTask);
        loadTask = new LoadTask(context);
        ThreadHandlers.getOtherHandler().post(loadTask);
    }

    private static void recordTraffic(Context context) {
        if (DebugFlags.DISABLED) {
            return;
        }
        long records = TrafficStats.getUidRxBytes(uid);
        long trecords = TrafficStats.getUidTxBytes(uid);
        // Both deltas are zero right after loadTrafficLog resets them, so this branch handles the
        // first record after loading: with a stored totalRx of 5000 (and sent also lower), a
        // reading of 1200 gives deltaRx 1200, while a reading of 6000 gives 1000.
        if (deltaTx == 0 && deltaRx == 0) {
            // counters below the stored totals mean they were reset since the last record
            if (records < totalRx && trecords < totalTx) {
                deltaRx = records;
                deltaTx = trecords;
            } else {
                deltaRx = records - totalRx;
                deltaTx = trecords - totalTx;
            }
        } else {
            deltaRx = records - totalRx;
            deltaTx = trecords - totalTx;
        }
        // The new readings become the baseline for the next delta.
        totalTx = trecords;
        totalRx = records;
        Date d = new Date(System.currentTimeMillis());
        StringBuilder sb = new StringBuilder();
        // The date pattern contains a space, so the finished line splits on spaces into the six
        // fields loadTrafficLog expects.
        sb.append(DATE_FORMAT.format(d)).append(" ");
        sb.append("total_receive").append(":").append(totalRx).append(" ");
        sb.append("delta_receive").append(":").append(deltaRx).append(" ");
        sb.append("total_send").append(":").append(totalTx).append(" ");
        sb.append("delta_send").append(":").append(deltaTx).append("\n");
        LevelLogUtil.debug("TrafficUtil", sb.toString());
        OutputStreamWriter out = null;
        try {
            out = new OutputStreamWriter(
                    context.openFileOutput("xhalo_traffic_log", Context.MODE_APPEND));
            out.write(sb.toString());
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void loadTrafficLog(Context context) {
        // Zeroed so the next recordTraffic takes its first-record branch and checks the restored
        // totals for a counter reset.
        deltaRx = deltaTx = 0;
        String line = "";
        InputStream inputStream = null;
        try {
            inputStream = context.openFileInput("xhalo_traffic_log");
            if (inputStream != null) {
                InputStreamReader inputreader = new InputStreamReader(inputStream);
                BufferedReader buffreader = new BufferedReader(inputreader);

                // keep only the last line of the log
                String readLine;
                while ((readLine = buffreader.readLine()) != null) {
                    line = readLine;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // date, time, total_receive, delta_receive, total_send, delta_send
        String[] array = line.split(" ");
        // A missing file leaves line empty, which splits into one field, so both totals restart
        // from 0; otherwise fields 2 and 4 hold total_receive:N and total_send:N.
        if (array != null && array.length == 6) {
            totalRx = parseCounter(array[2]);
            totalTx = parseCounter(array[4]);
        } else {
            totalRx = totalTx = 0;
        }
        if (recordTask != null)
            ThreadHandlers.getOtherHandler().removeCallbacks(recordTask);
        recordTask = new RecordTask(context);
        // A delay of 0 records right away and starts the periodic cycle.
        ThreadHandlers.getOtherHandler().postDelayed(recordTask, 0);
    }

    /**
     * Splits a field such as total_receive:1234 on the colon and returns 1234; a null, short or
     * differently shaped field gives 0.
     */
    private static long parseCounter(String record) {
        long result = 0;
        if (record != null && record.trim().length() > 1) {
            String[] array = record.split(":");
            if (array != null && array.length == 2) {
                result = Long.valueOf(array[1]);
            }
        }
        return result;
    }

    public static void stop(Context context) {
        // Set before posting so the final RecordTask records once and then skips rescheduling.
        stopped.set(true);
        if (recordTask != null)
            ThreadHandlers.getOtherHandler().removeCallbacks(recordTask);
        recordTask = new RecordTask(context);
        ThreadHandlers.getOtherHandler().postDelayed(recordTask, 0);
    }

}
