/*
 * Listens to the scan-line animation built by CameraCropRunnable, making the line visible when the
 * sweep starts; end and repeat events do nothing.
 */
package sg.bigo.xhalo.iheima.qrcode;

import android.view.View;
import android.view.animation.Animation;

class CropAnimationListener implements Animation.AnimationListener {
    final CameraCropRunnable cropTask;

    CropAnimationListener(CameraCropRunnable cropTask) {
        this.cropTask = cropTask;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Reaches the activity through the crop runnable that created this listener.
        cropTask.activity.scanLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
