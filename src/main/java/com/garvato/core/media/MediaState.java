package com.garvato.core.media;

/**
 * Whether video plays: started by the user, stopped by the user, or stopped by the core (for
 * example on a mobile network).
 */
public enum MediaState {
    Start_Video,
    Stop_Video,
    /**
     * Set by autoStopVideo. startVideo replaces it with Start_Video.
     */
    Auto_Stop_Video
}
