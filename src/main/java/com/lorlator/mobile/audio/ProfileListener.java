package com.lorlator.mobile.audio;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

import com.lorlator.mobile.util.Logger2;

/**
 * Receives the Bluetooth headset proxy the engine asked for. It keeps the proxy, looks up the
 * hidden connectAudio and disconnectAudio methods by reflection, wakes the engine waiting for the
 * proxy and lets it re-check the headset.
 */
class ProfileListener implements BluetoothProfile.ServiceListener {
    final AudioEngine engine;

    ProfileListener(AudioEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        if (profile != BluetoothProfile.HEADSET) {
            return;
        }
        synchronized (this.engine.headsetProxyLock) {
            this.engine.bluetoothHeadset = (BluetoothHeadset) proxy;
            try {
                this.engine.connectAudioMethod = BluetoothHeadset.class.getDeclaredMethod("connectAudio");
                // Both lookups use BluetoothHeadset's declared methods. If either fails, both are
                // cleared, so the engine sees both or neither.
                this.engine.disconnectAudioMethod = BluetoothHeadset.class.getDeclaredMethod("disconnectAudio");
            } catch (Exception e) {
                Logger2.w(AudioEngine.TAG, "reflect connectAudio/disconnectAudio failed: " + e);
                this.engine.connectAudioMethod = null;
                this.engine.disconnectAudioMethod = null;
            }
            // Wakes every thread waiting on headsetProxyLock for the proxy.
            this.engine.headsetProxyLock.notifyAll();
        }
        // Called after the lock is released, so the engine's re-check does not run while holding
        // headsetProxyLock.
        this.engine.onBluetoothHeadsetChanged();
    }

    @Override
    public void onServiceDisconnected(int profile) {
        if (profile != BluetoothProfile.HEADSET) {
            return;
        }
        synchronized (this.engine.headsetProxyLock) {
            // No notify here; only a connected proxy wakes the waiters.
            this.engine.bluetoothHeadset = null;
            this.engine.connectAudioMethod = null;
            this.engine.disconnectAudioMethod = null;
        }
        this.engine.onBluetoothHeadsetChanged();
    }
}
