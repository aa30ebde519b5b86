/*
 * Copies the voice-call stream's current and maximum system volume into AudioParams; it is posted
 * on the engine's WorkerThread handler by scheduleVolumeSync(). Nothing happens when no service is
 * attached or AudioParams.inst() returns null.
 */
package com.lorlator.mobile.mediasdk;

import android.content.Context;
import android.media.AudioManager;

import com.lorlator.mobile.audio.cap.AudioParams;

class VolumeSyncTask implements Runnable{
    final MediaEngine mediaManager;

    VolumeSyncTask(MediaEngine engine){
        mediaManager = engine;
    }

    @Override
    public void run() {
        YYMediaService service = mediaManager.mediaService;
        if (service != null){
            AudioManager audioMgr = (AudioManager)service.getSystemService(Context.AUDIO_SERVICE);
            // Always reads STREAM_VOICE_CALL, unlike MediaEngine.adjustVolume(), which uses the
            // stream chosen by AudioEngine.
            int syncVol = audioMgr.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

            AudioParams audio = AudioParams.inst();
            if(audio != null){
                audio.changeSystemVol(syncVol, audioMgr.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
            }
        }
    }
}
