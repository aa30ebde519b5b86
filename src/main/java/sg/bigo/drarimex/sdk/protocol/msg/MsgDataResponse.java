/*
 * Decodes an incoming batch of text messages: three int header fields, a list of TextMsgData
 * entries, then optional timestamps and a language code. It only receives, since size and marshall
 * throw UnsupportedOperationException. Any BufferUnderflowException raised while reading is
 * rethrown as InvalidProtocolData, so callers see one error type for truncated input.
 */
package sg.bigo.drarimex.sdk.protocol.msg;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class MsgDataResponse implements Marshallable {

    /**
     * Both lists are created up front so that unmarshall can fill them in place through
     * ProtoUtil.unMarshall.
     */
    public MsgDataResponse() {
        msgDataMap = new ArrayList<TextMsgData>();
        msgTsList = new ArrayList<Integer>();
    }
    
    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            myUid = in.getInt();
            seqId = in.getInt();
            // TextMsgData is passed as the element class, so each entry in the list is decoded as
            // that type.
            ProtoUtil.unMarshall(in, msgDataMap, TextMsgData.class);
            // msgTsList and lang are optional trailing fields; an older sender may stop after the
            // message list, leaving msgTsList empty and lang at 0.
            if (in.remaining() > 0) {
                ProtoUtil.unMarshall(in, msgTsList, Integer.class);
            }
            if (in.remaining() > 0) {
                lang = in.getShort();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("appId(" + ((long) appId & 0xFFFFFFFFL) + ") ");
        builder.append("myUid(" + ((long) myUid & 0xFFFFFFFFL) + ") ");
        builder.append("seqId(" + ((long) seqId & 0xFFFFFFFFL) + ") ");
        // Only the number of decoded messages is printed, not their contents, and a null list
        // prints as 0 instead of failing.
        builder.append("msgDataMap(" + (msgDataMap == null ? 0 : msgDataMap.size()) + ") ");
        builder.append("lang(" + (int) lang + ") ");
        return builder.toString();
    }

    public int appId;
    public int myUid;
    public int seqId;
    public List<TextMsgData> msgDataMap;
    public short lang;
    public List<Integer> msgTsList;
}
