package com.ss.android.sdk.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ss.android.sdk.common.AppEnvironment;
import com.yy.iheima.contact.ShareContactActivity;
import com.yy.iheima.extra.SsToutiaoActivity;
import com.yy.yymeet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import sg.bigo.sdk.network.extra.NetworkReceiver;

/**
 * The news-feed screen as the chat list opens it: the feed page loads in its web view, an
 * article opened from it offers sharing, and back steps back to the feed rather than closing.
 * Without network the screen shows its error view and loads the feed once the network is back.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void feedLoadsAnArticleOffersSharingAndBackReturnsToTheFeed() {
        ActivityController<SsToutiaoActivity> controller = Robolectric.buildActivity(SsToutiaoActivity.class).setup();
        SsToutiaoActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        WebView web = find(activity.findViewById(R.id.fl_mail), WebView.class);
        assertNotNull(web);
        String feed = AppEnvironment.fromSettings(activity).getFeedUrl();
        assertEquals(feed, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_error_view).getVisibility());
        assertFalse(activity.findViewById(R.id.tv_error_msg).isShown());
        WebViewClient client = shadowOf(web).getWebViewClient();
        View share = find(activity.findViewById(R.id.tb_topbar), ImageButton.class);
        shadowOf(web).pushEntryToHistory(feed);
        client.onPageFinished(web, feed);
        assertFalse(share.isShown());

        // The user taps an article: it loads in the same view and may be shared.
        String article = "https://i.feed.example/item/6210/";
        assertFalse(client.shouldOverrideUrlLoading(web, article));
        shadowOf(web).pushEntryToHistory(article);
        client.onPageFinished(web, article);
        assertTrue(share.isShown());
        // Its share sheet offers the channels; the first sends the article's link to a friend.
        share.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView channels = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        assertEquals(5, channels.getCount());
        channels.performItemClick(channels.getChildAt(0), 0, 0);
        Intent forward = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareContactActivity.class.getName(), forward.getComponent().getClassName());
        assertEquals(article, forward.getStringExtra("extra_text"));

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void withoutNetworkTheErrorViewShowsAndTheFeedLoadsWhenNetworkReturns() {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        android.net.NetworkInfo active = cm.getActiveNetworkInfo();
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<SsToutiaoActivity> controller = Robolectric.buildActivity(SsToutiaoActivity.class).setup();
        SsToutiaoActivity activity = controller.get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_error_view).getVisibility());
        TextView message = (TextView) activity.findViewById(R.id.tv_error_msg);
        assertTrue(message.isShown());
        assertEquals(activity.getString(R.string.network_not_available), message.getText().toString());
        assertNull(find(activity.findViewById(R.id.fl_mail), WebView.class));

        shadowOf(cm).setActiveNetworkInfo(active);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        NetworkReceiver.getInstance().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, activity.findViewById(R.id.ll_error_view).getVisibility());
        assertFalse(message.isShown());
        WebView web = find(activity.findViewById(R.id.fl_mail), WebView.class);
        assertNotNull(web);
        assertEquals(AppEnvironment.fromSettings(activity).getFeedUrl(), shadowOf(web).getLastLoadedUrl());
        controller.pause().stop().destroy();
    }
}
