/*
 * Service callback used for a reconnect attempt started from a NoConnectionView. When the service
 * reports an error and the view's context is a BaseActivity, only error codes 17, 21, 23, 24, 25
 * and 28 raise an alert. The alert shows the message for that code, and its OK button goes through
 * ReconnectOkClickListener. All other codes, contexts that are not activities, and the finished
 * event are ignored.
 */
package com.yy.iheima.widget;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.util.CallTextUtil;
import com.yy.sdk.service.ServiceCallback2;
import com.yy.yymeet.R;

class ReconnectCallback implements ServiceCallback2 {
    final ReconnectClickListener owner;

    ReconnectCallback(final ReconnectClickListener owner) {
        super();

        this.owner = owner;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onServiceError(final int errCode, final String errMsg) throws RemoteException {
        if (owner.view.context instanceof BaseActivity) {
            final BaseActivity activity = (BaseActivity) owner.view.context;
            switch (errCode) {
            case 17:
            case 21:
            case 23:
            case 24:
            case 25:
            case 28: {
                // The alert uses this callback and the activity. The OK handler can then reach the
                // NoConnectionView through owner and start screens from the activity.
                activity.showCommonAlert(R.string.info, CallTextUtil.getErrorMessage(activity, errCode), new ReconnectOkClickListener(this, activity));
                break;
            }
            }
        }
    }

    @Override
    public void onFinished() throws RemoteException {
    }

}
