/*
 * Counts password and PIN check errors by reason code within a sliding ten-second window, and
 * writes the counts to a file once any one reason passes eight. Each error reposts a clear
 * runnable on the worker handler, so counts survive only while errors come less than ten seconds
 * apart. The password and PIN paths run the same code over separate arrays, runnables and file
 * names.
 */
package com.yy.sdk.stat;

import android.content.Context;

import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.ThreadUtil;

public class CrazyTimesTracker {

    private static final long TIME_OUT = 10000;
    private static final int MAX_COUNT = 8;

    int[] passwordCounts;

    int[] pinCodeCounts;

    private CrazyTimesTracker() {

    }

    private static CrazyTimesTracker instance;

    /**
     * Creates the single shared instance on first call.
     */
    public static CrazyTimesTracker getInstance() {
        if (instance == null) {
            instance = new CrazyTimesTracker();
        }
        return instance;
    }

    private Runnable clearPasswordRunnable = new ClearPasswordCountRunnable(this);

    public void countPasswordError(Context context, int reasonCode) {
        try {
            ThreadUtil.getWorkerHandler().removeCallbacks(clearPasswordRunnable);
            ThreadUtil.getWorkerHandler().postDelayed(clearPasswordRunnable, TIME_OUT);

            if (passwordCounts == null) {
                passwordCounts = new int[MAX_COUNT];
            }
            // Valid codes are 1 to 7. Index 0 and out-of-range codes are not counted, but they
            // still restart the ten-second window above.
            if (reasonCode <= 0 || reasonCode >= passwordCounts.length) {
                return;
            }
            passwordCounts[reasonCode] += 1;
            // The ninth error for one reason triggers the save, which also resets the array so
            // counting starts over.
            if (passwordCounts[reasonCode] > 8) {
                savePasswordCounts(context);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void savePasswordCounts(Context context) {
        try {
            StringBuilder sb = new StringBuilder();
            for (int count : passwordCounts) {
                // All eight slots are written, including the unused index 0, e.g. "0, 0, 9, 0, 0,
                // 0, 0, 0, ".
                sb.append(count).append(", ");
            }
            passwordCounts = null;
            FileUtil2.writeText(context, "TIMES", "CrazyPassword", sb.toString());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private Runnable clearPinRunnable = new ClearPinCountRunnable(this);

    public void countPinError(Context context, int reasonCode) {
        try {
            ThreadUtil.getWorkerHandler().removeCallbacks(clearPinRunnable);
            ThreadUtil.getWorkerHandler().postDelayed(clearPinRunnable, TIME_OUT);

            if (pinCodeCounts == null) {
                pinCodeCounts = new int[MAX_COUNT];
            }
            if (reasonCode <= 0 || reasonCode >= pinCodeCounts.length) {
                return;
            }
            pinCodeCounts[reasonCode] += 1;
            // Same rule as passwords: the ninth error for one code triggers savePinCounts.
            if (pinCodeCounts[reasonCode] > 8) {
                savePinCounts(context);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void savePinCounts(Context context) {
        try {
            StringBuilder sb = new StringBuilder();
            for (int count : pinCodeCounts) {
                sb.append(count).append(", ");
            }
            pinCodeCounts = null;
            FileUtil2.writeText(context, "TIMES", "CrazyCheckPinCode", sb.toString());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
