package com.yy.mobile.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.duowan.mobile.R;
import com.garvato.core.WebUrls;
import com.garvato.core.live.gson.MenuInfo;
import com.garvato.core.live.gson.SubPageLiveInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.image.ImageLoader;
import com.yy.mobile.image.ImageScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.StatusScrollListener;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.util.log.LiveChannelLog;

import java.util.ArrayList;

/**
 * A page of the living screen for one category (a menu with a data code): its shows, two to a
 * row, loaded page by page as the list reaches its end; pulling down loads it again.
 */
public class SubPageLiveFragment extends PagerFragment {
    /** The category list: ?dataCode=&subDataCode=&page= answers {"code":0,"data":{page,isLastPage,liveList}}. */
    public static final String SUB_PAGE_URL = WebUrls.WEB_HOST + "/live/subpage";
    private static final Gson GSON = new Gson();

    private MenuInfo menuInfo;
    private int position;
    PullToRefreshListView listView;
    StatusScrollListener statusHelper;
    LivePairAdapter<SubPageLiveInfo.PageLiveInfo> adapter;
    int page = 0;
    boolean lastPage = false;
    boolean loading = false;
    private View content;

    public static SubPageLiveFragment getInstance(MenuInfo menuInfo, int position) {
        SubPageLiveFragment fragment = new SubPageLiveFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_menu_info", menuInfo);
        args.putInt("KEY_HOME_TAB_INDEX", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            menuInfo = args.getParcelable("key_menu_info");
            position = args.getInt("KEY_HOME_TAB_INDEX", 0);
        }
        // Without a menu in the arguments an empty one is used, so the adapter key and pageUrl
        // still work.
        if (menuInfo == null) {
            menuInfo = new MenuInfo();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        content = inflater.inflate(R.layout.fragment_home_page, container, false);
        listView = (PullToRefreshListView) content.findViewById(R.id.lv_listview);
        adapter = new LivePairAdapter<SubPageLiveInfo.PageLiveInfo>(getActivity(), "menu_" + menuInfo.id);
        listView.setAdapter(adapter);
        listView.getRefreshableView().setSelector(R.drawable.transparent);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down always asks page 1 again.
                loadPage(1);
            }
        });
        statusHelper = new StatusScrollListener((StatusLayout) content.findViewById(R.id.va_container));
        statusHelper.setStatusType(StatusScrollListener.TYPE_ALL);
        statusHelper.setLoadListener(new StatusScrollListener.LoadListener() {
            @Override
            public void onLoad() {
                // Asks the page after the last one loaded. isLastPage stops further requests.
                loadPage(page + 1);
            }

            @Override
            public boolean isLastPage() {
                return lastPage;
            }
        });
        listView.setOnScrollListener(new ImageScrollListener(ImageLoader.getInstance(), true, true, statusHelper));
        // The rows, page number and last-page flag come back together, so paging goes on from the
        // saved page.
        if (savedInstanceState != null) {
            ArrayList<SubPageLiveInfo.PageLiveInfo> saved = savedInstanceState.getParcelableArrayList("data_list");
            page = savedInstanceState.getInt("key_page_no");
            lastPage = savedInstanceState.getBoolean("is_last_page");
            adapter.setData(saved, true);
        }
        // An empty list, whether fresh or restored empty, shows the spinner and asks page 1.
        if (adapter.getItems().isEmpty()) {
            showLoading(content, 0, 0);
            loadPage(1);
        }
        // The id is the page position. OneKeyToTopClickListener finds the shown page by it.
        content.setId(position);
        return content;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (adapter != null) {
            outState.putParcelableArrayList("data_list", new ArrayList<SubPageLiveInfo.PageLiveInfo>(adapter.getItems()));
        }
        outState.putInt("key_page_no", page);
        outState.putBoolean("is_last_page", lastPage);
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries only when the network check passes.
                if (checkNetToast()) {
                    showLoading(content, 0, 0);
                    loadPage(1);
                }
            }
        };
    }

    /** The address of a page of this category. */
    String pageUrl(int pageNo) {
        // A null code becomes an empty parameter. With dataCode "a", no subDataCode and page 2 the
        // query is "?dataCode=a&subDataCode=&page=2".
        return SUB_PAGE_URL + "?dataCode=" + (menuInfo.dataCode == null ? "" : menuInfo.dataCode)
                + "&subDataCode=" + (menuInfo.subDataCode == null ? "" : menuInfo.subDataCode)
                + "&page=" + pageNo;
    }

    void loadPage(final int pageNo) {
        // onPageScrollComplete reads this flag so it does not start a second load while one is
        // running.
        loading = true;
        RequestManager.instance().submitRequest(pageUrl(pageNo), null, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                SubPageLiveInfo info = null;
                // An answer that is not JSON, or not a JSON object, is logged and then treated
                // like a failed request.
                try {
                    info = parse(response);
                } catch (RuntimeException e) {
                    LiveChannelLog.error(SubPageLiveFragment.this, "bad sub page answer: " + e);
                }
                onPageResult(pageNo, info);
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                onPageResult(pageNo, null);
            }
        });
    }

    /** Reads a page answer; null when its code is not 0. */
    static SubPageLiveInfo parse(String response) {
        JsonObject o = new JsonParser().parse(response).getAsJsonObject();
        // A missing code counts as -1, so the answer is rejected.
        int code = o.has("code") ? o.get("code").getAsInt() : -1;
        JsonElement data = o.get("data");
        if (code != 0 || data == null || !data.isJsonObject()) {
            return null;
        }
        SubPageLiveInfo info = GSON.fromJson(data, SubPageLiveInfo.class);
        // Callers always get a list, never null.
        if (info.liveList == null) {
            info.liveList = new ArrayList<SubPageLiveInfo.PageLiveInfo>();
        }
        return info;
    }

    /** A page arrived (info) or failed (null). */
    void onPageResult(int pageNo, SubPageLiveInfo info) {
        // Cleared even when the screen is gone, so a later visit can load again.
        loading = false;
        if (!isActivityAlive() || listView == null) {
            return;
        }
        // Both loading indicators stop, whether the page arrived or not.
        listView.onRefreshComplete();
        statusHelper.onLoadComplete();
        if (info == null) {
            // A failure with nothing shown fills the screen: "no data" when online, a network
            // error otherwise. With rows shown, the rows stay and only the network check may
            // toast. page is unchanged, so the next load asks the same page.
            if (adapter.getItems().isEmpty()) {
                if (isNetworkAvailable()) {
                    showNoData();
                } else {
                    showNetworkErr();
                }
            } else {
                checkNetToast();
            }
            return;
        }
        hideStatus();
        // The page number only moves on success.
        page = pageNo;
        lastPage = info.isLastPage();
        adapter.setData(info.liveList, pageNo == 1);
        // A successful but empty first answer also shows "no data".
        if (adapter.getItems().isEmpty()) {
            showNoData();
        }
    }

    @Override
    public void onPageScrollComplete(int pos) {
        super.onPageScrollComplete(pos);
        // Coming back to an empty page retries page 1, unless a load is running or the device is
        // offline.
        if (adapter != null && adapter.getItems().isEmpty() && !loading && isNetworkAvailable()) {
            loadPage(1);
        }
    }
}
