/*
 * Formats the count the same way as CallDurationUpdater, but writes into voiceStatusText and skips
 * the update when that view is null.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.annotation.SuppressLint;

class CallDurationUpdaterAlt implements Runnable {
    final P2pCallActivity activity;
    final int seconds;

    CallDurationUpdaterAlt(P2pCallActivity activity, int seconds) {
        this.activity = activity;
        this.seconds = seconds;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void run() {
        if (activity.voiceStatusText != null) {
            int hours = seconds / 3600;
            int minutes = (seconds - hours * 3600) / 60;
            int secs = seconds % 60;
            // %02d pads to two digits but does not cap, so 360000 seconds shows "100:00:00".
            String text = String.format("%02d:%02d:%02d", hours, minutes, secs);
            activity.voiceStatusText.setText(text);
        }
    }
}
