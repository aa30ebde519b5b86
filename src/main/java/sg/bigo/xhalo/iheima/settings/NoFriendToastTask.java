/*
 * Shows a fixed short toast, the same text as NoFriendToastAction, on the activity of a
 * ContactTask owner.
 */
package sg.bigo.xhalo.iheima.settings;

import android.widget.Toast;

class NoFriendToastTask implements Runnable {

    final TestDataActivity.ContactTask owner;

    NoFriendToastTask(TestDataActivity.ContactTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity, "没有好友!!", Toast.LENGTH_SHORT).show();
    }
}
