/*
 * Decodes a gift list reply made of header ints, an info string and a list of VGiftInfo entries
 * read through ProtoUtil.readList. Decoding is the only supported direction.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random.gift;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class GetUserGiftListAck implements Marshallable {

    public int seqId;    /*序列号*/
    public int appId;    /*appid*/
    public int uid;
    public int resCode;
    public String info; /*notes*/
    /**
     * The list is created when the object is, so it is non-null before unmarshall hands it to
     * ProtoUtil.readList to fill.
     */
    public List<VGiftInfo> vgiftList = new ArrayList<VGiftInfo>();

    public GetUserGiftListAck() {
    }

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
        // On the wire appId comes before seqId, the reverse of the order the fields are declared
        // in. These reads are not wrapped in a try block, so a short buffer propagates
        // BufferUnderflowException itself, not InvalidProtocolData.
        appId = in.getInt();
        seqId = in.getInt();
        uid = in.getInt();
        resCode = in.getInt();
        info = ProtoUtil.readString(in);
        ProtoUtil.readList(in, vgiftList, VGiftInfo.class);
	}

	@Override
	public String toString() {
		return "PCS_GetUserGiftListAck app=" + appId
                + " seq=" + seqId + " uid=" + uid
                + " res=" + resCode + " i=" + info
                + " vgift=" + vgiftList + "";
	}

}
