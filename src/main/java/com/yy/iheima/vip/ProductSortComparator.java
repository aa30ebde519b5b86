package com.yy.iheima.vip;

import java.util.Comparator;

/**
 * Orders the products of the buying screen by price, cheapest first; equal prices keep their
 * order.
 */
class ProductSortComparator implements Comparator<ProductInfoV2> {
    final VIPBuyActivity activity;

    ProductSortComparator(VIPBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(ProductInfoV2 lhs, ProductInfoV2 rhs) {
        int a = lhs.mOldProduct.amount;
        int b = rhs.mOldProduct.amount;
        // Compares without subtracting, so amounts far apart cannot overflow and flip the sign.
        return a < b ? -1 : (a == b ? 0 : 1);
    }
}
