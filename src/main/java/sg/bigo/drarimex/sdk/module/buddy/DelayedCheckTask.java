/*
 * After a delay, broadcasts error 13 through the owner's current neighbor session, but only if
 * that session still has this seq, has a callback and has not been acked.
 */
package sg.bigo.drarimex.sdk.module.buddy;

class DelayedCheckTask implements Runnable {
    final BuddyManagerImpl owner;
    final int seq;

    DelayedCheckTask(BuddyManagerImpl owner, int seq) {
        this.owner = owner;
        this.seq = seq;
    }

    @Override
    public void run() {
        BuddyManagerImpl.NeighborSession session;
        synchronized (this) {
            session = owner.neighborSession;
        }

        if (session != null && session.seq == seq && session.callback != null
                && !session.acked) {
            session.callback.broadcastCode(13);
        }
    }
}
