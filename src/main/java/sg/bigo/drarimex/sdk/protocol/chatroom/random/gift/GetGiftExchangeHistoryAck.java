/*
 * Decodes a server reply that carries gift exchange records. The class only receives, so size and
 * marshall throw and only unmarshall fills the public fields. It reads fixed-width header fields
 * first, then a string and a list through ProtoUtil, and reports a short buffer as
 * InvalidProtocolData.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class GetGiftExchangeHistoryAck implements Marshallable {
    public int appid;
    public int seqid;
    public int uid;
    public int res;
    public String info;
    public long lastQueryTime;
    /**
     * Starts as an empty list so unmarshall can hand it to readList to fill in place; the field is
     * therefore non-null right after construction.
     */
    public List<VGiftExchangeInfo> exchangeInfos = new ArrayList<>();

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appid = in.getInt();
            this.seqid = in.getInt();
            this.uid = in.getInt();
            // On the wire the 8-byte lastQueryTime comes before res, which is not the order the
            // fields are declared in. Moving this read would shift every later value by the wrong
            // width.
            this.lastQueryTime = in.getLong();
            this.res = in.getInt();
            this.info = ProtoUtil.readString(in);
            ProtoUtil.readList(in, this.exchangeInfos, VGiftExchangeInfo.class);
        } catch (BufferUnderflowException err) {
            throw new InvalidProtocolData(err);
        }
    }

    @Override
    public String toString() {
        return "PCS_GetGiftExchangeHistoryAck " + "seqid=" + this.seqid + " uid=" + this.uid + " res=" + this.res + " info=" + this.info + "lastQueryTime=" + this.lastQueryTime + " vgift_exchange_info_vec=" + this.exchangeInfos;
    }
}
