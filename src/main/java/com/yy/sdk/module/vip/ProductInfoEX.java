package com.yy.sdk.module.vip;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Extra values of a VIP product on sale, by key, for the product of the same id. On the wire: product_id, extras.
 */
public class ProductInfoEX implements Marshallable, Parcelable {
    public String product_id;
    /**
     * Starts as an empty map and is never null, so unmarshall and readMap always have a map to
     * fill.
     */
    public Map<String, String> extras = new HashMap<String, String>();

    public ProductInfoEX() {
    }

    @Override
    public int size() {
        // Must count the same bytes that marshall writes for product_id and extras.
        return ProtoCodec.calcMarshallSize(product_id) + ProtoCodec.calcMarshallSize(extras);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoCodec.marshall(out, product_id);
        // Written in the same order that unmarshall reads: product_id, then the map.
        ProtoCodec.marshall(out, extras, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            product_id = ProtoCodec.unMarshallShortString(in);
            // Receives the existing extras map together with String as both key and value class.
            ProtoCodec.unMarshall(in, extras, String.class, String.class);
        } catch (BufferUnderflowException e) {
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
        // Each key and value goes through writeValue, so entries must be types Parcel can write.
        dest.writeMap(extras);
    }

    public static final Parcelable.Creator<ProductInfoEX> CREATOR = new Parcelable.Creator<ProductInfoEX>() {
        @Override
        public ProductInfoEX createFromParcel(Parcel in) {
            ProductInfoEX info = new ProductInfoEX();
            info.product_id = in.readString();
            // readMap adds entries to info.extras, which is fresh and empty for every object
            // created here.
            in.readMap(info.extras, ProductInfoEX.class.getClassLoader());
            return info;
        }

        @Override
        public ProductInfoEX[] newArray(int size) {
            return new ProductInfoEX[size];
        }
    };

    @Override
    public String toString() {
        return "ProductInfoEX{" + "product_id=" + product_id + ", " + "extras=" + extras + "}";
    }
}
