package sg.bigo.xhalo.iheima.chat.message.picture;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds ImageBeans from parcels (its parcel constructor reads the fields).
 */
final class ImageBeanCreator implements Parcelable.Creator<ImageBean> {
    @Override
    public ImageBean createFromParcel(Parcel parcel) {
        return new ImageBean(parcel);
    }

    @Override
    public ImageBean[] newArray(int size) {
        // The array holds only nulls, at the length asked for.
        return new ImageBean[size];
    }
}
