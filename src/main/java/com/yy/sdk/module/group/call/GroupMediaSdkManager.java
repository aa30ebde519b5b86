package com.yy.sdk.module.group.call;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import com.yy.sdk.call.MediaSdkManager;
import com.lorlator.mobile.mediasdk.YYMediaApi;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Media manager for group calls. It tracks the mute and speaker flags, which are cleared whenever
 * the media is released.
 */
public class GroupMediaSdkManager extends MediaSdkManager {
    private AtomicBoolean micMuted = new AtomicBoolean(false);
    private AtomicBoolean speakerEnabled = new AtomicBoolean(false);

    public GroupMediaSdkManager(Context context, Handler handler, CallStateListener listener) {
        super(context, handler, listener);
    }

    /**
     * Despite its name, this only reads the speaker flag and changes nothing.
     */
    public boolean resetState() {
        return speakerEnabled.get();
    }

    public void setSpeakerphone(boolean on) {
        speakerEnabled.set(on);
    }

    @Override
    protected void onMediaCreated(YYMediaApi media) {
        super.onMediaCreated(media);
        // Group-call tuning is applied every time a media instance is created, after the base
        // setup.
        media.setPlayerMaxCount(10);
        media.setIsGroupCall(true);
        media.enableAudioAux(true);
        media.setVadConfig(400, 800);
        media.setLocalVadConfig(400, 800);
        media.setSomeLevel(1);
    }

    @Override
    public void releaseMedia() {
        super.releaseMedia();
        // Both flags return to false, so the next call starts unmuted with the speaker off.
        this.micMuted.set(false);
        this.speakerEnabled.set(false);
    }

    public boolean initMedia() {
        // Reports only whether a wired headset is connected. No media is initialized here.
        return ((AudioManager) this.context.getSystemService("audio")).isWiredHeadsetOn();
    }

    public boolean initVideo() {
        AudioManager audioManager = (AudioManager) this.context.getSystemService("audio");
        // True if either Bluetooth A2DP or SCO audio is active.
        return audioManager.isBluetoothA2dpOn() || audioManager.isBluetoothScoOn();
    }
}
