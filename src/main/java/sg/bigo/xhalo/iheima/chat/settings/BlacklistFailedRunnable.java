/*
 * Shows a short failure toast in the blacklist listener's activity and, unlike the success task,
 * leaves the activity open so the user can retry.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.widget.Toast;

class BlacklistFailedRunnable implements Runnable {
    final BlacklistHelper parent;

    BlacklistFailedRunnable(BlacklistHelper blacklistHelper) {
        this.parent = blacklistHelper;
    }

    @Override
    public void run() {
        Toast.makeText(this.parent.listener.activity, "添加到黑名单失败，请稍后重试", Toast.LENGTH_SHORT).show();
    }
}
