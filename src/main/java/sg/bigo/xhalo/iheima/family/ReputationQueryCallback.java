/*
 * Receives the family detail query for the detail activity and shows the string stored under the
 * "reputation_value" key; a null map or an error leaves the display untouched.
 */
package sg.bigo.xhalo.iheima.family;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.group.GetFamilyDetailInfoListener;

class ReputationQueryCallback extends GetFamilyDetailInfoListener.Stub {
	final FamilyDetailInfoActivity activity;
	ReputationQueryCallback(FamilyDetailInfoActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onFamilyDetailReceived(Map detail) throws RemoteException {
		LevelLogUtil.debug(activity.TAG, "getGroupReputation onSuccess");
		if (detail != null) {
			// The value is cast to String, so the reply must store the reputation as text.
			String reputation = (String)detail.get("reputation_value");
			activity.showReputation(reputation);
		}
	}

	@Override
	public void onError(int errorCode, String msg) throws RemoteException {
		LevelLogUtil.debug(activity.TAG, "getGroupReputation onFailed");
	}
}
