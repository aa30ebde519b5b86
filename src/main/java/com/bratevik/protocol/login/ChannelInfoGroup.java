package com.bratevik.protocol.login;

import android.util.SparseArray;

/**
 * The sub-channels of one top channel in LoginChannelInfoListRes: each sub-channel is a set of
 * byte strings keyed by 16-bit tags (256 name, 257 sid, 262 parent sid, 292 logo).
 */
public class ChannelInfoGroup {
    /**
     * Outer key is the sub-channel sid; the inner array maps a tag to its raw bytes.
     */
    public SparseArray<SparseArray<byte[]>> subChannels = new SparseArray<>();
}
