package com.lorlator.mobile.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorlator.mobile.audio.cap.AudioParams;
import com.lorlator.mobile.util.Logger2;

/**
 * Follows wired headset plugs: records the headset's state, mic and name in the engine, publishes
 * the headset status (2 with a mic, 1 without, 0 none) to the audio params, and re-routes when
 * the state changed.
 */
class HeadsetPlugReceiver extends BroadcastReceiver {
    final AudioEngine engine;

    HeadsetPlugReceiver(AudioEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras read as 0, so an intent without them counts as unplugged with no mic.
        int state = intent.getIntExtra("state", 0);
        int mic = intent.getIntExtra("microphone", 0);
        String name = intent.getStringExtra("name");
        Logger2.i(AudioEngine.TAG, "Headset plug: state=" + state + ", mic=" + mic + ", name=" + name);
        // Compared before the fields below are overwritten. A change of name alone neither flags
        // nor re-routes.
        boolean changed = state != this.engine.headsetState || mic != this.engine.headsetMic;
        this.engine.headsetState = state;
        this.engine.headsetMic = mic;
        // Stored as an empty string instead of null, so readers of headsetName need no null check.
        this.engine.headsetName = name == null ? "" : name;
        AudioParams params = AudioParams.inst();
        if (params != null) {
            params.setHeadsetStatus(state == 1 ? (mic == 1 ? 2 : 1) : 0);
        }
        // The sticky broadcast delivered at registration repeats the known state and changes
        // nothing.
        if (changed && !isInitialStickyBroadcast()) {
            this.engine.headsetStateChanged = true;
            this.engine.changeSpeakerType();
        }
    }
}
