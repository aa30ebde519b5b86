package com.yy.sdk.module.vip;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * A VIP product on sale: its id, title, the sales title, the price in cents and the kind of order (buy or renew). On the wire in that order.
 */
public class ProductInfo implements Marshallable, Parcelable {
    public String product_id;
    public String product_title;
    public String sales_act_title;
    public int amount;
    public short order_type;

    public ProductInfo() {
    }

    @Override
    public int size() {
        // The fixed 6 bytes are 4 for amount and 2 for order_type. Each string adds its own
        // encoded size. This must count exactly what marshall writes.
        return 6 + ProtoCodec.calcMarshallSize(product_id) + ProtoCodec.calcMarshallSize(product_title) + ProtoCodec.calcMarshallSize(sales_act_title);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The order of these writes is the wire layout. unmarshall reads the same order and size
        // counts the same fields.
        ProtoCodec.marshall(out, product_id);
        ProtoCodec.marshall(out, product_title);
        ProtoCodec.marshall(out, sales_act_title);
        out.putInt(amount);
        out.putShort(order_type);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // If the buffer runs out partway through, fields read before that point keep their new
            // values.
            product_id = ProtoCodec.unMarshallShortString(in);
            product_title = ProtoCodec.unMarshallShortString(in);
            sales_act_title = ProtoCodec.unMarshallShortString(in);
            amount = in.getInt();
            order_type = in.getShort();
        } catch (BufferUnderflowException e) {
            // A buffer that is too short becomes InvalidProtocolData, the only exception this
            // method declares.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(product_id);
        dest.writeString(product_title);
        dest.writeString(sales_act_title);
        dest.writeInt(amount);
        // order_type is written as an int. createFromParcel narrows it back to short, so the value
        // round-trips.
        dest.writeInt(order_type);
    }

    /**
     * OnGetProductListResult uses this CREATOR to rebuild each list element.
     */
    public static final Parcelable.Creator<ProductInfo> CREATOR = new Parcelable.Creator<ProductInfo>() {
        @Override
        public ProductInfo createFromParcel(Parcel in) {
            ProductInfo info = new ProductInfo();
            info.product_id = in.readString();
            info.product_title = in.readString();
            info.sales_act_title = in.readString();
            info.amount = in.readInt();
            info.order_type = (short) in.readInt();
            return info;
        }

        @Override
        public ProductInfo[] newArray(int size) {
            return new ProductInfo[size];
        }
    };

    @Override
    public String toString() {
        return "ProductInfo{" + "product_id=" + product_id + ", " + "product_title=" + product_title + ", " + "sales_act_title=" + sales_act_title + ", " + "amount=" + amount + ", " + "order_type=" + order_type + "}";
    }
}
