/*
 * Refreshes the online total about every 3 minutes 5 seconds (185000 ms) while the app is in the
 * foreground, and stops rescheduling once it is not.
 */
package sg.bigo.xhalo.iheima.chatroom.x.z;

import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/*package*/ final class RandomRoomRefreshTask implements Runnable
{
	@Override
	public void run()
	{
		// Removing any pending run first keeps at most one copy queued.
		RandomRoomStaticInfo.handler.removeCallbacks(RandomRoomStaticInfo.refreshTask);
		if (RandomRoomStaticInfo.isAppInForeground())
		{
			RandomRoomStaticInfo.refreshOnlineTotal(AppContext.getContext());
			RandomRoomStaticInfo.handler.postDelayed(RandomRoomStaticInfo.refreshTask, 3 * 60 * 1000 + 5000);
		} else
		{
			LevelLogUtil.debug("RandomRoomStaticInfo", "zzz isAppOnForeground false");
		}
	}
}
