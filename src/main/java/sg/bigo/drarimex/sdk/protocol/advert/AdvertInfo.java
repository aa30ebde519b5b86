/*
 * Describes one advert: an id, two type bytes, picture, text and link strings, begin and end
 * times, and string attributes. It carries these in two forms, a ByteBuffer wire form through
 * Marshallable and an Android Parcel through Parcelable, with AdvertInfoCreator as the CREATOR.
 * Each form writes the fields in the same order, and its matching read method must read them back
 * in that order. copyFrom duplicates another instance field by field and gives the copy its own
 * attribute map.
 */
package sg.bigo.drarimex.sdk.protocol.advert;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class AdvertInfo implements Parcelable, Marshallable {
    public int id;
    public byte ad_type;
    public byte device_type;
    public String pic;
    public String text;
    public String linkUrl;
    public long beginTime;
    public long endTime;
    public HashMap<String, String> attrs = new HashMap();
    /**
     * Android reads this static field to rebuild instances from a Parcel. The creator forwards to
     * the Parcel constructor below.
     */
    public static final Creator<AdvertInfo> CREATOR = new AdvertInfoCreator();

    public AdvertInfo() {
    }

    /**
     * String fields share the same references as the source. The attribute map is a new HashMap
     * with the same entries, so later puts on either object's map leave the other unchanged. A
     * null argument throws NullPointerException.
     */
    public void copyFrom(AdvertInfo info) {
        this.id = info.id;
        this.ad_type = info.ad_type;
        this.device_type = info.device_type;
        this.pic = info.pic;
        this.text = info.text;
        this.linkUrl = info.linkUrl;
        this.beginTime = info.beginTime;
        this.endTime = info.endTime;
        this.attrs = new HashMap(info.attrs);
    }

    public int size() {
        // The fixed part is 4 (id) + 1 + 1 (type bytes) + 8 + 8 (times) = 22 bytes. The three
        // strings and the map add whatever ProtoUtil reports for them, in the same order marshall
        // writes them.
        return 4 + 1 + 1 + ProtoUtil.calcMarshallSize(this.pic) + ProtoUtil.calcMarshallSize(this.text) + ProtoUtil.calcMarshallSize(this.linkUrl) + 8 + 8 + ProtoUtil.calcMarshallSize(this.attrs);
    }

    public ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putInt(this.id);
        // put writes a single byte, which matches the 1-byte slots counted in size().
        buffer.put(this.ad_type);
        buffer.put(this.device_type);
        ProtoUtil.marshall(buffer, this.pic);
        ProtoUtil.marshall(buffer, this.text);
        ProtoUtil.marshall(buffer, this.linkUrl);
        buffer.putLong(this.beginTime);
        buffer.putLong(this.endTime);
        ProtoUtil.marshall(buffer, this.attrs, String.class);
        return buffer;
    }

    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            this.id = buffer.getInt();
            this.ad_type = buffer.get();
            this.device_type = buffer.get();
            // The strings come back in the order pic, text, linkUrl, exactly as marshall wrote
            // them.
            this.pic = ProtoUtil.unmarshallString(buffer);
            this.text = ProtoUtil.unmarshallString(buffer);
            this.linkUrl = ProtoUtil.unmarshallString(buffer);
            this.beginTime = buffer.getLong();
            this.endTime = buffer.getLong();
            ProtoUtil.unmarshall(buffer, this.attrs, String.class, String.class);
        } catch (BufferUnderflowException e) {
            // A short buffer ends the read partway through. Fields assigned before the underflow
            // keep their new values.
            throw new InvalidProtocolData(e);
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor field for field, or every later value is
     * read from the wrong offset.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.id);
        parcel.writeByte(this.ad_type);
        parcel.writeByte(this.device_type);
        parcel.writeString(this.pic);
        parcel.writeString(this.text);
        parcel.writeString(this.linkUrl);
        parcel.writeLong(this.beginTime);
        parcel.writeLong(this.endTime);
        // writeMap records each value along with its type, so readMap can restore the strings.
        parcel.writeMap(this.attrs);
    }

    public AdvertInfo(Parcel parcel) {
        this.id = parcel.readInt();
        this.ad_type = parcel.readByte();
        this.device_type = parcel.readByte();
        this.pic = parcel.readString();
        this.text = parcel.readString();
        this.linkUrl = parcel.readString();
        this.beginTime = parcel.readLong();
        this.endTime = parcel.readLong();
        // Entries go into the map created by the field initializer. A null class loader means the
        // default one is used for the values.
        parcel.readMap(this.attrs, null);
    }

    /**
     * Builds a single bracketed line listing every field for logging. A null string appears as
     * "null".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[id:" + this.id);
        builder.append(", ad_type:" + this.ad_type);
        builder.append(", device_type:" + this.device_type);
        builder.append(", pic:" + this.pic);
        builder.append(", text:" + this.text);
        builder.append(", linkUrl:" + this.linkUrl);
        builder.append(", beginTime:" + this.beginTime);
        builder.append(", endTime:" + this.endTime);
        builder.append(", attrs:" + this.attrs);
        builder.append("]");
        return builder.toString();
    }
}
