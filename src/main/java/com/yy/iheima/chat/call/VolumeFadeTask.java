/*
 * Raises the ringtone volume one step per run. Each run sets the volume to 1 - ln(35 - step)/ln 35
 * and then posts the player's tuner again after 200 ms while the step before the increment is
 * below 35.
 */
package com.yy.iheima.chat.call;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;

class VolumeFadeTask implements Runnable {
    final RingtonePlayer player;

    VolumeFadeTask(RingtonePlayer m) {
        player = m;
    }

    @Override
    public void run() {
        // logarithmic fade-in over 35 steps
        float volume = 1 - (float) (Math.log(35 - player.volumeStep) / Math.log(35.0));
        // Both the step and the static mediaPlayer are read under the player's lock. If setVolume
        // throws, the error is logged and nothing is posted again, so the fade stops.
        synchronized (player) {
            if (null != RingtonePlayer.mediaPlayer) {
                try {
                    RingtonePlayer.mediaPlayer.setVolume(volume, volume);
                    if (player.volumeStep++ < 35) {
                        ThreadUtil.getHandler().postDelayed(player.volumeTuner, 200L);
                    }
                } catch (Exception e) {
                    BaseLogger.warnWithThrowable(RingtonePlayer.TAG, "volume tuner error", e);
                }
            }
        }
    }
}
