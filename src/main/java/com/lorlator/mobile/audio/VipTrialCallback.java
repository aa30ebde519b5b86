package com.lorlator.mobile.audio;

import java.util.Comparator;

/**
 * Orders the engine's stream slots by the start order the server gave them, lowest first.
 */
class VipTrialCallback implements Comparator<AudioEngine.StreamSlot> {
    final AudioEngine engine;

    VipTrialCallback(AudioEngine engine) {
        this.engine = engine;
    }

    @Override
    public int compare(AudioEngine.StreamSlot a, AudioEngine.StreamSlot b) {
        // Compares instead of subtracting, because a subtraction could overflow when the orders
        // are far apart.
        return a.order < b.order ? -1 : (a.order == b.order ? 0 : 1);
    }
}
