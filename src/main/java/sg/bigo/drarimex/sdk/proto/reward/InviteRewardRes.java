/*
 * Response carrying invite reward totals, decoded as appId, uid, telephone, seqId, totalCoin and
 * inviteNum, then a list of strings filled into sharedBy through ProtoUtil.unmarshallList. Both
 * size and marshall throw, so it is receive-only.
 */
package sg.bigo.drarimex.sdk.proto.reward;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class InviteRewardRes implements Marshallable {
    public static int PROTO_ID = 778184;

    public int seqId;       //uint32
    public int inviteNum;
    public int appId;       //uint32
    public int totalCoin;
    public long telephone;       //int64
	public int uid;
    /**
     * Created once per object and handed to ProtoUtil.unmarshallList to be filled; toString prints
     * it in the list's own format.
     */
    public ArrayList<String> sharedBy = new ArrayList<String>();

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
            appId = in.getInt();
            uid = in.getInt();
            telephone = in.getLong();
            seqId = in.getInt();	
            totalCoin = in.getInt();
            inviteNum = in.getInt();
            ProtoUtil.unmarshallList(in, sharedBy, String.class);
		} catch (BufferUnderflowException p) {
			// A short buffer becomes InvalidProtocolData; fields read before that point keep their
			// new values.
			throw new InvalidProtocolData(p);
		}
	}

	public String toString() {
		String str = "";

		str += "seqId" + "(" + (seqId & 0xFFFFFFFFL) + ") ";
		str += "telephone" + "(" + telephone + ") ";
		// uid has no uint32 note in its declaration but is still printed unsigned here.
		str += "uid" + "(" + (uid & 0xFFFFFFFFL) + ") ";
		str += "appId" + "(" + (appId & 0xFFFFFFFFL) + ") ";
		str += "sharedBy" + "(" + sharedBy + ") ";
		str += "totalCoin" + "(" + totalCoin + ") ";
		str += "inviteNum" + "(" + inviteNum + ") ";
		return str;
	}
}
