/*
 * Click handler that shows the blacklist picker's add dialog again, without changing the blacklist
 * itself.
 */
package sg.bigo.xhalo.iheima.chat;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final BlackListChooseActivity activity;

    RetryClickListener(BlackListChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.addDialog.show();
    }
}
