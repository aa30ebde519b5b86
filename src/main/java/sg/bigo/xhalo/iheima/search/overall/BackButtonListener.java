/*
 * Closes the common alert of the host's activity on click; the cast expects host.activity to be a
 * BaseActivity.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.view.View;

import sg.bigo.xhalo.iheima.BaseActivity;

class BackButtonListener implements View.OnClickListener {
    final SearchCoordinator host;

    BackButtonListener(SearchCoordinator host) {
        super();
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        ((BaseActivity) host.activity).hideCommonAlert();
    }
}
