/*
 * Runnable that, when run, gets the InputMethodManager from the activity and asks it to show the
 * soft keyboard for its searchEdit field, passing no flags.
 */
package sg.bigo.xhalo.iheima.contact.add;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowSoftInputTask implements Runnable {

    final AddFriendSearchActivity activity;

    ShowSoftInputTask(AddFriendSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.showSoftInput(activity.searchEdit, 0);
    }
}
