/*
 * Click handler for the group-not-found alert raised by GroupSearchResultCallback; it only closes
 * that alert through the coordinator's activity.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.view.View;

import sg.bigo.xhalo.iheima.BaseActivity;

class GroupSearchDialogListener implements View.OnClickListener {

    final GroupSearchResultCallback callback;

    GroupSearchDialogListener(GroupSearchResultCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        ((BaseActivity) callback.coordinator.activity).hideCommonAlert();
    }
}
