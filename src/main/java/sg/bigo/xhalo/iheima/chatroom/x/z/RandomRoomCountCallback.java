/*
 * Receives the reply to a random room user count request and records either the total or the
 * failure in RandomRoomStaticInfo.
 */
package sg.bigo.xhalo.iheima.chatroom.x.z;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.GetRdRoomUserCountListener;

/*package*/ final class RandomRoomCountCallback implements GetRdRoomUserCountListener
{
	final Context context;
	final long lastUpdateTime;
	RandomRoomCountCallback(Context context, long lastUpdateTime)
	{
		this.context = context;
		this.lastUpdateTime = lastUpdateTime;
	}
	@Override
	public IBinder asBinder()
	{
		return null;
	}
	@Override
	public void onRoomUserCount(int randomListCount, int otherCount)
	            throws RemoteException
	{
		// Stores the sum of both counts (for example, 30 + 12 stores 42). saveOnlineTotal also
		// stamps the current time and broadcasts the update.
		RandomRoomStaticInfo.saveOnlineTotal(this.context, randomListCount + otherCount);
	}
	@Override
	public void onResultCode(int result)
	            throws RemoteException
	{
		// On failure, the time from before this request is written back, replacing the stamp set
		// when the request began. The next refresh is then not held off for three minutes.
		RandomRoomStaticInfo.saveLastUpdateTime(this.context, this.lastUpdateTime);
		LevelLogUtil.warn("RandomRoomStaticInfo", "getRandomRoomUserCount fail:" + result);
	}
}
