package com.yy.iheima.community;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.iheima.BaseFragment;
import com.yy.iheima.community.model.FeedItem;
import com.yy.iheima.community.model.FeedItemData;
import com.yy.iheima.community.model.FeedItemModel;
import com.yy.iheima.community.msg.MyMsyActivity;
import com.yy.iheima.community.publish.PublishManager;
import com.yy.iheima.community.ui.FeedActionListener;
import com.yy.iheima.community.ui.FeedItemAnonymousView;
import com.yy.iheima.community.ui.FeedItemEmptyView;
import com.yy.iheima.community.ui.FeedItemNormalView;
import com.yy.iheima.community.ui.FeedItemProfileView;
import com.yy.iheima.community.ui.FeedItemRelationView;
import com.yy.iheima.community.ui.SimpleFeedCommentView;
import com.yy.iheima.community.ui.StateMonitor;
import com.yy.iheima.outlets.FeedManager;
import com.yy.iheima.outlets.FeedPrefs;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.DisplayUtils;
import com.yy.sdk.module.relationship.SnsDiscoverListener;
import com.yy.sdk.module.relationship.data.RelationSnsContactStruct;
import com.yy.sdk.module.sns.data.SnsCommentItem;
import com.yy.sdk.module.sns.data.SnsFeedItem;
import com.yy.sdk.module.sns.data.SnsPostItem;
import com.yy.sdk.outlet.RelationLet;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The community feed: everyone's posts, friends' posts, or the posts of one user, a page at a
 * time, newest first. Rows open the post; counts open its comments, likes or forwards. In the
 * everyone feed a strip of people the user may know follows the third post.
 */
