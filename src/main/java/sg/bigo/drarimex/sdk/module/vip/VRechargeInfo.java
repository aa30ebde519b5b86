/*
 * Holds one recharge option and moves it between two formats: a ByteBuffer record whose strings
 * are handled by ProtoUtil, and an Android Parcel. The option's fields are a purchase id, title,
 * user-facing description, type id, coin count, price in cents and image link. Both formats write
 * the fields in the same order, and any reader has to follow it.
 */
package sg.bigo.drarimex.sdk.module.vip;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

// 礼物充值信息
public class VRechargeInfo implements Parcelable, Marshallable {
    public int rechargeid;//购买id
    public String recharge_name;//title
    public String recharge_desc;//给用户看的说明
    public int vm_typeid;
    public int vm_count;//对应的虚拟币的数目
    public int amount_cents;//对应的金额
    public String img_url;//图片url

    public static final Creator<VRechargeInfo> CREATOR = new VRechargeInfoCreator();

    @Override
    public int size() {
        // Four 4-byte ints make 16 bytes, plus what ProtoUtil.sizeOfString counts for each of the
        // three strings. This must stay in step with marshall whenever a field is added or
        // removed.
        return Integer.SIZE / Byte.SIZE * 4 + ProtoUtil.sizeOfString(recharge_name) +
                ProtoUtil.sizeOfString(recharge_desc) + ProtoUtil.sizeOfString(img_url);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The order is id, name, desc, type id, count, amount, image; unmarshall and writeToParcel
        // follow it too.
        out.putInt(rechargeid);
        ProtoUtil.putString(out, recharge_name);
        ProtoUtil.putString(out, recharge_desc);
        out.putInt(vm_typeid);
        out.putInt(vm_count);
        out.putInt(amount_cents);
        ProtoUtil.putString(out, img_url);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Reads back in marshall's order, so a reordering must be made on both sides at once.
        rechargeid = in.getInt();
        recharge_name = ProtoUtil.getString(in);
        recharge_desc = ProtoUtil.getString(in);
        vm_typeid = in.getInt();
        vm_count = in.getInt();
        amount_cents = in.getInt();
        img_url = ProtoUtil.getString(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses the same field order as marshall, but strings go through Parcel.writeString instead
        // of ProtoUtil.
        dest.writeInt(rechargeid);
        dest.writeString(recharge_name);
        dest.writeString(recharge_desc);
        dest.writeInt(vm_typeid);
        dest.writeInt(vm_count);
        dest.writeInt(amount_cents);
        dest.writeString(img_url);
    }

    @Override
    public String toString() {
        // The leading newline makes a printed list of these show one entry per line.
        return "\n id=" + rechargeid + " name=" + recharge_name + " desc=" + recharge_desc + " typeid="
                + vm_typeid + " count=" + vm_count + " amount=" + amount_cents + " img=" + img_url;
    }
}
