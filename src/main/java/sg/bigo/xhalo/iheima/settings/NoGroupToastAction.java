/*
 * Shows a fixed short toast on the activity of its GroupChatTask owner; it holds only that owner.
 */
package sg.bigo.xhalo.iheima.settings;

import android.widget.Toast;

class NoGroupToastAction implements Runnable {

    final TestDataActivity.GroupChatTask owner;

    NoGroupToastAction(TestDataActivity.GroupChatTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity, "没有群组!!", Toast.LENGTH_SHORT).show();

    }
}
