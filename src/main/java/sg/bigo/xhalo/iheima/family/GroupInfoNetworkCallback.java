/*
 * Completes a cache miss in GroupInfoCache: it takes the entry for its group id from the query
 * reply, stores it in the owner's map under the owner's lock, and then reports that entry, or
 * null, to the caller's callback.
 */
package sg.bigo.xhalo.iheima.family;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.group.GetAbstractGroupInfoListener;
import sg.bigo.drarimex.sdk.protocol.groupchat.SimpleGroupInfo;

class GroupInfoNetworkCallback implements GetAbstractGroupInfoListener {
	final GroupInfoCache owner;
	final long gid;
	final GroupInfoCache.GroupInfoCallback callback;
	
	GroupInfoNetworkCallback(GroupInfoCache cache, long gid, GroupInfoCache.GroupInfoCallback callback) {
		owner = cache;
		this.gid = gid;
		this.callback = callback;
	}
	
	@Override
	public IBinder asBinder() {
		
		return null;
	}

	@Override
	public void onAbstractGroupInfoReceived(Map groups)
			throws RemoteException {
		LevelLogUtil.debug(GroupInfoCache.TAG, "getSimpleGroupInfoByGid get from network success");
		SimpleGroupInfo info = null;
		if (groups != null) {
			try {
				// The lookup uses the boxed long id; an exception here, such as a value of the
				// wrong type, is printed and leaves info null.
				info = (SimpleGroupInfo)groups.get(gid);
				synchronized(owner.lock) {
					if (info != null) {
						LevelLogUtil.debug(GroupInfoCache.TAG, "getSimpleGroupInfoByGid get from network. gid:" + gid + ", groupName:" + (info.groupName == null ? "null" : info.groupName));
						owner.groupInfoMap.put(gid, info);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Runs outside the lock, so the callback never executes while the cache is locked.
		callback.onResult(gid, info);
	}

	@Override
	public void onError(int getAbstractGroupInfoFailedReason)
			throws RemoteException {
		LevelLogUtil.debug(GroupInfoCache.TAG, "getSimpleGroupInfoByGid get from network failed. reason:" + getAbstractGroupInfoFailedReason);
		callback.onResult(gid, null);
	}
}
