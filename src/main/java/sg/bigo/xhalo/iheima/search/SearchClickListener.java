/*
 * Routes clicks on the search bar's close button, search button and clear icon, told apart by view
 * id, to the owning MainSearchView's listener, and does nothing while no listener is set.
 */
package sg.bigo.xhalo.iheima.search;

import android.view.View;

import sg.bigo.xhalo.R;

class SearchClickListener implements View.OnClickListener{
    final MainSearchView searchView ;

    SearchClickListener(MainSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onClick(View v) {
        if(searchView.eventListener == null)
            return ;
        final int id = v.getId();
        if (R.id.ib_close == id) {
            searchView.eventListener.onCloseClicked();
        } else if (R.id.ib_search == id) {
            searchView.eventListener.onSearchSubmitted(searchView.searchEdit.getText().toString(), searchView.searchEdit)  ;
        }else if(R.id.clear_search_iv == id){
            // Only the text is emptied here; MainSearchView.afterTextChanged then hides the icon
            // and reports onTextCleared.
            searchView.searchEdit.setText("");
        }
    }
}
