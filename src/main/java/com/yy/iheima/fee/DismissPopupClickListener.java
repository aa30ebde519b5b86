/*
 * Click listener for the daily popup's close button. It dismisses only while the popup is showing,
 * and prints any exception from the dismissal instead of passing it on.
 */
package com.yy.iheima.fee;

import android.view.View;
import android.widget.PopupWindow;

final class DismissPopupClickListener implements View.OnClickListener {
    final PopupWindow popup;

    DismissPopupClickListener(PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        try {
            if (popup.isShowing())
                popup.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
