/*
 * Runs a search screen with three mutually exclusive areas: history and hot suggestions, live
 * type-ahead matches, and tabbed results, switched only through postSearchState. Typing is
 * debounced for one second, then a match list is built from associated keys sent back by the
 * search core plus the user's queried and locally recorded channels. Submitting a key from the
 * keyboard, icon, history row, tag or match header normalises it, saves it, switches to results
 * and requests search types 0 to 2. Replies arrive asynchronously through ISearchClient callbacks
 * and @ClientEvent handlers. The association and result handlers compare the reply key with the
 * keyword field and ignore replies for an older term.
 */
package com.yy.mobile.ui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FixedPageFragmentAdapter;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.mobile.R;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.KeyboardUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.LiveChannelLog;
import com.yy.mobile.util.prefs.PreferenceHelper;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.search.LivingAdapter;
import com.yy.mobile.ui.search.SearchAdapter;
import com.yy.mobile.ui.search.SearchResultFragment;
import com.yy.mobile.ui.search.item.HotTitleItem;
import com.yy.mobile.ui.search.item.LiveItem;
import com.yy.mobile.ui.search.item.SuggestItem;
import com.yy.mobile.ui.search.item.SuggestKeyItem;
import com.yy.mobile.ui.search.item.TagItem;
import com.yy.mobile.ui.widget.EasyClearEditText;
import com.yy.mobile.ui.widget.PagerSlidingTabStrip;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.SwipeMenuListView;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.ui.widget.pager.SelectedViewPager;
import com.yy.mobile.ui.widget.tagview.TagView;
import com.yy.mobile.ui.widget.tagview.TagViewItem;
import com.garvato.core.ClientEvent;
import com.garvato.core.ClientRegistry;
import com.garvato.core.CoreError;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.IChannelClient;
import com.garvato.core.profile.ChannelListItem;
import com.garvato.core.profile.ProfileChannelManager;
import com.garvato.core.search.ISearchClient;
import com.garvato.core.search.SearchClient;
import com.garvato.core.search.SearchResultProtocol;
import com.garvato.core.search.data.HotTag;
import com.garvato.core.search.data.LiveRecommend;
import com.garvato.core.search.data.TagRecommend;
import com.garvato.core.search.data.V3SearchResult;
import com.garvato.core.statistic.StatisticCore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 検索ページ
 */
public class SearchFragment extends BaseFragment implements ISearchClient {

    private static boolean enabled = false;
    TextView matchHeaderText;
    PagerSlidingTabStrip tabStrip;
    /**
     * The current search term. It is set by pendingSearch, goSearch and goSearchByTab, and
     * compared with the key of each association and result reply.
     */
    String keyword;
    ResultAdapter resultAdapter;
    List<HotTag> hotTags;
    List<LiveRecommend> hotLives;
    private LivingAdapter livingAdapter;
    SelectedViewPager resultPager;
    View historyArea; // 履歴検索ページ
    View resultArea; // 結果検索ページ
    View searchImg;
    private View searchBackImg;
    Toast matchHintToast;
    private LinearLayout matchLayout;
    private SwipeMenuListView historyList; // 検索履歴
    HistoryAdapter historyAdapter;
    private ListView livingList; // 検索履歴、ホットアンカー、ホットタグの入れ物
    private TagView hotTagView;
    private ListView matchList;
    private SearchAdapter matchAdapter;
    View matchHeader;
    View matchArea;
    View hotHeader;
    View historyHeader;
    private SimpleTitleBar titleBar;
    EasyClearEditText searchInput;
    /**
     * Matched against both top ids of a joined channel in onRequestJoinChannel, and reset to 0
     * after a successful join.
     */
    private long pendingChannelId; // 一時的に保存された、加入中のチャネルID
    /**
     * Start time of the latest result request, used by OnV3SearchRsp to hold the loading dialog
     * for at least two seconds.
     */
    private long lastSearchTime;
    /**
     * Channels of the logged-in user, appended to by onQueryChannelListById and used as match
     * candidates.
     */
    private List<SearchMatchAdapter.SearchMatchResult> queriedChannels = new ArrayList<>();
    /**
     * Channels from the local history store, rebuilt on each call to loadLocalChannels.
     */
    private List<SearchMatchAdapter.SearchMatchResult> localChannels = new ArrayList<>();
    /**
     * The association keys last accepted for the current keyword. They are listed first in the
     * match list.
     */
    List<String> assocKeys = new ArrayList<>();
    /**
     * Set to false while onQueryChannelListById is filling queriedChannels, so a second reply
     * arriving meanwhile is skipped instead of interleaving entries.
     */
    private AtomicBoolean channelQueryIdle = new AtomicBoolean(true);
    private int myChannelCount = 0;
    DialogManager dialogManager;
    /**
     * Debounces typing so the match search runs only after input has been still for one second.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every keystroke cancels the pending runnable, so only the last edit inside the
            // window triggers a search.
            getHandler().removeCallbacks(pendingSearch);
            // Clearing the field returns to the history area immediately, with no search
            // scheduled.
            if (s == null || s.length() <= 0) {
                postSearchState(0);
                return;
            }
            // Typing "abc" quickly posts and cancels the runnable twice. Only the one posted after
            // "c" survives, and it runs 1000 ms later.
            getHandler().postDelayed(pendingSearch, 1000L);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Runs on the fragment handler after the debounce. It first fills the match list from the
     * association keys already held, then asks the core for keys for this term.
     * OnGetAssocSearchRsp rebuilds the list when the matching reply arrives.
     */
    Runnable pendingSearch = new Runnable() {
        @Override
        public void run() {
            String tmp = searchInput.getText().toString().trim();
            // Input made only of ASCII whitespace is ignored, and the screen keeps its current
            // area.
            if (tmp.length() > 0) {
                keyword = tmp;
                updateMatchHeader(true);
                updateMatchList();
                postSearchState(1);
                CoreManager.getCore(SearchClient.class).getAssocSearchKeys(tmp);
            }
        }
    };
    List<SuggestItem> suggestItems = new ArrayList<>();
    /**
     * Title of the hot-live section. It is replaced only by a non-empty title from OnHotLiveRsp.
     */
    String hotTitle = "热门神曲";

