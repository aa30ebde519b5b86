/*
 * Shows a paged list of downloadable games fetched as JSON, with an ad slider, a preview strip of
 * games and a line of fare information. setupViews starts the first list request and the ad
 * request; the response bodies come back to parseGameList and parseAds, which fill gameTags,
 * gameStates and adList and then send a message to MineHandler. MineHandler switches panels,
 * recomputes download states and refreshes the adapter. Download and install callbacks update
 * gameStates by list position and post work to the same handler, where the show*State methods
 * repaint single visible rows. The flags loadingList, loadingMore and loadingAd, plus pageOffset
 * and ownPackageCount, are shared by the request, parse and handler steps.
 */
package com.duowan.mobile.gamecenter.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.mobile.gamecenter.framework.down.DownloadManager;
import com.duowan.mobile.gamecenter.framework.http.HttpRequestManager;
import com.duowan.mobile.gamecenter.framework.image.ImageLoader;
import com.duowan.mobile.gamecenter.framework.stat.Analytics;
import com.duowan.mobile.gamecenter.framework.store.GameDetailTagFinder;
import com.duowan.mobile.gamecenter.framework.store.GameListCache;
import com.duowan.mobile.gamecenter.ui.activity.GameSearchActivity;
import com.duowan.mobile.gamecenter.ui.views.SimpleGameListAdapter;
import com.duowan.mobile.gamecenter.ui.views.SimpleGameListAdapter.GameListViewHolder;
import com.duowan.mobile.gamecenter.ui.views.LoadMoreListView;
import com.duowan.mobile.gamecenter.ui.views.SlideView;
import com.duowan.mobile.gamecenter.util.ApkCache;
import com.duowan.mobile.gamecenter.util.GameData;
import com.duowan.mobile.gamecenter.util.GameData.AdItem;
import com.duowan.mobile.gamecenter.util.GameData.GameDownloadState;
import com.duowan.mobile.gamecenter.util.GameUtils;
import com.duowan.mobile.gamecenter.util.LaunchParams;
import com.duowan.mobile.gamecenter.util.PackageUtils;
import com.duowan.mobile.gamecenter.util.URLConst;
import com.duowan.mobile.gamecenter.util.URLConst.GameDetailTag;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.dialback.DialbackListener;
import com.yy.sdk.outlet.DialbackOutlet;
import com.yy.yymeet.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Random;

/**
 * @说明 我的游戏界面
 *       <p>
 *       导航界面，显示能使用游戏
 */
public class GameMineFragment extends AGameDownFragment implements LoadMoreListView.OnLoadMoreListener {
    // 消息
    private final int MSG_LOAD_FAILED = 0;
    /**
     * Codes that the parse methods and the reward flow send to MineHandler, which switches on them
     * in handleMessage.
     */
    private final int MSG_LOAD_SUCCESS = 1;
    private final int MSG_SHOW_MY_GAMES = 3;
    private final int MSG_REFRESH_REWARD = 4;
    private final int MSG_SHOW_REWARD_DIALOG = 5;
    private final int MSG_AD_FAILED = 8;
    private final int MSG_AD_LOADED = 9;
    private final int MSG_LOAD_MORE_FAILED = 10;
    // TitleBar
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    private TextView headerText;
    private LinearLayout indicatorLayout;
    private LinearLayout errorLayout;
    private Button retryButton;
    private LinearLayout gamesLayout;
    // ListView
    private LoadMoreListView listView;
    // 适配器
    private SimpleGameListAdapter adapter;

    /**
     * Games shown in the list. A full load clears it and a load-more appends to it. The adapter is
     * built over this list in onCreate, and the whole list is saved to GameListCache after each
     * successful parse.
     */
    private ArrayList<URLConst.GameDetailTag> gameTags = new ArrayList<URLConst.GameDetailTag>();
    /**
     * Download state for each game, read by position alongside gameTags. parseGameList adds one
     * default entry for each tag it accepts, and updateState and the download callbacks overwrite
     * the state code.
     */
    private ArrayList<GameDownloadState> gameStates = new ArrayList<GameDownloadState>();
    /**
     * Games that showMyGames renders as tappable preview tiles when MSG_SHOW_MY_GAMES arrives.
     */
    ArrayList<URLConst.GameDetailTag> myGames = new ArrayList<URLConst.GameDetailTag>();
    /**
     * Ads from the last successful parseAds. The list is cleared only after a non-empty array
     * arrives, then handed to the slide view on MSG_AD_LOADED.
     */
    private ArrayList<AdItem> adList = new ArrayList<AdItem>();

    // 布局加载辅助
    private LayoutInflater inflater;
    private View headerView;
    /**
     * Created in onCreate. Parsers and download callbacks reach the views only through this
     * handler, so view changes run on the thread whose Looper it was bound to.
     */
    MineHandler handler;

    private boolean initialized = false;
    /**
     * Blocks overlapping list requests. loadPage sets it before the request goes out, and every
     * exit path of parseGameList clears it.
     */
    boolean loadingList = false;
    /**
     * Counts list entries whose package is the host app's own; those entries are skipped and never
     * shown. It is subtracted from the expected count when MineHandler decides whether another
     * page exists.
     */
    private int ownPackageCount = 0;
    /**
     * startIndex of the most recent page request. onLoadMore advances it by 10, and retry reuses
     * its current value.
     */
    private int pageOffset = 0;
    boolean loadingAd = false;
    /**
     * Retry requests ads again only while this is false.
     */
    boolean adLoaded = false;
    boolean noMoreData = false;
    /**
     * True while a next-page request is outstanding. It selects MSG_LOAD_MORE_FAILED rather than
     * MSG_LOAD_FAILED, and it stops parseGameList from clearing gameTags.
     */
    boolean loadingMore = false;
    /**
     * Reset when a new reward dialog is built; set once updateRewardDialog has filled in the
     * amount.
     */
    boolean rewardShown = false;

