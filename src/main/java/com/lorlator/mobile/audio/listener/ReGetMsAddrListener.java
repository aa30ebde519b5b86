package com.lorlator.mobile.audio.listener;

/**
 * Asked to fetch the media servers' addresses again, for example after the network changed.
 */
public interface ReGetMsAddrListener {
    /**
     * Takes no arguments; the implementer decides how and when to fetch again.
     */
    void onReGetMsAddr();
}
