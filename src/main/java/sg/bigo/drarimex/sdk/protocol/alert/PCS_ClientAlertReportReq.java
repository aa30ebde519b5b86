package sg.bigo.drarimex.sdk.protocol.alert;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * The client's alert report (uri 533533): client version, appId, uid, client type, the source
 * and the events.
 */
public class PCS_ClientAlertReportReq implements Marshallable {
    public int clientVersion;
    public int appId;
    public int uid;
    public byte clientType;
    public String source;
    public List<AlertEventInfo> events = new ArrayList<AlertEventInfo>();

    /**
     * 13 is the fixed part: clientVersion, appId and uid at 4 bytes each, plus the 1-byte
     * clientType. Source and events add what ProtoUtil counts for them.
     */
    @Override
    public int size() {
        return 13 + ProtoUtil.calcMarshallSize(source) + ProtoUtil.calcMarshallSize(events);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Fields go out in the order unmarshall reads them. Moving one shifts every later field on
        // the wire.
        out.putInt(clientVersion);
        out.putInt(appId);
        out.putInt(uid);
        out.put(clientType);
        ProtoUtil.marshall(out, source);
        ProtoUtil.marshall(out, events, AlertEventInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            clientVersion = in.getInt();
            appId = in.getInt();
            uid = in.getInt();
            clientType = in.get();
            source = ProtoUtil.unMarshallShortString(in);
            ProtoUtil.unMarshall(in, events, AlertEventInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // appId and uid print as unsigned, so -1 shows as 4294967295.
        return "PCS_ClientAlertReportReq{clientVersion=" + clientVersion
                + ", appId=" + (appId & 0xFFFFFFFFL)
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", clientType=" + clientType
                + ", source=" + source
                + ", events=" + events + "}";
    }
}
