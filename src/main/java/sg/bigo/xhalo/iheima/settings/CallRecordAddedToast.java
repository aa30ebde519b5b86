/*
 * Shows a long toast on the activity of its CallRecordTask owner, with the given name filled into
 * a fixed format string.
 */
package sg.bigo.xhalo.iheima.settings;

import android.widget.Toast;

class CallRecordAddedToast implements Runnable {

    final TestDataActivity.CallRecordTask owner;

    final String name;

    CallRecordAddedToast(TestDataActivity.CallRecordTask owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity, String.format("添加到与%s的通话记录", name), Toast.LENGTH_LONG)
                .show();
    }
}
