/*
 * Encodes and decodes two uids, a 32-bit flag and an integer-keyed string map. After a 4-byte
 * count, each entry is written as a 4-byte key, an '=' byte and a marshalled string. size and
 * marshall walk the map the same way, so they stay in step; unmarshall rebuilds the map from the
 * count.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoMarshaller;

public class UidPairMapPacket implements sg.bigo.svcapi.proto.Marshallable{
    public int srcUid;
    public int tarUid;
    public int flag;
    public Map<Integer,String> uidNameMap;

    @Override
    public String toString() {
        String ret = "";
        ret += "mSrcUid:"+srcUid;
        ret += " mTarUid:"+tarUid;
        return ret;
    }

    @Override
    public int size() {

        // srcUid, tarUid, flag and the map count
        int size  = 4+4+4+4;
        // A null or empty map costs only the 16 fixed bytes; one entry adds 5 bytes plus the
        // string's marshalled size.
        if (this.uidNameMap != null && this.uidNameMap.size() > 0){
            for(int uid:this.uidNameMap.keySet()) {
                size += 4+1;
                size += ProtoMarshaller.calcMarshallSize(this.uidNameMap.get(uid));
            }
        }
        return size;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.srcUid);
        out.putInt(this.tarUid);
        out.putInt(this.flag);
        if (this.uidNameMap != null && this.uidNameMap.size() > 0) {
            out.putInt(this.uidNameMap.size());
            for(int uid:this.uidNameMap.keySet()) {
                out.putInt(uid);
                out.put((byte)'=');
                ProtoMarshaller.marshall(out, this.uidNameMap.get(uid));
            }
        } else {
            // Null and empty maps are both written as a zero count, and both decode as an empty
            // map.
            out.putInt(0);
        }
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.srcUid = in.getInt();
            this.tarUid = in.getInt();
            this.flag = in.getInt();
            // A fresh map per decode drops entries from earlier packets; a repeated key keeps the
            // last string read.
            this.uidNameMap = new HashMap<Integer, String>();
            int mapSize = in.getInt();
            for (int i = 0; i < mapSize; ++i){
                int tmpValue = in.getInt();
                // skip the '=' separator
                in.get();
                String tmpKey = ProtoMarshaller.unmarshallString(in);
                this.uidNameMap.put(tmpValue, tmpKey);
            }
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
