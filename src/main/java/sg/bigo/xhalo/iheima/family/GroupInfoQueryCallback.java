/*
 * Receives the detail query for the family-detail activity's own group, storing the entry for
 * activity.groupId in activity.groupInfo and showing it; a failure is only logged, leaving the
 * previous group info in place.
 */
package sg.bigo.xhalo.iheima.family;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.group.GetAbstractGroupInfoListener;
import sg.bigo.drarimex.sdk.protocol.groupchat.SimpleGroupInfo;

class GroupInfoQueryCallback extends GetAbstractGroupInfoListener.Stub {
	final FamilyDetailInfoActivity activity;
	GroupInfoQueryCallback(FamilyDetailInfoActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onAbstractGroupInfoReceived(Map infos)
			throws RemoteException {
		LevelLogUtil.debug(activity.TAG, "getGroupInfo onSuccess map " + infos);
		activity.groupInfo = (SimpleGroupInfo)infos.get(activity.groupId);
		activity.showGroupInfo(activity.groupInfo);
	}

	@Override
	public void onError(int reason) throws RemoteException {
		LevelLogUtil.debug(activity.TAG, "getGroupInfo onFailed");
	}
}