public class FeedListFragment extends BaseFragment implements AbsListView.OnScrollListener, StateMonitor,
        FeedActionListener, SimpleFeedCommentView.CommentActionListener {
    static final int PAGE_SIZE = 20;
    /** The people strip goes after this many posts. */
    static final int RELATION_ROW_AFTER = 3;

    /** Which posts the list shows. */
    public enum ContentType {
        ALL(0), FRIEND(1), MINE(2);

        public final int code;

        ContentType(int code) {
            this.code = code;
        }

        static ContentType of(int code) {
            // Any code other than 1 maps to ALL, so a stored 2 (MINE) comes back as the everyone
            // feed.
            return code == 1 ? FRIEND : ALL;
        }
    }

    public TabBarListener tabBarListener;
    /** Embedded in the community tab (as opposed to a user's own feed screen). */
    public boolean embedded;

    /**
     * Read from prefs once, when the fragment is built.
     */
    ContentType contentType = ContentType.of(FeedPrefs.getContentType());
    int uid;
    byte feedType;
    boolean fromMask;
    String gender;
    String userName;

    ListView listView;
    TextView unreadHeader;
    TextView footer;
    final FeedAdapter adapter = new FeedAdapter();
    final List<SnsFeedItem> feeds = new ArrayList<SnsFeedItem>();
    List<RelationSnsContactStruct> relations;
    boolean loading;
    boolean ended;
    boolean loadFailed;
    boolean scrolling;
    int lastFirstVisible;
    /** Bumped on each reload, so the answer of an older request is dropped. */
    int generation;

    final BroadcastReceiver postReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onPostBroadcast(intent);
        }
    };

    /** Shows the posts of one user: feedType 0 is the user's own feed, 1 named posts, 2 anonymous. */
    public void setFeedParams(int uid, byte feedType, boolean embedded, boolean fromMask, String gender,
            String userName) {
        this.uid = uid;
        this.feedType = feedType;
        this.embedded = embedded;
        this.fromMask = fromMask;
        this.gender = gender;
        this.userName = userName;
    }

    public ContentType getContentType() {
        return contentType;
    }

    /** Switches the feed; a shown list reloads from the first page. */
    public void setContentType(ContentType type) {
        if (type == contentType) {
            return;
        }
        contentType = type;
        if (listView != null) {
            reload();
        }
    }

    public void scrollToTop() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    /** Unread community messages; a header above the posts leads to them. */
    public void setUnreadCount(int count) {
        if (unreadHeader == null) {
            return;
        }
        if (count > 0) {
            unreadHeader.setVisibility(View.VISIBLE);
            unreadHeader.setText(getString(R.string.community_new_message_count, count));
        } else {
            unreadHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        listView = new ListView(context);
        listView.setDividerHeight(0);
        listView.setCacheColorHint(0);
        listView.setSelector(new ColorDrawable(0));

        unreadHeader = new TextView(context);
        unreadHeader.setGravity(Gravity.CENTER);
        int pad = DisplayUtils.dpToPx(10);
        unreadHeader.setPadding(pad, pad, pad, pad);
        unreadHeader.setVisibility(View.GONE);
        unreadHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyMsyActivity.class));
            }
        });
        // Added as not selectable, so taps on the header reach only its own click listener.
        listView.addHeaderView(wrap(unreadHeader), null, false);

        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(pad, pad, pad, pad);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The footer only acts after a failed load; while loading or at the end a tap does
                // nothing.
                if (loadFailed) {
                    loadPage(false);
                }
            }
        });
        listView.addFooterView(footer, null, false);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);

        IntentFilter filter = new IntentFilter(CommunityUtils.ACTION_POST_CHANGED);
        filter.addAction(CommunityUtils.ACTION_POST_DELETED);
        filter.addAction(PublishManager.ACTION_NEW_POST);
        // Registered on the activity context; onDestroyView undoes it.
        context.registerReceiver(postReceiver, filter);
        return listView;
    }

    private View wrap(View view) {
        android.widget.FrameLayout frame = new android.widget.FrameLayout(getActivity());
        frame.addView(view);
        return frame;
    }

    @Override
    public void onDestroyView() {
        // Unregistering a receiver that isn't registered throws IllegalArgumentException, which is
        // swallowed here.
        try {
            getActivity().unregisterReceiver(postReceiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
        super.onDestroyView();
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        reload();
    }

    final void reload() {
        // Must come first: callbacks of requests already in flight compare against this value and
        // drop their answers.
        generation++;
        feeds.clear();
        ended = false;
        // Cleared so a request of the old generation still in flight doesn't block loadPage for
        // the new one.
        loading = false;
        adapter.rebuild();
        loadPage(true);
        // The people strip belongs only to the everyone feed of the community tab (no uid given).
        if (contentType == ContentType.ALL && uid == 0) {
            loadRelations();
        }
    }

    final void loadPage(boolean first) {
        // Guards against repeat requests, since onScroll calls this on every scroll event near the
        // end, and against asking past a short page.
        if (loading || ended) {
            return;
        }
        loading = true;
        loadFailed = false;
        updateFooter();
        // Posts are held newest first, so the last post's id is the cursor for the next older
        // page; 0 asks for the newest.
        long cursor = first || feeds.isEmpty() ? 0 : feeds.get(feeds.size() - 1).mainPost.id;
        final int requestGeneration = generation;
        int type = contentType == ContentType.MINE ? ContentType.MINE.code : contentType.code;
        try {
            FeedManager.fetchFeeds(type, uid, feedType, cursor, PAGE_SIZE,
                    new FeedManager.ResultCallback<List<SnsFeedItem>>() {
                        @Override
                        public void onResult(List<SnsFeedItem> page) {
                            // Answers for an older generation are dropped, so a reload never mixes
                            // pages of two feeds.
                            if (requestGeneration == generation) {
                                onPage(page);
                            }
                        }

                        @Override
                        public void onFailed(int reason) {
                            if (requestGeneration == generation) {
                                loading = false;
                                loadFailed = true;
                                updateFooter();
                            }
                        }
                    });
        } catch (YYServiceUnboundException e) {
            loading = false;
            loadFailed = true;
            updateFooter();
        }
    }

    final void onPage(List<SnsFeedItem> page) {
        loading = false;
        if (page != null) {
            for (SnsFeedItem feed : page) {
                // Nulls are skipped and posts already held are dropped by id, so a page that
                // repeats earlier posts adds no duplicate rows.
                if (feed != null && feed.mainPost != null && indexOf(feed.mainPost.id) < 0) {
                    feeds.add(feed);
                }
            }
        }
        // A null or short page ends the list: asking for 20 and getting 13 stops further loading.
        // A final full page costs one more request.
        ended = page == null || page.size() < PAGE_SIZE;
        if (contentType != ContentType.MINE && uid == 0) {
            // Seeing the everyone or friends feed clears that feed's new-post count.
            FeedPrefs.setNewCount(contentType.code, 0);
        }
        adapter.rebuild();
        updateFooter();
    }

    final void loadRelations() {
        try {
            RelationLet.fetchSnsFeedRecommend((byte) 0, (byte) 1, new SnsDiscoverListener.Stub() {
                @Override
                public void onSnsDiscoverResult(int ver, List blacklist, final List<RelationSnsContactStruct> list,
                        int flag) throws RemoteException {
                    // The result arrives on a binder thread, so it is posted to the main thread
                    // before relations and the adapter are touched.
                    ThreadUtil.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            relations = list;
                            adapter.rebuild();
                        }
                    });
                }

                @Override
                public void onSnsDiscoverFailed(int reason) throws RemoteException {
                }
            });
        } catch (YYServiceUnboundException e) {
            relations = null;
        }
    }

    /**
     * Linear scan by post id; -1 when the post isn't held.
     */
    final int indexOf(long postId) {
        for (int i = 0; i < feeds.size(); i++) {
            if (feeds.get(i).mainPost.id == postId) {
                return i;
            }
        }
        return -1;
    }

    final void updateFooter() {
        if (footer == null) {
            return;
        }
        if (loading) {
            footer.setText(R.string.loading);
        } else if (loadFailed) {
            footer.setText(R.string.community_tap_to_load);
        } else if (ended && !feeds.isEmpty()) {
            footer.setText(R.string.community_no_more_feed);
        } else {
            footer.setText("");
        }
    }

    /** Keeps the shown posts in step with changes made on other screens. */
    final void onPostBroadcast(Intent intent) {
        String action = intent.getAction();
        if (PublishManager.ACTION_NEW_POST.equals(action)) {
            // A new post is reloaded from the first page so it appears at the top.
            reload();
            return;
        }
        if (CommunityUtils.ACTION_POST_DELETED.equals(action)) {
            int index = indexOf(intent.getLongExtra("post_id", 0L));
            if (index >= 0) {
                feeds.remove(index);
                adapter.rebuild();
            }
            return;
        }
        SnsPostItem changed = intent.getParcelableExtra(CommunityUtils.KEY_POST);
        if (changed == null) {
            return;
        }
        int index = indexOf(changed.id);
        if (index >= 0) {
            // Only counts and like and comment lists are copied into the held post; its other
            // fields stay as loaded.
            SnsPostItem post = feeds.get(index).mainPost;
            post.likeCount = changed.likeCount;
            post.commentCount = changed.commentCount;
            post.forwardCount = changed.forwardCount;
            post.likeIdByGetter = changed.likeIdByGetter;
            post.mLikeList = changed.mLikeList;
            post.mCommentList = changed.mCommentList;
            // notifyDataSetChanged rather than rebuild keeps the row models and their show-all
            // state.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isScrolling() {
        return scrolling;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        boolean wasScrolling = scrolling;
        // Only a fling counts as scrolling; a finger drag does not.
        scrolling = scrollState == SCROLL_STATE_FLING;
        // When the fling ends, rows drawn during it are bound again so their pictures load.
        if (wasScrolling && !scrolling) {
            // rows drawn during the fling showed only cached pictures
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        // In the tab, scrolling down hides the tab bar and scrolling up shows it; calls happen
        // only when the first visible row changes.
        if (tabBarListener != null && embedded && first != lastFirstVisible) {
            if (first > lastFirstVisible) {
                tabBarListener.hideTabBar();
            } else {
                tabBarListener.showTabBar();
            }
        }
        lastFirstVisible = first;
        // The total includes the header and footer, so this fires once the footer comes into view.
        // Before the first page arrives reload does the loading.
        if (total > 0 && first + visible >= total && !feeds.isEmpty()) {
            loadPage(false);
        }
    }

    /** Count taps: comments and likes open the post on that tab; forward opens the publisher. */
    @Override
    public void onFeedAction(View v, SnsFeedItem item, int position, View itemView) {
        if (item == null || item.mainPost == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_feed_forward_num) {
            // A post that may not be forwarded ignores the tap.
            if (item.mainPost.isAllowForward != 0) {
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("forward_item", item);
                startActivity(intent);
            }
            return;
        }
        Intent intent = new Intent(getActivity(), FeedDetailActivity.class);
        intent.putExtra("post_id", item.mainPost.id);
        intent.putExtra("key_from_mask_list", fromMask);
        // Likes open on tab 1, everything else on tab 0; only the comment count also opens the
        // input.
        intent.putExtra("key_tab", id == R.id.tv_feed_like_num ? 1 : 0);
        intent.putExtra("key_post_to_comment", id == R.id.tv_feed_comment_num);
        startActivity(intent);
    }

    /** A comment under a post was tapped: the post opens ready to comment. */
    @Override
    public void onCommentClick(View headerView, SnsFeedItem feed, SnsCommentItem comment, int position) {
        if (feed == null || feed.mainPost == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), FeedDetailActivity.class);
        intent.putExtra("post_id", feed.mainPost.id);
        intent.putExtra("key_post_to_comment", true);
        startActivity(intent);
    }

    /** Rows: posts (named, anonymous or profile), the people strip, or the empty placeholder. */
    class FeedAdapter extends BaseAdapter {
        static final int TYPE_NORMAL = 0;
        static final int TYPE_ANONYMOUS = 1;
        static final int TYPE_PROFILE = 2;
        static final int TYPE_RELATION = 3;
        static final int TYPE_EMPTY = 4;

        final List<FeedItem> rows = new ArrayList<FeedItem>();
        final List<Object> models = new ArrayList<Object>();

        /** Rebuilds the rows (and their row models, which keep the show-all state). */
        void rebuild() {
            rows.clear();
            models.clear();
            for (int i = 0; i < feeds.size(); i++) {
                SnsFeedItem feed = feeds.get(i);
                rows.add(FeedItem.ofFeed(feed));
                if (feed.mainPost.isAnonymous == 1) {
                    FeedItemModel model = new FeedItemModel();
                    model.fromFeedItem(feed);
                    models.add(model);
                } else {
                    models.add(new FeedItemData(feed));
                }
                // The strip goes right after the third post (row index 3); with fewer than three
                // posts there is none.
                if (i + 1 == RELATION_ROW_AFTER && relations != null && !relations.isEmpty()
                        && contentType == ContentType.ALL) {
                    rows.add(FeedItem.ofRelations(relations));
                    // A null model keeps models aligned with rows by position.
                    models.add(null);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A single placeholder row shows only once the list has ended empty; while the first
            // page loads there are no rows.
            return rows.isEmpty() && ended ? 1 : rows.size();
        }

        @Override
        public Object getItem(int position) {
            // The placeholder row has no item.
            return rows.isEmpty() ? null : rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Must match the five TYPE_ values, which the list uses to recycle views.
            return 5;
        }

        @Override
        public int getItemViewType(int position) {
            if (rows.isEmpty()) {
                return TYPE_EMPTY;
            }
            FeedItem row = rows.get(position);
            if (row.type == FeedItem.TYPE_RELATION) {
                return TYPE_RELATION;
            }
            SnsPostItem post = row.feed.mainPost;
            if (post.isAnonymous == 1) {
                return TYPE_ANONYMOUS;
            }
            // Post types 3 and 4, and type 5 when it carries a profile, use the profile layout.
            if (post.postType == 3 || post.postType == 4
                    || (post.postType == 5 && !android.text.TextUtils.isEmpty(post.profile))) {
                return TYPE_PROFILE;
            }
            return TYPE_NORMAL;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = getActivity();
            switch (getItemViewType(position)) {
                case TYPE_EMPTY:
                    return convertView != null ? convertView : new FeedItemEmptyView(context);
                case TYPE_RELATION: {
                    FeedItemRelationView view = convertView instanceof FeedItemRelationView
                            ? (FeedItemRelationView) convertView : new FeedItemRelationView(context);
                    view.setStateMonitor(FeedListFragment.this);
                    view.setFeedItem(rows.get(position));
                    return view;
                }
                case TYPE_ANONYMOUS: {
                    FeedItemAnonymousView view = convertView instanceof FeedItemAnonymousView
                            ? (FeedItemAnonymousView) convertView : new FeedItemAnonymousView(context);
                    view.setStateMonitor(FeedListFragment.this);
                    view.actionListener = FeedListFragment.this;
                    view.fromMaskList = fromMask;
                    // The cast relies on rebuild having built a FeedItemModel for rows with
                    // isAnonymous == 1, the same test getItemViewType uses.
                    view.bindFeed((FeedItemModel) models.get(position), position);
                    return view;
                }
                case TYPE_PROFILE: {
                    FeedItemProfileView view = convertView instanceof FeedItemProfileView
                            ? (FeedItemProfileView) convertView : new FeedItemProfileView(context);
                    view.setStateMonitor(FeedListFragment.this);
                    view.listener = FeedListFragment.this;
                    view.fromMaskList = fromMask;
                    view.setCommentClickListener(FeedListFragment.this);
                    // Non-anonymous rows always have a FeedItemData model from rebuild.
                    view.bindFeed((FeedItemData) models.get(position), position);
                    return view;
                }
                default: {
                    FeedItemNormalView view = convertView instanceof FeedItemNormalView
                            ? (FeedItemNormalView) convertView : new FeedItemNormalView(context);
                    view.setStateMonitor(FeedListFragment.this);
                    view.listener = FeedListFragment.this;
                    view.fromMaskList = fromMask;
                    view.setCommentClickListener(FeedListFragment.this);
                    view.bindFeed((FeedItemData) models.get(position), position);
                    return view;
                }
            }
        }
    }
}
