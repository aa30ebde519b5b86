/*
 * Wraps the contact activity's refresh in a Runnable so that a refresh can be scheduled as a task.
 */
package sg.bigo.xhalo.iheima.contact.view;

class ContactActivityRefreshTask implements Runnable {
    final ContactActivity activity;

    ContactActivityRefreshTask(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.refresh();
    }
}
