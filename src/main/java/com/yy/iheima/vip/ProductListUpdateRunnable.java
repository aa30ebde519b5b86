/*
 * Shows a fetched product list in the VIP zone, on the UI thread.
 */
package com.yy.iheima.vip;

import android.view.View;
import java.util.List;

class ProductListUpdateRunnable implements Runnable {
    final VIPZoneActivity activity;
    final List productList;
    final int resultCode;

    ProductListUpdateRunnable(VIPZoneActivity activity, int resultCode, List productList) {
        this.activity = activity;
        this.resultCode = resultCode;
        this.productList = productList;
    }

    @Override
    public void run() {
        // The progress is hidden on every result, whether it succeeded or not.
        this.activity.hideProgress();
        // Only result code 1 with at least one product makes the list and the fee note visible;
        // otherwise both keep their previous visibility.
        if (this.resultCode == 1 && this.productList.size() > 0) {
            this.activity.productListView.setVisibility(View.VISIBLE);
            this.activity.callFeeExtraText.setVisibility(View.VISIBLE);
            this.activity.productAdapter.setProducts(this.productList);
            // The height is adjusted after the adapter has the new products.
            this.activity.adjustProductListHeight();
        }
    }
}
