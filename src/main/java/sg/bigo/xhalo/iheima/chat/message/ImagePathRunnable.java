/*
 * Handles a single-image result: when the intent's action extra equals 1, it sends the image at
 * the path extra, then clears the fragment's pending result.
 */
package sg.bigo.xhalo.iheima.chat.message;

import android.content.Intent;

class ImagePathRunnable implements Runnable {
    final TimelineFragment fragment;
    final Intent intent;

    ImagePathRunnable(TimelineFragment fragment, Intent intent) {
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public void run() {
        try {
            if (this.intent.getIntExtra("action", -1) == 1) {
                String path = this.intent.getStringExtra("path");
                TimelineFragment.sendImagePath(this.fragment, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits after the try block, so the pending result is cleared whether or not sending
        // succeeded.
        this.fragment.pendingResult = null;
    }
}
