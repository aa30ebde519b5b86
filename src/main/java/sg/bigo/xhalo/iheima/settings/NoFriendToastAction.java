/*
 * Shows a fixed short toast on the activity of its FriendTask owner; it carries no other state.
 */
package sg.bigo.xhalo.iheima.settings;

import android.widget.Toast;

class NoFriendToastAction implements Runnable {

    final TestDataActivity.FriendTask owner;

    NoFriendToastAction(TestDataActivity.FriendTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity, "没有好友!!", Toast.LENGTH_SHORT).show();

    }
}
