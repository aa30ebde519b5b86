/*
 * Stores a fixed-size record of a message id, chat id and time, written the same way to a Parcel
 * and to a ByteBuffer for the protocol layer. Both forms write the three longs in the order id,
 * chatId, time, and size() reports the 24 bytes that marshall writes.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class YYHistoryItem implements Marshallable, Serializable
{
    private static final long serialVersionUID = -2354197054390999540L;

    public long id;
    public long chatId;
    public long time;
    
    public void writeToParcel(Parcel dest, int flags) 
    {
        dest.writeLong(id);
        dest.writeLong(chatId);
        dest.writeLong(time);
    }
    
    public void readFromParcel(Parcel in) {
        id = in.readLong();
        chatId = in.readLong();
        time = in.readLong();
    }
    
    /**
     * Copies all three fields; other must not be null.
     */
    public void copy(YYHistoryItem other)
    {
        this.id = other.id;
        this.chatId = other.chatId;
        this.time = other.time;
    }
    
    
    @Override
    public String toString()
    {
        return "YYHistoryItem:id=" + this.id + ",chatId=" + this.chatId + ", time:" + this.time;
    }

    @Override
    public int size()
    {
        // Three longs of 8 bytes each make 24 bytes; the buffer needs at least this much room
        // left, or putLong throws BufferOverflowException.
        return 3 * 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out)
    {
        out.putLong(id);
        out.putLong(chatId);
        out.putLong(time);
        
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData
    {
        // Reads in marshall's order; the buffer's byte order must match the one used for writing.
        id = in.getLong();
        chatId = in.getLong();
        time = in.getLong();
    }
}
