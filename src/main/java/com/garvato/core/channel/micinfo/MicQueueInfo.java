package com.garvato.core.channel.micinfo;

import com.garvato.core.channel.micinfo.model.FirstMicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The mic queue of a sub-channel as the channel screens read it.
 */
public class MicQueueInfo {
    /** What changed (mode 1: the mic holder; 0: only the queue) and the queue's uids. */
    public static class MicInfos extends FirstMicInfo {
        /**
         * Only 0 or 1; MicInfoCoreImpl sets it by comparing the new holder's uid with the previous
         * one.
         */
        public int mode;
        /**
         * Unsigned uids in queue order, the holder first; empty when nobody is queued.
         */
        public List<Long> queue = new ArrayList<>();
    }

    /** The mic holder with the queue, as the top-mic callbacks deliver it. */
    public static class TopMicInfo extends MicInfos {
    }
}
