/*
 * Shows a short toast in the blacklist listener's activity confirming the add, then finishes that
 * activity so the screen closes.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.widget.Toast;

class BlacklistAddedRunnable implements Runnable {
    final BlacklistHelper parent;

    BlacklistAddedRunnable(BlacklistHelper blacklistHelper) {
        this.parent = blacklistHelper;
    }

    @Override
    public void run() {
        Toast.makeText(this.parent.listener.activity, "已经添加到黑名单", Toast.LENGTH_SHORT).show();
        this.parent.listener.activity.finish();
    }
}
