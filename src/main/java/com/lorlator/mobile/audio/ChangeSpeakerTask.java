package com.lorlator.mobile.audio;

/**
 * The work of one speaker change, run on its own thread because the switches wait for Bluetooth
 * and mode broadcasts. The route follows the same priority as at start: speakerphone, then a
 * managed Bluetooth headset the user prefers, then the earphone or wired headset. Deferred changes
 * are replayed once this one has finished.
 */
class ChangeSpeakerTask implements Runnable {
    final AudioEngine engine;

    ChangeSpeakerTask(AudioEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        try {
            // Speakerphone wins even when a Bluetooth headset is connected and preferred.
            if (this.engine.audioManager.isSpeakerphoneOn()) {
                this.engine.switchToSpeakerphoneBlocked();
            } else if (this.engine.bluetoothManaged && this.engine.defaultToBluetooth
                    && this.engine.isBluetoothHeadsetConnected()) {
                this.engine.switchToBluetoothScoBlocked();
            } else {
                this.engine.switchToEarphoneBlocked();
            }
        } finally {
            // In finally so that a switch that throws still ends the change; otherwise the
            // deferred changes would never be replayed.
            this.engine.endSpeakerChange();
        }
    }
}
