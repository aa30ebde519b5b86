package sg.bigo.xhalo.iheima.redpacket.view;

import android.view.View;

/**
 * Draws the header background once the header has its final size.
 */
class HeaderLayoutListener implements View.OnLayoutChangeListener {
    final RedPacketDetailActivity activity;

    HeaderLayoutListener(RedPacketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        // The background is drawn again on each layout change until headerBgDrawn is set.
        if (!activity.headerBgDrawn) {
            activity.applyBlurBackground();
        }
    }
}
