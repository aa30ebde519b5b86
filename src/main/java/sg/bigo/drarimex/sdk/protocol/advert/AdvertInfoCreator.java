/*
 * Android's Parcel factory for AdvertInfo. createFromParcel builds an instance through the
 * AdvertInfo Parcel constructor, and newArray allocates a typed AdvertInfo array. Both go through
 * typed helper methods.
 */
package sg.bigo.drarimex.sdk.protocol.advert;

import android.os.Parcel;
import android.os.Parcelable;

final class AdvertInfoCreator implements Parcelable.Creator {
    AdvertInfoCreator() {
    }

    public AdvertInfo parseParcel(Parcel parcel) {
        return new AdvertInfo(parcel);
    }

    public AdvertInfo[] newInfoArray(int size) {
        return new AdvertInfo[size];
    }

    public Object createFromParcel(Parcel parcel) {
        return this.parseParcel(parcel);
    }

    public Object[] newArray(int size) {
        return this.newInfoArray(size);
    }
}
