/*
 * Runnable posted with a delay to close the daily popup. Its isShowing check makes it do nothing
 * if the close button already dismissed the popup.
 */
package com.yy.iheima.fee;

import android.widget.PopupWindow;

final class DismissPopupRunnable implements Runnable {
    final PopupWindow popup;

    DismissPopupRunnable(PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        try {
            if (popup.isShowing())
                popup.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
