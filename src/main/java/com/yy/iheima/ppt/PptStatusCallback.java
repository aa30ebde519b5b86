/*
 * Applies presentation status updates from the service to a PptPlayFragment's views. State 2 moves
 * the pager to the reported page when the fragment is in mode 3, state 3 shows a presenter-broken
 * warning, and every update refreshes the user count. Updates are ignored while the fragment has
 * no activity.
 */
package com.yy.iheima.ppt;

import android.view.View;
import android.app.Activity;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.ppt.PptStatusListener;
import com.yy.yymeet.R;

class PptStatusCallback implements PptStatusListener {
    final PptPlayFragment fragment;

    PptStatusCallback(PptPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onStatus(long roomId, long ctrlId, int userCount, int state, int page) throws RemoteException {
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            boolean presenterBroken = false;
            // A page out of range is only logged. In other modes, or when there is no pager, the
            // page is left unchanged.
            if (state == 2) {
                // Page equal to getCount() is allowed through, so the upper bound is
                // inclusive.
                if (page < 0 || page > this.fragment.dataControl.getCount()) {
                    BaseLogger.warn(PptPlayFragment.TAG, "STATUS_PAGE but page:" + page + " exceed total:" + this.fragment.dataControl.getCount());
                } else if (this.fragment.mode == 3 && this.fragment.pager != null) {
                    this.fragment.pager.setCurrentItem(page);
                }
            } else if (state == 3) {
                presenterBroken = true;
            }
            // Example: userCount 5 is formatted into ppt_user_count. This runs for every state,
            // including 2 and 3.
            this.fragment.userCountText.setText(activity.getString(R.string.ppt_user_count, userCount));
            if (presenterBroken) {
                this.fragment.warnText.setText(R.string.ppt_presenter_broken);
                this.fragment.warnText.setVisibility(View.VISIBLE);
                return;
            }
            // Any state other than 3 clears and hides the warning, so a later normal update
            // removes an earlier broken notice.
            this.fragment.warnText.setText("");
            this.fragment.warnText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResult(int result) throws RemoteException {
        BaseLogger.error(PptPlayFragment.TAG, "onGetPptStatusFail:" + result);
    }
}
