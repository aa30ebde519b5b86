package com.ss.android.sdk.article.base.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ss.android.sdk.article.base.activity.BrowserActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The feed page's bridge, driven as the page drives it: "bytedance://" addresses reach the bridge
 * instead of loading, the page's message queue is fetched and each call in it answered through
 * the page's callback; a broken queue or an unknown command is not acted on.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private static final String QUEUE = "bytedance://private/setresult/SCENE_FETCHQUEUE&";

    private BrowserActivity activity;
    private WebView web;
    private WebViewClient client;

    @Before
    public void setUp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .setData(Uri.parse("https://i.feed.example/item/6210/"));
        activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        web = (WebView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        client = shadowOf(web).getWebViewClient();
    }

    private void pageSends(String url) {
        assertTrue(client.shouldOverrideUrlLoading(web, url));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String queue(String json) {
        return QUEUE + Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
    }

    @Test
    public void theQueueIsFetchedAndEachCallAnswered() throws Exception {
        assertEquals("https://i.feed.example/item/6210/", shadowOf(web).getLastLoadedUrl());
        pageSends("bytedance://dispatch_message/");
        assertEquals("javascript:ToutiaoJSBridge._fetchQueue()", shadowOf(web).getLastLoadedUrl());

        pageSends(queue("[{\"__msg_type\":\"call\",\"__callback_id\":\"7\",\"func\":\"appInfo\"}]"));
        String js = shadowOf(web).getLastLoadedUrl();
        String prefix = "javascript:ToutiaoJSBridge._handleMessageFromToutiao(";
        assertTrue(js, js.startsWith(prefix));
        JSONObject answer = new JSONObject(js.substring(prefix.length(), js.length() - 1));
        assertEquals("callback", answer.getString("__msg_type"));
        assertEquals("7", answer.getString("__callback_id"));
        JSONObject params = answer.getJSONObject("__params");
        assertEquals(activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString(),
                params.getString("appName"));
        assertEquals(5, params.getJSONArray("supportList").length());
    }

    @Test
    public void aBrokenQueueOrAnUnknownCommandIsNotActedOn() {
        pageSends(queue("[{\"__msg_type\":\"call\",\"__callback_id\":\"8\"}]"));
        pageSends(QUEUE + "%%%not-base64");
        pageSends(queue("{\"__msg_type\":\"call\""));
        assertEquals("https://i.feed.example/item/6210/", shadowOf(web).getLastLoadedUrl());

        assertFalse(client.shouldOverrideUrlLoading(web, "bytedance://format_disk/"));
        assertFalse(client.shouldOverrideUrlLoading(web, "other://close_current_page/"));
        assertFalse(activity.isFinishing());
        pageSends("bytedance://close_current_page/");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadAppCommandQueuesThePackageWithItsName() {
        pageSends("bytedance://download_app/?app_name=Reader&download_url="
                + Uri.encode("https://dl.example/pkg/reader.apk"));
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(0));
        assertEquals("https://dl.example/pkg/reader.apk", request.getUri().toString());
        assertEquals("Reader", request.getTitle().toString());
        assertEquals("application/vnd.android.package-archive", request.getMimeType().toString());
        assertEquals(1, shadowOf(dm).getRequestCount());
    }

    @Test
    public void galleryCallOpensTheImagesFullScreen() {
        pageSends(queue("[{\"__msg_type\":\"call\",\"__callback_id\":\"9\",\"func\":\"gallery\","
                + "\"params\":{\"index\":1,\"images\":[\"https://img.example/a.jpg\",\"ftp://x/b.jpg\","
                + "\"https://img.example/c.jpg\"]}}]"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FullImageDialog);
        assertTrue(dialog.isShowing());
        assertEquals(2, ((FullImageDialog) dialog).pageImages.size());
        assertEquals(1, ((FullImageDialog) dialog).pager.getCurrentItem());
        dialog.dismiss();
    }
}
