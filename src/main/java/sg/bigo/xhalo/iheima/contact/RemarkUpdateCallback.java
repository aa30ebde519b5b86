/*
 * Handles the result of a remark update for activity.contactBid. On success, it logs and writes
 * the remark through NameBroadcaster.updateRemark. On failure, it only logs the result code, so
 * the stored remark stays unchanged.
 */
package sg.bigo.xhalo.iheima.contact;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.cache.NameBroadcaster;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

class RemarkUpdateCallback implements ServiceCallback {

	final EditRemarkActivity activity;
	final String remark;
			
	RemarkUpdateCallback(EditRemarkActivity activity, String remark) {
		this.activity = activity;
		this.remark = remark;
	}
	
	@Override
	public void onSuccess() throws RemoteException {
		LevelLogUtil.info("xhalo-contact", "update buddy remark succ, updating to DB.");
		NameBroadcaster.updateRemark(activity, activity.contactBid, remark);
	}
	
	@Override
	public void onFailure(int res) throws RemoteException {
		LevelLogUtil.error("xhalo-contact", "update buddy remark failed:" + res);
	}
	
	@Override
	public IBinder asBinder() {
		return null;
	}

}
