package com.yy.iheima.vip;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yy.sdk.module.vip.ProductInfo;
import com.yy.sdk.module.vip.ProductInfoEX;

import java.util.ArrayList;
import java.util.List;

/**
 * A VIP product as the screens show it: the server's ProductInfo with the time amount (gold beans)
 * that its extra info adds.
 */
public class ProductInfoV2 implements Parcelable {
    /** The key of the time amount in ProductInfoEX.extras. */
    static final String KEY_TIME_AMOUNT = "time_amount";

    public static final Parcelable.Creator CREATOR = new ProductInfoV2Creator();

    public ProductInfo mOldProduct;
    public int mTimeAmount;

    public ProductInfoV2(ProductInfo product, int timeAmount) {
        this.mOldProduct = product;
        this.mTimeAmount = timeAmount;
    }

    /**
     * Pairs each product with the extra info of the same product id; a product without extra info
     * or with an unreadable amount gets a time amount of 0. A null product list gives an empty list.
     */
    public static List<ProductInfoV2> prepareProductList(List<ProductInfo> products, List<ProductInfoEX> productsEx) {
        List<ProductInfoV2> result = new ArrayList<ProductInfoV2>();
        if (products == null) {
            return result;
        }
        for (ProductInfo product : products) {
            if (product == null) {
                continue;
            }
            int timeAmount = 0;
            if (productsEx != null) {
                for (ProductInfoEX ex : productsEx) {
                    // TextUtils.equals treats two nulls as equal, so a null product id matches an
                    // extra with a null id. An extra whose extras map is null is passed over, and
                    // a later one can still match.
                    if (ex != null && TextUtils.equals(ex.product_id, product.product_id) && ex.extras != null) {
                        timeAmount = parseAmount(ex.extras.get(KEY_TIME_AMOUNT));
                        // The first matching extra decides. If it lacks the key, the amount is 0
                        // even when a later extra has one.
                        break;
                    }
                }
            }
            result.add(new ProductInfoV2(product, timeAmount));
        }
        return result;
    }

    private static int parseAmount(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // The trim accepts " 30 " as 30. "30.5", "abc" or a number outside int range throw and
            // give 0.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Written in the order ProductInfoV2Creator reads. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // mOldProduct must not be null. Only these five fields of ProductInfo cross the parcel.
        // The order must match the creator's reads, or fields come back swapped.
        dest.writeString(mOldProduct.product_id);
        dest.writeString(mOldProduct.product_title);
        dest.writeString(mOldProduct.sales_act_title);
        dest.writeInt(mOldProduct.amount);
        dest.writeInt(mOldProduct.order_type);
        dest.writeInt(mTimeAmount);
    }

    @Override
    public String toString() {
        return "ProductInfoV2{" + mOldProduct + ", timeAmount=" + mTimeAmount + "}";
    }
}
