/*
 * Rebuilds P2pCallParams from a Parcel for the Parcelable mechanism; newArray only allocates an
 * array of nulls.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.os.Parcel;
import android.os.Parcelable;

final class P2pCallParamsCreator implements Parcelable.Creator<P2pCallParams> {
    @Override
    public P2pCallParams createFromParcel(Parcel parcel) {
        return readParams(parcel);
    }

    @Override
    public P2pCallParams[] newArray(int size) {
        return createArray(size);
    }

    public P2pCallParams readParams(Parcel parcel) {
        P2pCallParams params = new P2pCallParams();
        // Parcel reads are positional, so these reads must match the order and types in which the
        // values were written.
        params.callerUid = parcel.readInt();
        params.callerPhone = parcel.readString();
        params.calleeUid = parcel.readInt();
        params.calleePhone = parcel.readString();
        params.callMode = parcel.readInt();
        // The ParamConfigs class loader lets readParcelable locate that type.
        params.configs = parcel.readParcelable(P2pCallParams.ParamConfigs.class.getClassLoader());
        return params;
    }

    public P2pCallParams[] createArray(int size) {
        return new P2pCallParams[size];
    }
}
