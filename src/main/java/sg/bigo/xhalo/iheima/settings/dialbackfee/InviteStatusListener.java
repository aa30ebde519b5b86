/*
 * Receives the service's answer to the share-status request made by
 * ShareToGainChargeActivity.fetchFeeInfo and pushes it into the activity and its preferences. The
 * totals are saved at once, and the per-channel list, if present, is applied on the main thread.
 */
package sg.bigo.xhalo.iheima.settings.dialbackfee;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.prefs.DialBackGainPrefs;
import sg.bigo.drarimex.sdk.dialback.AppShareInviteCallback;

class InviteStatusListener implements AppShareInviteCallback{
	
	final ShareToGainChargeActivity activity;
	
	InviteStatusListener(ShareToGainChargeActivity activity){
		this.activity = activity;
	}

	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onResult(final List shareList, final int totalFee, final int totalUser) throws RemoteException {
        // Totals are saved before the null check, so a null list still updates the coin and member
        // counts that onServiceBound shows next time.
        DialBackGainPrefs.setTotalInvite(AppContext.getContext(), totalFee, totalUser);
        if (shareList == null) {
            return;
        }
        // The answer comes on a binder thread; the views are updated on the main thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The screen may have closed while the answer was in flight, and its views are
                // then left alone.
                if (activity.isFinishedOrFinishing()) {
                    return;
                }
                activity.inviteCoinView.setText(String.valueOf(totalFee));
                activity.inviteMembersView.setText(String.valueOf(totalUser));
                activity.applyShareStatus(shareList);
                // Records when the status was last pulled.
                DialBackGainPrefs.setPullShareTimeSpan(activity.context, System.currentTimeMillis());
            }
        });
    }
	
	@Override
    public void onError(int errCode) throws RemoteException {
    }

}
