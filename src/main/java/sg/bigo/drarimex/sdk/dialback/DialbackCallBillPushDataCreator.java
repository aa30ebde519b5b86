/*
 * Parcelable.Creator for DialbackCallBillPushData. The untyped overrides required by the
 * non-generic interface delegate to typed helpers: one rebuilds an object through its Parcel
 * constructor, the other allocates a null-filled typed array of the requested size.
 */
package sg.bigo.drarimex.sdk.dialback;

import android.os.Parcel;
import android.os.Parcelable;

final class DialbackCallBillPushDataCreator implements Parcelable.Creator {
    DialbackCallBillPushDataCreator() {
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return parseFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newBillPushDataArray(size);
    }

    public DialbackCallBillPushData parseFromParcel(Parcel source) {
        return new DialbackCallBillPushData(source);
    }

    public DialbackCallBillPushData[] newBillPushDataArray(int size) {
        return new DialbackCallBillPushData[size];
    }
}
