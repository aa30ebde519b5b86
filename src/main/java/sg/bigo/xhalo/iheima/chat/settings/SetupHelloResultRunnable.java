/*
 * Finishes a receptionist settings save on the activity: it hides loading, then on a saved result
 * may mark the hello message as set, replaces originalInfo and notifies; otherwise it shows a
 * failure toast.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.widget.Toast;

class SetupHelloResultRunnable implements Runnable {
    final SetupHelloCallback parent;
    final int resultCode;

    SetupHelloResultRunnable(SetupHelloCallback setupHelloCallback, int resultCode) {
        this.parent = setupHelloCallback;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        this.parent.activity.hideLoading();
        // a non-zero result means the change was saved
        if (this.resultCode != 0) {
            // The hello flag is set on editInfo only when the request asked for it, and before the
            // copy below, so originalInfo includes it.
            if (this.parent.setupHelloMsg) {
                this.parent.activity.editInfo.setSetupHelloMsg(true);
                if (this.parent.activity.changeListener != null) {
                    this.parent.activity.changeListener.onInfoChanged(this.parent.activity.editInfo);
                }
            }
            // originalInfo becomes editInfo.copy(), so the saved state now matches the edits; a
            // zero result leaves both unchanged, and the result listener is optional.
            this.parent.activity.originalInfo = this.parent.activity.editInfo.copy();
            if (this.parent.activity.resultListener != null) {
                this.parent.activity.resultListener.onSaved();
            }
            Toast.makeText(this.parent.activity, "修改成功", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this.parent.activity, "修改失败，请稍后重试", Toast.LENGTH_SHORT).show();
    }
}
