/*
 * Holds a text string and an image URL string for a post, decoded from the protocol buffer and
 * passed between Android components through a Parcel. On the wire side only unmarshall works, and
 * size and marshall throw UnsupportedOperationException. The Parcel methods write and read the two
 * strings in the same order, text then imgUrl.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity.snsmsg;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class KKPostAbstractInfo implements Parcelable, Marshallable {
	public String text;
	public String imgUrl;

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
		text = ProtoUtil.unMarshallShortString(in);
		imgUrl = ProtoUtil.unMarshallShortString(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(text);
		dest.writeString(imgUrl);
	}

	public void readFromParcel(Parcel source) {
		text = source.readString();
		imgUrl = source.readString();
	}

	public static final Parcelable.Creator<KKPostAbstractInfo> CREATOR = new PostAbstractInfoCreator();

	public KKPostAbstractInfo() {
	}

	/**
	 * PostAbstractInfoCreator calls this when it rebuilds an instance from a Parcel.
	 */
	KKPostAbstractInfo(Parcel in) {
		readFromParcel(in);
	}
}
