/*
 * Raises the ringtone MediaPlayer's volume by one step per run and reposts owner.volumeRestoreTask
 * while ringState allows.
 */
package sg.bigo.xhalo.iheima.chat.call;

import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

class VolumeFader implements Runnable {
    final CallRingtonePlayer owner;

    VolumeFader(CallRingtonePlayer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Logarithmic volume ramp over 35 steps, 200 ms apart
        float volume = 1.0F - (float) (Math.log(35 - owner.ringState) / Math.log(35.0D));

        synchronized (owner) {
            if (CallRingtonePlayer.mediaPlayer != null) {
                try {
                    CallRingtonePlayer.mediaPlayer.setVolume(volume, volume);
                    // Compares the value before incrementing. If setVolume throws, the repost is
                    // skipped and the ramp stops.
                    if (owner.ringState++ < 35) {
                        ThreadHandlers.getDaemonHandler().postDelayed(
                                owner.volumeRestoreTask, 200);
                    }
                } catch (Exception e) {
                    AppLog.error(CallRingtonePlayer.TAG, "volume tuner error", e);
                }
            }
        }
    }
}
