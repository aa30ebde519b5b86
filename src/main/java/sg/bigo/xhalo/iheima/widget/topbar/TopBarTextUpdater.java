package sg.bigo.xhalo.iheima.widget.topbar;

import android.annotation.SuppressLint;

/**
 * Runs later, typically posted to a view; it does nothing if the top bar has no text view at that
 * point.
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
        if (this.topBar.textView != null) {
            this.topBar.textView.setText(AbsTopBar.access$3300(this.topBar, this.index));
        }
    }
}
