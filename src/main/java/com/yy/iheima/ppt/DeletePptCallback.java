/*
 * Completes a delete request for one StorePptInfo on the PPT list screen, which it reaches through
 * a PptListHolder. Both outcomes do nothing if the activity is finished or finishing, and
 * otherwise first drop the loading indicator. Success removes the item from the list and its entry
 * from convertStatusMap, refreshes the adapter, and then shows or hides the empty view.
 */
package com.yy.iheima.ppt;

import android.view.View;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.util.CallTextUtil;
import com.yy.sdk.module.ppt.StorePptInfo;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

class DeletePptCallback implements ServiceCallback3 {
    final PptListHolder holder;
    final StorePptInfo info;

    DeletePptCallback(PptListHolder holder, StorePptInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onError(int error) throws RemoteException {
        if (!this.holder.activity.isFinishedOrFinishing()) {
            this.holder.activity.dismissLoading();
            String errorMsg = CallTextUtil.getErrorMessage(this.holder.activity.getBaseContext(), error);
            this.holder.activity.showCommonAlert(R.string.error, errorMsg, null);
        }
    }

    @Override
    public void onSuccess() throws RemoteException {
        if (!this.holder.activity.isFinishedOrFinishing()) {
            this.holder.activity.dismissLoading();
            this.holder.activity.pptList.remove(this.info);
            // Long.valueOf boxes the id so that remove matches the map's Long keys.
            PptListActivity.convertStatusMap.remove(Long.valueOf(this.info.pptId));
            this.holder.activity.adapter.notifyDataSetChanged();
            // Example: deleting the last item leaves size 0, so the empty text is shown and the
            // method returns before the line that hides it.
            if (this.holder.activity.pptList.size() < 1) {
                this.holder.activity.emptyView.setVisibility(View.VISIBLE);
                this.holder.activity.emptyView.setText(R.string.ppt_list_empty);
                return;
            }
            this.holder.activity.emptyView.setVisibility(View.GONE);
        }
    }
}
