package com.garvato.core.channel;

import java.util.ArrayList;
import java.util.List;

/**
 * The admins of the current sub-channel; hasAdminList tells whether the server has sent the list.
 */
public class ChannelAdminListInfo {
    public final List<Long> channelAdminList = new ArrayList<>();
    public boolean hasAdminList;

    public void reset() {
        // The list and the flag are cleared together, so an empty list is not taken as one already
        // sent.
        channelAdminList.clear();
        hasAdminList = false;
    }

    public boolean isAdmin(long uid) {
        // The uid is boxed to Long and matched by equals, so value matches count.
        return channelAdminList.contains(uid);
    }
}
