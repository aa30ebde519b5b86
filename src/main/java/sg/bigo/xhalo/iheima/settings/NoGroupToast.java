/*
 * Shows a fixed short toast on the activity of its GroupTask owner; nothing else is read or
 * changed.
 */
package sg.bigo.xhalo.iheima.settings;

import android.widget.Toast;

class NoGroupToast implements Runnable {

    final TestDataActivity.GroupTask owner;

    NoGroupToast(TestDataActivity.GroupTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity, "没有群组!!", Toast.LENGTH_SHORT).show();
    }
}
