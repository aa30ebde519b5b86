/*
 * Receives the result of a multi-group detail query for FamilyGroupInfoLoader and posts it to the
 * main thread. There, PutResultRunnable merges the returned map into the shared result, or
 * LoadFailedRunnable reports the result unchanged; both paths pass the stored rankings on to
 * onLoaded.
 */
package sg.bigo.xhalo.iheima.family;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Collection;
import java.util.Map;

import sg.bigo.drarimex.sdk.module.group.GetAbstractGroupInfoListener;
import sg.bigo.drarimex.sdk.protocol.groupchat.family.FamilyRankingInfo;

class GroupInfoLoadCallback implements GetAbstractGroupInfoListener {
	final Map result;
	final FamilyGroupInfoLoader.LoadCallback callback;
	final FamilyGroupInfoLoader owner;
	final Collection rankings;
	GroupInfoLoadCallback(FamilyGroupInfoLoader loader, Map result, FamilyGroupInfoLoader.LoadCallback callback, Collection<FamilyRankingInfo> rankings) {
		owner = loader;
		this.result = result;
		this.callback = callback;
		this.rankings = rankings;
	}
	
	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onAbstractGroupInfoReceived(final Map retMap)
			throws RemoteException {
		// Posting keeps work on the result map and the callback on the main thread.
		owner.mainHandler.post(new PutResultRunnable(this, retMap));
	}

	@Override
	public void onError(int getAbstractGroupInfoFailedReason)
			throws RemoteException {
		owner.mainHandler.post(new LoadFailedRunnable(this));
	}
	
}
