package sg.bigo.xhalo.iheima.community.mediashare.follows;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.FollowContactInfoStruct;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.iheima.outlets.VideoCommunityLet;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.videocommunity.follows.IGetRelatedUserInfoListener;
import sg.bigo.drarimex.sdk.protocol.videocommunity.FollowUserInfo;
import sg.bigo.drarimex.sdk.service.ServiceCallback;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.community.mediashare.data.MSRecomItemInfo;
import sg.bigo.drarimex.sdk.module.videocommunity.UserDataKeys;
import sg.bigo.xhalo.iheima.community.mediashare.personalpage.VideoCommunityPersonalPageActivity;

/**
 * Pages of one user's follows or fans from the video community outlet, with a status footer;
 * a row opens that user's page, its relation button follows or unfollows.
 */
public class FollowListFragment extends BaseFragment implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>, FollowListAdapter.FollowItemListener {
    static final int PAGE_SIZE = 20;

    /**
     * Defaults to 1, the follows list.
     */
    private int contentType = 1;
    private int uid;
    PullToRefreshListView pullToRefresh;
    ListView listView;
    FollowListAdapter adapter;
    private View loadingView;
    private View msgView;
    private View largeMsgView;
    private TextView footerHint;

    final List<FollowContactInfoStruct> items = new ArrayList<FollowContactInfoStruct>();
    int offset;
    int cursor;
    boolean hasMore = true;
    boolean fetching;
    boolean refreshing;
    long lastFetchTime;
    private int generation;

    public void init(int contentType, int uid) {
        this.contentType = contentType;
        this.uid = uid;
    }

