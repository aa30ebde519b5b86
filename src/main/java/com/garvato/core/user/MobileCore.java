package com.garvato.core.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvato.core.CoreManager;

/**
 * The phone number last used for an account step (such as a password change by SMS), kept for
 * the login screen, and the requests that the login screen fill it in: "fill" for a new number,
 * "refill" after the password was changed.
 */
public class MobileCore {
    private static final String PREFS = "mobile_core";
    private static final String KEY_NUMBER = "mobile_number";

    private boolean fillRequested;
    private boolean refillRequested;

    /**
     * null without an application context; the number is then neither read nor stored.
     */
    private SharedPreferences prefs() {
        Context context = CoreManager.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getMobileNumber() {
        SharedPreferences p = prefs();
        return p == null ? null : p.getString(KEY_NUMBER, null);
    }

    public void setMobileNumber(String number) {
        SharedPreferences p = prefs();
        if (p != null) {
            // apply writes in the background, and a read right after already sees the new value.
            p.edit().putString(KEY_NUMBER, number).apply();
        }
    }

    /**
     * Synchronized so that a flag set on one thread is seen on another.
     */
    public synchronized boolean isMobileFillRequested() {
        return fillRequested;
    }

    public synchronized void setMobileFillRequested(boolean requested) {
        fillRequested = requested;
    }

    public synchronized boolean isMobileRefillRequested() {
        return refillRequested;
    }

    public synchronized void setMobileRefillRequested(boolean requested) {
        refillRequested = requested;
    }
}
