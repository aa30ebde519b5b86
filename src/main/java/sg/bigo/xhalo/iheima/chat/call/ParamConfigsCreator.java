/*
 * Parcelable creator for P2pCallParams.ParamConfigs that hands the whole Parcel to the
 * ParamConfigs(Parcel) constructor and allocates arrays of nulls on request.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.os.Parcel;
import android.os.Parcelable;

final class ParamConfigsCreator implements Parcelable.Creator<P2pCallParams.ParamConfigs> {
    @Override
    public P2pCallParams.ParamConfigs createFromParcel(Parcel parcel) {
        return readParamConfigs(parcel);
    }

    @Override
    public P2pCallParams.ParamConfigs[] newArray(int size) {
        return createArray(size);
    }

    public P2pCallParams.ParamConfigs readParamConfigs(Parcel parcel) {
        // That constructor alone decides which fields are read and in what order.
        return new P2pCallParams.ParamConfigs(parcel);
    }

    public P2pCallParams.ParamConfigs[] createArray(int size) {
        return new P2pCallParams.ParamConfigs[size];
    }
}
