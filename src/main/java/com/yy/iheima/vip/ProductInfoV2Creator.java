/*
 * Rebuilds ProductInfoV2 objects from a Parcel by reading, in a fixed order, three strings, the
 * amount, the order type and one more int given to the ProductInfoV2 constructor; the writing side
 * must use the same order.
 */
package com.yy.iheima.vip;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.module.vip.ProductInfo;

final class ProductInfoV2Creator implements Parcelable.Creator {
    ProductInfoV2Creator() {
    }

    @Override
    public ProductInfoV2 createFromParcel(Parcel parcel) {
        return readProductInfo(parcel);
    }

    public ProductInfoV2 readProductInfo(Parcel parcel) {
        ProductInfo info = new ProductInfo();
        info.product_id = parcel.readString();
        info.product_title = parcel.readString();
        info.sales_act_title = parcel.readString();
        info.amount = parcel.readInt();
        // The order type travels as an int and is narrowed to short, so values outside the short
        // range wrap.
        info.order_type = (short) parcel.readInt();
        return new ProductInfoV2(info, parcel.readInt());
    }

    @Override
    public ProductInfoV2[] newArray(int i) {
        return newProductInfoArray(i);
    }

    public ProductInfoV2[] newProductInfoArray(int size) {
        return new ProductInfoV2[size];
    }
}
