package sg.bigo.drarimex.sdk.proto.messages;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * //用户Uid,语言信息结构
 * struct  UidLangInfo {
 * uint32_t    uid;        //用户uid
 * uint16_t    langCode;        //语言
 * }
 */
public class UidLangInfo implements Marshallable {

    public int uid;
    public short langCode;

    @Override
    public int size() {
        // Fixed 6 bytes: 4 for uid and 2 for langCode.
        return 4 + 2;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putShort(langCode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Only ever marshalled; decoding is refused.
        throw new UnsupportedOperationException();
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // uid is masked so it prints unsigned; langCode is a short and prints signed.
        sb.append("uid(" + (uid & 0xffffffffL) + ") ");
        sb.append("langCode(" + langCode + ") ");
        return sb.toString();
    }
}
