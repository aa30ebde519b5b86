/*
 * Keeps the local table of followed users in step with the server's follow list. checkFollowSync
 * allows one full sync per fifteen minutes and only while the link is connected; fullSync asks for
 * each followed user's version, and the reply flows through FollowSyncCallback and FollowSyncTask
 * into handleFollowVersions. That method splits the list into changed, removed and new uids:
 * changed and new ones are fetched by two callbacks that share a two-flag array and broadcast once
 * both finish, and removed ones are marked unfollowed. The static lastSyncTime is shared with the
 * callbacks, which set it back after failures to allow an early retry.
 */
package sg.bigo.xhalo.iheima.community.mediashare.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.format.DateUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.drarimex.content.KKProvider;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.iheima.outlets.VideoCommunityLet;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.protocol.videocommunity.FollowUserInfo;

public class FollowUserInfoPuller {

	private static FollowUserInfoPuller instance;

	/**
	 * Double-checked lazy creation; only the first caller's context is used.
	 */
	public static FollowUserInfoPuller getInstance(Context c) {
		if (instance == null) {
			synchronized (FollowUserInfoPuller.class) {
				if (instance == null) {
					instance = new FollowUserInfoPuller(c);
				}
			}
		}
		return instance;
	}

	/**
	 * Start time of the last sync attempt in milliseconds; 0 lets the first check pass, and
	 * failure paths set it to now minus fifteen minutes.
	 */
	public static long lastSyncTime = 0;

	Context context;

	private FollowUserInfoPuller(Context c) {
		// Keeping the application context means this process-wide instance does not hold on to the
		// caller's component.
		context = c.getApplicationContext();
	}

	public void checkFollowSync() {
		long now = System.currentTimeMillis();
		// Example: a gap of 840000 ms (14 minutes) is below 900000 ms, so the check returns.
		// Math.abs also blocks syncing when the clock moved backwards by less than fifteen
		// minutes.
		if (Math.abs(now - lastSyncTime) < 15 * DateUtils.MINUTE_IN_MILLIS) {
			LevelLogUtil.debug("KKUserInfoPuller",
				"checkSyncFollowUserInfo not in time " + (now - lastSyncTime));
			return;
		}

		boolean linkdConnected = LinkdHelper.isLinkdConnected();
		if (linkdConnected) {
			fullSync();
		}
	}

	/*
	 * get current server follow version -> get local follow versions -> loop by follow list from
	 * server -> compare version with local -> prepare various lists -> refresh higher version -> pull
	 * updated user info -> update local db
	 */
	public void fullSync() {
		LevelLogUtil.debug("KKUserInfoPuller", "fullSyncFollowUserInfo");
		// Stamped before the request so further checks during the round trip are throttled;
		// failure paths move it back.
		lastSyncTime = System.currentTimeMillis();

		// get follow user info
		try {
			int regionCode = ConfigServiceProxy.getRegionCode();
			List<String> cols = new ArrayList<String>(1);
			// Only the version column is requested; handleFollowVersions reads it from
			// otherAttrVal.
			cols.add("version");
			VideoCommunityLet.getFollowUserInfo(regionCode, 0, 0, 0,
				(byte) 0, cols, new FollowSyncCallback(this));
		} catch (YYServiceUnboundException e) {
			// Sets the time fifteen minutes back so the next checkFollowSync passes the throttle.
			lastSyncTime = System.currentTimeMillis() - 15 * DateUtils.MINUTE_IN_MILLIS;
			e.printStackTrace();
		}
	}

