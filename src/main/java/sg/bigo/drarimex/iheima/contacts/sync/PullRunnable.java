/*
 * Runs one step of the stranger pull cycle on a QueryExecutor thread. It drops queued uids that
 * already have stored info, then moves up to 80 of the rest into pullingUids and hands them to
 * pullUserInfo; if nothing remains, it notifies listeners instead. The pulling flag stays true
 * during the step, so PullUidsTask defers new uids until it ends.
 */
package sg.bigo.drarimex.iheima.contacts.sync;

import java.util.Set;

import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class PullRunnable implements Runnable {

	final StrangerContactInfoPuller owner;

	PullRunnable(StrangerContactInfoPuller puller) {
		owner = puller;
	}
	@Override
	public void run() {
		// pulling stays false when nothing is queued.
		if (owner.uidQueue.isEmpty()) {
			return;
		}
		owner.pulling.set(true);
		try {
			if (YYGlobals.isBound() && ConfigServiceProxy.isFeatureEnabled()) {
				// A non-empty pullingUids means a batch is in flight; this run then does nothing.
				synchronized (owner.pullingUids) {
					if (owner.pullingUids.isEmpty()) {
						Set<Integer> set;
						synchronized (owner.uidQueue) {
							set = ContactInfoUtils.getExistingUids(owner.context, owner.uidQueue);
						}
						// Drops every uid that already has stored info; for example, a queue of 5
						// with 2 stored leaves 3 to pull.
						owner.uidQueue.removeAll(set);
						if (owner.uidQueue.size() == 0) {
							owner.requestPull();
						} else {
							// Pull at most 80 uids per batch.
							for (int i = 0; (i < 80) && (!owner.uidQueue.isEmpty()); i++) {
								Integer uid = owner.uidQueue.remove(0);
								owner.pullingUids.add(uid);
							}
							owner.pullUserInfo(owner.pullingUids);
						}
					}
				}
			}
		} catch (YYServiceUnboundException e) {
			LevelLogUtil.error("StrangerContactInfoPuller", e.getMessage());
		} finally {
			owner.pulling.set(false);
		}
		
	}

}
