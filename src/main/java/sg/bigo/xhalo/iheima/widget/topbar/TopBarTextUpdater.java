package sg.bigo.xhalo.iheima.widget.topbar;

import android.annotation.SuppressLint;

/**
 * Shows the elapsed call time (index, in seconds) in the top bar's call tip; posted to the tip so
 * it runs on the main thread, and does nothing if the bar has no tip at that point.
 */
class TopBarTextUpdater implements Runnable {
    final AbsTopBar topBar;
    final int index;
    
    TopBarTextUpdater(AbsTopBar bar, int index) {
        this.topBar = bar;
        this.index = index;
    }
    
    @Override
    @SuppressLint("DefaultLocale")
    public void run() {
        if (this.topBar.callStatesText != null) {
            this.topBar.callStatesText.setText(this.topBar.formatCallTip(this.index));
        }
    }
}
