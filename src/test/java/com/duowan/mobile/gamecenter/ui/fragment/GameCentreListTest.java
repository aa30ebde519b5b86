package com.duowan.mobile.gamecenter.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import com.duowan.mobile.gamecenter.framework.down.DownloadCallback;
import com.duowan.mobile.gamecenter.framework.down.DownloadManager;
import com.duowan.mobile.gamecenter.ui.activity.GameCenterActivity;
import com.duowan.mobile.gamecenter.ui.activity.GameDetailActivity;
import com.duowan.mobile.gamecenter.ui.activity.GameSearchActivity;
import com.duowan.mobile.gamecenter.ui.views.GameListAdapter;
import com.duowan.mobile.gamecenter.ui.views.PullRefreshListView;
import com.yy.yymeet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The game centre as the plug-in opens it: the list requests find no server and the screen
 * shows its error view; the server's answers (ads and a page of games) fill the list, a row
 * opens the game's page and its button starts the download.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCentreListTest {

    static final String GAME = "{\"game\":\"g17\",\"gameName\":\"Tower\",\"slogan\":\"s\",\"cooperation\":\"c\","
            + "\"iconUrl\":\"https://img.example/g17.png\",\"apkSize\":2048,\"level\":3,"
            + "\"apkUrl\":\"https://dl.example/g17.apk\",\"apkVersion\":\"1.2\",\"packageName\":\"com.example.tower\","
            + "\"apkCodeVersion\":12,\"showType\":0}";

    /** Runs the main looper until the list and ad requests have come back (failed: no server). */
    static void waitForRequests(GameCenterFragment fragment) throws InterruptedException {
        // At most 400 rounds of 50 ms, about 20 s, ending as soon as neither request is still
        // loading.
        for (int i = 0; i < 400 && (fragment.fastLoading || fragment.adLoading); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One last pass runs whatever was posted after the last check of the flags.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noServerShowsTheErrorViewAndAnAnswerFillsTheList() throws Exception {
        ActivityController<GameCenterActivity> controller = Robolectric.buildActivity(GameCenterActivity.class).setup();
        GameCenterActivity activity = controller.get();
        GameCenterFragment fragment = (GameCenterFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        View error = activity.findViewById(R.id.layout_error);

        waitForRequests(fragment);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.linear_fast).getVisibility());

        // The server answers: the ads, then the first page of the fast list.
        new AdResponseListener(fragment).onResponse("[{\"game\":\"g17\",\"imageUrl\":\"https://img.example/ad.png\"}]");
        // The ads are answered first: later tests show that the ads alone can keep the list
        // hidden.
        new FastListSuccessListener(fragment).onResponse("[" + GAME + "]");
        // The answers post their updates to the main looper, so nothing shows until it is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_fast).getVisibility());
        assertEquals(View.GONE, error.getVisibility());
        PullRefreshListView list = (PullRefreshListView) activity.findViewById(R.id.list_game_fast);
        ListAdapter adapter = list.getAdapter();
        // A list with header or footer views wraps its adapter; unwrapping counts only the
        // adapter's own rows.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // One ad and one game give two rows, and the game's row is at position 1.
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(1, null, list);

        row.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("g17", detail.getStringExtra("detail_game_id"));

        // The row keeps its view holder as a tag under viewHolderKey.
        GameListAdapter.GameViewHolder holder = (GameListAdapter.GameViewHolder) row.getTag(GameListAdapter.viewHolderKey);
        // The download itself fails at once here (no network), so the queueing is what is checked.
        QueuedGames queued = new QueuedGames();
        DownloadManager.getInstance().register(activity, queued);
        holder.actionText.performClick();
        // The callback is registered only around the click, so later download events do not reach
        // it.
        DownloadManager.getInstance().unregister(activity, queued);
        assertTrue(queued.gameIds.contains("g17"));
        // Pausing keeps the queued download from staying queued once the test ends.
        DownloadManager.getInstance().pauseDownload(activity, "https://dl.example/g17.apk");
        // Taking the activity through pause, stop and destroy ends it before the next test.
        controller.pause().stop().destroy();
    }

    /**
     * Replacing "g17" also renames the icon and apk URLs, which is why the apk URL is then looked
     * up under the new id. For example, game("g4", "com.example.four", "") gives the icon
     * .../g4.png and an empty apkUrl.
     */
    private static String game(String id, String packageName, String apkUrl) {
        return GAME.replace("g17", id).replace("com.example.tower", packageName)
                .replace("https://dl.example/" + id + ".apk", apkUrl);
    }

    @Test
    public void theAppItselfIsNotListedAndAnIncompleteGameFailsThePage() throws Exception {
        ActivityController<GameCenterActivity> controller = Robolectric.buildActivity(GameCenterActivity.class).setup();
        GameCenterActivity activity = controller.get();
        GameCenterFragment fragment = (GameCenterFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        View error = activity.findViewById(R.id.layout_error);
        waitForRequests(fragment);
        new AdResponseListener(fragment).onResponse("[{\"game\":\"g17\",\"imageUrl\":\"https://img.example/ad.png\"}]");

        // g1 carries this app's own package name. The two rows are the ad's and g2's, so g1 is
        // left out.
        new FastListSuccessListener(fragment).onResponse("[" + game("g1", activity.getPackageName(), "https://dl.example/g1.apk")
                + "," + game("g2", "com.example.two", "https://dl.example/g2.apk") + "]");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_fast).getVisibility());
        PullRefreshListView list = (PullRefreshListView) activity.findViewById(R.id.list_game_fast);
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(2, adapter.getCount());

        // On a first page, one game without its apkUrl (g4) fails the whole page, even though g3
        // is complete: the error view shows and the list is hidden.
        new FastListSuccessListener(fragment).onResponse("[" + game("g3", "com.example.three", "https://dl.example/g3.apk")
                + "," + game("g4", "com.example.four", "") + "]");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.linear_fast).getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void anAdWithoutItsImageKeepsTheListHidden() throws Exception {
        ActivityController<GameCenterActivity> controller = Robolectric.buildActivity(GameCenterActivity.class).setup();
        GameCenterActivity activity = controller.get();
        GameCenterFragment fragment = (GameCenterFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        View error = activity.findViewById(R.id.layout_error);
        waitForRequests(fragment);

        // The games are complete, but an ad with an empty imageUrl keeps the list hidden behind
        // the error view.
        new AdResponseListener(fragment).onResponse("[{\"game\":\"g17\",\"imageUrl\":\"\"}]");
        new FastListSuccessListener(fragment).onResponse("[" + GAME + "]");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.linear_fast).getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void anIncompleteGameOnTheNextPageAddsNoRow() throws Exception {
        ActivityController<GameCenterActivity> controller = Robolectric.buildActivity(GameCenterActivity.class).setup();
        GameCenterActivity activity = controller.get();
        GameCenterFragment fragment = (GameCenterFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        waitForRequests(fragment);
        new AdResponseListener(fragment).onResponse("[{\"game\":\"g17\",\"imageUrl\":\"https://img.example/ad.png\"}]");
        new FastListSuccessListener(fragment).onResponse("[" + GAME + "]");
        shadowOf(Looper.getMainLooper()).idle();
        PullRefreshListView list = (PullRefreshListView) activity.findViewById(R.id.list_game_fast);
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(2, adapter.getCount());

        // The next page comes back with its second game incomplete.
        fragment.fastLoadingMore = true;
        new FastListSuccessListener(fragment).onResponse("[" + game("g3", "com.example.three", "https://dl.example/g3.apk")
                + "," + game("g4", "com.example.four", "") + "]");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_fast).getVisibility());
        // Still two rows: the complete g3 is dropped along with g4, while the rows already shown
        // stay.
        assertEquals(2, adapter.getCount());
        controller.pause().stop().destroy();
    }

    @Test
    public void retryAfterAPartlyLoadedAdListAsksForTheAdsAgain() throws Exception {
        ActivityController<GameCenterActivity> controller = Robolectric.buildActivity(GameCenterActivity.class).setup();
        GameCenterActivity activity = controller.get();
        GameCenterFragment fragment = (GameCenterFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        waitForRequests(fragment);
        // The first ad is complete and the second has no image, so only part of the ad list is
        // usable.
        new AdResponseListener(fragment).onResponse("[{\"game\":\"g17\",\"imageUrl\":\"https://img.example/ad.png\"},"
                + "{\"game\":\"g18\",\"imageUrl\":\"\"}]");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_error).getVisibility());

        activity.findViewById(R.id.button_retry).performClick();
        // The click itself raises adLoading again, so the ads are asked for afresh even though one
        // of them loaded.
        assertTrue(fragment.adLoading);
        // Waiting lets the new request fail before the activity is destroyed.
        waitForRequests(fragment);
        controller.pause().stop().destroy();
    }

    @Test
    public void aSearchFindingOnlyTheAppItselfShowsNoResult() throws Exception {
        ActivityController<GameSearchActivity> controller = Robolectric.buildActivity(GameSearchActivity.class).setup();
        GameSearchActivity activity = controller.get();
        GameSearchFragment fragment = (GameSearchFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);

        // The only result carries this app's own package name, so the list shows no row.
        new SearchResponseListener(fragment).onResponse("{\"type\":1,\"result\":["
                + game("g1", activity.getPackageName(), "https://dl.example/g1.apk") + "]}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ListView) activity.findViewById(R.id.search_result_list)).getAdapter().getCount());
        controller.pause().stop().destroy();
    }

    /** Records the games whose download was queued. */
    private static final class QueuedGames implements DownloadCallback {
        final List<String> gameIds = new ArrayList<>();

        @Override
        public void onDownloadPending(String gameId) {
            gameIds.add(gameId);
        }

        @Override
        public void onDownloadStart(String gameId) {
        }

        @Override
        public void onDownloadProgress(String gameId, int status, long totalSize, long rate, long downloadedSize) {
        }

        @Override
        public void onDownloadError(String gameId, int errorCode, String message) {
        }

        @Override
        public void onDownloadPaused(String gameId, long downloadedSize) {
        }

        @Override
        public void onInstalled(String packageName) {
        }
    }
}
