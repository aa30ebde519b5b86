/*
 * When run, writes a whole-second count as HH:MM:SS into the activity's videoStatusText, and does
 * nothing if that view is null.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.annotation.SuppressLint;

class CallDurationUpdater implements Runnable {
    final P2pCallActivity activity;
    final int seconds;

    CallDurationUpdater(P2pCallActivity activity, int seconds) {
        this.activity = activity;
        this.seconds = seconds;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void run() {
        if (activity.videoStatusText != null) {
            int hours = seconds / 3600;
            int minutes = (seconds - hours * 3600) / 60;
            int secs = seconds % 60;
            // For 3725 seconds: hours 1, minutes (3725-3600)/60 = 2, secs 5, giving "01:02:05".
            String text = String.format("%02d:%02d:%02d", hours, minutes, secs);
            activity.videoStatusText.setText(text);
        }
    }
}
