/*
 * Parcelable.Creator for NameCacheReceiver.KeyName. The untyped interface methods delegate to
 * typed helpers that rebuild a KeyName from a parcel or allocate an array of it.
 */
package sg.bigo.drarimex.cache;

import android.os.Parcel;
import android.os.Parcelable;

final class KeyNameCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createKeyName(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newKeyNameArray(size);
    }

    public NameCacheReceiver.KeyName createKeyName(Parcel p) {
        // The parcel constructor fills the fields through readFromParcel.
        return new NameCacheReceiver.KeyName(p);
    }
    
    public NameCacheReceiver.KeyName[] newKeyNameArray(int size) {
        return new NameCacheReceiver.KeyName[size];
    }
}
