package com.yy.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    private static InputMethodManager imm(Context context) {
        // Null context gives null, and every caller then does nothing.
        return context == null ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Hides the keyboard from whatever view of the activity has the focus. */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // With no focused view, the decor view gives the same window token, so the keyboard still
        // hides.
        hideSoftInput(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = imm(context);
        if (imm != null && view != null) {
            // A view not attached to a window has no token, and then nothing is hidden.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    /** Focuses view and opens the keyboard for it. */
    public static void showSoftInput(Context context, View view) {
        InputMethodManager imm = imm(context);
        if (imm != null && view != null) {
            // Focus comes first, because the keyboard is shown only for the focused view.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Opens the keyboard for view after delayMs, once the view is laid out. */
    public static void showSoftInputDelayed(final Context context, final View view, long delayMs) {
        if (view == null) {
            return;
        }
        // Runs on the view's thread after delayMs; focus and context are checked only then, not
        // when posted.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput(context, view);
            }
        }, delayMs);
    }
}
