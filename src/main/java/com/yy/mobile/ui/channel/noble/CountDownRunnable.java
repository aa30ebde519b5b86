package com.yy.mobile.ui.channel.noble;

import com.garvato.core.CoreManager;
import com.garvato.core.noble.IEntIdentityClient;

/**
 * The emotion cool-down: shows the seconds left once a second; at zero the tip goes and
 * emotions may be sent again.
 */
class CountDownRunnable implements Runnable {
    private final NobleChatEmotionTipWindow window;

    CountDownRunnable(NobleChatEmotionTipWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        // The tip shows before the count drops. A count of 3 gives three tips a second apart, and
        // the fourth run hides it and frees the emotions.
        if (window.countDown > 0) {
            window.showTip();
            window.countDown--;
            // Reposts itself on the window's handler until the count reaches 0.
            window.handler.postDelayed(this, 1000);
        } else {
            window.hideTip();
            CoreManager.notifyClients(IEntIdentityClient.class, "onEmotionNotUse", true);
        }
    }
}
