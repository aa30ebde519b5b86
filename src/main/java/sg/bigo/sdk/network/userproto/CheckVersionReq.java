/*
 * Serializes a version-check request into a ByteBuffer. Strings go through ProtoMarshaller and
 * numbers are written directly, and size() reports how many bytes marshall() fills. Callers set
 * the fields through the setters before marshalling. osType and language keep their initial values
 * of 2 and 0, because no setter changes them.
 */
package sg.bigo.sdk.network.userproto;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.ProtoMarshaller;
import sg.bigo.svcapi.proto.ProtoMessage;

public class CheckVersionReq implements ProtoMessage {

    private String lang;

    private int osType = 2;

    private String channel;

    private short language = 0;

    private int appId;

    private int flags;

    private int verCode;

    private String verName;

    @Override
    public int size() {
        int r = 0;
        // The numeric part comes to 18 bytes: osType 4, language 2, and 4 each for appId, flags
        // and verCode. The literals 4 + 2 + 4 + 8 give the same total, with the 8 covering two of
        // the three ints.
        r += ProtoMarshaller.calcMarshallSize(lang) + 4 + ProtoMarshaller.calcMarshallSize(channel) + 2 + 4 + 8 + ProtoMarshaller.calcMarshallSize(verName);
        return r;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The order of these writes is the wire order. Reordering or dropping a field shifts every
        // byte after it, and the change must also be made in size().
        ProtoMarshaller.marshall(out, this.lang);
        out.putInt(this.osType);
        ProtoMarshaller.marshall(out, this.channel);
        out.putShort(this.language);
        out.putInt(this.appId);
        out.putInt(this.flags);
        out.putInt(this.verCode);
        ProtoMarshaller.marshall(out, this.verName);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }

    public void setVerName(String verName) {
        this.verName = verName;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PAppCheckVersion [lang=").append(lang);
        sb.append(", osType=").append(osType);
        sb.append(", channel=").append(channel);
        sb.append(", language=").append(language);
        sb.append(", appid=").append(appId);
        sb.append(", verCode=").append(verCode);
        sb.append(", verName=").append(verName);
        sb.append("]");
        return sb.toString();
    }

}
