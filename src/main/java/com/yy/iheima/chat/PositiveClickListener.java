/*
 * Dialog button handler that asks GroupLet to reset the group state on each click; when the
 * service is unbound the state is left as it is and the exception is only printed.
 */
package com.yy.iheima.chat;

import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.outlet.GroupLet;

import android.view.View;

import com.yy.yymeet.R;

class PositiveClickListener implements View.OnClickListener {
    final TimelineActivity activity;

    PositiveClickListener(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_positive) {
        }
        try {
            GroupLet.resetGroupState();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
