package com.yy.mobile.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.duowan.mobile.R;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.AuthCoreImpl;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.auth.IAuthDb;
import com.garvato.core.auth.LastLoginAccountInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.db.DbManager;
import com.garvato.core.live.HomeCore;
import com.garvato.core.live.LiveCore;
import com.yy.mobile.http.DefaultRequestOptions;
import com.yy.mobile.http.IoLoader;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.ui.channel.ChannelActivity;
import com.yy.mobile.ui.common.NetworkErrorFragment;
import com.yy.mobile.ui.common.NoDataFragment;
import com.yy.mobile.util.prefs.PreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The live channel from its home: the home reports the app's start; without the home service the
 * list shows its no-data page; the service's page of shows (served here through the request
 * loader) fills the list, and a tapped show opens its channel, which asks the channel service to
 * join it.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveHomeToChannelTest {
    /**
     * One "Hot" module with two shows, which the list shows as one row. The evening show's sid
     * 1234 and ssid 5678 are what its channel must be opened and joined with.
     */
    static final String HOME = "{\"code\":0,\"isLastPage\":true,\"data\":[{\"templateId\":1,\"moduleName\":\"Hot\","
            + "\"dataList\":[{\"liveId\":11,\"liveName\":\"Evening show\",\"sid\":1234,\"ssid\":5678,\"users\":40},"
            + "{\"liveId\":12,\"liveName\":\"Morning show\",\"sid\":4321,\"ssid\":8765,\"users\":7}]}]}";

    /**
     * RequestManager is one shared instance, so the loader and cached pages of one test must not
     * reach the next.
     */
    @After
    public void tearDown() {
        RequestManager.instance().setOptions(null);
        RequestManager.instance().getCache().clear();
    }

    /**
     * Sleeps in 50 ms steps, idling the main looper each time so work from other threads can post
     * back; 1000 ms gives 20 rounds.
     */
    private static void idleFor(long ms) throws InterruptedException {
        for (long i = 0; i < ms; i += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void noServiceShowsNoDataAndAServedShowOpensItsChannel() throws Exception {
        // The loader may be called from other threads while the test reads the list.
        final List<String> asked = new CopyOnWriteArrayList<String>();
        DefaultRequestOptions none = new DefaultRequestOptions();
        // Every request fails, so the home gets no data; each URL asked for is kept.
        none.setLoader(new IoLoader() {
            @Override
            public byte[] load(String url, RequestParam postParams, int timeoutMs) throws IOException {
                asked.add(url);
                throw new IOException("no server for " + url);
            }
        });
        RequestManager.instance().setOptions(none);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The app's first report goes out 100 ms after the home opens, with the device's screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Then a second of real time for the report to reach the loader.
        idleFor(1000);
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        boolean reported = false;
        for (String url : asked) {
            // The screen goes out decoded as "sr=W*H", e.g. "sr=480*800" for a 480×800 screen.
            reported |= url.startsWith("http://stats.report.example/b.gif?")
                    && URLDecoder.decode(url, "UTF-8").contains("sr=" + screen.widthPixels + "*" + screen.heightPixels);
        }
        // On failure, the message lists every URL asked for.
        assertTrue(String.valueOf(asked), reported);
        // FragmentPagerAdapter tags the fragment of page 0 as "android:switcher:<pager id>:0".
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        Fragment status = home.getChildFragmentManager().findFragmentByTag("STATUS_TAG");
        // The network is up but every load failed, so this is the no-data page, not the
        // network-error page.
        assertTrue(String.valueOf(status), status instanceof NoDataFragment);

        // From here, only the home URL is answered.
        DefaultRequestOptions options = new DefaultRequestOptions();
        options.setLoader(new IoLoader() {
            @Override
            public byte[] load(String url, RequestParam postParams, int timeoutMs) throws IOException {
                if (url.startsWith(HomeCore.HOME_URL)) {
                    return HOME.getBytes("UTF-8");
                }
                throw new IOException("no server for " + url);
            }
        });
        RequestManager.instance().setOptions(options);
        // The page a user taps is the status fragment's own view, inside the frame the library wraps it in.
        ((ViewGroup) status.getView()).getChildAt(0).performClick();
        idleFor(1000);

        ListView list = (ListView) home.listView.getRefreshableView();
        ListAdapter adapter = home.adapter;
        assertNotNull(adapter);
        // Two shows in one module make one row, with the evening show first.
        assertEquals(1, adapter.getCount());
        ViewGroup row = (ViewGroup) adapter.getView(0, null, list);
        View evening = row.getChildAt(0);
        evening.performClick();
        Intent enter = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), enter.getComponent().getClassName());
        // Both ids come from the served page.
        assertEquals(1234L, enter.getLongExtra("channel_sid", -1));
        assertEquals(5678L, enter.getLongExtra("channel_ssid", -1));
        // The home is gone before the channel opens, as when the user moves on.
        controller.pause().stop().destroy();

        ActivityController<ChannelActivity> channel = Robolectric.buildActivity(ChannelActivity.class, enter).setup();
        idleFor(500);
        assertEquals(ChannelState.Joining_Channel, CoreManager.getChannelCore().getChannelState());
        assertEquals(1234L, CoreManager.getChannelCore().getCurrentChannelInfo().topSid);
        assertEquals(5678L, CoreManager.getChannelCore().getCurrentChannelInfo().subSid);
        // The channel core is shared, so the join is undone before the next test.
        CoreManager.getChannelCore().leaveChannel();
        channel.pause().stop().destroy();
    }

    @Test
    public void offlineShowsTheNetworkErrorPageAndAnOddPageDropsItsLastShow() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // No active network counts as offline, so the home must show its network-error page.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idleFor(1000);
        HomeFragment home = (HomeFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        Fragment status = home.getChildFragmentManager().findFragmentByTag("STATUS_TAG");
        assertTrue(String.valueOf(status), status instanceof NetworkErrorFragment);

        shadowOf(cm).setActiveNetworkInfo(online);
        // A third show makes the count odd; the list keeps one row holding the first two, dropping
        // the third.
        final String odd = HOME.replace("]}]}", ",{\"liveId\":13,\"liveName\":\"Late show\",\"sid\":99,\"ssid\":1}]}]}");
        DefaultRequestOptions options = new DefaultRequestOptions();
        options.setLoader(new IoLoader() {
            @Override
            public byte[] load(String url, RequestParam postParams, int timeoutMs) throws IOException {
                if (url.startsWith(HomeCore.HOME_URL)) {
                    return odd.getBytes("UTF-8");
                }
                throw new IOException("no server for " + url);
            }
        });
        RequestManager.instance().setOptions(options);
        ((ViewGroup) status.getView()).getChildAt(0).performClick();
        idleFor(1000);

        assertEquals(1, home.adapter.getCount());
        ViewGroup row = (ViewGroup) home.adapter.getView(0, null, (ListView) home.listView.getRefreshableView());
        // The row's second cell shows the second show.
        assertEquals(View.VISIBLE, row.getChildAt(1).getVisibility());
        // Once data is shown, the status page is removed.
        assertNull(home.getChildFragmentManager().findFragmentByTag("STATUS_TAG"));
        controller.pause().stop().destroy();
    }

    @Test
    public void theServedMenusAreFoundByTheirIds() throws Exception {
        DefaultRequestOptions options = new DefaultRequestOptions();
        options.setLoader(new IoLoader() {
            @Override
            public byte[] load(String url, RequestParam postParams, int timeoutMs) throws IOException {
                if (url.startsWith(LiveCore.MENU_URL)) {
                    // The menu's one main tab has id 3; getMenuInfo must find it by that id, not
                    // by position.
                    return "{\"code\":0,\"data\":{\"main\":[{\"id\":3,\"tabName\":\"Hot\"}],\"sub\":[]}}".getBytes("UTF-8");
                }
                throw new IOException("no server for " + url);
            }
        });
        RequestManager.instance().setOptions(options);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        LiveCore live = CoreManager.getCore(LiveCore.class);
        live.queryMenus();
        idleFor(1000);
        assertEquals("Hot", live.getMenuInfo(3).tabName);
        controller.pause().stop().destroy();
    }

    @Test
    public void aUserKickedOffStartsSignedOutNotConnecting() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        LastLoginAccountInfo last = new LastLoginAccountInfo();
        last.userId = 4321;
        last.name = "viewer";
        last.encryptedPassword = "5f933566e6a228758725650790720349";
        // The stored last account together with the kick-off flag must make a fresh auth core
        // start at NotLogin, not log in again.
        DbManager.getDb(IAuthDb.class).saveLastLoginAccount(last);
        PreferenceHelper.instance().putBoolean("has_been_kickoff", true);
        // The next start of the live part finds the stored account and the kick-off.
        assertEquals(IAuthCore.LoginState.NotLogin, new AuthCoreImpl().getLoginState());
        controller.pause().stop().destroy();
    }
}
