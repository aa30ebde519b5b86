/*
 * Handles the outcome of one batched user-info pull. It empties the puller's pullingUids, then
 * either notifies listeners through requestPull once uidQueue has drained or schedules another
 * pull run. A failure only reschedules.
 */
package sg.bigo.drarimex.iheima.contacts.sync;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.util.DebugFlags;

class PullCallback implements UserInfoPuller.UserInfoCallback {

	final StrangerContactInfoPuller owner;
	/**
	 * The batch copy passed to pullUsers; only its size is read, for the failure log.
	 */
	final List uids;

	PullCallback(StrangerContactInfoPuller puller, List uids) {
		owner = puller;
		this.uids = uids;
	}
	@Override
	public void onLoaded(HashMap<Integer, ContactInfoStruct> results) {
		LevelLogUtil.debug("StrangerContactInfoPuller", "onPullDone uids:" + results.size());
		if (DebugFlags.debugEnabled) {
			LevelLogUtil.debug("StrangerContactInfoPuller", "onPullDone uids detail:" + Arrays.toString(results.keySet().toArray()));
		}
		// Either ends the cycle by notifying listeners or starts the next batch.
		owner.pullingUids.clear();
		if (owner.uidQueue.isEmpty()) {
			owner.requestPull();
		} else
			owner.schedulePull();
	}

	@Override
    public void onFailed() {
		LevelLogUtil.debug("StrangerContactInfoPuller", "onPullFailed uids:" + uids.size());
		owner.pullingUids.clear();
		owner.schedulePull();
	}

}
