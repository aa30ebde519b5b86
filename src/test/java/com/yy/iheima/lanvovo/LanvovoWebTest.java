package com.yy.iheima.lanvovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import cn.lanvovo.sdk.app.bridge.ResponseCallback;

import com.yy.yymeet.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The web store plug-in: the store page loads with the signature the sign server gives, gets the
 * bridge script, and its "nativePay" call is answered through the bridge with the pay result
 * (unpaid, the pay service can't be reached); requests without a handler name get the default
 * reply, and a page's reply reaches the native call that asked.
 */
@RunWith(RobolectricTestRunner.class)
public class LanvovoWebTest {
    /**
     * The bridge sends every message to the page as a javascript: URL that calls this function
     * with the JSON in single quotes. lastAnswer cuts this prefix off.
     */
    private static final String ANSWER = "javascript:LanvovoJSBridge._handleMessageFromNative('";

    private ActivityController<LanvovoWebActivity> controller;
    private LanvovoWebActivity activity;
    private WebView web;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(LanvovoWebActivity.class).setup();
        activity = controller.get();
        web = (WebView) activity.findViewById(R.id.webView);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** The page hands its message queue to the native receiver, as its bridge script does. */
    private void pageSends(String messagesJson) throws Exception {
        // The test finds the receiver under the name the bridge registers on the WebView and calls
        // its send by reflection, as the page script would.
        Object receiver = shadowOf(web).getJavascriptInterface("LanvovoJSBridgeNative");
        Method send = receiver.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(receiver, messagesJson);
        // The message handlers are posted to the main looper, so they run only when it is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message last sent to the page, waiting up to five seconds for one to come. */
    private JSONObject lastAnswer() throws Exception {
        // This waits up to 100 × 50 ms = 5 s. It stops early once the last loaded URL is a bridge
        // message.
        for (int i = 0; i < 100 && !shadowOf(web).getLastLoadedUrl().startsWith(ANSWER); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String js = shadowOf(web).getLastLoadedUrl();
        assertTrue(js, js.startsWith(ANSWER));
        // This drops the prefix and the three characters that close the call after the JSON, then
        // undoes the escaping of quotes and backslashes.
        return new JSONObject(js.substring(ANSWER.length(), js.length() - 3).replace("\\'", "'").replace("\\\\", "\\"));
    }

    @Test
    public void storeLoadsSignedAndItsPayCallIsAnsweredUnpaid() throws Exception {
        // The sign server's reply is given straight to the handler, and its body becomes the store
        // URL's sign parameter.
        new SignResponseHandler(new SignRequestTask(activity, null, null)).onSuccess(200, null, "s1gn".getBytes());
        shadowOf(Looper.getMainLooper()).idle();
        String store = shadowOf(web).getLastLoadedUrl();
        assertTrue(store, store.startsWith("https://www.lanvovo.cn/v2/weimao/index.html?"));
        assertTrue(store, store.endsWith("&userId=0&sign=s1gn"));

        // The test calls onPageFinished by hand, since no page really loads here. This call is
        // what loads the bridge script into the page.
        shadowOf(web).getWebViewClient().onPageFinished(web, store);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("https://www.lanvovo.cn/v2/sdk/LanvovoJSBridge.js"));

        pageSends("[{\"handlerName\":\"nativePay\",\"callbackId\":\"cb_1\","
                + "\"data\":\"{\\\"orderInfo\\\":\\\"partner=1&out_trade_no=7\\\"}\"}]");
        JSONObject answer = lastAnswer();
        assertEquals("cb_1", answer.getString("responseId"));
        // responseData holds the pay result as a JSON string of its own, so it is parsed a second
        // time.
        assertEquals("6002", new JSONObject(answer.getString("responseData")).getString("resultStatus"));
    }

    @Test
    public void aCallToAnUnknownHandlerLeavesTheNextMessageAnswered() throws Exception {
        // The first message names a handler that has none registered. The second has no handler
        // name, and it must still get the default reply.
        pageSends("[{\"handlerName\":\"nativeShare\",\"callbackId\":\"cb_4\",\"data\":\"{}\"},"
                + "{\"data\":\"hello\",\"callbackId\":\"cb_5\"}]");
        assertEquals("cb_5", lastAnswer().getString("responseId"));
    }

    @Test
    public void defaultReplyEmptyPayDataAndAPageReplyToANativeCall() throws Exception {
        pageSends("[{\"data\":\"hello\",\"callbackId\":\"cb_2\"}]");
        JSONObject answer = lastAnswer();
        assertEquals("cb_2", answer.getString("responseId"));
        assertEquals("返回Native端默认数据", answer.getString("responseData"));

        // Empty pay data ends in a toast and gives no answer through the bridge.
        pageSends("[{\"handlerName\":\"nativePay\",\"callbackId\":\"cb_3\",\"data\":\"\"}]");
        assertEquals(activity.getString(R.string.lanvovo_pay_info_empty), ShadowToast.getTextOfLatestToast());

        final List<String> replies = new ArrayList<String>();
        // A native call reaches the page as a message with handlerName and a callbackId. The page
        // must send the callbackId back as responseId.
        activity.webView.callHandler("share", "{}", new ResponseCallback() {
            @Override
            public void respond(String data) {
                replies.add(data);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject call = lastAnswer();
        assertEquals("share", call.getString("handlerName"));
        String id = call.getString("callbackId");
        // The reply is matched to its callback by responseId, and that callback runs only once.
        pageSends("[{\"responseId\":\"" + id + "\",\"responseData\":\"done\"}]");
        assertEquals(1, replies.size());
        assertEquals("done", replies.get(0));
    }
}
