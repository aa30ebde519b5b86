package com.garvato.core.channel;

import com.garvato.core.CoreManager;

/**
 * The member the user is chatting with privately in the channel, and that member's channel info
 * as last seen.
 */
public class ChatTargetCore {
    private long targetUid;
    private ChannelUserInfo targetInfo;

    public synchronized void setTargetUid(long uid) {
        targetUid = uid;
        // The info is read again whenever the target changes, so it never belongs to the previous
        // target.
        refreshTargetInfo();
    }

    public synchronized long getTargetUid() {
        return targetUid;
    }

    public synchronized ChannelUserInfo getTargetInfo() {
        return targetInfo;
    }

    /** Reads the target's info again from the channel's member cache. */
    public synchronized void refreshTargetInfo() {
        ChannelCore channel = CoreManager.getChannelCore();
        // Uid 0 means no target. The info is also null when no channel core exists.
        targetInfo = targetUid == 0 || channel == null ? null : channel.getChannelUserInfo(targetUid);
    }

    public synchronized void reset() {
        targetUid = 0;
        targetInfo = null;
    }
}
