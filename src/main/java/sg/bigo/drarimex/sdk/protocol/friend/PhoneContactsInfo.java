/*
 * Phone contact record with an app id, uid, 2-byte sequence id, the user's own phone number, a map
 * from phone number to contact name and a list of user info field names. On the wire the sequence
 * id comes before the phone number, unlike the field order. ProtoUtil encodes the map and then the
 * list in the same order for marshall and unmarshall. toString renders every entry for logging.
 */
package sg.bigo.drarimex.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class PhoneContactsInfo implements Marshallable {
    public int appId;
    public int uid;
    public long myPhoneNum;
    public short seqId;
    public Map<Long, String> contactNames = new HashMap<Long, String>();
    public ArrayList<String> uInfoFields = new ArrayList<String>();

    @Override
    public int size() {
        // The fixed part is 4 + 4 + 2 + 8 = 18 bytes, plus the encoded sizes of the map and the
        // list.
        return 4 + 4 + 2 + 8 + ProtoUtil.calcMarshallSize(contactNames) + ProtoUtil.calcMarshallSize(uInfoFields);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bin) {
        bin.putInt(appId);
        bin.putInt(uid);
        // seqId precedes myPhoneNum here, and unmarshall must read them in the same order.
        bin.putShort(seqId);
        bin.putLong(myPhoneNum);
        ProtoUtil.marshall(bin, contactNames, String.class);
        ProtoUtil.marshall(bin, uInfoFields, String.class);
        return bin;
    }

    @Override
    public void unmarshall(ByteBuffer bout) throws InvalidProtocolData {
        try {
            appId = bout.getInt();
            uid = bout.getInt();
            seqId = bout.getShort();
            myPhoneNum = bout.getLong();

            // Keys decode as Long and values as String, into the map and list already held in the
            // fields.
            ProtoUtil.unMarshall(bout, contactNames, Long.class, String.class);
            ProtoUtil.unMarshall(bout, uInfoFields, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("appId:" + appId).append(" uid:" + uid).append(" seq:" + seqId).append(" myPhoneNum:" + myPhoneNum);
        // HashMap iteration order is unspecified, so contact entries may print in any order.
        for(Map.Entry<Long, String> entry : contactNames.entrySet()) {
            buf.append(" ").append(entry.getKey()).append(":").append(entry.getValue());
        }
        buf.append(" uInfoField:");
        for(String field : uInfoFields){
            buf.append(" ").append(field);
        }
        return buf.toString();
    }
}
