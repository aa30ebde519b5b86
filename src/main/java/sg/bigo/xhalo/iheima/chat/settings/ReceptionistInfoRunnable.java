/*
 * Applies loaded receptionist info to the settings activity: it hides loading, then either shows a
 * failure toast and closes on null, or keeps the info as originalInfo and a copy as editInfo
 * before notifying the listeners.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.widget.Toast;

import sg.bigo.drarimex.sdk.module.genera.SelfReceptionistInfo;

class ReceptionistInfoRunnable implements Runnable {
    final ReceptionistInfoCallback parent;
    final SelfReceptionistInfo info;

    ReceptionistInfoRunnable(ReceptionistInfoCallback receptionistInfoCallback, SelfReceptionistInfo info) {
        this.parent = receptionistInfoCallback;
        this.info = info;
    }

    @Override
    public void run() {
        this.parent.activity.hideLoading();
        if (this.info == null) {
            Toast.makeText(this.parent.activity, "获取信息失败", Toast.LENGTH_SHORT).show();
            this.parent.activity.finish();
            return;
        }
        this.parent.activity.originalInfo = this.info;
        // Edits go to the copy, so originalInfo still holds the values as loaded.
        this.parent.activity.editInfo = this.parent.activity.originalInfo.copy();
        // Both listeners are optional; the change listener gets the editable copy, the load
        // listener the original.
        if (this.parent.activity.changeListener != null) {
            this.parent.activity.changeListener.onInfoChanged(this.parent.activity.editInfo);
        }
        if (this.parent.activity.loadListener != null) {
            this.parent.activity.loadListener.onInfoLoaded(this.parent.activity.originalInfo);
        }
    }
}
