/*
 * Decodes a receive-only reply that holds a result code, a message string and a list of
 * VRechargeInfo entries; size and marshall throw. Four ints are read first, then ProtoUtil reads
 * the string and the list, and a short buffer is reported as InvalidProtocolData.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.module.vip.VRechargeInfo;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class GetGiftRechargeInfosAck implements Marshallable {
    public int appid;
    public int seqid;
    public int uid;
    public int result;
    public String info;
    /**
     * Created empty because unmarshall passes this list to readList to fill, instead of assigning
     * a new one.
     */
    public List<VRechargeInfo> rechargeInfos = new ArrayList<>();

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
            this.result = in.getInt();
            this.info = ProtoUtil.readString(in);
            // The list is the last field read, so any bytes after it stay unread in the buffer.
            ProtoUtil.readList(in, this.rechargeInfos, VRechargeInfo.class);
        } catch (BufferUnderflowException err) {
            throw new InvalidProtocolData(err);
        }
    }

    @Override
    public String toString() {
        // Prints seqid, uid, result and info; appid and the recharge list are left out.
        return "PCS_GetGiftRechargeInfosAck " + "seqid=" + this.seqid + " uid=" + this.uid + " res=" + this.result + " info=" + this.info;
    }
}
