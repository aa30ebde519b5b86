/*
 * Intercepts the back key before the input method sees it, so one back press both hides the soft
 * keyboard and calls the hosting activity's onBackPressed. The first down event (repeat count 0)
 * starts tracking and is consumed. The matching up event, if tracked and not canceled, triggers
 * the hide and the back action.
 */
package com.yy.mobile.ui.search;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

public class SearchActivityLayout extends LinearLayout {

    public SearchActivityLayout(Context context) {
        super(context);
    }

    public SearchActivityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns null when the view's context is not itself an Activity; dispatchKeyEventPreIme then
     * falls back to default handling.
     */
    private Activity getActivity() {
        Activity activity = null;
        Context ctx = getContext();
        if (ctx instanceof Activity) {
            activity = (Activity) ctx;
        }
        return activity;
    }

    protected void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        Activity activity = getActivity();
        if (activity != null) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                KeyEvent.DispatcherState state = getKeyDispatcherState();
                if (state != null) {
                    // Key repeats (repeat count above 0) and untracked or canceled up events fall
                    // through to the default dispatch.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                        state.startTracking(event, this);
                        return true;
                    } else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled() && state
                        .isTracking(event)) {
                        hideSoftInput();
                        activity.onBackPressed();
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }
}
