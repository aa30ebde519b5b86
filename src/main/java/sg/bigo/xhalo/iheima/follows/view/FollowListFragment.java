/*
 * Shows a pull-to-refresh list of follows, fans or friends, backed by a FollowManager that loads
 * pages and a FollowListAdapter that draws them. configure sets the content type before the view
 * is built. onCreateView then wires the list, footer and adapter, and initFollowModel maps the
 * type to a filter. loadData sets the model's uid and requests the first page. Scrolling near the
 * end requests more, and loadingMore and footerState guard against repeat requests. Pages come
 * back through FollowCallback, which sets the footer and ends a refresh. Tapping a row opens a
 * chat or a contact page, and onResume reloads that uid's relation.
 */
package sg.bigo.xhalo.iheima.follows.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.xhalo.iheima.follows.list.FollowManager;
import sg.bigo.xhalo.iheima.util.PhoneCallUtil;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.videocommunity.follows.FollowItem;

public class FollowListFragment extends BaseFragment implements
        View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>, FollowListAdapter.FollowListener {

    /* package */
    PullToRefreshListView pullToRefresh;

    /* package */
    ListView listView;

    private View loadingFooter;

    private View msgFooter;

    private TextView footerHintText;

    private View largeMsgFooter;

    /**
     * The last state passed to showFooterState, -1 before any call. onScroll uses it so the
     * no-network toast shows only when the footer first moves into state 2.
     */
    private int footerState = -1;

    /* package */
    FollowListAdapter adapter;

    /**
     * The last visible position that onScroll saw, so onScroll only does work when the position
     * changes.
     */
    private int lastVisiblePosition = 0;

    /**
     * Set by loadData. Scroll-triggered loading waits until it is true.
     */
    private boolean loaded = false;

    /* package */
    boolean loadingMore = false;

    private FollowManager followModel;

    /* package */
    boolean refreshing;

    private int contentType;

    private boolean directChat;

    private HashMap<Integer, FollowItem> followItems = new HashMap<Integer, FollowItem>();

    /**
     * The uid of the last row opened, 0 if none. onResume reloads its relation, and
     * FollowCallback.onRelationChanged then updates the matching row.
     */
    private int lastClickedUid;

    /**
     * Must be called before the fragment's view is created, because initFollowModel reads
     * contentType at that point. The activity titles type 1 as follows and type 2 as fans, and any
     * other value as friends.
     */
    public void configure(int contentType, boolean directChat) {
        this.contentType = contentType;
        setContentType(contentType);
        this.directChat = directChat;
    }

    private int footerClicks = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xhalo_fragment_feedlist, container, false);

        pullToRefresh = (PullToRefreshListView) view
                .findViewById(R.id.follow_list_pull);
        pullToRefresh.setOnRefreshListener(this);
        listView = pullToRefresh.getRefreshableView();

        // A saved content_type overrides the configured one before initFollowModel reads it.
        if (savedInstanceState != null
                && savedInstanceState.containsKey("content_type")) {
            setContentType(savedInstanceState.getInt("content_type", 0));
        }

        final View footer = View.inflate(getActivity(),
                R.layout.xhalo_layout_follow_list_footer, null);
        loadingFooter = footer.findViewById(R.id.ll_footer_loading);
        msgFooter = footer.findViewById(R.id.ll_footer_msg);
        msgFooter.setOnClickListener(this);
        largeMsgFooter = footer.findViewById(R.id.ll_footer_large_msg);
        footerHintText = (TextView) footer.findViewById(R.id.tv_foot_hint_text);
        // The footer holds three views, and showFooterState toggles which one is visible.
        listView.addFooterView(footer);
        adapter = new FollowListAdapter(getActivity());
        listView.setAdapter(adapter);
        // Follow-button taps in the rows reach onFollow through this listener.
        adapter.setFollowListener(this);

        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);

        // Runs last, so contentType, including any restored value, is settled when the filter is
        // chosen.
        initFollowModel();
        return view;
    }

    private void initFollowModel() {
        followModel = new FollowManager(getActivity());
        // followCallback is a field initializer, so it already exists when the fragment is
        // constructed.
        followModel.setListener(followCallback);
        if (followModel != null) {
            // Content type 0 maps to filter 3, type 1 to filter 1 and type 2 to filter 2. Any
            // other type sets no filter.
            switch (contentType) {
                case 0:
                    followModel.setFilterType((byte) 3);
                    break;
                case 1:
                    followModel.setFilterType((byte) 1);
                    break;
                case 2:
                    followModel.setFilterType((byte) 2);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lastClickedUid != 0) {
            followModel.loadRelation(lastClickedUid);
        }
    }

    private FollowManager.Listener followCallback = new FollowCallback(this);

    private void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /**
     * State 0 hides every footer, 1 shows the loading row, 2 shows the tappable retry message, 3
     * shows the large "no data" message, and 4 shows the large network-failure message. Any other
     * value only updates footerState. Nothing happens once the fragment is detached.
     */
    final void showFooterState(int state) {
        if (getActivity() == null) {
            return;
        }
        footerState = state;
        if (state == 0) {
            loadingFooter.setVisibility(View.GONE);
            msgFooter.setVisibility(View.GONE);
            largeMsgFooter.setVisibility(View.GONE);
        } else if (state == 1) {
            loadingFooter.setVisibility(View.VISIBLE);
            msgFooter.setVisibility(View.GONE);
            largeMsgFooter.setVisibility(View.GONE);
        } else if (state == 2) {
            loadingFooter.setVisibility(View.GONE);
            msgFooter.setVisibility(View.VISIBLE);
            largeMsgFooter.setVisibility(View.GONE);
        } else if (state == 3) {
            loadingFooter.setVisibility(View.GONE);
            msgFooter.setVisibility(View.GONE);
            largeMsgFooter.setVisibility(View.VISIBLE);
            footerHintText.setText("没有数据");
        } else if (state == 4) {
            loadingFooter.setVisibility(View.GONE);
            msgFooter.setVisibility(View.GONE);
            largeMsgFooter.setVisibility(View.VISIBLE);
            footerHintText.setText("加载失败，请检查网络");
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // loaded is set before anything else, so scroll paging is enabled even if the first load
        // cannot start.
        loaded = true;
        try {
            // The region code is masked to its low 32 bits and cast to int. If the service is
            // unbound, the exception is only printed and loading continues with the model's uid
            // unchanged.
            followModel.setUid((int) (ConfigServiceProxy
                    .getRegionCode() & 0xffffffffL));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // Without a link connection, no request is made and the large network-failure footer
        // shows.
        if (LinkdHelper.isLinkdConnected()) {
            refresh(false);
        } else {
            showFooterState(4);
        }
    }

    /**
     * clearFirst is true only for a pull-to-refresh. It resets the model and the group cache and
     * sets refreshing, so FollowCallback ends the spinner. A page is requested only while the
     * model reports that more exist.
     */
    private void refresh(boolean clearFirst) {
        refreshing = clearFirst;
        if (clearFirst) {
            followModel.reset();
            adapter.release();
        }
        if (followModel.getHasMore()) {
            loadingMore = true;
            followModel.loadNextPage();
        }
    }

    @Override
    public void onClick(View view) {
        // The two entry ids open this activity again, for follows or for fans. The retry footer
        // loads the next page unless a load is already running or the link is down.
        int id = view.getId();
        if (id == R.id.rl_entry_following) {
            Intent intent = new Intent(getActivity(), FollowListActivity.class);
            intent.putExtra("content_type", 1);
            getActivity().startActivity(intent);
        } else if (id == R.id.rl_entry_followed) {
            Intent intent = new Intent(getActivity(), FollowListActivity.class);
            intent.putExtra("content_type", 2);
            getActivity().startActivity(intent);
        } else if (id == R.id.ll_footer_msg) {
            if (!loadingMore && LinkdHelper.isLinkdConnected()) {
                int clickedTimes = footerClicks;
                refresh(false);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if (adapter != null) {
            // ListView's last visible position counts header and footer views, and so does
            // totalItemCount.
            int newVisiblePosition = listView.getLastVisiblePosition();
            if (lastVisiblePosition == newVisiblePosition) {
                return;
            }
            lastVisiblePosition = newVisiblePosition;

            if (!loaded) {
                return;
            }

            // Loads more when within 10 positions of the end, while the loading footer shows and
            // no load is running. Example: with a total of 30, position 21 triggers a load (21 +
            // 10 > 30) but position 20 does not.
            if (lastVisiblePosition + 10 > totalItemCount
                    && loadingFooter.getVisibility() == View.VISIBLE
                    && !loadingMore) {
                if (LinkdHelper.isLinkdConnected()) {
                    refresh(false);
                } else {
                    // The toast shows only when the footer moves into state 2, not on every later
                    // scroll.
                    if (footerState != 2) {
                        Toast.makeText(getActivity(), "加载失败，请检查网络", Toast.LENGTH_SHORT)
                                .show();
                    }
                    showFooterState(2);
                }
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        LevelLogUtil.debug("FollowListFragment", "OnRefresh");
        // Paths that don't reload stop the spinner with a posted task. The reload path relies on
        // FollowCallback to stop it.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (!LinkdHelper.isLinkdConnected()) {
                Toast.makeText(activity, R.string.xhalo_community_no_network,
                        Toast.LENGTH_SHORT).show();
                // onRefreshComplete is posted to uiHandler, so it runs after this callback
                // returns.
                uiHandler.post(new RefreshStopTaskTwo(this));
                return;
            }
            // A page load that is already running blocks the refresh, and the spinner is simply
            // stopped.
            if (loadingMore) {
                uiHandler.post(new RefreshStopTask(this));
            } else {
                refresh(true);
                long time = System.currentTimeMillis();
                // The last-updated label shows the current date and time in abbreviated form,
                // formatted by the platform's DateUtils.
                String text = DateUtils.formatDateTime(AppContext.getContext(), time,
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL
                                | DateUtils.FORMAT_SHOW_DATE);
                pullToRefresh.getLoadingLayoutProxy().setLastUpdatedLabel(text);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Positions include header views, so those are subtracted to get the adapter index. A tap
        // on the footer falls outside getCount and is ignored.
        int listIndex = position - listView.getHeaderViewsCount();
        if (listIndex >= 0 && listIndex < adapter.getCount()) {
            Object item = adapter.getItem(position - listView.getHeaderViewsCount());
            if (item != null && item instanceof ContactInfoStruct) {
                int uid = ((ContactInfoStruct) item).uid;
                lastClickedUid = uid;
                // directChat comes from configure and chooses the chat timeline over the contact
                // page.
                if (directChat) {
                    PhoneCallUtil.openChatTimeline((Context) getActivity(), uid);
                } else {
                    ContactLauncher.openContactByUid(getActivity(), uid);
                }
            }
        }
    }

    @Override
    public void onFollow(int uid) {
        // Nothing here changes the row. relationType changes only when onRelationChanged reaches
        // FollowCallback.
        followModel.followUser(uid, true);
    }

}
