package com.yy.iheima.progress;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers how far the user got through the steps after signing up (e.g. 4: inviting the
 * contacts), so a restart can tell which step was reached last.
 */
public class StepTracker {
    /**
     * Renaming the file or the key loses every stored step, and getStep then returns 0.
     */
    private static final String PREFS = "signup_progress";
    private static final String KEY_STEP = "step";

    private StepTracker() {
    }

    public static void setStep(Context context, int step) {
        // apply() writes to disk later, but a getStep right after in this process already sees the
        // new step.
        prefs(context).edit().putInt(KEY_STEP, step).apply();
    }

    /** The last step reached, 0 when none was. */
    public static int getStep(Context context) {
        return prefs(context).getInt(KEY_STEP, 0);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
