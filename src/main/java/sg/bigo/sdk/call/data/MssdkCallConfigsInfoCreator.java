/*
 * Rebuilds MssdkCallConfigsInfo objects from a Parcel for Android's Parcelable machinery; the
 * untyped createFromParcel and newArray overrides just delegate to the typed readFromParcel and
 * allocArray helpers.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

final class MssdkCallConfigsInfoCreator implements Parcelable.Creator {
    public MssdkCallConfigsInfo readFromParcel(Parcel parcel) {
        return new MssdkCallConfigsInfo(parcel);
    }

    public MssdkCallConfigsInfo[] allocArray(int size) {
        return new MssdkCallConfigsInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return allocArray(size);
    }
}
