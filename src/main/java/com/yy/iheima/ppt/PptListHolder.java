package com.yy.iheima.ppt;

import android.view.View;

import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.ppt.StorePptInfo;
import com.yy.sdk.outlet.PptRemoteHelper;
import com.yy.yymeet.R;

/**
 * The delete confirmation of one listed PPT: OK asks the service to remove it from the room's
 * store; DeletePptCallback updates the list.
 */
class PptListHolder implements View.OnClickListener {
    final PptListActivity activity;
    final int position;

    PptListHolder(PptListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The alert is hidden whichever button was pressed. Only OK, at a position still in the
        // list, goes on.
        activity.hideCommonAlert();
        // The list may have shrunk while the alert was open, so a stale position is dropped
        // instead of read out of range.
        if (v.getId() != R.id.btn_positive || position >= activity.pptList.size()) {
            return;
        }
        StorePptInfo info = activity.pptList.get(position);
        activity.showLoading(R.string.loading);
        try {
            PptRemoteHelper.fetchPptWithCallback(activity.roomId, info.pptId, new DeletePptCallback(this, info));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            // An unbound service means no callback will come, so the loading shown above is taken
            // down here.
            activity.dismissLoading();
        }
    }
}
