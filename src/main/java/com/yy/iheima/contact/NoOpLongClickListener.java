/*
 * Consumes every long press on its view by returning true, so no further long-click handling runs;
 * it does nothing else.
 */
package com.yy.iheima.contact;

import android.view.View;

class NoOpLongClickListener implements View.OnLongClickListener {
    final PhoneFragment fragment;

    NoOpLongClickListener(PhoneFragment phoneFragment) {
        this.fragment = phoneFragment;
    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
