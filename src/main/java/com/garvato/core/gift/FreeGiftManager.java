package com.garvato.core.gift;

import android.os.Handler;
import android.os.Looper;

import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelCore;

import java.util.List;

/**
 * The free gifts of the config, their countdown until they can be sent again, and the gift lines
 * the user's own gifts add to the channel chat.
 */
public class FreeGiftManager {
    private final GiftConfigInfo configInfo;
    private Handler handler;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Clamped at 0, so the countdown never goes below zero. The server time is kept as it
            // was.
            int left = configInfo.getSecsLeft() - 1;
            configInfo.set(configInfo.getServerTime(), Math.max(left, 0));
            CoreManager.notifyClients(IGiftClient.class, "onFreeGiftStatusUpdate", configInfo.getSecsLeft());
            if (configInfo.getSecsLeft() > 0) {
                // Rescheduled only while time is left. The last tick reports 0 and stops.
                handler.postDelayed(this, 1000);
            }
        }
    };

    public FreeGiftManager(GiftConfigInfo configInfo) {
        this.configInfo = configInfo;
    }

    /** Seconds left until the free gifts can be sent again. */
    public int getCountDownSecs() {
        return configInfo.getSecsLeft();
    }

    /** The countdown time the service gave, against which each free gift's own countDown is measured. */
    public int getElapsedSecs() {
        return configInfo.getServerTime();
    }

    /** Counts the free-gift wait down each second, telling onFreeGiftStatusUpdate, until it is over. */
    public synchronized void startCountdown() {
        if (handler == null) {
            // Made on first use on the main looper, so ticks and their client updates run on the
            // main thread.
            handler = new Handler(Looper.getMainLooper());
        }
        // Removing any pending tick first keeps repeated starts from running two ticks that count
        // down twice as fast.
        handler.removeCallbacks(tick);
        // Reports the current value at once, even when it is already 0.
        CoreManager.notifyClients(IGiftClient.class, "onFreeGiftStatusUpdate", configInfo.getSecsLeft());
        if (configInfo.getSecsLeft() > 0) {
            handler.postDelayed(tick, 1000);
        }
    }

    /** Stops the countdown. */
    public synchronized void release() {
        if (handler != null) {
            // The handler is kept, so a later startCountdown resumes on it.
            handler.removeCallbacks(tick);
        }
    }

    public List<GiftConfigParser.FreeGiftConfigItem> getFreeGiftList() {
        return GiftConfigParser.getInstance().getFreeGifts();
    }

    /** Puts a gift line into the channel chat. */
    public void addChannelMessage(GiftChannelMessage message) {
        ChannelCore channel = CoreManager.getChannelCore();
        if (channel != null && message != null) {
            channel.appendChannelMessage(message);
        }
    }
}
