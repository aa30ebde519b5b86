package com.yy.iheima.vip;

import android.os.RemoteException;

import com.yy.sdk.module.vip.ProductInfo;
import com.yy.sdk.module.vip.ProductInfoEX;
import com.yy.sdk.module.vip.ProductListListener;
import com.yy.sdk.util.BaseLogger;

import java.util.List;

/**
 * The products on sale for the buying screen, merged with their extra info and handed over on the
 * main thread.
 */
class ProductListCallback implements ProductListListener {
    final VIPBuyActivity activity;

    ProductListCallback(VIPBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProductListResult(final int resCode, List<ProductInfo> products, List<ProductInfoEX> productsEx) throws RemoteException {
        BaseLogger.debug(VIPBuyActivity.TAG, "fetchProductList res:" + resCode + " products:" + products);
        // The merge runs on the calling thread before the hop, so the UI thread only receives the
        // finished list.
        final List<ProductInfoV2> merged = ProductInfoV2.prepareProductList(products, productsEx);
        // hideProgress and the result handler touch views, so they run on the main thread. resCode
        // is passed along as is, even when it is not 0.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                activity.handleProductListResult(resCode, merged);
            }
        });
    }
}