    // Header
    private TextView myGameText;
    private LinearLayout myGameLayout;
    private LinearLayout myGamePreviewLayout;
    private SlideView slideView;

    // 奖励信息
    private TextView timeInfoView;
    /**
     * The most recently built reward dialog. updateRewardDialog acts on it only while it is
     * showing.
     */
    Dialog rewardDialog;

    public GameMineFragment() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created first so that anything started later in setup can send messages
        // to it.
        handler = new MineHandler(getActivity());
        // The adapter reads the same gameTags and gameStates lists, so notifyDataSetChanged after
        // a parse shows their current contents.
        adapter = new SimpleGameListAdapter(getActivity(), gameTags, gameStates, GameListTypeEnum.gamelist_good);
        // Registers for download callbacks; onDestroy removes the registration.
        DownloadManager.getInstance().register(getActivity(), this);
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        readLaunchParams();
        // A reporting failure is swallowed so the page still opens.
        try {
            Analytics.reportPage(getActivity(), "login/wh_homepage");
        } catch (Exception e) {
        }
        PackageUtils.refresh();
    }


    /**
     * 读取启动参数
     */
    private void readLaunchParams() {
        // Copies the ACCOUNT and FROM extras into static LaunchParams fields.
        // requestFirstLoginReward later puts the account into its URL. A missing extra stores
        // null.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            LaunchParams.account = intent.getStringExtra("ACCOUNT");// 账号
            LaunchParams.from = intent.getStringExtra("FROM");// 卖点
        }
        new ServiceBoundCallback(this).runWhenBound();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so no download callbacks arrive after
        // destruction.
        DownloadManager.getInstance().unregister(getActivity(), this);
    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        // If inflation throws, null is returned, and setupViews then skips all of its setup.
        View contentView = null;
        try {
            contentView = layoutInflater.inflate(R.layout.gc_mine_fragment, parent, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentView;
    }

    @Override
    protected void setupViews(View bodyView) {
        if (bodyView != null) {
            // TitleBar
            leftLayout = (LinearLayout) bodyView.findViewById(R.id.layout_left);
            rightLayout = (LinearLayout) bodyView.findViewById(R.id.layout_right);
            headerText = (TextView) bodyView.findViewById(R.id.header_txt);
            indicatorLayout = (LinearLayout) bodyView.findViewById(R.id.layout_indicator);
            errorLayout = (LinearLayout) bodyView.findViewById(R.id.layout_error);
            retryButton = (Button) bodyView.findViewById(R.id.button_retry);
            listView = (LoadMoreListView) bodyView.findViewById(R.id.main_listview);
            gamesLayout = (LinearLayout) bodyView.findViewById(R.id.layout_games);
            // TitleBar
            leftLayout.setOnClickListener(this);
            rightLayout.setOnClickListener(this);
            retryButton.setOnClickListener(this);
            // The search entry starts hidden, so its click branch runs only if it is made visible.
            rightLayout.setVisibility(View.GONE);

            // Header
            headerView = inflater.inflate(R.layout.gc_listview_main_header, null);
            slideView = (SlideView) headerView.findViewById(R.id.slide_view);
            myGamePreviewLayout = (LinearLayout) headerView.findViewById(R.id.linear_mygamepreview);
            myGameLayout = (LinearLayout) headerView.findViewById(R.id.mygamelayout);
            myGameText = (TextView) headerView.findViewById(R.id.mygametxt);

            // 时间信息
            timeInfoView = (TextView) headerView.findViewById(R.id.whtimeinfo);

            listView.addHeaderView(headerView);
            listView.setOnLoadMoreListener(this);
            listView.setLoadMoreEnabled(true);
            // Initial state: spinner shown, error and games panels hidden, until MSG_LOAD_SUCCESS
            // or MSG_LOAD_FAILED switches them.
            indicatorLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            gamesLayout.setVisibility(View.GONE);
            listView.setAdapter(adapter);
            // On first setup pageOffset is 0, so the first page of 10 is requested together with
            // the ads.
            loadPage(pageOffset);
            loadAds();
        }
    }


    private void startFastQuery() {

        // Runs on every resume and after each install callback.
        new FastQueryThread(this).start();

    }

    @Override
    public void onClick(View clicked) {
        if (clicked == leftLayout) {
            getActivity().finish();
            Analytics.reportClick(getActivity(), "click/wh_homepage/back");
        } else if (clicked == retryButton) {
            // Retry restores the loading visuals and clears loadingMore, so the reload counts as a
            // full load that replaces gameTags. It reuses pageOffset as it stands. Example: after
            // one load-more, pageOffset is 10, so retry requests startIndex=10 and shows only that
            // page.
            indicatorLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            gamesLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            loadingMore = false;
            loadPage(pageOffset);
            // Ads already shown are not requested again.
            if (!adLoaded) {
                loadAds();
            }
            Analytics.reportClick(getActivity(), "click/wh_homepage/retry");
        } else if (clicked == rightLayout) {
            startActivity(new Intent(getActivity(), GameSearchActivity.class));
            Analytics.reportClick(getActivity(), "click/wh_homepage/search");
        } else {
            super.onClick(clicked);
        }
    }

    /**
     * 加载数据
     *
     * @param start 起始下标
     */
    private void loadPage(final int start) {
        // A call made while a list request is outstanding is dropped with no message.
        if (loadingList == false) {
            noMoreData = false;
            // Asks for limit=10 entries from start. The r value comes from a time-seeded Random,
            // so repeated requests for the same page use different URLs.
            String urlPath = "http://gamecenter.example/client/gameList.do?type=5&startIndex=" + start + "&limit=10" + "&channel=FROM_CPSHZ_CWH" + "&r=" + new Random(System.currentTimeMillis()).nextInt();
            // Set before the request is issued so that a second call arriving meanwhile is
            // blocked.
            loadingList = true;
            Log.d("GameMine", "begin to loading=" + urlPath);
            HttpRequestManager.getInstance().request(urlPath, new GameListResponseListener(this), new GameListErrorListener(this));
        }
    }


    final void parseGameList(String jsonBody) {
        // Parses a JSON array of game objects. Each failure path sends the failure message chosen
        // by loadingMore and clears loadingList, and views are changed only through handler
        // messages.
        if (TextUtils.isEmpty(jsonBody)) {// 无数据
            if (loadingMore) {// 加载更多
                handler.sendEmptyMessage(MSG_LOAD_MORE_FAILED);
            } else {// 加载整个列表
                handler.sendEmptyMessage(MSG_LOAD_FAILED);
            }
            loadingList = false;
            return;
        }
        try {
            JSONTokener jsonTokener = new JSONTokener(jsonBody); // 读取json头
            // A body that is not a JSON array fails the cast; the catch below reports it as a
            // failed load.
            JSONArray gameList = (JSONArray) jsonTokener.nextValue(); // 调用嵌套完成数组的读取
            int num = gameList.length(); // 获取数组元素的个数
            if (loadingMore) {
                // An empty next page is reported as a load-more failure. MineHandler then sees
                // fewer games than expected and turns load-more off.
                if (num == 0) {
                    noMoreData = false;
                    handler.sendEmptyMessage(MSG_LOAD_MORE_FAILED);
                    loadingList = false;
                    return;
                }
            } else {// 加载整个列表
                if (num == 0) {
                    noMoreData = false;
                    handler.sendEmptyMessage(MSG_LOAD_FAILED);
                    loadingList = false;
                    return;
                }
                // A full load clears the old games only after a non-empty array is confirmed, so
                // an empty or unreadable reply leaves the previous list in place.
                gameTags.clear();
            }

            for (int i = 0; i < num; i++) {
                URLConst.GameDetailTag gameDetailTag = new URLConst.GameDetailTag();
                // getString and getInt throw when a required key is missing, and that ends the
                // whole page in the catch block. The fare fields default to 0 and the type
                // defaults to a fixed text when the key is missing or JSON null.
                JSONObject gameOrDefault = (JSONObject) gameList.get(i);
                // 解析json数组
                gameDetailTag.gameId = gameOrDefault.getString("game");
                gameDetailTag.gameName = gameOrDefault.getString("gameName");
                gameDetailTag.slogan = gameOrDefault.getString("slogan");
                gameDetailTag.cooper = gameOrDefault.getString("cooperation");
                gameDetailTag.iconUrl = gameOrDefault.getString("iconUrl");
                gameDetailTag.apkSize = gameOrDefault.getInt("apkSize");
                gameDetailTag.level = gameOrDefault.getInt("level");
                gameDetailTag.apkUrl = gameOrDefault.getString("apkUrl");
                gameDetailTag.apkVersion = gameOrDefault.getString("apkVersion");
                gameDetailTag.packageName = gameOrDefault.getString("packageName");
                gameDetailTag.apkCodeVersion = gameOrDefault.getInt("apkCodeVersion");
                gameDetailTag.newHotTip = gameOrDefault.getInt("showType");
                gameDetailTag.reward_persist = gameOrDefault.isNull("permanentPhoneFare") ? 0 : gameOrDefault.getInt("permanentPhoneFare");
                gameDetailTag.reward_month = gameOrDefault.isNull("monthPhoneFare") ? 0 : gameOrDefault.getInt("monthPhoneFare");
                gameDetailTag.gameType = gameOrDefault.isNull("type") ? "角色游戏" : gameOrDefault.getString("type");

                // The host app's own package is counted and skipped rather than listed. If the
                // fragment is detached, getActivity returns null; the exception goes to the catch
                // block and becomes a failed load.
                if (gameDetailTag.packageName.equals(getActivity().getPackageName())) {
                    ownPackageCount++;
                } else if (TextUtils.isEmpty(gameDetailTag.gameId) || TextUtils.isEmpty(gameDetailTag.gameName) || TextUtils.isEmpty(gameDetailTag.iconUrl) || gameDetailTag.apkSize <= 0 || gameDetailTag.level < 0 || TextUtils.isEmpty(gameDetailTag.apkUrl)
                        || TextUtils.isEmpty(gameDetailTag.apkVersion) || TextUtils.isEmpty(gameDetailTag.packageName) || gameDetailTag.apkCodeVersion < 0) {
                    // 重要数据为空
                    if (loadingMore) {
                        handler.sendEmptyMessage(MSG_LOAD_MORE_FAILED);
                    } else {
                        handler.sendEmptyMessage(MSG_LOAD_FAILED);
                    }
                    loadingList = false;
                    return;
                } else {
                    // Slogan and cooperation text pass through GameUtils.formatText before the tag
                    // is stored. apkSize is known to be above zero from this point, which the
                    // progress percentages later depend on.
                    gameDetailTag.slogan = GameUtils.formatText(gameDetailTag.slogan);
                    gameDetailTag.cooper = GameUtils.formatText(gameDetailTag.cooper);
                    gameTags.add(gameDetailTag);
                    // The default state is a placeholder; refreshStates computes the real code
                    // when MSG_LOAD_SUCCESS is handled.
                    gameStates.add(new GameDownloadState());
                }

            }

        } catch (Exception e) {
            // Any parse or cast error lands here and is reported like an empty reply.
            e.printStackTrace();
            if (loadingMore) {// 加载更多
                handler.sendEmptyMessage(MSG_LOAD_MORE_FAILED);
            } else {// 加载整个列表
                handler.sendEmptyMessage(MSG_LOAD_FAILED);
            }
            loadingList = false;
            return;
        }

        // The success message is sent before loadingList is cleared and before the full list is
        // written to GameListCache; the handler's refreshStates then reads gameTags.
        handler.sendEmptyMessage(MSG_LOAD_SUCCESS);
        loadingList = false;
        // 缓存列表
        GameListCache.save(this.getActivity(), gameTags);
    }


    private void loadAds() {
        // Same guard pattern as loadPage. adLoaded is reset as the request starts and set again
        // only by MSG_AD_LOADED.
        if (loadingAd == false) {
            adLoaded = false;
            String urlPath = "http://gamecenter.example/client/indexAd.do?r=" + new Random(System.currentTimeMillis()).nextInt() + "&channel=FROM_CPSHZ_CWH";
            loadingAd = true;
            HttpRequestManager.getInstance().request(urlPath, new AdListResponseListener(this), new AdListErrorListener(this));
        }
    }


    final void parseAds(String jsonBody) {
        // Expects a JSON array of objects that each have game and imageUrl. The local adList
        // shadows the field, which is why the field is written through this.
        if (TextUtils.isEmpty(jsonBody)) {// 无数据
            handler.sendEmptyMessage(MSG_AD_FAILED);
            loadingAd = false;
            return;
        }
        try {
            JSONTokener jsonTokener = new JSONTokener(jsonBody); // 读取json头
            JSONArray adList = (JSONArray) jsonTokener.nextValue(); // 调用嵌套完成数组的读取
            int num = adList.length();
            if (num == 0) {
                handler.sendEmptyMessage(MSG_AD_FAILED);
                loadingAd = false;
                return;
            }
            // The field is cleared only after a non-empty array arrives. An invalid entry later
            // stops the loop, but the ads added before it are kept.
            this.adList.clear();
            for (int i = 0; i < num; i++) {
                JSONObject gameOrDefault = (JSONObject) adList.get(i);
                // 解析json数组
                String gameId = gameOrDefault.getString("game");
                String uploadUrl = gameOrDefault.getString("imageUrl");
                if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(uploadUrl)) {// 广告资源丢失
                    handler.sendEmptyMessage(MSG_AD_FAILED);
                    loadingAd = false;
                    return;
                } else {
                    AdItem adItem = new AdItem();
                    adItem.gameId = gameId;
                    adItem.imageUrl = uploadUrl;
                    this.adList.add(adItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(MSG_AD_FAILED);
            loadingAd = false;
            return;
        }
        handler.sendEmptyMessage(MSG_AD_LOADED);
        loadingAd = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the fare text and starts a fast query each time the page comes back to the
        // front.
        updateTimeInfo();
        startFastQuery();
    }

    @Override
    public void onLoadMore() {
        // With a network, pageOffset moves ahead by one page of 10 before the request. Without
        // one, a toast is shown and load-more is switched off.
        if (GameUtils.isNetworkAvailable((Context) getActivity())) {
            loadingMore = true;
            pageOffset += 10;
            loadPage(pageOffset);
        } else {
            Toast.makeText(getActivity(), R.string.gc_network_disabled, Toast.LENGTH_SHORT).show();
            listView.setLoadMoreEnabled(false);
        }
    }


    /**
     * Applies parse results and reward steps to the views on the handler's thread. The fragment's
     * flags are reset here as well as in the parsers.
     */
    class MineHandler extends Handler {
        private Context context;

        MineHandler(Context context) {
            this.context = context;
        }


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // A full-load failure clears all loading flags and swaps the spinner for the error
                // panel with retry.
                case MSG_LOAD_FAILED: {
                    loadingList = false;
                    loadingMore = false;
                    noMoreData = false;
                    gamesLayout.setVisibility(View.GONE);
                    indicatorLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
                break;
                // Shows the list, recomputes every state, then turns load-more off if the last
                // page was short or 100 entries are reached. Example: pageOffset 0, 10 valid
                // games: loaded 10, needed 10, so it stays on. If one of them is the host package:
                // loaded 9, needed 0+10-1=9, so it still stays on. With 7 games, 7<10 turns it
                // off.
                case MSG_LOAD_SUCCESS: {
                    loadingMore = false;
                    gamesLayout.setVisibility(View.VISIBLE);
                    indicatorLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                    refreshStates();
                    int loadedNumber = gameTags.size();
                    int needLoadedNumber = pageOffset + 10 - ownPackageCount;
                    Log.d("GameMine", "AM_FAST_QUERY_SUCCED ---------------" + loadedNumber);
                    // The list's loading footer is finished before load-more may be disabled.
                    listView.onLoadComplete();
                    if (loadedNumber < needLoadedNumber || (loadedNumber + ownPackageCount) >= 100) {
                        listView.setLoadMoreEnabled(false);
                        Log.d("GameMine", "onComplete modddddd---------------");
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
                case MSG_SHOW_MY_GAMES: {
                    showMyGames();
                }
                break;
                case MSG_REFRESH_REWARD: {
                    updateRewardDialog();
                }
                break;
                case MSG_SHOW_REWARD_DIALOG: {
                    showRewardDialog();
                }
                break;
                // A failed ad load shows the error panel only when no games are listed and no list
                // request is pending. It also hides the list view, which retry makes visible
                // again.
                case MSG_AD_FAILED: {
                    adLoaded = false;
                    loadingAd = false;
                    if (gameTags.isEmpty() && !loadingList) {
                        indicatorLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }
                break;
                case MSG_AD_LOADED: {
                    loadingAd = false;
                    adLoaded = true;
                    // Receives the field list that parseAds filled.
                    slideView.setAdList(adList);
                }
                break;
                case MSG_LOAD_MORE_FAILED: {
                    // Uses the same short-page test as success. Example: pageOffset 20 with 20
                    // games and no host entries: needed 30, 20<30, so load-more is turned off.
                    // pageOffset keeps its advanced value.
                    loadingMore = false;
                    int loadedNumber = gameTags.size();
                    listView.onLoadComplete();
                    int needLoadedNumber = pageOffset + 10 - ownPackageCount;
                    Log.d("GameMine", "AM_FAST_USER_LOADMORE_FAILED---------------" + loadedNumber + " " + needLoadedNumber);
                    if (loadedNumber < needLoadedNumber || (loadedNumber + ownPackageCount) >= 100) {
                        listView.setLoadMoreEnabled(false);
                        Log.d("GameMine", "onComplete modddddd---------------");
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            super.handleMessage(msg);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    private void showMyGames() {
        // Returns early when there are no games or the fragment is detached. Each tile is 29% of
        // the screen width: on a 1080 px screen, (int)(1080*0.29) = 313 px.
        int num = myGames.size();
        if (num == 0 || getActivity() == null) {
            return;
        }
        int screenWidth = GameUtils.getScreenWidth(getActivity());
        int dpWidth = GameUtils.getScreenDpWidth(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (screenWidth * 0.29), LinearLayout.LayoutParams.MATCH_PARENT);
        // The strip is emptied first, so repeated calls rebuild the tiles instead of adding more.
        myGamePreviewLayout.removeAllViews();
        for (int i = 0; i < num; i++) {
            final URLConst.GameDetailTag gameDetailTag = myGames.get(i);
            View subView = inflater.inflate(R.layout.gc_mygame_layout, null);
            ImageView imageView = (ImageView) subView.findViewById(R.id.mygame_icon);
            TextView textView = (TextView) subView.findViewById(R.id.mygame_txt);
            textView.setText(trimGameName(gameDetailTag.gameName));
            subView.setLayoutParams(params);
            // The gc_app_ads drawable is passed to displayImage along with the icon URL. A game
            // with an empty package name then gets a fixed icon set directly on the view.
            ImageLoader.getInstance(this.getActivity()).displayImage(gameDetailTag.iconUrl, imageView, R.drawable.gc_app_ads);
            if (TextUtils.isEmpty(gameDetailTag.packageName)) {
                imageView.setImageResource(R.drawable.gc_baibgame_icon);
            }
            myGamePreviewLayout.addView(subView);
            subView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openWebPage(gameDetailTag);
                }
            });
        }
        // The number of games is formatted into the caption, and the section is made visible.
        myGameText.setText(String.format(getActivity().getString(R.string.gc_weihui_installgame), num));
        myGameLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 打开活动页面
     */
    private void openWebPage(GameDetailTag gameDetailTag) {
        if (gameDetailTag == null || TextUtils.isEmpty(gameDetailTag.apkUrl)) {
            return;
        }
        String url = gameDetailTag.apkUrl;
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse("yymeet://webpage"));
        intent.putExtra("tutorial_url", url);
        intent.putExtra("tutorial_title", gameDetailTag.gameName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
    }


    private String trimGameName(String name) {
        // Cuts the name at the first ASCII or full-width opening parenthesis, checking ASCII first
        // and only when it is past index 0. Example: Foo(HD) gives Foo, while (HD)Foo is
        // unchanged. Empty or null gives a fixed placeholder.
        if (TextUtils.isEmpty(name)) {
            name = "未知";
        } else {
            int index0 = name.indexOf("(");
            int index1 = name.indexOf("（");
            if (index0 > 0) {
                name = name.substring(0, index0);
            } else if (index1 > 0) {
                name = name.substring(0, index1);
            }
        }
        return name;
    }


    private void refreshStates() {
        // Recomputes the state of every listed game by position; gameStates must have an entry at
        // each index of gameTags.
        int num = gameTags.size();
        for (int i = 0; i < num; i++) {
            updateState(i);
        }
    }

    // 状态：0 未下载，1 下载中，2 可继续或更新，3 已安装，4 待安装
    private void updateState(final int position) {
        // Checks in order: installed gives 3, downloading gives 1, then the downloaded size.
        // Example: apkSize 5000000 with 5000000 downloaded gives 4 if ApkCache holds the file for
        // apkUrl, otherwise 0. With 2000000 downloaded it gives 2, and with none it gives 0.
        URLConst.GameDetailTag gameDetailTag = gameTags.get(position);
        GameDownloadState gameDownloadState = gameStates.get(position);
        int installedSize = GameDetailTagFinder.getDownloadedSize(getActivity(), gameDetailTag.packageName);
        boolean installed = GameUtils.isInstalled(getActivity(), gameDetailTag.packageName);
        boolean downloading = DownloadManager.getInstance().isDownloading(getActivity(), gameDetailTag.apkUrl);
        ApkCache apkCache = new ApkCache(getActivity(), false, "GameCenter/apk");// 程序文件目录
        if (installed == true) {
            gameDownloadState.state = 3;
        } else if (downloading == true) {
            gameDownloadState.state = 1;
        } else if (installedSize == gameDetailTag.apkSize) {
            // 检测是否已经缓存
            boolean exsits = apkCache.exists(gameDetailTag.apkUrl);
            if (exsits == true) {
                gameDownloadState.state = 4;
            } else {
                gameDownloadState.state = 0;
            }
        } else if (installedSize > 0) {
            gameDownloadState.state = 2;
        } else {
            gameDownloadState.state = 0;
        }
    }


    private void showRewardDialog() {
        // Returns if detached. With no reward only the fare text is refreshed. Otherwise a new
        // dialog is built, and DialbackOutlet.start runs right after show and again from the
        // confirm button. An unbound service only prints its exception.
        if (getActivity() == null) {
            return;
        }
        if (GameData.reward <= 0) {// 没有奖励
            updateTimeInfo();
        } else {
            updateTimeInfo();
            // Cleared for the new dialog; updateRewardDialog sets it once the amount is filled in.
            rewardShown = false;
            rewardDialog = new Dialog(getActivity(), R.style.gc_style_dialog);
            rewardDialog.setContentView(R.layout.gc_dialog_reward);
            TextView tipText = (TextView) rewardDialog.findViewById(R.id.dialog_content);
            ImageView closeImg = (ImageView) rewardDialog.findViewById(R.id.dialog_close_img);
            Button confirmButton = (Button) rewardDialog.findViewById(R.id.dialog_confirm_btn);
            closeImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    rewardDialog.dismiss();
                    updateTimeInfo();
                }
            });
            confirmButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    rewardDialog.dismiss();
                    try {
                        DialbackOutlet.start((DialbackListener) null);
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                    updateTimeInfo();
                }
            });
            rewardDialog.show();
            try {
                DialbackOutlet.start((DialbackListener) null);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    private void updateRewardDialog() {
        // Acts only while the dialog is showing. It fills in the reward, relabels the button and
        // adds the reward to monthFare on each call. Example: monthFare 30 and reward 5 become 35.
        if (rewardDialog == null || !rewardDialog.isShowing()) {
            return;
        }
        TextView tipText = (TextView) rewardDialog.findViewById(R.id.dialog_content);
        Button confirmButton = (Button) rewardDialog.findViewById(R.id.dialog_confirm_btn);
        tipText.setText(String.format(getString(R.string.gc_dialog_rewardtxt), GameData.reward));
        confirmButton.setText(R.string.gc_dialog_close);
        GameData.monthFare += GameData.reward;
        rewardShown = true;
    }

    private void updateTimeInfo() {
        // Returns when the view or the activity is missing. It hides the line when both fares are
        // at most 0, which includes the -1 defaults from parseRewardResult. Otherwise it joins a
        // prefix with each positive fare part and drops the final character of the joined text.
        // Exceptions are swallowed.
        if (timeInfoView == null || getActivity() == null) {
            return;
        }
        try {
            if (GameData.permanentFare <= 0 && GameData.monthFare <= 0) {
                timeInfoView.setVisibility(View.GONE);
                return;
            }
            StringBuffer sb = new StringBuffer();
            sb.append(getActivity().getString(R.string.gc_weihui_timeinfo));
            if (GameData.permanentFare > 0) {
                sb.append(getActivity().getString(R.string.gc_weihui_pertime_format, GameData.permanentFare));
            }
            if (GameData.monthFare > 0) {
                sb.append(getActivity().getString(R.string.gc_weihui_montime_format, GameData.monthFare));
            }
            timeInfoView.setText(sb.substring(0, sb.toString().length() - 1));
            timeInfoView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    /**
     * 获取微会信息
     */
    final void requestFirstLoginReward(String token) {
        // Builds the reward URL from the token and LaunchParams.account. String concatenation
        // writes a null account as the text null.
        String url = "http://gamecenter.example/client/first_login_reward.do?token=" + token + "&account=" + LaunchParams.account + "&channel=FROM_CPSHZ_CWH" + "&random=" + new Random(System.currentTimeMillis()).nextInt();
        Log.d("GameMine", " whinfo info account=" + LaunchParams.account);
        HttpRequestManager.getInstance().request(url, new RewardResponseListener(this), new RewardErrorListener(this));
    }

    /**
     * 解析首次登录奖励信息
     */
    final void parseRewardResult(String jsonBody) {
        // Expects a JSON object, and an empty object is ignored. Missing reward becomes 0 and
        // missing fares become -1. Any exception returns without sending a message; fields
        // assigned before the failure keep their new values.
        Log.d("GameMine", "processWhresult:" + jsonBody);
        if (TextUtils.isEmpty(jsonBody)) {// 无数据
            return;
        }
        try {
            JSONTokener jsonTokener = new JSONTokener(jsonBody); // 读取json头
            JSONObject whObject = (JSONObject) jsonTokener.nextValue(); // 调用嵌套完成数组的读取
            if (whObject.length() == 0) {
                return;
            }
            if (!whObject.isNull("code")) {
                // A non-numeric code throws here, which ends parsing before GameData changes.
                whObject.getInt("code");
            }
            GameData.reward = whObject.isNull("reward") ? 0 : whObject.getInt("reward");
            GameData.monthFare = whObject.isNull("monthFare") ? -1 : whObject.getInt("monthFare");
            GameData.permanentFare = whObject.isNull("permanetFare") ? -1 : whObject.getInt("permanetFare");

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        handler.sendEmptyMessage(MSG_SHOW_REWARD_DIALOG);
    }


    @Override
    public void onDownloadPending(final String gameId) {
        // Each download callback finds the game's position, writes the state code into gameStates,
        // then posts the row repaint to the handler. Pending and start give 1, progress result 2
        // gives 4 and result 0 gives 1, error and pause give 2, and install gives 3.
        int position = GameUtils.indexOfGame(gameTags, gameId);
        if (position >= 0) {
            GameDownloadState gameDownloadState = gameStates.get(position);
            gameDownloadState.state = 1;
        }
        handler.post(new DownloadPendingRunnable(this, gameId));
    }


    @Override
    public void onDownloadStart(final String gameId) {
        int position = GameUtils.indexOfGame(gameTags, gameId);
        if (position >= 0) {
            GameDownloadState gameDownloadState = gameStates.get(position);
            gameDownloadState.state = 1;
        }
        handler.post(new DownloadStartRunnable(this, gameId));
    }


    @Override
    public void onDownloadProgress(final String gameId, final int result, final long total, final long elapsed, long current) {
        int position = GameUtils.indexOfGame(gameTags, gameId);
        if (position >= 0) {
            GameDownloadState gameDownloadState = gameStates.get(position);
            // Results other than 0 and 2 leave the state as it was, but are still posted for
            // repainting.
            if (result == 2) {
                gameDownloadState.state = 4;
            } else if (result == 0) {
                gameDownloadState.state = 1;
            }
        }
        handler.post(new DownloadProgressRunnable(this, gameId, result, total, elapsed, current));
    }


    @Override
    public void onDownloadError(final String gameId, final int errorcode, final String action) {
        int position = GameUtils.indexOfGame(gameTags, gameId);
        if (position >= 0) {
            GameDownloadState gameDownloadState = gameStates.get(position);
            gameDownloadState.state = 2;
        }
        handler.post(new DownloadErrorRunnable(this, gameId, errorcode, action));
    }


    @Override
    public void onDownloadPaused(final String gameId, final long elapse) {
        int position = GameUtils.indexOfGame(gameTags, gameId);
        if (position >= 0) {
            GameDownloadState gameDownloadState = gameStates.get(position);
            gameDownloadState.state = 2;
        }
        handler.post(new DownloadPausedRunnable(this, gameId, elapse));
    }


    @Override
    public void onInstalled(final String packageName) {
        // Installs are matched by package name rather than game id, and they also start a fresh
        // fast query.
        int position = GameUtils.indexOfPackage(gameTags, packageName);
        if (position >= 0) {
            GameDownloadState gameDownloadState = gameStates.get(position);
            gameDownloadState.state = 3;
        }
        startFastQuery();
        handler.post(new InstalledRunnable(this, packageName));
    }

    final View findItemViewByGameId(String AID) {
        // Scans only the list's current child views and compares each child's GameDetailTag tag
        // with the id. findView is set back to null after each miss, so a game with no visible row
        // returns null.
        View findView = null;

        if (listView != null) {
            int size = listView.getChildCount();

            for (int i = 0; i < size; ++i) {
                findView = listView.getChildAt(i);
                if (findView != null) {
                    GameDetailTag tag = (GameDetailTag) findView.getTag();
                    if ((tag != null) && tag.gameId.equals(AID)) {
                        break;
                    }
                    findView = null;
                }
            }
        }

        return findView;
    }

    final View findItemViewByPackage(String packageInfo) {
        // Returns the first visible child whose tagged package matches, or null.
        int size = listView.getChildCount();
        for (int i = 0; i < size; i++) {
            View subView = listView.getChildAt(i);
            if (subView != null) {
                GameDetailTag gameDetailTag = (GameDetailTag) subView.getTag();
                if (gameDetailTag != null && gameDetailTag.packageName.equals(packageInfo)) {
                    return subView;
                }
            }
        }
        return null;
    }


    /**
     * 显示暂停按钮和进度条，隐藏大小信息
     */
    public void showStoppedState(View view, String gameId) {
        // Rows carry two tags: the default tag holds the GameDetailTag and VIEW_HOLDER_KEY holds
        // the view holder. Without a holder nothing changes. If the default tag is missing, the
        // exception is caught and the progress bar falls back to 0.
        if (view != null) {
            GameListViewHolder gameTag = (GameListViewHolder) view.getTag(SimpleGameListAdapter.VIEW_HOLDER_KEY);
            if (gameTag == null) {
                return;
            }
            long currentBytes = 0;
            GameDetailTag gameDetailTag = null;

            try {
                gameDetailTag = (GameDetailTag) view.getTag();
                currentBytes = GameUtils.getDownloadedSize(getActivity(), gameDetailTag.apkUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (gameTag.sizeText != null) {
                gameTag.sizeText.setVisibility(View.GONE);
            }
            if (gameTag.waitingText != null) {
                gameTag.waitingText.setVisibility(View.VISIBLE);
            }
            if (gameTag.installedHint != null) {
                gameTag.installedHint.setVisibility(View.GONE);
            }
            if (gameTag.actionText != null) {
                gameTag.actionText.setText(R.string.gc_downstop);
            }
            if (gameTag.progressBar != null) {
                gameTag.progressBar.setVisibility(View.VISIBLE);
                if (gameDetailTag != null) {
                    // Example: 1500000 of 6000000 bytes gives 25. The long product is computed
                    // before dividing, and apkSize is above zero for any parsed game.
                    gameTag.progressBar.setProgress((int) (currentBytes * 100 / gameDetailTag.apkSize)); // 当前进度
                } else {
                    gameTag.progressBar.setProgress(0);
                }
            }
            if (gameTag.installedIcon != null) {
                gameTag.installedIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示下载中状态
     */
    public void showDownloadingState(View view, String gameId) {
        if (view != null) {
            // Like the stopped display, but the size text shows downloaded bytes out of apkSize
            // and the waiting text is hidden.
            GameListViewHolder gameTag = (GameListViewHolder) view.getTag(SimpleGameListAdapter.VIEW_HOLDER_KEY);
            if (gameTag == null) {
                return;
            }
            long currentBytes = 0;
            GameDetailTag gameDetailTag = null;

            try {
                gameDetailTag = (GameDetailTag) view.getTag();
                currentBytes = GameUtils.getDownloadedSize(getActivity(), gameDetailTag.apkUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (gameTag.sizeText != null) {
                gameTag.sizeText.setVisibility(View.VISIBLE);
                if (gameDetailTag != null) {
                    gameTag.sizeText.setText(GameUtils.formatSize(currentBytes) + "/" + GameUtils.formatSize(gameDetailTag.apkSize));
                }
            }
            if (gameTag.waitingText != null) {
                gameTag.waitingText.setVisibility(View.GONE);
            }
            if (gameTag.installedHint != null) {
                gameTag.installedHint.setVisibility(View.GONE);
            }
            if (gameTag.actionText != null) {
                gameTag.actionText.setText(R.string.gc_downstop);
            }
            if (gameTag.progressBar != null) {
                gameTag.progressBar.setVisibility(View.VISIBLE);

                if (gameDetailTag != null) {
                    gameTag.progressBar.setProgress((int) (currentBytes * 100 / gameDetailTag.apkSize)); // 当前进度
                } else {
                    gameTag.progressBar.setProgress(0);
                }
            }
            if (gameTag.installedIcon != null) {
                gameTag.installedIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示下载进度或下载完成状态
     */
    public void showProgressState(View view, String gameId, final int result, final long total, final long elapsed, long current) {
        if (view != null) {
            // Takes its numbers from the callback's total rather than apkSize. Example: result 0
            // with 3000000 of 12000000 gives 25. Result 2 shows 100 and apkSize out of apkSize.
            // Any other result only hides the waiting text, the hint and the icon.
            GameListViewHolder gameTag = (GameListViewHolder) view.getTag(SimpleGameListAdapter.VIEW_HOLDER_KEY);
            if (gameTag == null) {
                return;
            }
            if (gameTag.waitingText != null) {
                gameTag.waitingText.setVisibility(View.GONE);
            }
            if (gameTag.installedHint != null) {
                gameTag.installedHint.setVisibility(View.GONE);
            }
            if (gameTag.installedIcon != null) {
                gameTag.installedIcon.setVisibility(View.GONE);
            }
            if (result == 0) {// 下载中
                if (gameTag.actionText != null) {
                    gameTag.actionText.setText(R.string.gc_downstop);
                }
                if (gameTag.progressBar != null) {
                    gameTag.progressBar.setVisibility(View.VISIBLE);
                    gameTag.progressBar.setProgress((int) (current * 100 / total));
                }
                if (gameTag.sizeText != null) {
                    gameTag.sizeText.setVisibility(View.VISIBLE);
                    gameTag.sizeText.setText(GameUtils.formatSize(current) + "/" + GameUtils.formatSize(total));
                }
            } else if (result == 2) {// 下载成功
                if (gameTag.actionText != null) {
                    gameTag.actionText.setText(R.string.gc_downinstall);
                }
                if (gameTag.progressBar != null) {
                    gameTag.progressBar.setVisibility(View.VISIBLE);
                    gameTag.progressBar.setProgress(100);
                }
                if (gameTag.sizeText != null) {
                    gameTag.sizeText.setVisibility(View.VISIBLE);
                    GameDetailTag gameDetailTag = (GameDetailTag) view.getTag();
                    if (gameDetailTag != null) {
                        gameTag.sizeText.setText(GameUtils.formatSize(gameDetailTag.apkSize) + "/" + GameUtils.formatSize(gameDetailTag.apkSize));
                    }
                }
            }
        }
    }

    /**
     * 显示错误
     */
    public void showErrorState(View view, String gameId, final int result, final String action) {
        if (view != null) {
            // The progress bar stays visible at its last value with the continue label, and a
            // non-empty action text is shown as a long toast.
            GameListViewHolder gameTag = (GameListViewHolder) view.getTag(SimpleGameListAdapter.VIEW_HOLDER_KEY);
            if (gameTag == null) {
                return;
            }
            if (gameTag.waitingText != null) {
                gameTag.waitingText.setVisibility(View.GONE);
            }
            if (gameTag.installedHint != null) {
                gameTag.installedHint.setVisibility(View.GONE);
            }
            if (gameTag.actionText != null) {
                gameTag.actionText.setText(R.string.gc_downcontinue);
            }
            if (gameTag.progressBar != null) {
                gameTag.progressBar.setVisibility(View.VISIBLE);
            }
            if (gameTag.installedIcon != null) {
                gameTag.installedIcon.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(action)) {
                Toast.makeText(getActivity(), action, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 显示暂停
     */
    public void showPausedState(View view, String gameId, long errorcode) {
        if (view != null) {
            // Shows downloaded bytes out of apkSize with the continue label. The toast name is
            // looked up by gameId in gameTags, so a game not in the list gets no toast.
            GameListViewHolder gameTag = (GameListViewHolder) view.getTag(SimpleGameListAdapter.VIEW_HOLDER_KEY);
            if (gameTag == null) {
                return;
            }
            long currentBytes = 0;
            GameDetailTag gameDetailTag = null;

            try {
                gameDetailTag = (GameDetailTag) view.getTag();
                currentBytes = GameUtils.getDownloadedSize(getActivity(), gameDetailTag.apkUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (gameTag.sizeText != null) {
                gameTag.sizeText.setVisibility(View.VISIBLE);
                if (gameDetailTag != null) {
                    gameTag.sizeText.setText(GameUtils.formatSize(currentBytes) + "/" + GameUtils.formatSize(gameDetailTag.apkSize));
                }
            }
            if (gameTag.waitingText != null) {
                gameTag.waitingText.setVisibility(View.GONE);
            }
            if (gameTag.installedHint != null) {
                gameTag.installedHint.setVisibility(View.GONE);
            }
            if (gameTag.actionText != null) {
                gameTag.actionText.setText(R.string.gc_downcontinue);
            }
            if (gameTag.progressBar != null) {
                gameTag.progressBar.setVisibility(View.VISIBLE);
            }
            if (gameTag.installedIcon != null) {
                gameTag.installedIcon.setVisibility(View.GONE);
            }
            int position = GameUtils.indexOfGame(gameTags, gameId);
            if (position >= 0) {
                GameDetailTag gameTag0 = gameTags.get(position);
                Toast.makeText(getActivity(), gameTag0.gameName + "暂停下载", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * 显示打开
     */
    public void showOpenState(View view, String gameId) {
        if (view != null) {
            // A finished install hides the size text and the progress bar, and shows the open
            // label, the installed hint and the icon.
            GameListViewHolder gameTag = (GameListViewHolder) view.getTag(SimpleGameListAdapter.VIEW_HOLDER_KEY);
            if (gameTag == null) {
                return;
            }
            if (gameTag.waitingText != null) {
                gameTag.waitingText.setVisibility(View.GONE);
            }
            if (gameTag.sizeText != null) {
                gameTag.sizeText.setVisibility(View.GONE);
            }
            if (gameTag.installedHint != null) {
                gameTag.installedHint.setVisibility(View.VISIBLE);
            }
            if (gameTag.actionText != null) {
                gameTag.actionText.setText(R.string.gc_downopen);
            }
            if (gameTag.installedIcon != null) {
                gameTag.installedIcon.setVisibility(View.VISIBLE);
            }
            if (gameTag.progressBar != null) {
                gameTag.progressBar.setVisibility(View.GONE);
            }
        }
    }

}
