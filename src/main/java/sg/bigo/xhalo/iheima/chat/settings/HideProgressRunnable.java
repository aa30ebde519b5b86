/*
 * Runs on the contact setting activity's handler after the block check and hides blackView only
 * when the contact was found blocked.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.view.View;

class HideProgressRunnable implements Runnable {
    final LoadContactRunnable parent;

    HideProgressRunnable(LoadContactRunnable loadContactRunnable) {
        this.parent = loadContactRunnable;
    }

    @Override
    public void run() {
        if (this.parent.activity.blocked) {
            this.parent.activity.blackView.setVisibility(View.GONE);
        }
    }
}
