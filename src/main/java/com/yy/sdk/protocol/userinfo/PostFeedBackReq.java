/*
 * Send-only feedback request: marshall writes sender ids, contact details, the title and detail
 * text, image URLs, client and device description, a string map of extra info and client flags,
 * and unmarshall throws UnsupportedOperationException. size must add up the same fields that
 * marshall writes, so a new field needs a matching change in both places. toString prints every
 * field and then each extraInfo entry.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PostFeedBackReq implements ProtocolMessage {
    public static int PROTOCOL_TYPE = 528413;
    public String detail;
    public String title;
    public int uid;
    public int seqId;
    public ArrayList<String> imageUrls = new ArrayList();
    public String clientVersion = "";
    public int buildCode;
    public byte mobileOsType;
    public int clientFlags;
    public String mobileOsVersion;
    public String manufacturer;
    public String model;
    public HashMap<String, String> extraInfo = new HashMap();
    public long phoneNo;
    public int ip;
    public int appId;

    public PostFeedBackReq() {
    }

    public int size() {
        // 24 covers the fixed fields written first: seqId, uid, appId and ip at 4 bytes each and
        // phoneNo at 8; the trailing 4 is buildCode.
        int size = ((((ProtoCodec.stringSize(this.title) + 24) + ProtoCodec.stringSize(this.detail)) + ProtoCodec.collectionSize(this.imageUrls)) + ProtoCodec.stringSize(this.clientVersion)) + 4;
        // The 1 is the mobileOsType byte and the later 4 is clientFlags; the added zeros
        // contribute nothing.
        return ((((((((((size + 1) + ProtoCodec.stringSize(this.mobileOsVersion)) + ProtoCodec.stringSize(this.manufacturer)) + ProtoCodec.stringSize(this.model)) + ProtoCodec.mapSize(this.extraInfo)) + 4) + 0) + 0) + 0) + 0) + 0;
    }

    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putInt(this.uid);
        out.putInt(this.appId);
        // phoneNo is the only 8-byte field and is written between appId and ip.
        out.putLong(this.phoneNo);
        out.putInt(this.ip);
        ProtoCodec.marshallString(out, this.title);
        ProtoCodec.marshallString(out, this.detail);
        ProtoCodec.marshallCollection(out, this.imageUrls, String.class);
        ProtoCodec.marshallString(out, this.clientVersion);
        out.putInt(this.buildCode);
        out.put(this.mobileOsType);
        ProtoCodec.marshallString(out, this.mobileOsVersion);
        ProtoCodec.marshallString(out, this.manufacturer);
        ProtoCodec.marshallString(out, this.model);
        // extraInfo is marshalled with String as its value class, matching its HashMap<String,
        // String> type.
        ProtoCodec.marshallMap(out, this.extraInfo, String.class);
        out.putInt(this.clientFlags);
        return out;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    public String toString() {
        // uid and seqId are printed unsigned via the 4294967295L mask, and any string field left
        // unset prints as null through string concatenation.
        StringBuilder temp = new StringBuilder("uid:(" + (((long) this.uid) & 4294967295L) + ") seqId:(" + (((long) this.seqId) & 4294967295L) + ") appId (" + this.appId + ") phoneNo (" + this.phoneNo + ") ip (" + this.ip + ") title (" + this.title + ") detail (" + this.detail + ") imageUrls (" + this.imageUrls + ") clientVersion (" + this.clientVersion + ") buildCode (" + this.buildCode + ") mobileOsType (" + this.mobileOsType + ") mobileOsVersion (" + this.mobileOsVersion + ") manufacturer (" + this.manufacturer + ") model (" + this.model + ")");
        for (Map.Entry<String, String> entry : this.extraInfo.entrySet()) {
            temp.append("( " + entry.getKey() + ":" + entry.getValue() + ")");
        }
        return temp.toString();
    }
}
