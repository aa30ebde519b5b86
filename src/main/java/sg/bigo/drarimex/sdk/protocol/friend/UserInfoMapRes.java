/*
 * Response mapping uids to UserRelationInfo entries, preceded by an app id, uid, 2-byte sequence
 * id and flag byte. ProtoUtil encodes the map last, with UserRelationInfo values, in the same
 * order on both sides.
 */
package sg.bigo.drarimex.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class UserInfoMapRes implements Marshallable {
    public int appId;
    public int uid;
    public short seqId;
    public byte flag;
    public HashMap<Long, UserRelationInfo> userInfoMap = new HashMap<Long, UserRelationInfo>();

    @Override
    public int size() {
        // The fixed part is 4 + 4 + 2 + 1 = 11 bytes, plus ProtoUtil's encoded size of the map.
        return 4 + 4 + 2 + 1 + ProtoUtil.calcMarshallSize(userInfoMap);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bin) {
        bin.putInt(appId);
        bin.putInt(uid);
        bin.putShort(seqId);
        bin.put(flag);
        ProtoUtil.marshall(bin, userInfoMap, UserRelationInfo.class);
        return bin;
    }

    @Override
    public void unmarshall(ByteBuffer bout) throws InvalidProtocolData {
        try {
            appId = bout.getInt();
            uid = bout.getInt();
            seqId = bout.getShort();
            flag = bout.get();
            // Decodes into the existing map using Long keys and UserRelationInfo values. This must
            // match the value class passed in marshall.
            ProtoUtil.unMarshall(bout, userInfoMap, Long.class, UserRelationInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
