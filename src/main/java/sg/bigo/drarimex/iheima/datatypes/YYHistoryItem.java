/*
 * Minimal message key made of id, chatId and time. It can be Java-serialized, written to a Parcel,
 * or marshalled into a ByteBuffer, in each case as three longs in that order.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;

import java.io.Serializable;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class YYHistoryItem implements Serializable, Marshallable {

    private static final long serialVersionUID = -2354197054390999540L;

    public long id; // Message id
    public long chatId; // Conversation id
    public long time; // Timestamp

    public YYHistoryItem() {
        super();
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeLong(chatId);
        out.writeLong(time);
    }

    public void readFromParcel(Parcel in) {
        id = in.readLong();
        chatId = in.readLong();
        time = in.readLong();
    }

    /**
     * his must not be null.
     */
    public void copy(YYHistoryItem his) {
        id = his.id;
        chatId = his.chatId;
        time = his.time;
    }

    public String toString() {
        return "YYHistoryItem:id=" + id + ",chatId=" + chatId + ", time:" + time;
    }

    @Override
    public int size() {
        // Three longs of 8 bytes each; must match what marshall writes.
        return 24;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Uses the buffer's current byte order; at least 24 bytes must remain, or putLong throws
        // BufferOverflowException.
        out.putLong(id);
        out.putLong(chatId);
        out.putLong(time);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // With fewer than 24 bytes left, getLong throws BufferUnderflowException rather than
        // InvalidProtocolData.
        id = in.getLong();
        chatId = in.getLong();
        time = in.getLong();
    }
}
