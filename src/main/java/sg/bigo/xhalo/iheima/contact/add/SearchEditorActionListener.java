/*
 * Editor-action listener for an AddFriendSearchActivity. The IME search action calls the
 * activity's search() and reports the event as handled; any other action returns false, so default
 * handling goes on.
 */
package sg.bigo.xhalo.iheima.contact.add;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final AddFriendSearchActivity activity;

    SearchEditorActionListener(AddFriendSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.search();
            handled = true;
        }
        return handled;
    }
}
