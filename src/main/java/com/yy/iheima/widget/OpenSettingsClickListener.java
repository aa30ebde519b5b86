/*
 * Click listener that opens the system network settings. It uses the owning NoConnectionView's
 * context, not the clicked view.
 */
package com.yy.iheima.widget;

import android.view.View;

import com.yy.sdk.util.FileUtil2;

class OpenSettingsClickListener implements View.OnClickListener {
    final NoConnectionView view;

    OpenSettingsClickListener(final NoConnectionView view) {
        super();

        this.view = view;
    }

    @Override
    public void onClick(final View view) {
        // The onClick parameter shadows the field, so this.view is needed to reach the
        // NoConnectionView.
        FileUtil2.openNetworkSettings(this.view.getContext());
    }

}
