package com.yy.mobile.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup window over an activity: a subclass names its content layout (setContentLayout) and
 * fills it in initContent, which runs once, just before the popup first shows (when the screen's
 * views have their sizes). Closes on a tap outside.
 */
public class PopupBase {
    protected final Activity activity;
    protected PopupWindow popupWindow;
    private View contentView;
    private boolean contentReady;

    public PopupBase(Activity activity) {
        this.activity = activity;
        popupWindow = new PopupWindow(activity);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The background drawable is what lets a tap outside or the back key close the popup on
        // older platform releases. Without one, setOutsideTouchable has no effect there.
        // Transparent leaves the content's own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Inflates the layout as the popup's content. */
    public void setContentLayout(int layoutRes) {
        setContentView(LayoutInflater.from(activity).inflate(layoutRes, null, false));
    }

    public void setContentView(View view) {
        contentView = view;
        popupWindow.setContentView(view);
        // A new content view has to be filled again, so initContent runs once more at the next
        // showing.
        contentReady = false;
    }

    /** The popup's content. */
    public View getContentView() {
        return contentView;
    }

    /** The root view of the activity the popup lies over. */
    public View getRootView() {
        return activity.getWindow().getDecorView();
    }

    /** Fills the content; runs once before the first showing. */
    protected void initContent() {
    }

    /**
     * The flag is set before initContent runs. So initContent runs at most once per content view,
     * even if it throws or shows the popup itself.
     */
    private void prepare() {
        if (!contentReady) {
            contentReady = true;
            initContent();
        }
    }

    /** Shows the popup under the anchor. */
    public void showAsDropDown(View anchor) {
        // On a finishing activity, or before any content is set, the call does nothing and nothing
        // shows.
        if (activity.isFinishing() || contentView == null) {
            return;
        }
        prepare();
        popupWindow.showAsDropDown(anchor);
    }

    /** Shows the popup at a place of the screen. */
    public void showAtLocation(int gravity, int x, int y) {
        if (activity.isFinishing() || contentView == null) {
            return;
        }
        prepare();
        popupWindow.showAtLocation(getRootView(), gravity, x, y);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        // Calling this on a hidden popup does nothing.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }
}