    public static SearchFragment getInstance() {
        return new SearchFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_search, container, false);

        dialogManager = getDialogManager();
        searchImg = rootView.findViewById(R.id.search_img);
        searchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveChannelLog.info("[qa-mira]", "searchImg.OnClickListener:");
                // This uses the keyword field, not the field's text, so it repeats the last
                // debounced or submitted term. A null keyword makes goSearch return early.
                goSearch(keyword, 0);
            }
        });
        searchInput = (EasyClearEditText) rootView.findViewById(R.id.search_input);
        searchInput.setSmartIconClickListener(EasyClearEditText.getDefaultSmartIconClickListener());
        searchInput.setBackgroundResource(R.drawable.shape_search_bg_unactive);
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() { // 検索ボタンを実行します
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The raw field text is passed in, and goSearch trims it.
                    goSearch(searchInput.getText().toString(), 0);
                    return true;
                }
                return false;
            }
        });

        searchBackImg = rootView.findViewById(R.id.search_back_img);
        searchBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the history area without clearing the input text.
                postSearchState(0);
            }
        });
        historyArea = rootView.findViewById(R.id.history_area);
        matchArea = rootView.findViewById(R.id.match_area);
        resultArea = rootView.findViewById(R.id.result_area);
        // The three areas must be found before these init methods and postSearchState use them.
        initHistoryArea(rootView);
        initMatchArea(rootView);
        initResultArea(rootView);
        // The reply reaches OnHotLiveRsp, which writes into livingAdapter, so this request comes
        // after initHistoryArea creates that adapter.
        CoreManager.getCore(SearchClient.class).reqHotLive();
        loadLocalChannels();
        // The first state is history. It is posted, so it applies after the view is returned.
        postSearchState(0);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // History is reloaded on every resume, so keys saved by searches elsewhere appear. The
        // reply arrives in OnGetHisSearchKeys.
        getHisSearch();
    }

    /**
     * Returns this so the call can be chained after getInstance.
     */
    public SearchFragment setTitleBar(SimpleTitleBar titleBar) {
        this.titleBar = titleBar;

        return this;
    }

    public void reqHotSearch() {
    }

    public void getHisSearch() {
        CoreManager.getCore(SearchClient.class).getHisSearchKeys();
    }

    public void clearHisSearch() {
        CoreManager.getCore(SearchClient.class).clearHisSearchKeys();
    }

    private void initHistoryArea(View view) {
        // This list hosts the history header and the hot-tag header, with livingAdapter rows for
        // hot lives and tags below them.
        livingList = (ListView) view.findViewById(R.id.list_search_living);

        livingList.setDivider(null);

        historyHeader = LayoutInflater.from(getActivity()).inflate(R.layout.item_search_header_history, null, false);
        historyList = (SwipeMenuListView) historyHeader.findViewById(R.id.list_search_history);
        historyAdapter = new HistoryAdapter(historyList);
        historyList.setDivider(null);
        // The history list sits inside a header of livingList, so it is given that outer list as
        // its parent scroll view.
        historyList.setParentScrollView(livingList); // 親スクロールビューの設定
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String key = historyAdapter.getKey(position);
                goSearch(key, 0);
            }
        });
        // Returning true consumes the long press, so the item click listener does not also fire.
        historyList.setOnItemLongClickListener(new ListView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long rowId) {
                return true;
            }
        });

        hotHeader = LayoutInflater.from(getActivity()).inflate(R.layout.item_search_header_hot, null, false);
        hotTagView = (TagView) hotHeader.findViewById(R.id.tagview_search);
        hotTagView.setOnTagClickListener(new TagViewItem.OnTagClickListener() {
            @Override
            public void onTagItemClick(TagViewItem item) {
                goSearch(item.getKey(), 0);
            }
        });

        livingList.addHeaderView(historyHeader);
        livingList.addHeaderView(hotHeader);

        // Both header containers start hidden. setHistoryDataSet and OnHotTagSerachKeyRsp show
        // them once data arrives.
        historyHeader.findViewById(R.id.layout_container).setVisibility(View.GONE);
        hotHeader.findViewById(R.id.layout_container).setVisibility(View.GONE);
        livingAdapter = new LivingAdapter(this);
        livingList.setAdapter(livingAdapter);


        // Expands the history list to every key by lifting the row cap. It also swaps the more
        // link for the clear link.
        historyHeader.findViewById(R.id.tv_search_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMore(true);
                historyAdapter.setMaxLine(Integer.MAX_VALUE);

            }
        });
        historyHeader.findViewById(R.id.tv_search_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                claerHistoryDateSet();
            }
        });
    }

    /**
     * Shows a new history list collapsed to two rows. For three or more keys the more link is
     * shown. For two or fewer, nothing is hidden, so the clear link shows at once.
     */
    public void setHistoryDataSet(List<String> data) {
        historyAdapter.setKeys(data);
        historyAdapter.setMaxLine(2);
        showMore(data.size() <= 2 ? true : false);
        historyHeader.findViewById(R.id.layout_container).setVisibility(View.VISIBLE);
    }

    /**
     * Empties the adapter's list in place, asks the core to delete stored keys, then hides the
     * whole history header.
     */
    public void claerHistoryDateSet() {
        historyAdapter.keys.clear();
        clearHisSearch();
        historyHeader.findViewById(R.id.layout_container).setVisibility(View.GONE);
    }

    /**
     * The more and clear links are mutually exclusive. True shows clear, false shows more.
     */
    public void showMore(boolean isShow) {
        if (isShow) {
            historyHeader.findViewById(R.id.tv_search_clear).setVisibility(View.VISIBLE);
            historyHeader.findViewById(R.id.tv_search_more).setVisibility(View.GONE);
        } else {
            historyHeader.findViewById(R.id.tv_search_more).setVisibility(View.VISIBLE);
            historyHeader.findViewById(R.id.tv_search_clear).setVisibility(View.GONE);
        }
    }

    private void initMatchArea(View view) {
        // This is the same view id as matchArea, so hiding it here also hides the area
        // postSearchState controls.
        matchLayout = (LinearLayout) view.findViewById(R.id.match_area);
        matchList = (ListView) view.findViewById(R.id.match_list);

        matchList.setDivider(null);
        matchAdapter = new SearchAdapter(this);
        matchHeader = LayoutInflater.from(getContext()).inflate(R.layout.item_search_match_header, null, false);
        matchHeaderText = (TextView) matchHeader.findViewById(R.id.tv_item_search_match_header);
        // Searches with the keyword stored in the header's tag, keeping the result tab that is
        // currently selected.
        matchHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = matchHeaderText.getTag();
                if (obj != null) {
                    goSearch((String) obj, resultPager.getCurrentItem());
                }
            }
        });
        matchList.addHeaderView(matchHeader);
        // The header stays hidden until the first debounced search calls updateMatchHeader(true).
        matchHeader.findViewById(R.id.layout_header).setVisibility(View.GONE);
        matchList.setAdapter(matchAdapter);
        matchLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the enter-channel prompt with the keyword highlighted in a fixed colour. The keyword
     * is stored as the tag so a later click uses the term shown, even if the field has changed.
     */
    private void updateMatchHeader(boolean isVisibity) {
        if (isVisibity) {
            matchHeader.findViewById(R.id.layout_header).setVisibility(View.VISIBLE);
            String head = "进入频道：“" + keyword + "”";

            matchHeaderText.setText(StringUtils.highlight(head, keyword, Color.parseColor("#ff8900")));
            matchHeaderText.setTag(keyword);
            showMatchHint();
        } else
            matchHeader.findViewById(R.id.layout_header).setVisibility(View.GONE);
    }

    /**
     * Shows a one-time hint toast. The preference defaults to true and is set to false after the
     * first show. The cached toast also stops repeats within this fragment instance.
     */
    private void showMatchHint() {
        if (Boolean.valueOf(PreferenceHelper.getInstance().getBoolean("SEARCH_MATCH_SHOW_HINT", true))) {
            if (matchHintToast == null) {
                matchHintToast = new Toast(getContext());
                View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_search_match_plane_hint, null, false);
                if (view != null) {
                    matchHintToast.setView(view);
                    // The x offset is a fifth of the screen width, so a 1080 px wide screen gives
                    // 216 px. The y offset is 73.5 dp converted to pixels.
                    int width = DensityUtil.getScreenWidth(getContext()) / 5;
                    int height = (int) DensityUtil.dip2px(73.5f, getContext());
                    matchHintToast.setGravity(Gravity.TOP, width, height);
                    matchHintToast.setDuration(3000);
                    matchHintToast.show();
                    PreferenceHelper.getInstance().putBoolean("SEARCH_MATCH_SHOW_HINT", false);
                }
            }
        }
    }

    void initResultArea(View view) {
        resultPager = (SelectedViewPager) view.findViewById(R.id.pager_search_result);
        // Pages are managed by the activity's fragment manager, not a child manager of this
        // fragment.
        resultAdapter = new ResultAdapter(getActivity().getSupportFragmentManager());
        resultPager.setAdapter(resultAdapter);
        // Keeps up to three pages on each side of the current one alive.
        resultPager.setOffscreenPageLimit(3);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs_search);
        tabStrip.setViewPager(resultPager);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                // Only selecting the page at index 1 reports a statistics event for the current
                // user. Other pages report nothing.
                switch (pos) {
                    case 1:
                        ClientRegistry.getCore(StatisticCore.class).reportEvent(ClientRegistry.getCore(IAuthCore.class).getUserId(), "0503", "0001");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int scrollState) {
            }
        });
    }

    /**
     * Main submit path. It normalises the key, saves it to history, switches to the results area,
     * clears the match UI and requests all three result types. tabIndex chooses the result page
     * shown afterwards.
     */
    public void goSearch(String key, final int tabIndex) {
        // A statistics event is reported only when the search starts while the match area is
        // showing.
        if (matchArea.getVisibility() == View.VISIBLE)
            ClientRegistry.getCore(StatisticCore.class).reportEvent(ClientRegistry.getCore(IAuthCore.class).getUserId(), "0602", "0001");
        // The keyboard is hidden before the network and empty-key checks, so even a rejected
        // attempt closes it.
        KeyboardUtils.hideKeyboard(getActivity()); // 关闭键盘
        LiveChannelLog.verbose(this, "goSearch:" + key);
        // When checkNetToast returns false, nothing else happens and the state is unchanged.
        if (!checkNetToast()) {
            return;
        }
        if (key == null || key.isEmpty()) {
            return;
        }
        String tmp = key.trim();
        // 全角スペースを除去
        try {
            while (tmp.startsWith("　")) {
                tmp = tmp.substring(1, tmp.length()).trim();
            }
            while (tmp.endsWith("　")) {
                tmp = tmp.substring(0, tmp.length() - 1).trim();
            }
        } catch (Exception e) {
            LiveChannelLog.error("[qa-mira]", "数据越界异常: ", e);
        }

        // A key made only of spaces stops here, leaving keyword and the screen as they were.
        if (tmp.length() > 0) {
            keyword = tmp;
            LiveChannelLog.verbose(this, "network is good, goSearch:" + tmp);
            // タイマーをキャンセル
            getHandler().removeCallbacks(pendingSearch);

            CoreManager.getCore(SearchClient.class).saveSerachKey(key);

            // This is posted at 0 ms. The 100 ms and 500 ms runnables below run later on the same
            // handler, so they act after the results area is visible.
            postSearchState(2);

            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateMatchHeader(false);
                }
            }, 100L);
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    matchAdapter.setData(keyword, new ArrayList<SuggestKeyItem>());
                }
            }, 100L);
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchInput.clearFocus();
                }
            }, 100L);
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The tab is chosen last, after the state switch and the match cleanup have
                    // run.
                    resultPager.setCurrentItem(tabIndex);
                }
            }, 500L);

            // Requests result types 0, 1 and 2, page 0, for the same keyword. Each reply comes to
            // OnV3SearchRsp separately.
            CoreManager.getCore(SearchClient.class).reqV3Search(keyword, 0, 0);
            CoreManager.getCore(SearchClient.class).reqV3Search(keyword, 1, 0);
            CoreManager.getCore(SearchClient.class).reqV3Search(keyword, 2, 0);
            // Marks the start for the two-second minimum applied in OnV3SearchRsp.
            lastSearchTime = System.currentTimeMillis();
        }
    }

    // 0: 履歴, 1: 候補, 2: 検索結果
    private void postSearchState(final int state) {
        // Posting with no delay applies the change on the handler's next turn, in post order, so
        // the last call wins. For example, state 2 shows only resultArea and hides the other two.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                historyArea.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
                matchArea.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
                resultArea.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
            }
        }, 0L);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * Returns true when it handled back by going to the history area. It returns false when
     * history is already showing, so the caller can close the screen.
     */
    public Boolean onBackPress() {
        Boolean ok = true;
        if (historyArea.getVisibility() != View.VISIBLE) {
            postSearchState(0);
            LiveChannelLog.info("[qa-mira]", "return true");
            ok = true;
        } else {
            LiveChannelLog.info("[qa-mira]", "return false");
            ok = false;
        }
        return ok;
    }

    public void setEditText(String title) {
        // Setting text triggers textWatcher, so a non-empty title starts the one-second debounced
        // match search.
        searchInput.setText(title);
        searchInput.setSelection(title.length());
    }

    /**
     * Matches the joined channel by either its top ASid or its top sid. On success the pending id
     * is saved as a history key, and it then shows with the number-only button in HistoryAdapter.
     * Failures other than code 3001 are only logged.
     */
    @ClientEvent(value = IChannelClient.class)
    public void onRequestJoinChannel(ChannelInfo info, CoreError error) {
        LiveChannelLog.info("tomo search", "error code = " + (error == null ? null : error.code));
        if (info != null && (pendingChannelId == info.topASid || pendingChannelId == info.topSid)) {
            if (error == null) {
                CoreManager.getCore(SearchClient.class).saveSerachKey(pendingChannelId + "");
                pendingChannelId = 0;
            } else if (3001 != error.code) {
                LiveChannelLog.info("lin search", "parseJoinError code = " + error.code);
            }
        }
    }

    /**
     * Accepts only a success code, a non-empty list and the logged-in user's uid. Each channel is
     * copied into queriedChannels.
     */
    @ClientEvent(value = IChannelClient.class)
    public void onQueryChannelListById(int resCode, long uid, List<ChannelListItem> list) {
        LiveChannelLog.info("[qa-mira]", "onQueryChannelListById 我的频道数据");
        if (resCode == 0) {
            if (list != null && list.size() > 0) {
                if (CoreManager.getAuthCore().getUserId() == uid && channelQueryIdle.get()) {
                    channelQueryIdle.set(false);
                    myChannelCount = list.size();
                    LiveChannelLog.verbose(this, "onQueryMyChannel:" + myChannelCount);
                    // If reading an item throws, the loop stops there. Entries already added stay,
                    // and the idle flag is still restored below.
                    try {
                        for (int i = 0; i < list.size(); i++) {
                            SearchMatchAdapter.SearchMatchResult result = new SearchMatchAdapter.SearchMatchResult();
                            result.icon = list.get(i).getIcon();        //获取频道头像
                            result.title = list.get(i).getTitle();       //获取频道名字
                            result.topCid = list.get(i).getTopCid();     //频道ID
                            result.subCid = list.get(i).getSubCid();
                            result.topAsid = list.get(i).getTopAsid();
                            LiveChannelLog.verbose(this, "onQueryChannelListById topCid = " + result.topCid + " subCid" + result.subCid);
                            queriedChannels.add(result);

                        }
                    } catch (Exception e) {
                    }
                    channelQueryIdle.set(true);
                }
            }
        }

    }

    @Override
    public void OnChannelSearchRsp(long seqId, String key, List<SearchResultProtocol.SearchResultMarshall> searchResultList) {
    }

    /**
     * A reply for an older term is dropped. For example, after typing "ab" then "abc", the reply
     * for "ab" leaves the list unchanged.
     */
    @Override
    public void OnGetAssocSearchRsp(String key, List<String> keys) {
        LiveChannelLog.verbose("[qa-mira]", "OnGetAssocSearchRsp key=" + key + "size=" + keys.size());
        if (key.equals(keyword)) {
            assocKeys = keys;
            updateMatchList();
        }
    }

    /**
     * A failed or empty reply keeps the previous hot tags and leaves the suggestion list alone.
     */
    @Override
    public void OnQueryHotTagShenquRsp(int result, List<HotTag> data) {
        LiveChannelLog.verbose("[qa-mira]", "OnQueryHotTagShenquRsp: result=" + result);
        if (result == 0 && data != null && data.size() > 0) {
            hotTags = data;
            refreshSuggestions();
        }
    }

    /**
     * Empty or null data keeps the previous hot lives and title. Otherwise the data is stored and
     * the suggestions are rebuilt.
     */
    @Override
    public void OnHotLiveRsp(String title, List<LiveRecommend> data) {
        LiveChannelLog.verbose("[qa-mira]", "OnHotLiveRsp");
        List<SuggestItem> newItems = new ArrayList<>();
        if (data != null && data.size() > 0) {

            hotLives = data;

            if (!StringUtils.isEmpty(title))
                hotTitle = title;
            refreshSuggestions();

        }
    }

    // ホットアンカーとホット神曲を最大10件ずつ並べる
    private synchronized void refreshSuggestions() {
        int tagCount = 10;
        List<SuggestItem> items = new ArrayList<>();
        if (hotLives != null && hotLives.size() > 0) {
            HotTitleItem liveTitle = new HotTitleItem();
            liveTitle.title = hotTitle;
            items.add(liveTitle);
            int size;
            if (hotLives.size() < 10) {
                size = hotLives.size();
            } else {
                size = 10;
            }
            // With 14 lives and 3 tags, the list gets a title, 10 lives (the tenth flagged last),
            // a title and 3 tags (the third flagged last): 15 items.
            for (int i = 0; i < size; i++) {
                LiveRecommend recommend = hotLives.get(i);
                LiveItem item = new LiveItem();
                item.title = recommend.liveName;
                item.desc = recommend.recommendation;
                item.thumb = recommend.thumb;
                item.sid = recommend.sid;
                item.ssid = recommend.ssid;
                if (i == size - 1) {
                    item.isLast = true;
                }
                items.add(item);
            }
        }
        if (hotTags != null && hotTags.size() > 0) {
            HotTitleItem tagTitle = new HotTitleItem();
            // The tag section always uses this fixed title. Only the live section uses hotTitle.
            tagTitle.title = "热门神曲";
            items.add(tagTitle);
            if (hotTags.size() < 10) {
                tagCount = hotTags.size();
            }
            for (int i = 0; i < tagCount; i++) {
                HotTag tag = hotTags.get(i);
                TagItem item = new TagItem();
                item.title = tag.songName;
                item.desc = "歌手：" + tag.singer;
                item.resId = tag.resId;
                item.playUrl = tag.playUrl;
                item.cover = tag.cover;
                item.ownerId = tag.ownerId;
                if (i == tagCount - 1) {
                    item.isLast = true;
                }
                items.add(item);
            }
        }
        // When neither source has data, the adapter keeps what it already showed.
        if (items.size() > 0) {
            livingAdapter.setData(items);
        }
    }

    /**
     * Replaces the tag cloud with at most ten tags. A type of "1", "2" or "3" sets the matching
     * display flags, and other types add a plain tag. The header is shown only when data is
     * non-empty.
     */
    @Override
    public void OnHotTagSerachKeyRsp(List<TagRecommend> data) {
        LiveChannelLog.verbose("[qa-mira]", "OnHotTagSerachKeyRsp");
        if (data != null && data.size() > 0) {

            hotTagView.removeAllTags();
            int size = data.size() < 10 ? data.size() : 10;
            for (int i = 0; i < size; i++) {
                TagRecommend tag = data.get(i);
                TagViewItem item = new TagViewItem(tag.name);
                item.url = tag.url;
                LiveChannelLog.info(this, "[mira] OnHotTagSerachKeyRsp item.type=" + tag.type);
                if (tag.type.equals("1")) {
                    item.hot = true;
                } else if (tag.type.equals("2")) {
                    item.recommend = true;
                    item.highlight = true;
                } else if (tag.type.equals("3")) {
                    item.premium = true;
                }
                hotTagView.addTag(item);
            }
            hotHeader.findViewById(R.id.layout_container).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Hot search keys are only logged. They are not shown.
     */
    @Override
    public void OnGetHotSearchKeys(List<String> data) {
        LiveChannelLog.verbose(this, "OnGetHotSearchKeys");
    }

    /**
     * Reverses the stored order before showing it, so [a, b, c] is listed as c, b, a. It then
     * scrolls the history list to its first row.
     */
    @Override
    public void OnGetHisSearchKeys(List<String> data) {
        LiveChannelLog.verbose(this, "OnGetHisSearchKeys");
        if (data != null && !data.isEmpty()) { // 逆序显示历史记录

            int size = data.size();
            List<String> list = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                list.add(data.get(size - 1 - i));
            }
            setHistoryDataSet(list);
            historyList.setSelection(0);
        } else {
            LiveChannelLog.verbose(this, "OnGetHisSearchKeys empty", data);
        }
    }

    @Override
    public void OnNewSearchRsp(String key, int type, int page, V3SearchResult result) {
    }

    /**
     * Each matching reply schedules the loading dialog to close no sooner than two seconds after
     * the search began. A reply at 700 ms waits 1300 ms, and one at 2500 ms closes it at once. A
     * null result schedules nothing.
     */
    @ClientEvent(value = ISearchClient.class)
    public void OnV3SearchRsp(final String key, final int type, final int page, final V3SearchResult result) {
        if (key.equals(keyword)) {
            LiveChannelLog.info("[qa-mira]", "OnV3SearchRsp key=" + key);
            if (result != null) {
                LiveChannelLog.info("[qa-mira]", "OnV3SearchRsp searchResult live size=" + (result.lives.size()) + " shenqu size=" + result.shenqus.size());
                long cost = System.currentTimeMillis() - lastSearchTime;
                long delay = 2000L - cost;
                delay = delay <= 0 ? 0 : delay;
                // 検索開始から最低2秒待ってから結果を反映する
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached during the wait, and a newer search
                        // may have replaced the keyword. Either case skips the dismissal.
                        if (getContext() == null) return;
                        if (key.equals(keyword)) {
                            dialogManager.dismissDialog();
                        }
                    }
                }, delay);
            }
        }
    }

    /**
     * Rebuilds localChannels synchronously from the stored history channels of the current user.
     * If online and logged in, it also requests the user's channel list, which arrives in
     * onQueryChannelListById.
     */
    private void loadLocalChannels() {
        LiveChannelLog.info("[qa-mira]", "getSearchMatchData 历史频道数据");
        localChannels.clear();
        List<ChannelListItem> localShenqu = ProfileChannelManager.getInstance().getHistoryChannels(CoreManager.getAuthCore().getUserId());
        if (localShenqu != null) {
            for (int i = 0; i < localShenqu.size(); i++) {
                SearchMatchAdapter.SearchMatchResult result = new SearchMatchAdapter.SearchMatchResult();
                result.icon = localShenqu.get(i).getIcon();        //获取频道头像
                result.title = localShenqu.get(i).getTitle();       //获取频道名字
                result.topCid = localShenqu.get(i).getTopCid();     //频道ID
                result.subCid = localShenqu.get(i).getSubCid();
                result.topAsid = localShenqu.get(i).getTopAsid();
                localChannels.add(result);
            }
        }
        if (isNetworkAvailable() && CoreManager.getAuthCore().isLogined()) {
            CoreManager.getChannelCore().queryChannelListById(CoreManager.getAuthCore().getUserId());
        }
    }

    /**
     * 更新搜索页面列表
     */
    final void updateMatchList() {
        List<SuggestKeyItem> temp = new ArrayList<>();
        for (String assocKey : assocKeys) {
            SuggestKeyItem item = new SuggestKeyItem();
            item.key = assocKey;
            temp.add(item);
        }
        for (SearchMatchAdapter.SearchMatchResult channel : queriedChannels) {
            if (channel.title.toLowerCase().contains(keyword.toLowerCase())) {
                SuggestKeyItem item = new SuggestKeyItem();
                item.key = channel.title;
                item.topCid = channel.topCid;
                item.subCid = channel.subCid;
                temp.add(item);
            }
        }
        for (SearchMatchAdapter.SearchMatchResult channel : localChannels) {
            if (channel.title.toLowerCase().contains(keyword.toLowerCase())) {
                Boolean add = true;
                // The duplicate test is case-sensitive. With keyword "mu", a queried "Music" and a
                // local "music" are both listed.
                for (SearchMatchAdapter.SearchMatchResult ch : queriedChannels) {
                    if (ch.title.equals(channel.title)) {
                        add = false;
                    }
                }
                if (add) {
                    SuggestKeyItem item = new SuggestKeyItem();
                    item.key = channel.title;
                    item.topCid = channel.topCid;
                    item.subCid = channel.subCid;
                    temp.add(item);
                }
            }
        }

        matchAdapter.setData(keyword, temp);
    }

    /**
     * Registered as a client event so other code can switch the result tab. Indexes outside 0 to 2
     * are ignored.
     */
    @ClientEvent(value = SearchFragment.class)
    public void setCurrentTab(int tabIndex) {
        LiveChannelLog.info("[qa-mira]", "setCurrentTab");

        if ((tabIndex < 0 || tabIndex > 2) == false) resultPager.setCurrentItem(tabIndex);

    }

    /**
     * Reruns only the search type for one tab. It applies the same full-width trimming as
     * goSearch, but does not save history, hide the keyboard, clear the match UI or change the
     * visible area.
     */
    @ClientEvent(value = SearchFragment.class)
    public void goSearchByTab(String key, final int tabIndex) {
        LiveChannelLog.info("[qa-mira]", "goSearchByTab");
        if (tabIndex >= 0 && tabIndex <= 2 && checkNetToast() && key != null && !key.isEmpty()) {
            String tmp = key.trim();
            // 全角スペースを除去
            try {
                while (tmp.startsWith("　")) {
                    tmp = tmp.substring(1, tmp.length()).trim();
                }
                while (tmp.endsWith("　")) {
                    tmp = tmp.substring(0, tmp.length() - 1).trim();
                }
            } catch (Exception e) {
                LiveChannelLog.error("[qa-mira]", "数据越界异常: ", e);
            }
            if (tmp.length() > 0) {
                keyword = tmp;
                LiveChannelLog.verbose(this, "network is good, goSearchByTab:" + tmp);
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resultPager.setCurrentItem(tabIndex);
                    }
                }, 100L);
                // The tab index is passed as the search type, so tab 1 requests type 1, page 0.
                CoreManager.getCore(SearchClient.class).reqV3Search(keyword, tabIndex, 0);
                lastSearchTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * The page count comes from titles, which holds one entry. getItem ignores the position and
     * always creates a result fragment with argument 1. destroyItem does nothing, so pages are
     * never removed.
     */
    public class ResultAdapter extends FixedPageFragmentAdapter {

        private final String[] titles = {"主播"};

        public ResultAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public PagerFragment getItem(int position) {
            return SearchResultFragment.newInstance(1);
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

    /**
     * Shows at most maxLine history keys and sizes the ListView to that many 49 dp rows. It does
     * this because the list sits inside a header of another list.
     */
    public class HistoryAdapter extends BaseAdapter {

        int maxLine = 2;
        public List<String> keys = new ArrayList<>();
        ListView listView;


        @Override
        public Object getItem(int position) {
            return getKey(position);
        }

        public HistoryAdapter(ListView listView) {
            this.listView = listView;
        }

        public void setKeys(List<String> keys) {
            // The previous list is emptied in place before the reference is swapped, so a list
            // handed in by an earlier call is emptied too.
            this.keys.clear();
            this.keys = keys;
            notifyDataSetChanged();
            refreshHeight();
        }

        /**
         * The height is fixed to the number of shown rows. Five keys with maxLine 2 give 98 dp.
         * Raising the cap to Integer.MAX_VALUE gives 245 dp.
         */
        public void refreshHeight() {
            int line = keys.size() <= maxLine ? keys.size() : maxLine;
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = (int) (line * DensityUtil.dip2px(49f, getContext()));
            listView.setLayoutParams(params);
            notifyDataSetChanged();
        }

        public void setMaxLine(int maxLine) {
            LiveChannelLog.info("[qa-mira]", "setMaxLine line=" + maxLine);
            this.maxLine = maxLine;
            refreshHeight();
        }

        @Override
        public int getCount() {
            // Caps the visible rows at maxLine, matching the height set in refreshHeight.
            return keys.size() > maxLine ? maxLine : keys.size();
        }

        public String getKey(int position) {
            return keys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are recycled through the ViewHolder, so the text, button visibility and
            // listener are set again on every bind.
            final String key = getKey(position);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false);
                holder.text = (TextView) convertView.findViewById(R.id.tv_item_search_history);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.text.setText(key);
            View favAdd = convertView.findViewById(R.id.layout_search_history_plane);
            // The extra button appears only for number-only keys. Clicking it searches that key on
            // the first result tab.
            if (StringUtils.isNumber(key)) {
                favAdd.setVisibility(View.VISIBLE);
                favAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goSearch(key, 0);
                    }
                });
            } else {
                favAdd.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            TextView text;
        };
    }

}
