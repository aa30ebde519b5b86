/*
 * Shows a list of family groups in one of three modes chosen by the "type" argument: types 0 and 1
 * load a ranking list through FamilyGroupInfoLoader, while type 2 waits for a numeric key, passes
 * it to GroupController and registers an ItemsFragmentCallback as group listener. Loaded groups
 * land in onLoaded, which fills rankList from the group map, sorts it by the rankings kept in
 * rankMap and toggles the empty, error and search views. loadCount is shared with
 * ReputationCallback: each finished load step adds one, and notifyIfLoaded hides the progress and
 * refreshes the adapter only once it reaches three.
 */
package sg.bigo.xhalo.iheima.family;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.xhalo.iheima.settings.gift.RankItemHolder;
import sg.bigo.xhalo.iheima.widget.listview.BaseListAdapter;
import sg.bigo.drarimex.sdk.module.group.GroupController;
import sg.bigo.drarimex.sdk.outlet.GroupEventListener;
import sg.bigo.drarimex.sdk.protocol.groupchat.SimpleGroupInfo;
import sg.bigo.drarimex.sdk.protocol.groupchat.family.FamilyRankingInfo;

public class ItemsFragment extends Fragment implements
        AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>,
        PullToRefreshBase.OnLastItemVisibleListener,
        FamilyGroupInfoLoader.LoadCallback {

    /**
     * 0 or 1 for ranking lists, 2 for the key lookup mode; read once from the "type" argument when
     * the view is first built.
     */
    private int listType = 0;

    /**
     * Group id and group info pairs in display order; rebuilt on each onLoaded call and read by
     * the adapter and onItemClick.
     */
    private List<AbstractMap.SimpleEntry<Long, SimpleGroupInfo>> rankList = new ArrayList<AbstractMap.SimpleEntry<Long, SimpleGroupInfo>>();
    /**
     * Rankings by group id, filled by onLoaded and ReputationCallback; entries are added or
     * replaced but not removed in this class.
     */
    Map<Long, FamilyRankingInfo> rankMap = new HashMap<Long, FamilyRankingInfo>();

    private PullToRefreshListView listView;

    RankAdapter adapter = new RankAdapter();

    /**
     * Finished load steps since the last clearing load; notifyIfLoaded acts once this reaches 3.
     */
    int loadCount = 0;

    /**
     * Kept across onCreateView calls so the inflated list and its state are reused when the
     * fragment's view is recreated.
     */
    private View rootView;

    private View footerLoadingView;
    private View searchInitView;
    private View searchEmptyView;
    private View errorView;

    private ProgressBar progressBar;

    FamilyGroupInfoLoader rankLoader;
    private GroupEventListener groupListener;
    /**
     * Empty ranking results counted since the view was built or the lookup screen was reset, used
     * to retry before the error view shows.
     */
    private int emptyLoadCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view that still has a parent cannot be added to a new container, so the cached root is
        // detached from its old parent before being returned again.
        if (this.rootView != null) {
            ViewParent parent = this.rootView.getParent();
            if (parent != null) {
                ((ViewGroup)parent).removeAllViewsInLayout();
            }
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                listType = bundle.getInt("type", 0);
            }

            this.rootView = inflater.inflate(R.layout.xhalo_view_ptrlv, null);
            listView = (PullToRefreshListView) rootView.findViewById(R.id.prtl_content);
            listView.setOnRefreshListener(this);
            listView.setOnLastItemVisibleListener(this);

            final View footer = View.inflate(this.getActivity(), R.layout.xhalo_layout_follow_list_footer, null);
            footerLoadingView = footer.findViewById(R.id.ll_footer_loading);
            // The footer is added as not selectable, and its loading part starts hidden.
            listView.getRefreshableView().addFooterView(footer, null, false);

            footerLoadingView.setVisibility(View.GONE);

            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
            listView.setOnScrollListener(new ItemsScrollListener(this));

            progressBar = (ProgressBar) rootView.findViewById(R.id.pb);

            rankLoader = new FamilyGroupInfoLoader();
            // Ranking modes start loading at once and get an error view; the lookup mode instead
            // shows its initial view, registers a group listener and only loads once loadRank
            // receives a key.
            if (listType != 2) {
                errorView = ((ViewStub) rootView.findViewById(R.id.vs_xhalo_get_error)).inflate();
                loadRank(true, null);
                emptyLoadCount = 0;
            } else {
                searchInitView = ((ViewStub) rootView.findViewById(R.id.vs_search_init)).inflate();
                searchEmptyView = ((ViewStub) rootView.findViewById(R.id.vs_search_empty)).inflate();
                TextView searchEmptyTV = (TextView)searchEmptyView.findViewById(R.id.xhalo_search_empty_tv);
                searchEmptyTV.setText("什么都没搜到\n请核实你的搜索ID");
                progressBar.setVisibility(View.GONE);
                searchInitView.setVisibility(View.VISIBLE);
                searchEmptyView.setVisibility(View.GONE);

                registerGroupListener();
            }
        }

        return this.rootView;
    }

    /**
     * Returns the lookup mode to its starting screen and resets the empty count; it uses the
     * search views, which are inflated only in type 2.
     */
    public void showSearchInitial() {
        searchInitView.setVisibility(View.VISIBLE);
        searchEmptyView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        emptyLoadCount = 0;
    }

    @Override
    public void onDestroy() {
        // The group listener is registered only in type 2, so only then is it removed.
        if (listType == 2) {
            GroupController.getInstance(getActivity()).removeListener(groupListener);
        }
        super.onDestroy();
    }

    @Override
    public void onLastItemVisible() {
        loadRank(false, null);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadRank(true, null);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * Acts once three load steps have finished; for example onLoaded plus two ReputationCallback
     * replies bring loadCount from 0 to 3. A host that is not a BaseActivity makes the cast throw,
     * which is caught, leaving activity null and skipping the update.
     */
    final void notifyIfLoaded() {
        if (loadCount >= 3) {
            BaseActivity activity = null;
            try {
                activity = (BaseActivity)this.getActivity();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (activity != null) {
                activity.hideProgress();

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Only a clearing call does anything: it resets loadCount and shows the list, then either
     * requests the ranking list or, in type 2, parses key as an int group key.
     */
    public void loadRank(boolean isClear, String key) {
        if (isClear) {
            BaseActivity activity = null;
            try {
                activity = (BaseActivity)this.getActivity();
            } catch (Exception e) {
                e.printStackTrace();
            }

            listView.setVisibility(View.VISIBLE);

            loadCount = 0;
            if (listType == 2) {
                if (activity != null) {
                    activity.showProgress(R.string.xhalo_loading);
                }

                // -1 marks a key that did not parse: a null or non-numeric key such as "abc" stays
                // -1 and shows the input error toast, while "123" is passed to setRoomType. A key
                // of "-1" is treated the same as an unparsable one.
                int gkey = -1;
                try {
                    gkey = Integer.parseInt(key);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (gkey != -1) {
                    if (activity != null) {
                        GroupController.getInstance(activity).setRoomType(gkey);
                    }
                } else {
                    if (activity != null) {
                        activity.hideProgress();
                        Toast.makeText(activity, activity.getString(R.string.xhalo_group_input_error), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                this.rankLoader.loadRankingList(this);
            }
        }
    }

    @Override
    public void onLoaded(Map<Long, SimpleGroupInfo> groups,
                         Collection<FamilyRankingInfo> rankings) {

        // Rankings are merged into rankMap by gid, so a later ranking for the same group replaces
        // the earlier one.
        if (rankings != null) {
            for (FamilyRankingInfo ranking : rankings) {
                rankMap.put(ranking.gid, ranking);
            }
        }

        // rankList is cleared even when groups is null, as on a ReputationCallback error, so the
        // list then holds nothing.
        rankList.clear();

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        if (groups != null) {
            Set<Long> gids = groups.keySet();
            for (long gid : gids) {
                rankList.add(new AbstractMap.SimpleEntry(gid, groups.get(gid)));
            }

            Collections.sort(rankList, new RankingComparator(rankMap));

            adapter.notifyDataSetChanged();
        }

        if (listView != null) {
            listView.onRefreshComplete();

            // In ranking modes the first and second empty results each start a new clearing load,
            // and the third shows the error view instead.
            if (rankList.isEmpty()) {
                if (listType == 2) {
                    searchEmptyView.setVisibility(View.VISIBLE);
                    searchInitView.setVisibility(View.GONE);
                } else {
                    emptyLoadCount++;
                    if (emptyLoadCount < 3) {
                        loadRank(true, null);
                    } else {
                        errorView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (listType == 2) {
                    searchEmptyView.setVisibility(View.GONE);
                    searchInitView.setVisibility(View.GONE);
                } else {
                    errorView.setVisibility(View.GONE);
                }

                if (footerLoadingView != null) {
                    footerLoadingView.setVisibility(View.GONE);
                }
            }
        }
        // Each onLoaded call counts as one load step, including calls made with null data.
        loadCount++;
        notifyIfLoaded();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are offset by one from rankList, so the row at position 1 reads entry 0.
        long key = rankList.get(position - 1).getKey();
        FamilyRankingInfo ranking = rankMap.get(key);
        SimpleGroupInfo info = rankList.get(position - 1).getValue();
        ContactLauncher.openFamilyDetail(getActivity(), key, ranking, info);
    }

    /**
     * Adapter over rankList: the item is the group info and the item id is the group id, which
     * getView uses to look up the ranking.
     */
    class RankAdapter extends BaseListAdapter {

        @Override
        public int getCount() {
            return rankList.size();
        }

        @Override
        public Object getItem(int position) {
            return rankList.get(position).getValue();
        }

        @Override
        public long getItemId(int position) {
            return rankList.get(position).getKey();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RankItemHolder item = null;
            if (convertView == null) {
                FragmentActivity act = getActivity();
                if (act != null) {
                    // Types 0 and 2 use the second rank layout and a member title; type 1 uses the
                    // other layout with a value title. Type 2 also hides the position number.
                    if (listType == 0 || listType == 2) {
                        convertView = LayoutInflater.from(act).inflate(R.layout.xhalo_item_rank2, null);
                        item = new RankItemHolder(convertView, false);
                    } else {
                        convertView = LayoutInflater.from(act).inflate(R.layout.xhalo_item_rank, null);
                        item = new RankItemHolder(convertView, true);
                    }
                    item.setPlaceholder(R.drawable.xhalo_default_family_icon);
                    if (listType == 2) {
                        item.hidePosition();
                    }
                    convertView.setTag(item);
                }
            } else {
                item = (RankItemHolder) convertView.getTag();
            }

            if (item != null) {
                // Holders may come from a recycled row, so they are reset before binding.
                item.reset();
                if (listType == 0 || listType == 2) {
                    item.setRightTitle(R.string.xhalo_rank_menber);
                } else {
                    item.setRightTitle(R.string.xhalo_rank_value);
                }
                // The flag passed to bindGroupInfo is true when the adapter reports idle scrolling
                // or the row lies in its visible range.
                boolean hasCrown = this.isScrollIdle() || isItemVisible(position);
                item.bindGroupInfo((SimpleGroupInfo)this.getItem(position), hasCrown);
                item.bindRankingInfo(rankMap.get(getItemId(position)));
                // Positions shown are one-based, so the first row displays 1.
                item.setPosition(position + 1);
            }

            return convertView;
        }
    }

    /**
     * Orders entries by ascending ranking value. Entries without a ranking come after ranked ones
     * and compare as equal among themselves.
     */
    private static class RankingComparator implements Comparator {

        private Map<Long, FamilyRankingInfo> rankMap;

        @SuppressWarnings("unchecked")
        @Override
        public int compare(Object a, Object b) {
            return compareRanking((AbstractMap.SimpleEntry<Long, SimpleGroupInfo>) a, (AbstractMap.SimpleEntry<Long, SimpleGroupInfo>) b);
        }

        public RankingComparator(Map<Long, FamilyRankingInfo> rankMap) {
            this.rankMap = rankMap;
        }

        public int compareRanking(AbstractMap.SimpleEntry<Long, SimpleGroupInfo> a,
                                  AbstractMap.SimpleEntry<Long, SimpleGroupInfo> b) {
            if (rankMap != null &&
                    rankMap.get(a.getKey()) != null &&
                    rankMap.get(b.getKey()) != null) {
                // Lower ranking sorts first: rankings 3 and 7 give 3 - 7 = -4, placing the first
                // entry ahead.
                return rankMap.get(a.getKey()).ranking - rankMap.get(b.getKey()).ranking;
            }
            // Without a rankMap every pair compares equal.
            if (rankMap == null) {
                return 0;
            }
            boolean hasA = rankMap.get(a.getKey()) != null;
            boolean hasB = rankMap.get(b.getKey()) != null;
            return hasA == hasB ? 0 : (hasA ? -1 : 1);
        }

        @Override
        public boolean equals(Object object) {
            return false;
        }

    }

    /**
     * Called only in type 2; the listener is kept so onDestroy can remove the same instance.
     */
    private void registerGroupListener() {
        groupListener = new ItemsFragmentCallback(this);
        GroupController.getInstance(getActivity()).addListener(groupListener);
    }

}
