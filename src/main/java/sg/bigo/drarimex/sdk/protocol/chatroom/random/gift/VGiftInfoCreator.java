/*
 * Rebuilds VGiftInfo objects from a Parcel, with the Creator methods forwarding to typed helpers
 * that return VGiftInfo and its array.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random.gift;

import android.os.Parcel;
import android.os.Parcelable;

final class VGiftInfoCreator implements Parcelable.Creator {
    VGiftInfoCreator() {
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readGiftInfo(source);
    }

    @Override
    public Object[] newArray(int length) {
        return createGiftInfoArray(length);
    }

    /**
     * Unlike the other creators in this package, this one reads vgift_count before vgift_typeid.
     * Reads are positional, so this order must match the writing side exactly, or count and type
     * id swap values.
     */
    public VGiftInfo readGiftInfo(Parcel source) {
        VGiftInfo vinfo = new VGiftInfo();
        vinfo.vgift_count = source.readInt();
        vinfo.vgift_typeid = source.readInt();
        vinfo.vgift_name = source.readString();
        vinfo.img_url = source.readString();
        // vm_typeid and vm_count follow the two strings, and the group name, group id and sort_key
        // close the record.
        vinfo.vm_typeid = source.readInt();
        vinfo.vm_count = source.readInt();
        vinfo.vgift_group_name = source.readString();
        vinfo.vgift_groupid = source.readInt();
        vinfo.sort_key = source.readInt();
        return vinfo;
    }

    public VGiftInfo[] createGiftInfoArray(int length) {
        return new VGiftInfo[length];
    }
}
