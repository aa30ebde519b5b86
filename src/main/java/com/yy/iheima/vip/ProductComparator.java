/*
 * Orders products by the amount of their mOldProduct, in ascending order.
 */
package com.yy.iheima.vip;

import java.util.Comparator;

class ProductComparator implements Comparator {
    final VIPZoneActivity activity;

    ProductComparator(VIPZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object obj0, Object obj1) {
        return compareByAmount((ProductInfoV2) obj0, (ProductInfoV2) obj1);
    }

    public int compareByAmount(ProductInfoV2 object0, ProductInfoV2 object1) {
        // Equal amounts give 1, never 0. Amounts 5 and 3 give 1, and amounts 3 and 5 give -1.
        return object0.mOldProduct.amount >= object1.mOldProduct.amount ? 1 : -1;
    }
}
