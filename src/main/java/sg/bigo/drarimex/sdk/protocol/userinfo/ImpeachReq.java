/*
 * Outgoing report request built from four ints (seqId, myUid, type, reason), a remarks string and
 * a list of ExtraMsgItem entries, which marshall writes in that order.
 */
package sg.bigo.drarimex.sdk.protocol.userinfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class ImpeachReq implements Marshallable {
    public int seqId;
    public int myUid;
    public int type;
    public int reason;
    public String remarks;
    public List<ExtraMsgItem> extraMsgs;

    public ImpeachReq() {
        extraMsgs = new ArrayList<ExtraMsgItem>();
    }

    @Override
    public int size() {
        // 16 covers the four ints, and ProtoUtil adds the sizes of remarks and of the extraMsgs
        // list.
        return 16 + ProtoUtil.calcMarshallSize(remarks) + ProtoUtil.calcMarshallSize(extraMsgs);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(myUid);
        out.putInt(type);
        out.putInt(reason);
        ProtoUtil.marshall(out, remarks);
        // The list goes last, after remarks, and each element is handled as an ExtraMsgItem.
        ProtoUtil.marshall(out, extraMsgs, ExtraMsgItem.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {

    }

    @Override
    public String toString() {
        // myUid is masked to an unsigned long, so a uid of -1 prints as 4294967295; extraMsgs
        // shows only its count.
        return "PCS_ImpeachReq seqId=" + seqId + " myUid=" + (myUid & 0xffffffffL) + " type=" + type + " reason=" + reason + " remarks=" + remarks + " extraMsg=" + extraMsgs.size();
    }
}