	void handleFollowVersions(List<FollowUserInfo> infos)
		throws YYServiceUnboundException {
		if (infos == null) {
			return;
		}

		// load local follow versions
		HashMap<Integer, Integer> curUids = queryLocalFollowVersions(this.context);
		LevelLogUtil.info("KKUserInfoPuller", "UserInfoPuller:curUids:" + curUids);

		// compare server follow list against local versions
		ArrayList<Integer> updateUids = new ArrayList<Integer>();
		ArrayList<Integer> addedUids = new ArrayList<Integer>();
		HashMap<Integer, FollowUserInfo> infoMapFromServer = new HashMap<Integer, FollowUserInfo>();
		for (int i = 0, size = infos.size(); i < size; ++i) {
			FollowUserInfo v = infos.get(i);
			// Entries with uid 0 are skipped, so they are neither added nor matched.
			if (v.uid == 0) {
				continue;
			}

			int clientVersion = 0;
			// -1 marks a missing or unparsable server version; unless the stored version is also
			// -1, such a user is treated as changed.
			int serverVersion = -1;
			if (v.otherAttrVal.containsKey("version")) {
				String version = v.otherAttrVal.get("version");
				try {
					serverVersion = Integer.parseInt(version);
				} catch (Exception e) {
					LevelLogUtil.error("KKUserInfoPuller",
						"handleFollowVersion convert version error: " + version
							+ " " + e);
				}
			} else {
				LevelLogUtil.error("KKUserInfoPuller",
					"handleFollowVersion attr contains no version");
			}

			// Removing rather than reading is what leaves only the dropped follows in curUids.
			Integer clientVerTmp = curUids.remove(Integer.valueOf(v.uid));
			if (clientVerTmp != null) {
				clientVersion = clientVerTmp.intValue();
				// Example: stored 3 and server 5 puts the uid in updateUids; stored 5 and server 5
				// leaves it alone.
				if (serverVersion != clientVersion) {
					LevelLogUtil.debug("KKUserInfoPuller",
						"handleFollowVersion user("
							+ (0xFFFFFFFFL & v.uid) + ") updated:"
							+ clientVersion + "->" + serverVersion);
					updateUids.add(v.uid);
				} else {
					LevelLogUtil.debug("KKUserInfoPuller",
						"handleFollowVersion user("
							+ (0xFFFFFFFFL & v.uid) + ") no change:"
							+ serverVersion);
				}
			} else {
				LevelLogUtil.warn("KKUserInfoPuller",
					"handleFollowVersion user("
						+ (0xFFFFFFFFL & v.uid) + ") not exist!");
				// New follows keep their server entry so AddedUidsCallback can derive the relation
				// code.
				addedUids.add(v.uid);
				infoMapFromServer.put(v.uid, v);
			}
		}

		LevelLogUtil.debug("KKUserInfoPuller",
			"handleFollowVersion update:" + updateUids.size() + ", delete:"
				+ curUids.size() + ", add:" + addedUids.size());

		if (updateUids.size() <= 0 && curUids.size() <= 0
			&& addedUids.size() > 0) {
		}

		// completion flags of the update and add requests
		final boolean[] flags = { false, false };
		// batch update, follow user info change, sync and update local db
		if (!updateUids.isEmpty()) {
			int[] arr = new int[updateUids.size()];
			for (int j = 0; j < arr.length; ++j) {
				arr[j] = updateUids.get(j).intValue();
			}
			// This batch's callback writes nothing to the database itself; it only records
			// completion and may broadcast.
			VideoCommunityLet.getKKUserBasicInfo(arr, new UpdatedUidsCallback(
				this, flags));
		}

		// batch delete
		Set<Integer> deleteUids = curUids.keySet();
		if (!deleteUids.isEmpty()) {
			LevelLogUtil.error("KKUserInfoPuller",
				"handleFollowVersion remove obsoleted friends:" + deleteUids);
			batchRemoveFollow(this.context, deleteUids);
		}

		// newly followed users
		if (!addedUids.isEmpty()) {
			int[] arr = new int[addedUids.size()];
			for (int j = 0; j < arr.length; ++j) {
				arr[j] = addedUids.get(j).intValue();
			}
			VideoCommunityLet.getKKUserBasicInfo(arr, new AddedUidsCallback(
				this, infoMapFromServer, flags));
		}
	}

	private static final String[] projection = new String[] {
		"kkuser_info.uid",
		"kkuser_info.version"
	};

	/**
	 * Reads uid and version of every row with relation=0 from the user-info provider. A null or
	 * empty cursor yields an empty map, which makes every server follow count as added.
	 */
	public static HashMap<Integer, Integer> queryLocalFollowVersions(Context c) {
		HashMap<Integer, Integer> ret = new HashMap<Integer, Integer>();
		Cursor cur = c.getContentResolver().query(
			KKProvider.USER_INFOS_URI,
			projection,
			"relation=0",
			null,
			null);
		if (cur != null && cur.moveToFirst()) {
			// Looked up once before the loop, since every row has the same columns.
			int c1 = cur.getColumnIndex("uid");
			int c2 = cur.getColumnIndex("version");
			do {
				int uid = cur.getInt(c1);
				int version = cur.getInt(c2);
				ret.put(Integer.valueOf(uid),
					Integer.valueOf(version));
			} while (cur.moveToNext());
		}

		// Closed whether or not it had rows.
		if (cur != null) {
			cur.close();
		}
		return ret;
	}

	/**
	 * Marks the given uids unfollowed by setting relation to -1 instead of deleting their rows;
	 * null or empty input does nothing.
	 */
	public static void batchRemoveFollow(Context c, Collection<Integer> uids) {
		if (uids == null || uids.isEmpty()) {
			return;
		}

		StringBuilder selection = new StringBuilder();
		// Example: uids 7 and 9 build uid IN (7,9); a comma follows every element except the last.
		selection.append("uid IN (");
		int size = uids.size();
		int i = 0;
		for (Integer uid : uids) {
			selection.append(uid.intValue());
			++i;
			if (i < size) {
				selection.append(",");
			}
		}
		selection.append(")");

		// mark the rows as unfollowed instead of deleting them
		ContentValues values = new ContentValues();
		values.put("relation", Integer.valueOf(-1));
		int updated = c.getContentResolver().update(
			KKProvider.USER_INFOS_URI,
			values,
			selection.toString(),
			null);
		LevelLogUtil.debug("KKUserInfoPuller", "batchRemoveFollow " + updated);
	}

	/**
	 * Asks the server for the relation of each uid; FollowRelationCallback refreshes those users
	 * if any relation comes back, and an unbound service is only printed.
	 */
	public void updateFollowRelations(int[] uids) {
		try {
			VideoCommunityLet.getFollowRelation(uids,
				new FollowRelationCallback(this, uids));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests basic info for the uids, handing the relation map to UserInfoPullCallback.
	 */
	void refreshUserInfo(int[] uids, Map relationMap) {
		LevelLogUtil.debug("KKUserInfoPuller",
			"refreshUserInfo uid " + uids + " relation " + relationMap);
		try {
			VideoCommunityLet.getKKUserBasicInfo(uids,
				new UserInfoPullCallback(
					this, relationMap));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}
}