    /** 0 follows, 1 friends, 2 fans: the list option of the outlet. */
    byte listOption() {
        // contentType 1 gives 0, 2 gives 2, any other value gives 1.
        return (byte) (contentType == 1 ? 0 : contentType == 2 ? 2 : 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.xhalo_fragment_followlist, container, false);
        pullToRefresh = (PullToRefreshListView) root.findViewById(R.id.follow_list_pull);
        pullToRefresh.setOnRefreshListener(this);
        listView = pullToRefresh.getRefreshableView();
        View footer = View.inflate(getActivity(), R.layout.xhalo_layout_follow_list_footer, null);
        loadingView = footer.findViewById(R.id.ll_footer_loading);
        msgView = footer.findViewById(R.id.ll_footer_msg);
        msgView.setOnClickListener(this);
        largeMsgView = footer.findViewById(R.id.ll_footer_large_msg);
        footerHint = (TextView) footer.findViewById(R.id.tv_foot_hint_text);
        listView.addFooterView(footer);
        listView.setDividerHeight(0);
        adapter = new FollowListAdapter(getActivity());
        adapter.setItemListener(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        return root;
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        // A uid of 0 is filled with the logged-in user's; if the service is unbound it stays 0 and
        // loadNextPage asks for nothing.
        if (uid == 0) {
            try {
                uid = ConfigServiceProxy.getUid();
            } catch (YYServiceUnboundException e) {
                LevelLogUtil.warn("FollowListFragment", "no uid: service unbound");
            }
        }
        // Without a link connection nothing is asked and the failed message shows.
        if (LinkdHelper.isLinkdConnected()) {
            loadNextPage();
        } else {
            setFooterState(4);
        }
    }

    /** 0 hidden, 1 loading, 2 retry, 3 empty, 4 failed. */
    final void setFooterState(int state) {
        // Before the views exist or after the fragment leaves its activity, there is nothing to
        // set.
        if (getActivity() == null || loadingView == null) {
            return;
        }
        loadingView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        msgView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        largeMsgView.setVisibility(state == 3 || state == 4 ? View.VISIBLE : View.GONE);
        if (state == 3) {
            footerHint.setText(contentType == 1 ? "暂无关注" : "暂无粉丝");
        } else if (state == 4) {
            footerHint.setText("加载失败，请检查网络");
        }
    }

    boolean loadNextPage() {
        if (!hasMore || fetching || uid == 0) {
            return false;
        }
        fetching = true;
        setFooterState(1);
        try {
            VideoCommunityLet.getFollowUserInfo(uid, offset, cursor, PAGE_SIZE, listOption(),
                    UserDataKeys.KEYS, new PageCallback(generation));
            return true;
        } catch (YYServiceUnboundException e) {
            fetching = false;
            // An empty list shows the full failed message; a list with rows shows the retry row.
            setFooterState(items.isEmpty() ? 4 : 2);
            return false;
        }
    }

    final void onPage(int gen, List<FollowUserInfo> page, boolean more) {
        if (gen != generation) {
            return;
        }
        fetching = false;
        // On refresh the old rows stay visible until the new first page arrives, then are
        // replaced.
        if (refreshing) {
            items.clear();
            refreshing = false;
            pullToRefresh.onRefreshComplete();
        }
        if (page != null) {
            for (FollowUserInfo info : page) {
                items.add(toStruct(info));
                // Only a nonzero followedTime moves the cursor; offset counts every row received.
                if (info.followedTime != 0) {
                    cursor = info.followedTime;
                }
            }
            offset += page.size();
        }
        // Even when the server says more, a null or empty page ends paging.
        hasMore = more && page != null && !page.isEmpty();
        // The adapter gets the time of the previous fetch; it is updated right after.
        adapter.setData(items, lastFetchTime);
        lastFetchTime = System.currentTimeMillis();
        // The loading footer stays while more can come; an empty list shows the empty message,
        // otherwise the footer hides.
        setFooterState(hasMore ? 1 : items.isEmpty() ? 3 : 0);
    }

    final void onPageFailed(int gen) {
        if (gen != generation) {
            return;
        }
        fetching = false;
        // A failed refresh keeps the old rows.
        if (refreshing) {
            refreshing = false;
            pullToRefresh.onRefreshComplete();
        }
        setFooterState(items.isEmpty() ? 4 : 2);
    }

    static FollowContactInfoStruct toStruct(FollowUserInfo info) {
        MSRecomItemInfo user = MSRecomItemInfo.from(info);
        ContactInfoStruct contact = new ContactInfoStruct();
        contact.uid = info.uid;
        contact.name = user.getNickName();
        contact.headIconUrl = user.getAvatar();
        contact.gender = user.getGender();
        FollowContactInfoStruct struct = new FollowContactInfoStruct(contact);
        struct.relationType = info.relation;
        // followedTime is scaled by 1000: 1500 becomes 1500000.
        struct.followTimestamp = info.followedTime * 1000L;
        return struct;
    }

    /** A follow change sent by another screen: the row of that user shows the new relation. */
    public void handleBroadcast(Intent intent) {
        if (intent == null || adapter == null) {
            return;
        }
        int changedUid = intent.getIntExtra(FollowListActivity.KEY_UID, 0);
        FollowContactInfoStruct struct = adapter.findByUid(changedUid);
        // The row changes only when the broadcast carries a relation.
        if (struct != null && intent.hasExtra("key_relation")) {
            struct.relationType = intent.getIntExtra("key_relation", struct.relationType);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the retry row loads, and only with a link connection and no request in flight.
        if (v.getId() == R.id.ll_footer_msg && !fetching && LinkdHelper.isLinkdConnected()) {
            loadNextPage();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads when the last visible row is within 5 of the end: 21 rows with the footer, first
        // 14, 3 visible: 22 > 21 loads. An empty list never loads from scrolling.
        if (adapter != null && hasMore && !fetching && items.size() > 0
                && firstVisibleItem + visibleItemCount + 5 > totalItemCount && LinkdHelper.isLinkdConnected()) {
            loadNextPage();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!LinkdHelper.isLinkdConnected() || fetching) {
            // Posted rather than called inside the refresh callback, so the view has entered its
            // refreshing state before it is ended.
            pullToRefresh.post(new Runnable() {
                @Override
                public void run() {
                    pullToRefresh.onRefreshComplete();
                }
            });
            return;
        }
        // Bumped first so answers to the old paging are dropped; offset and cursor go back to the
        // first page.
        generation++;
        refreshing = true;
        offset = 0;
        cursor = 0;
        hasMore = true;
        loadNextPage();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header rows and the adapter's don't.
        onUserClick(position - listView.getHeaderViewsCount());
    }

    @Override
    public void onUserClick(int position) {
        // A tap on the footer gives a position past the adapter and is ignored.
        if (position < 0 || position >= adapter.getCount()) {
            return;
        }
        FollowContactInfoStruct struct = (FollowContactInfoStruct) adapter.getItem(position);
        Intent intent = new Intent(getActivity(), VideoCommunityPersonalPageActivity.class);
        intent.putExtra("video_community_uid_key", struct.uid);
        startActivity(intent);
    }

    /** Followed both ways (1): unfollow, the user stays a fan (2). Otherwise: follow. */
    @Override
    public void onRelationClick(int position, int relationType) {
        if (position < 0 || position >= adapter.getCount()) {
            return;
        }
        FollowContactInfoStruct struct = (FollowContactInfoStruct) adapter.getItem(position);
        int[] uids = new int[]{struct.uid};
        try {
            // Followed both ways (1) is unfollowed and becomes 2; a fan (2) is followed and
            // becomes 1; anyone else becomes 0.
            if (relationType == 1) {
                VideoCommunityLet.delFollow(uids, new RelationCallback(struct.uid, 2));
            } else {
                VideoCommunityLet.addFollow(uids, new RelationCallback(struct.uid, relationType == 2 ? 1 : 0));
            }
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn("FollowListFragment", "relation change of " + struct.uid + " not sent");
        }
    }

    final void onRelationChanged(int changedUid, int relation) {
        // Only a row shown in the adapter is changed; every entry in items with that uid gets the
        // same relation.
        FollowContactInfoStruct struct = adapter == null ? null : adapter.findByUid(changedUid);
        if (struct != null) {
            struct.relationType = relation;
            for (FollowContactInfoStruct own : items) {
                if (own.uid == changedUid) {
                    own.relationType = relation;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private class PageCallback implements IGetRelatedUserInfoListener {
        final int gen;

        PageCallback(int gen) {
            this.gen = gen;
        }

        @Override
        public void onRelatedUserInfoReceived(int relateUid, int resUid, int total, final List<FollowUserInfo> list,
                final byte hasMore) throws RemoteException {
            // Moved to the UI thread, where the list and its state change.
            getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    onPage(gen, list, hasMore != 0);
                }
            });
        }

        @Override
        public void onError(int resCode) throws RemoteException {
            getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    onPageFailed(gen);
                }
            });
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    private class RelationCallback extends ServiceCallback.Stub {
        final int targetUid;
        final int relation;

        RelationCallback(int targetUid, int relation) {
            this.targetUid = targetUid;
            this.relation = relation;
        }

        @Override
        public void onSuccess() throws RemoteException {
            getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    onRelationChanged(targetUid, relation);
                }
            });
        }

        @Override
        public void onFailure(int errCode) throws RemoteException {
            // A failed change leaves the row as shown.
            LevelLogUtil.warn("FollowListFragment", "relation change of " + targetUid + " failed: " + errCode);
        }
    }
}
