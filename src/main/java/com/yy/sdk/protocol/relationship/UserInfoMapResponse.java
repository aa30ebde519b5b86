/*
 * Receive-only response mapping Integer keys to StringMapPacket values. unmarshall reads myUid,
 * appId and seqId and then the map, while size and marshall throw UnsupportedOperationException.
 */
package com.yy.sdk.protocol.relationship;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class UserInfoMapResponse implements ProtocolMessage {
    public int myUid;
    public int appId;
    public int seqId;
    public Map<Integer, StringMapPacket> userInfos = new HashMap<Integer, StringMapPacket>();

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            this.myUid = buffer.getInt();
            this.appId = buffer.getInt();
            this.seqId = buffer.getInt();
            
            // Each value decodes as a StringMapPacket, so each entry carries its own appId before
            // its string map, and an underflow inside one reaches the catch below.
            ProtoCodec.unmarshallMap(buffer,userInfos,Integer.class,StringMapPacket.class);
            

        }catch(BufferUnderflowException e){
            // Any shortage of bytes becomes InvalidProtocolData wrapping the underflow.
            throw new InvalidProtocolData(e);
        }
    }
    
    @Override
    public String toString(){
        StringBuilder strbuilder = new StringBuilder();
        strbuilder.append("myUid:").append(myUid);
        strbuilder.append(", appId:").append(appId);
        strbuilder.append(", seqId:").append(seqId);
        // Only the number of user entries is logged, not their attributes.
        strbuilder.append(", userInfo size:").append(userInfos.size());
        return strbuilder.toString();
    }

}
