/*
 * Shows a fixed long toast on the activity of its CallRecordTask owner; it holds no state besides
 * that owner.
 */
package sg.bigo.xhalo.iheima.settings;

import android.widget.Toast;

class NoCallRecordToast implements Runnable {

    final TestDataActivity.CallRecordTask owner;

    NoCallRecordToast(TestDataActivity.CallRecordTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity, "找不到系统通话记录", Toast.LENGTH_LONG).show();
    }
}
