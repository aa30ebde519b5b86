package com.bratevik.protocol.login;

import com.bratevik.base.PropBag;

/**
 * One channel of a channel list: 1 sid, 2 asid, 3 type, 7 user count, 100 name, 101 logo.
 */
public class ChannelListProps extends PropBag {
    public int getIntValue(int key) {
        // Keys go through as given; see the class comment for their meanings.
        return intOf(key);
    }

    public byte[] getBytesValue(int key) {
        return bytesOf(key);
    }
}
