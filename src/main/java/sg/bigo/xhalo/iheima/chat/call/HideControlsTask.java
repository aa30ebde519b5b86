/*
 * Auto-hide step for video call controls. When the video layout and its bottom bar are both
 * visible, it hides the bar, both buttons, suggestion and status text, the bottom bar helper and
 * the control layout.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.view.View;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class HideControlsTask implements Runnable {
    final P2pCallActivity activity;

    HideControlsTask(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // None of these views is null-checked, so they must all exist whenever this runs.
        if (this.activity.videoCallLayout.getVisibility() == 0 && this.activity.videoBottomLayout.getVisibility() == 0) {
            this.activity.videoBottomLayout.setVisibility(View.GONE);
            this.activity.videoMainCameraSwitchButton.setVisibility(View.GONE);
            this.activity.videoMainOpenVideoButton.setVisibility(View.GONE);
            this.activity.videoSuggestText.setVisibility(View.GONE);
            this.activity.videoStatusText.setVisibility(View.GONE);
            this.activity.bottomBarHelper.setVisible(false);
            this.activity.videoControlLayout.setVisibility(View.GONE);
            LevelLogUtil.info("P2pCallActivity-xhalo", "mHideRunnable hide");
        }
    }
}
