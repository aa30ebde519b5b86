/*
 * Rebuilds VGiftExchangeInfo objects from a Parcel; the untyped Creator methods forward to helpers
 * that return VGiftExchangeInfo and its array.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random.gift;

import android.os.Parcel;
import android.os.Parcelable;

final class VGiftExchangeInfoCreator implements Parcelable.Creator {
    VGiftExchangeInfoCreator() {
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readExchangeInfo(source);
    }

    @Override
    public Object[] newArray(int length) {
        return createExchangeInfoArray(length);
    }

    /**
     * Reads four ints, then the long exchange_time, then vgift_name and img_url. Parcel reads are
     * positional, so this order has to match the order used when the object was written.
     */
    public VGiftExchangeInfo readExchangeInfo(Parcel source) {
        VGiftExchangeInfo vinfo = new VGiftExchangeInfo();
        vinfo.from_uid = source.readInt();
        vinfo.to_uid = source.readInt();
        vinfo.vgift_typeid = source.readInt();
        vinfo.vgift_count = source.readInt();
        vinfo.exchange_time = source.readLong();
        vinfo.vgift_name = source.readString();
        vinfo.img_url = source.readString();
        return vinfo;
    }

    /**
     * Only the length is set here; every element is null.
     */
    public VGiftExchangeInfo[] createExchangeInfoArray(int length) {
        return new VGiftExchangeInfo[length];
    }
}
