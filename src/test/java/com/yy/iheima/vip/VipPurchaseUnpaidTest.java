package com.yy.iheima.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.yy.iheima.sharepreference.SharePrefManager;
import com.yy.iheima.testing.SdkServiceBinding;
import com.yy.sdk.module.vip.ProductInfo;
import com.yy.yymeet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Buying VIP as a user does: the pay service can't be had, so no order is made and no payment app
 * opens; and even a payment app that says "success" grants nothing, since the order is never
 * verified.
 */
@RunWith(RobolectricTestRunner.class)
public class VipPurchaseUnpaidTest {

    @Before
    public void connectSdkService() {
        SdkServiceBinding.connect();
    }

    @After
    public void unbind() {
        SdkServiceBinding.disconnect();
    }

    private static VIPPayActivity openPayScreen() {
        ProductInfo product = new ProductInfo();
        product.product_id = "vip_month";
        product.product_title = "VIP";
        product.amount = 1000;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VIPPayActivity.class)
                .putExtra("key_product", product);
        return Robolectric.buildActivity(VIPPayActivity.class, intent).setup().get();
    }

    @Test
    public void payButtonMakesNoOrderAndGrantsNoVip() {
        VIPPayActivity activity = openPayScreen();
        activity.findViewById(R.id.btn_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertEquals("", SharePrefManager.getUnverifiedOrderId(activity));
        assertEquals(0, SharePrefManager.getVipDaysLeft(activity));
    }

    @Test
    public void paymentAppSayingSuccessStillGrantsNothing() {
        VIPPayActivity activity = openPayScreen();
        Intent result = new Intent().putExtra("pay_result", "success");
        activity.onActivityResult(1, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertEquals(0, SharePrefManager.getVipDaysLeft(activity));
    }
}
