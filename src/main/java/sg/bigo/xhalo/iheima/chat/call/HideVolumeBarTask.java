/*
 * Runnable that logs at error level and hides the volume adjust layout with GONE, so it takes no
 * layout space.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.view.View;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class HideVolumeBarTask implements Runnable {
    final P2pCallActivity activity;

    HideVolumeBarTask(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LevelLogUtil.error("P2pCallActivity-xhalo", "hide VolumeAdjustBar Task.");
        this.activity.volumeAdjustLayout.setVisibility(View.GONE);
    }
}
