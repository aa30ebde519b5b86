/*
 * Runnable that, when run, empties the search field of the given AddFriendSearchActivity by
 * reaching its searchEdit field directly.
 */
package sg.bigo.xhalo.iheima.contact.add;

class ClearSearchTask implements Runnable {

    final AddFriendSearchActivity activity;

    ClearSearchTask(AddFriendSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.searchEdit.setText("");
    }
}
