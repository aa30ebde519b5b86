package com.yy.iheima.util;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Phone models (Build.MODEL) whose ringback player plays a mono WAV on one channel only; their
 * ringback tone is converted to stereo when it is unpacked. No model of this build needs it.
 */
public final class RingbackDevices {
    /**
     * Empty and unmodifiable, so contains(Build.MODEL) is false on every phone and no tone is
     * converted.
     */
    public static final Set<String> MODELS = Collections.unmodifiableSet(new HashSet<String>());

    private RingbackDevices() {
    }
}
