package com.yy.iheima.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The "more" menu of a screen: a popup holding an inflated layout, shown just above the button it
 * was inflated for and closed by a touch outside.
 */
public class MorePopupWindow {
    private final Context context;
    private PopupWindow popupWindow;
    private View anchor;
    private View contentView;

    public MorePopupWindow(Context context) {
        this.context = context;
    }

    /** Inflates the menu layout for the given anchor button and returns it to bind its items. */
    public View inflateContent(View anchor, int layoutId) {
        // Each call makes a new popup for this anchor.
        this.anchor = anchor;
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        // Focusable, so the popup takes key input while shown.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background drawable lets outside touches and back close the popup on older
        // platforms without painting anything.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        return contentView;
    }

    /** Shows the menu centred above the anchor. */
    public void show() {
        // Does nothing before inflateContent, or while already shown.
        if (popupWindow == null || anchor == null || popupWindow.isShowing()) {
            return;
        }
        // The content is measured first because its size is needed for the offsets before it is
        // laid out.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int xOff = (anchor.getWidth() - contentView.getMeasuredWidth()) / 2;
        // With a 100×40 anchor and 160×120 content: xOff = -30 and yOff = -160, so the popup sits
        // centred with its bottom on the anchor's top.
        int yOff = -(anchor.getHeight() + contentView.getMeasuredHeight());
        popupWindow.showAsDropDown(anchor, xOff, yOff);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
