/*
 * Holds one industry entry that can cross process boundaries as a Parcel through
 * IndustryInfoCreator, or be Java-serialized. writeToParcel and the Parcel constructor are a
 * matched pair, so any field added to one must be added at the same position in the other.
 */
package sg.bigo.drarimex.sdk.module.relationship.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** 
 * @ClassName: IndustryInfoStruct 
 * @Description: 类型：社会关系圈 行业信息
 *
 */
public class IndustryInfoStruct implements Parcelable, Serializable {
	public int id;
	public int version;
	public String name;
	public int sortKey;
	public static final int INDUSTRY_ID_STUDENT = 10000;

	public IndustryInfoStruct() {

	}

	/**
	 * Read order must match writeToParcel: id, version, name, sortKey.
	 */
	public IndustryInfoStruct(Parcel parcel) {
		id = parcel.readInt();
		version = parcel.readInt();
		name = parcel.readString();
		sortKey = parcel.readInt();
	}

	/**
	 * Android looks up this static field by name when unparcelling, and the raw Creator type is
	 * why the unchecked warning is suppressed.
	 */
	@SuppressWarnings("unchecked")
	public static final Parcelable.Creator<IndustryInfoStruct> CREATOR = new IndustryInfoCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(version);
		dest.writeString(name);
		dest.writeInt(sortKey);
	}

}
