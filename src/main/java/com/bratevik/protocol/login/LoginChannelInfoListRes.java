package com.bratevik.protocol.login;

import android.util.SparseArray;

/**
 * Channel details asked for by id (10022): top channel to its group of sub-channels.
 */
public class LoginChannelInfoListRes extends LoginChannelEvent {
    public SparseArray<ChannelInfoGroup> channelInfos = new SparseArray<>();

    @Override
    public int eventType() {
        return 22;
    }

    @Override
    public byte[] marshall() {
        // Layout: group count, then for each group its top sid and sub-channel count. Each
        // sub-channel has its sid, a tag count and then (16-bit tag, bytes) pairs.
        pushInt(channelInfos.size());
        for (int i = 0; i < channelInfos.size(); i++) {
            pushInt(channelInfos.keyAt(i));
            SparseArray<SparseArray<byte[]>> subs = channelInfos.valueAt(i).subChannels;
            pushInt(subs.size());
            for (int j = 0; j < subs.size(); j++) {
                pushInt(subs.keyAt(j));
                SparseArray<byte[]> tags = subs.valueAt(j);
                pushInt(tags.size());
                for (int k = 0; k < tags.size(); k++) {
                    // Only the low 16 bits of a tag are written. A tag of 65536 or more comes back
                    // as a different key.
                    pushShort((short) tags.keyAt(k));
                    pushBytes(tags.valueAt(k));
                }
            }
        }
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        // The counts are read from the frame, and each loop runs that many times.
        int groups = popCount(8);
        channelInfos = new SparseArray<>(groups);
        for (int i = 0; i < groups; i++) {
            int topSid = popInt();
            ChannelInfoGroup group = new ChannelInfoGroup();
            int subs = popCount(8);
            for (int j = 0; j < subs; j++) {
                int subSid = popInt();
                int n = popCount(4);
                SparseArray<byte[]> tags = new SparseArray<>(n);
                for (int k = 0; k < n; k++) {
                    // Masked so tags 0x8000 to 0xFFFF stay positive. For example, 0xFFFF reads as
                    // 65535, not -1.
                    int tag = popShort() & 0xFFFF;
                    // A repeated tag replaces the earlier value.
                    tags.put(tag, popBytes());
                }
                // A repeated sub-channel sid, or a repeated top sid below, keeps only the last one
                // read.
                group.subChannels.put(subSid, tags);
            }
            channelInfos.put(topSid, group);
        }
    }
}
