package sg.bigo.drarimex.sdk.module.vip;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel reader for VRechargeInfo; reads the fields in the order writeToParcel writes them.
 */
final class VRechargeInfoCreator implements Parcelable.Creator<VRechargeInfo> {

    @Override
    public VRechargeInfo createFromParcel(Parcel source) {
        VRechargeInfo instance = new VRechargeInfo();
        // Any change here needs the same change in writeToParcel. One field out of step shifts
        // every field read after it.
        instance.rechargeid = source.readInt();
        instance.recharge_name = source.readString();
        instance.recharge_desc = source.readString();
        instance.vm_typeid = source.readInt();
        instance.vm_count = source.readInt();
        instance.amount_cents = source.readInt();
        instance.img_url = source.readString();
        return instance;
    }

    @Override
    public VRechargeInfo[] newArray(int size) {
        return new VRechargeInfo[size];
    }
}
