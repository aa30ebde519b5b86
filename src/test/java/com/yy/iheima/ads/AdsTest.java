package com.yy.iheima.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.event.EventCenter;
import com.yy.iheima.settings.WebPageActivity;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.startup.SplashActivity;
import com.yy.iheima.testing.SdkServiceBinding;
import com.yy.sdk.protocol.advert.AdvertInfo;
import com.yy.yymeet.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Ads: the ad network answers no splash ad and the splash goes on without it; the app's own
 * adverts, as the service hands them over, are filtered, kept, shown and opened; the app's server
 * (the stand-in) answers no splash entrances and no adverts.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each onBannersLoaded call is appended in order, so tests read the last entry for the latest
     * state; an entry may be null, which the last test waits for.
     */
    private final List<AdvertManager.AdvertData[]> loaded = new ArrayList<>();
    private final BannerListener listener = new BannerListener() {
        @Override
        public void onBannersLoaded(AdvertManager.AdvertData[] adverts) {
            loaded.add(adverts);
        }

        @Override
        public void onBannerChanged() {
        }
    };
    private StandInServer server;

    @After
    public void tearDown() throws Exception {
        // The manager is dropped after every test so no instance, listener or kept state carries
        // into the next test.
        forgetManager();
        // Only the server test sets this field, so only that test has a binding and a server to
        // shut down.
        if (server != null) {
            SdkServiceBinding.disconnect();
            server.stop();
        }
    }

    private void forgetManager() throws Exception {
        // AdvertManager keeps one instance for the process; the next test's app gets its own.
        Field instance = AdvertManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so the receiver is null.
        instance.set(null, null);
    }

    @Test
    public void adNetworkHasNoSplashAd() {
        AppPreferences.setUserInfoBoolean(app, "gdt_splash_ad", true);
        // Cleared so that only events from this start can satisfy the check below.
        HiidoSDK.getInstance().clearEvents();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // Runs the work the splash posted to the main looper before its events and views are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        boolean shown = false;
        for (HiidoSDK.Event e : HiidoSDK.getInstance().getEvents()) {
            // With |= any one matching event is enough, wherever it falls in the list.
            shown |= "SplashGDTAdShow".equals(e.eventId);
        }
        assertTrue(shown);
        ViewGroup container = (ViewGroup) splash.findViewById(R.id.splash_container);
        assertNotNull(container);
        assertEquals(0, container.getChildCount());
        controller.pause().stop().destroy();
    }

    @Test
    public void serviceAdvertsAreFilteredKeptAndOpened() throws Exception {
        // Advert begin and end times are in seconds. For example, now - 60 began a minute ago and
        // now + 3600 ends in an hour.
        long now = System.currentTimeMillis() / 1000;
        // Of the four adverts only this one is expected to survive. The others differ by device
        // type, by a minimum Android version of 999.0.0, or by an end time already past.
        AdvertInfo forAndroid = advert(11, 2, now - 60, now + 3600, "https://ads.example/a?x=1");
        AdvertInfo forIos = advert(12, 1, now - 60, now + 3600, "https://ads.example/b");
        AdvertInfo tooNew = advert(13, 255, now - 60, now + 3600, "https://ads.example/c");
        tooNew.attrs.put("min_ver_android", "999.0.0");
        // This one ran from two hours ago to one hour ago, so it has already ended.
        AdvertInfo over = advert(14, 2, now - 7200, now - 3600, "https://ads.example/d");

        AdvertManager manager = AdvertManager.getInstance(app);
        manager.setListener(listener);
        new AdvertFetchListener(manager).onSuccess(new AdvertInfo[]{forAndroid, forIos, tooNew, over});
        // The listener's latest call carries the list left after filtering.
        AdvertManager.AdvertData[] shown = loaded.get(loaded.size() - 1);
        assertEquals(1, shown.length);
        assertEquals(11, shown[0].advertId);

        // the next start reads the kept advert back; a failed fetch keeps it
        forgetManager();
        AdvertManager again = AdvertManager.getInstance(app);
        loaded.clear();
        again.setListener(listener);
        // A failed fetch must still report the stored advert to the listener.
        new AdvertFetchListener(again).onFail(13);
        AdvertManager.AdvertData kept = loaded.get(loaded.size() - 1)[0];
        assertEquals(11, kept.advertId);
        // advert() builds the picture URL from the id, so id 11 gives ".../11.png".
        assertEquals("https://ads.example/11.png", kept.picUrl);
        // The "advert" state is updated through posted work, so the looper runs before isOn is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(EventCenter.getInstance().isOn("advert"));

        again.clickAdvert(null, kept, 0, null);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        // The link already has a query ("?x=1"), so the extra parameters must follow with "&".
        assertTrue(page.getStringExtra("tutorial_url").startsWith("https://ads.example/a?x=1&platform=android&version="));
        assertTrue(again.isClicked(11));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(EventCenter.getInstance().isOn("advert"));
    }

    private static AdvertInfo advert(int id, int deviceType, long begin, long end, String link) {
        AdvertInfo info = new AdvertInfo();
        info.id = id;
        info.device_type = (byte) deviceType;
        info.beginTime = begin;
        info.endTime = end;
        info.linkUrl = link;
        info.text = "advert " + id;
        info.pic = "https://ads.example/" + id + ".png";
        return info;
    }

    /** Lets the clock run and the sockets work until done holds (at most a minute of the clock). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // There are at most 120 rounds. Each advances the main looper clock 500 ms, for 60 s of
        // clock in total, and sleeps 20 ms of real time so socket threads can make progress.
        for (int i = 0; i < 120 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // Checked once more so that a timeout fails as an assertion.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void serverAnswersNoSplashEntrancesAndNoAdverts() throws Exception {
        server = StandInServer.start();
        SdkServiceBinding.signIn(server, "8613800138061", "Viewer");

        // The splash entrances of the next start: none, and the sync is stamped.
        app.getSharedPreferences("splash_ads", 0).edit().putLong("sync_ts", 0).commit();
        // The fetch runs on its own thread so this thread stays free to drive the main looper in
        // await; the test treats a dead thread as a finished fetch.
        Thread sync = new Thread(() -> SplashAdManager.getInstance().fetchSplashAds());
        sync.start();
        await(() -> !sync.isAlive());
        assertTrue(app.getSharedPreferences("splash_ads", 0).getLong("sync_ts", 0) > 0);
        assertNull(SplashAdManager.getInstance().getAdToShow());

        // The main tabs' advert fetch: no adverts, so the one kept from before goes.
        long now = System.currentTimeMillis() / 1000;
        AdvertManager manager = AdvertManager.getInstance(app);
        // An advert is kept first, so the server's empty answer has something to remove.
        new AdvertFetchListener(manager).onSuccess(new AdvertInfo[]{advert(11, 2, now - 60, now + 3600, "https://ads.example/a")});
        manager.setListener(listener);
        // setListener reports the kept advert straight away.
        assertNotNull(loaded.get(loaded.size() - 1));
        manager.connectService();
        // A null entry from the listener means the kept advert was dropped.
        await(() -> loaded.get(loaded.size() - 1) == null);
    }
}
