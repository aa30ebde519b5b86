/*
 * Runnable that delivers a single-contact query's stored result and tag to the query's callback.
 */
package sg.bigo.xhalo.iheima.contactrelation;

class RelationFetchTask implements Runnable {

    final ContactInfoHelper.QueryContactTask task;

    RelationFetchTask(ContactInfoHelper.QueryContactTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onResult(task.result, task.tag);
    }
}
