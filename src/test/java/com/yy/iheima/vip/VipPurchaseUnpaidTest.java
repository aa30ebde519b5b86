package com.yy.iheima.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Buying VIP as a user does: the pay service can't be had, so no order is made and no payment app
 * opens; and even a payment app that says "success" grants nothing, since the order is never
 * verified. Signed in, the app's server (the stand-in, billing unpaid) has nothing on sale and
 * refuses an activation code.
 */
@RunWith(RobolectricTestRunner.class)
public class VipPurchaseUnpaidTest {

    /**
     * Started only by the test that needs it; null in every other test.
     */
    private StandInServer server;

    @Before
    public void connectSdkService() {
        SdkServiceBinding.connect();
    }

    @After
    public void unbind() {
        SdkServiceBinding.disconnect();
        // Only stopped when a test started it.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Lets the clock run and the sockets work until done holds: at most 10 s of the clock, short
     * of the requests' 15 s time-out, so what holds came with the server's answer.
     */
    private static void await(BooleanSupplier done) {
        assertTrue(SdkServiceBinding.await(10, done));
    }

    /**
     * Opens the pay screen the way the product list does, with the product in the intent under
     * "key_product".
     */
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

        // No payment app was opened and the screen stays. There is no unverified order id left to
        // check later, and no VIP days.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertEquals("", SharePrefManager.getUnverifiedOrderId(activity));
        assertEquals(0, SharePrefManager.getVipDaysLeft(activity));
    }

    @Test
    public void paymentAppSayingSuccessStillGrantsNothing() {
        VIPPayActivity activity = openPayScreen();
        // A payment app's own "success" must not grant VIP, since no verified order backs it.
        Intent result = new Intent().putExtra("pay_result", "success");
        activity.onActivityResult(1, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertEquals(0, SharePrefManager.getVipDaysLeft(activity));
    }

    @Test
    public void serverSellsNothingAndRefusesAnActivationCode() throws Exception {
        SdkServiceBinding.disconnect();
        server = StandInServer.start();
        SdkServiceBinding.signIn(server, "8613800138062", "Buyer");

        VIPBuyActivity buy = Robolectric.buildActivity(VIPBuyActivity.class).setup().get();
        View buyButton = buy.findViewById(R.id.btn_buy);
        // The buy button shows only once the server's product answer is in. It stays disabled with
        // a price of 0.00, since nothing is on sale.
        await(() -> buyButton.getVisibility() == View.VISIBLE);
        assertFalse(buyButton.isEnabled());
        assertEquals(buy.getString(R.string.vip_currency_cny, "0.00"),
                ((TextView) buy.findViewById(R.id.tv_price)).getText().toString());

        VipExchangeActivity exchange = Robolectric.buildActivity(VipExchangeActivity.class).setup().get();
        exchange.codeEdit.setText("12345678");
        exchange.findViewById(R.id.btn_ok).performClick();
        String refused = exchange.getString(R.string.vip_active_code_not_validate);
        // Waits for the refusal toast; the code screen stays open and no days are granted.
        await(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(exchange.isFinishing());
        assertEquals(0, SharePrefManager.getVipDaysLeft(exchange));
    }

    @Test
    public void familyNumberAnswerAfterLeavingTheScreenShowsNothing() {
        ActivityController<FamilyNumberActivity> controller = Robolectric.buildActivity(FamilyNumberActivity.class).setup();
        FamilyNumberActivity activity = controller.get();
        // The settings fragment looked up below exists only after this and an idle looper.
        activity.showEmptyState();
        shadowOf(Looper.getMainLooper()).idle();
        FamilyNumberSettingFragment fragment = (FamilyNumberSettingFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("FamilySettingTag");

        // The user leaves before the server's answer comes.
        controller.pause().stop().destroy();
        // The answer arrives after destroy; it must not throw or reattach the fragment to a
        // screen.
        FamilyNumberSettingFragment.onSetFamilyNumberResult(fragment, 0, "13800138000");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fragment.getActivity());
    }
}
