/*
 * When run, hands a LocalLoadTask's relation and source code to that task's callback, on the
 * thread that runs it.
 */
package sg.bigo.drarimex.iheima.follows;

class PostResultTask implements Runnable {
    final LocalLoadTask loadTask;
    final FollowRelation relation;
    final int source;

    PostResultTask(LocalLoadTask loader, FollowRelation relation, int source) {
        this.loadTask = loader;
        this.relation = relation;
        this.source = source;
    }

    @Override
    public void run() {
        loadTask.callback.onRelation(relation, source);
    }
}
