/*
 * Runnable posted to the main-thread handler that reports one uid's new relation byte to the
 * manager's listener.
 */
package sg.bigo.xhalo.iheima.follows.list;

class RelationChangeTask implements Runnable {
    final byte relation;
    final int uid;
    final FollowManager manager;

    RelationChangeTask(FollowManager manager, int uid, byte relation) {
        this.manager = manager;
        this.uid = uid;
        this.relation = relation;
    }

    @Override
    public void run() {
        this.manager.mListener.onRelationChanged(this.uid, this.relation);
    }
}
