/*
 * Drains the shared set of user ids waiting for a retry and asks the user-info puller for all of
 * them in one request, with a ContactLoadListener to handle the reply.
 */
package sg.bigo.xhalo.iheima.contactrelation;

import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

class BatchRequestTask implements Runnable {

    final ContactInfoHelper relation;

    BatchRequestTask(ContactInfoHelper relation) {
        this.relation = relation;
    }

    @Override
    public void run() {
        int size;
        int[] uids;
        // The copy and the clear happen under one lock, so an id added meanwhile waits for a later
        // run; a set {5, 9} becomes [5, 9] and the set is left empty.
        synchronized (ContactInfoHelper.LOCK) {
            size = relation.retryUids.size();
            if (size == 0) {
                return;
            }
            uids = new int[size];
            size = 0;
            for (Integer uid : relation.retryUids) {
                uids[size] = uid.intValue();
                size++;
            }
            relation.retryUids.clear();
        }

        // If the service is unbound, the trace is printed and the drained ids are not put back
        // into the set.
        try {
            UserInfoPuller.getInstance(relation.context).pullUsersByUids(uids, new ContactLoadListener(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
