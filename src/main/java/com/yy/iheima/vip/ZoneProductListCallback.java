package com.yy.iheima.vip;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.vip.ProductInfo;
import com.yy.sdk.module.vip.ProductInfoEX;
import com.yy.sdk.module.vip.ProductListListener;

import java.util.List;

/**
 * This is the zone screen's product list. Unlike ProductListCallback, it hands the list to
 * onProductsLoaded on the calling thread, not on the main thread, and it hides no progress.
 */
class ZoneProductListCallback implements ProductListListener {
    final VIPZoneActivity activity;

    ZoneProductListCallback(VIPZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProductListResult(int resCode, List<ProductInfo> products, List<ProductInfoEX> productsEx) throws RemoteException {
        BaseLogger.debug(VIPZoneActivity.TAG, "fetchProductList res:" + resCode + " productList:" + products + ",productEXlist:" + productsEx);
        // Products and their extra info are merged before being handed to the activity; the result
        // code is passed along unchanged.
        this.activity.onProductsLoaded(resCode, ProductInfoV2.prepareProductList(products, productsEx));
    }

    /**
     * This listener has no binder of its own to give.
     */
    @Override
    public IBinder asBinder() {
        return null;
    }
}
