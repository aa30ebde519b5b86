package com.yy.iheima.ppt;

import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import com.yy.sdk.module.ppt.StorePptInfo;
import com.yy.sdk.module.ppt.StorePptListListener;
import com.yy.yymeet.R;

/**
 * Fills the PPT list screen from the service's callbacks. A callback that arrives once the
 * activity is finishing or finished leaves the screen alone.
 */
class StorePptListCallback implements StorePptListListener {
    final PptListActivity activity;

    StorePptListCallback(PptListActivity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    /**
     * Despite its name, this callback is handled as a failed load and shows a tap-to-retry
     * message.
     */
    @Override
    public void onPptCount(int count) throws RemoteException {
        // The views are not touched once the activity is ending.
        if (!this.activity.isFinishedOrFinishing()) {
            this.activity.dismissLoading();
            this.activity.emptyView.setText(R.string.ppt_list_fail);
            this.activity.loadingView.setVisibility(View.GONE);
            this.activity.emptyView.setVisibility(View.VISIBLE);
            // The retry listener stays on emptyView until a later list change clears it.
            this.activity.emptyView.setOnClickListener(new RetryClickListener(this));
        }
    }

    @Override
    public void onPptListChanged(long roomId, StorePptInfo[] pptList) throws RemoteException {
        // Lists for other rooms are ignored, so a reply for a room left earlier cannot overwrite
        // the current list.
        if (roomId == this.activity.roomId && !this.activity.isFinishedOrFinishing()) {
            this.activity.dismissLoading();
            // The list is replaced, not merged, so items missing from the new array vanish.
            this.activity.pptList.clear();
            for (StorePptInfo info : pptList) {
                this.activity.pptList.add(info);
            }
            // An empty reply shows the empty message in place of the list.
            if (this.activity.pptList.isEmpty()) {
                this.activity.emptyView.setText(R.string.ppt_list_empty);
                this.activity.loadingView.setVisibility(View.GONE);
                this.activity.emptyView.setVisibility(View.VISIBLE);
            } else {
                this.activity.loadingView.setVisibility(View.GONE);
                this.activity.emptyView.setVisibility(View.GONE);
                this.activity.adapter.notifyDataSetChanged();
            }
            // Removes any retry listener left by a failed load.
            this.activity.emptyView.setOnClickListener(null);
        }
    }
}
