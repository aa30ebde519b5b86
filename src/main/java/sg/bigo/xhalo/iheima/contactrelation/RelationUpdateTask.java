/*
 * Runnable that delivers a group query's stored result and tag to the query's callback.
 */
package sg.bigo.xhalo.iheima.contactrelation;

class RelationUpdateTask implements Runnable {
    final ContactInfoHelper.QueryGroupTask task;

    RelationUpdateTask(ContactInfoHelper.QueryGroupTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onResult(task.result, task.tag);
    }
}
