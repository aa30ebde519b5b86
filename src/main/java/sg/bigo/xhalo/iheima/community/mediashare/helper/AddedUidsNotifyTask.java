/*
 * Saves the added users' basic info with their relation codes, then marks the add batch done and
 * sends the follow-changed broadcast if the update batch has already finished.
 */
package sg.bigo.xhalo.iheima.community.mediashare.helper;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Map;

import sg.bigo.drarimex.iheima.content.KKUserInfoDao;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class AddedUidsNotifyTask
	implements Runnable {
	final AddedUidsCallback outer;
	final ArrayList list;
	final Map relationMap;

	AddedUidsNotifyTask(AddedUidsCallback callback, ArrayList list2, Map map) {
		outer = callback;
		list = list2;
		relationMap = map;
	}

	@Override
	public void run() {
		KKUserInfoDao.saveUserInfos(outer.outer.context, list, relationMap);
		// Index 0 is set by UpdatedUidsCallback, so whichever of the two sets its flag second
		// sends the broadcast.
		outer.flags[1] = true;
		if (outer.flags[0] && outer.flags[1]) {
			LevelLogUtil.debug(
				"KKUserInfoPuller",
				"handleFollowVersion notify NOTIFY_KANKAN_FOLLOW_USER_CHANGED");
			outer.outer.context.sendBroadcast(new Intent(
				"sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_FOLLOW_USER_CHANGED"));
		}
	}
}
