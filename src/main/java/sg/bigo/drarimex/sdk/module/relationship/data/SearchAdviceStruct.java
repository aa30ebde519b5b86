/*
 * Carries one search suggestion string with its int mRefCount between components as a Parcel.
 * SearchAdviceCreator rebuilds it through the Parcel constructor, which reads both fields back in
 * the order they were written.
 */
package sg.bigo.drarimex.sdk.module.relationship.data;

import android.os.Parcel;
import android.os.Parcelable;

/** 
 * @ClassName: SearchAdviceStruct 
 * @Description: 类型： 社会关系圈 搜索提示选项
 *
 */
public class SearchAdviceStruct implements Parcelable {
    public String mAdviceItem;

    public int mRefCount;

    public SearchAdviceStruct() {
    }

    /**
     * Read order must match writeToParcel: mAdviceItem, then mRefCount.
     */
    public SearchAdviceStruct(Parcel in) {
        mAdviceItem = in.readString();
        mRefCount = in.readInt();
    }

    /**
     * Android finds this static CREATOR by name when reading the parcel, and the raw Creator type
     * is why the unchecked warning is suppressed.
     */
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<SearchAdviceStruct> CREATOR = new SearchAdviceCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAdviceItem);
        dest.writeInt(mRefCount);
    }
}
