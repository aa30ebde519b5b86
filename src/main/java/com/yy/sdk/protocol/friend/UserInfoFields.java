/*
 * Carries appId, uid, seq and myPhoneNum as an 18-byte header, then a map from Long keys to String
 * values and a list of strings, both encoded with ProtoCodec. The constructor makes both
 * collections non-null, and unmarshall hands those same instances to ProtoCodec to fill. toString
 * walks them to build a single-line text form.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserInfoFields implements ProtocolMessage{
    public Map<Long, String> fieldMap;
    public ArrayList<String> uInfoFields;
    public int appId;
    public int uid;
    public short seq;
    public long myPhoneNum;

    public UserInfoFields() {
        super();
        fieldMap = new HashMap<>();
        uInfoFields = new ArrayList<>();
    }

    @Override
    public int size() {
        // 4 + 4 + 2 + 8 = 18 header bytes, plus the encoded sizes of fieldMap and uInfoFields.
        return 18 + ProtoCodec.calcMarshallSize(fieldMap) + ProtoCodec.calcMarshallSize(uInfoFields);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putShort(seq);
        out.putLong(myPhoneNum);
        // The map is written before the list, and unmarshall reads them back in the same order.
        ProtoCodec.marshall(out, fieldMap, String.class);
        ProtoCodec.marshall(out, uInfoFields, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            uid = in.getInt();
            seq = in.getShort();
            myPhoneNum = in.getLong();
            ProtoCodec.unMarshall(in, fieldMap, Long.class, String.class);
            ProtoCodec.unMarshall(in, uInfoFields, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // These values print signed, so a uid of -1 shows as -1, unlike the classes that mask with
        // 0xffffffffL.
        sb.append("appId:" + appId).append(" uid:" + uid).append(" seq:" + seq).append(" myPhoneNum:" + myPhoneNum);

        // With the HashMap set in the constructor, entries come out in no guaranteed order, each
        // as a space, key, colon and value, such as " 7:abc".
        for (final Map.Entry<Long, String> entry : fieldMap.entrySet()) {
            sb.append(" ").append(entry.getKey()).append(":").append(entry.getValue());
        }

        sb.append(" uInfoField:");
        // A space precedes each list element after the " uInfoField:" label, so two entries a and
        // b render as " uInfoField: a b".
        for (String s : uInfoFields) {
            sb.append(" ").append(s);
        }

        return sb.toString();
    }
}
