/*
 * Click handler for a row in the blacklist picker. It asks the activity to add that row's contact
 * uid to the blacklist, passing the row as well, and then shows the add dialog.
 */
package sg.bigo.xhalo.iheima.chat;

import android.view.View;

class FilterItemClickListener implements View.OnClickListener {
    final BlackListChooseActivity activity;
    final BlackChooseAdapter.FilterItem item;

    FilterItemClickListener(BlackListChooseActivity activity, BlackChooseAdapter.FilterItem filterItem) {
        this.activity = activity;
        this.item = filterItem;
    }

    @Override
    public void onClick(View v) {
        this.activity.updateBlacklist(true, this.item.contactUid, this.item);
        this.activity.addDialog.show();
    }
}
