/*
 * Decodes the reply to a room crown value request; it is read-only, so size and marshall always
 * throw. unmarshall reads fixed-width fields and two ProtoUtil strings in the order the struct
 * above lists them. The returned seqId can be matched against the request that carried it.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/*
struct PCS_GetRoomCrownValueRes {
	0 optional uint32 uid;
	1 optional uint64 room_id;
	2 optional uint32 appId;
	3 optional uint32 seqId;
	4 optional uint32 crown_value;
	5 optional string img_url;
	6 optional uint32 rescode;
	7 optional string information;
}
*/
public class GetRoomCrownValueRes implements Marshallable {

    public int uid;
    public long roomId;
    public int appId;
    public int seqId;
    public int crownValue;
    public String imgUrl;
    public int resCode;
    public String information;

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }


    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        // Fields are read strictly in wire order; reading one out of place would shift every later
        // value. A BufferUnderflowException from a short buffer is rethrown as
        // InvalidProtocolData. Fields read before the failure keep their new values.
        try {
                uid = buf.getInt();
                roomId = buf.getLong();
                appId = buf.getInt();
                seqId = buf.getInt();
                crownValue = buf.getInt();
                // imgUrl sits between crownValue and resCode, so the length of this string decides
                // where resCode begins.
                imgUrl = ProtoUtil.unMarshallString(buf);
                resCode = buf.getInt();
                information = ProtoUtil.unMarshallString(buf);

        } catch (BufferUnderflowException e) {
               throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
            return "PCS_GetRoomCrownValueRes{" +
				"uid=" + uid +
				", room_id=" + roomId +
				", appId=" + appId +
				", seqId=" + seqId +
				", crown_value=" + crownValue +
				", img_url='" + imgUrl + '\'' +
				", resCode=" + resCode +
				", information='" + information + '\'' +
				'}';
    }
}
