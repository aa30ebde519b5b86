package com.yy.sdk.protocol.groupchat;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Asks for the introductions of groups (uri 512899): the wire form of GroupUidListPacket, with the
 * request kind in sid (16), the gids in uidList and the sequence id in extra.
 */
public class PCS_GetGroupIntroReq extends GroupUidListPacket {
    public int sid;
    /**
     * uidList refers to the same list as gids, so gids added through uidList are the ones marshall
     * writes.
     */
    public List<Long> uidList = this.gids;
    public int extra;

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // sid and extra are copied into the parent's fields on every marshall. Setting type or uid
        // directly is overwritten here.
        this.type = this.sid;
        this.uid = this.extra;
        return super.marshall(out);
    }
}
