/*
 * Turns the keyboard's search action into a submit of the current text on the owning
 * MainSearchView.
 */
package sg.bigo.xhalo.iheima.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final MainSearchView searchView;

    SearchEditorActionListener(MainSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH){
            // Submission is skipped when no listener has been set.
            if (searchView.eventListener != null) {
                searchView.eventListener.onSearchSubmitted(searchView.searchEdit.getText().toString(), searchView.searchEdit);
            }
            // The search action is consumed even when no listener is set; any other action returns
            // false so the default handling runs.
            return true;
        }
        return false;
    }
}
