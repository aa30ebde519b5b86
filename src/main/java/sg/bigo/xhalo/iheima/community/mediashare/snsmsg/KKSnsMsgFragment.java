/*
 * Shows the list of social notification messages and pages them in through a MsgPageLoader, with a
 * footer that reads either loading or view more. The first read starts only after a load has been
 * asked for (requestLoad or setPendingLoad) and onYYCreate has run. Later pages load when the list
 * is scrolled to its final row. Each page arrives in onPageLoaded, which merges it into the
 * adapter and subscribes to post info for post ids not yet known. Tapping a row opens either a
 * contact or the post detail screen.
 */
package sg.bigo.xhalo.iheima.community.mediashare.snsmsg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.community.mediashare.MediaShareDetailActivity;
import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.feed.NotifyMessage;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.outlets.VideoCommunityLet;
import sg.bigo.drarimex.iheima.outlets.VideoCommunityNotifier;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class KKSnsMsgFragment extends BaseFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, MsgPageLoader.PageListener, ContactInfoHelper.BatchContactListener {
    private MsgPageLoader loader;
    /**
     * Set from each onPageLoaded. onScroll loads more only while hasMore is true and
     * reachUnreadEnd is false.
     */
    private boolean hasMore;
    private boolean reachUnreadEnd;
    /**
     * The last visible position seen by onScroll, so each new position triggers at most one check
     * for loading.
     */
    private int lastScrollPosition;
    /**
     * True from a read accepted in loadNextPage until onPageLoaded runs, which blocks repeated
     * scroll loads.
     */
    private boolean loading;
    private int pageCount = 0;
    private boolean autoLoadPaused = false;
    /**
     * viewResumed, loadRequested and resumePending together decide when the first read starts. See
     * requestLoad and onYYCreate.
     */
    private boolean viewResumed = false;
    private boolean loadRequested = false;
    private boolean resumePending = false;
    /**
     * 1 while the footer shows loading, 0 while it shows view more.
     */
    private int footerState;
    private TextView emptyView;
    private TextView footerText;
    private View footerView;
    private ListView listView = null;
    private int totalCount = 0;
    SnsMsgAdapter adapter = null;
    private AtomicBoolean inFlight = new AtomicBoolean(false);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // totalCount stays 0 when there are no arguments.
            this.totalCount = bundle.getInt("key_count");
        }
        View view = inflater.inflate(R.layout.xhalo_fragment_kk_sns_msg_layout, container, false);
        initViews(view);
        this.adapter = new SnsMsgAdapter(getActivity());
        this.listView.setAdapter(this.adapter);
        this.listView.setOnScrollListener(this);
        this.listView.setOnItemClickListener(this);
        // The loader exists only when an activity was attached here. onYYCreate and loadNextPage
        // use it without a null check, so they rely on this having run.
        if (getActivity() != null) {
            this.loader = new MsgPageLoader(getActivity());
            this.loader.addListener(this);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initViews(View view) {
        this.emptyView = (TextView) view.findViewById(R.id.tv_no_message);
        this.listView = (ListView) view.findViewById(R.id.lv_my_msg_content);
        addFooter();
    }

    private void addFooter() {
        // The footer is added in the loading state before any page arrives.
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.xhalo_footer_sns_msg_list, null);
        this.footerView = footerView;
        this.footerText = (TextView) footerView.findViewById(R.id.tv_sns_msg_footer);
        showLoading();
        this.listView.addFooterView(footerView);
    }

    final void loadNextPage() {
        // The footer switches to loading only when readNextPage returns true. Otherwise the
        // fragment's state is left as it was.
        if (this.loader.readNextPage()) {
            this.loading = true;
            this.footerView.setVisibility(View.VISIBLE);
            showLoading();
        }
    }

    private void showLoading() {
        if (this.footerText != null) {
            this.footerText.setText(R.string.xhalo_loading);
            this.footerState = 1;
        }
    }

    private void showViewMore() {
        if (this.footerText != null) {
            this.footerText.setText(R.string.xhalo_sns_msg_view_more);
            this.footerState = 0;
            // A new click listener is set each time view more is shown.
            this.footerView.setOnClickListener(new SnsMsgClickListener(this));
        }
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        this.viewResumed = true;
        // The cleared time is loaded before any pending first read is started.
        this.loader.loadClearedTime();
        // If requestLoad or setPendingLoad ran earlier, the deferred first read starts now and the
        // unread count is cleared.
        if (this.resumePending) {
            this.loadRequested = true;
            this.loader.readNextPage();
            VideoCommunityLet.clearUnreadCount();
        }
    }

    public void requestLoad() {
        // The first call marks a load as pending. It reads at once only if onYYCreate already ran;
        // otherwise onYYCreate starts the read. After a read has been requested, further calls do
        // nothing.
        if (!this.loadRequested) {
            this.resumePending = true;
            if (this.viewResumed) {
                this.loadRequested = true;
                this.loader.readNextPage();
                VideoCommunityLet.clearUnreadCount();
            }
        }
    }

    public void setPendingLoad() {
        // Only records that a load is wanted. onYYCreate starts the read.
        this.resumePending = true;
    }

    private void collectPostIds(List<NotifyMessage> messages) {
        List<Long> postIds = new ArrayList<>();
        for (NotifyMessage notifyMessage : messages) {
            // Skips duplicate ids, id 0, and ids the adapter already has info for. Example: ids 7,
            // 7, 0, 9 with 9 already known gives [7].
            if (!postIds.contains(Long.valueOf(notifyMessage.postId)) && notifyMessage.postId != 0 && (this.adapter == null || !this.adapter.hasUserInfo(notifyMessage.postId))) {
                postIds.add(Long.valueOf(notifyMessage.postId));
            }
        }
        // An unbound service is only logged, and these posts are not requested.
        try {
            fetchPosts(postIds);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private void fetchPosts(List<Long> postIds) throws YYServiceUnboundException {
        if (postIds != null && !postIds.isEmpty()) {
            // Copies the boxed ids into the long array that the subscription call takes. A null or
            // empty list sends nothing.
            long[] postIdArray = new long[postIds.size()];
            int i = 0;
            for (Long postIdItem : postIds) {
                postIdArray[i] = postIdItem.longValue();
                i++;
            }
            VideoCommunityNotifier.subscribePostInfos(postIdArray, new PostInfoCallback(this));
        }
    }

    @Override
    public void onPageLoaded(List<NotifyMessage> messages, boolean reachUnreadEnd, boolean hasMore, List<NotifyMessage> unreadEvents) {
        StringBuilder append = new StringBuilder().append("onReadPageMsg msgList size:").append(messages == null ? "null" : Integer.valueOf(messages.size())).append(" reachUnreadEnd:").append(reachUnreadEnd).append(" hasMore:").append(hasMore);
        LevelLogUtil.info("KKSnsMsgFragment", append.toString());
        // Results that arrive after the fragment has lost its activity are dropped.
        if (getActivity() != null) {
            this.loading = false;
            showViewMore();
            // Unread events are removed before the page is added, and the list is re-sorted
            // afterwards, so refreshed entries are not doubled and end up in order. Sorting is
            // skipped when there were no unread events.
            boolean hasUnread = unreadEvents != null && unreadEvents.size() > 0;
            if (hasUnread) {
                this.adapter.removeMessages(unreadEvents);
            }
            if (messages != null) {
                this.adapter.addMessages(messages);
                collectPostIds(messages);
            }
            if (hasUnread) {
                this.adapter.sortMessages();
            }
            this.hasMore = hasMore;
            this.reachUnreadEnd = reachUnreadEnd;
            // When more data lies past the unread end, scroll loading stops and the footer offers
            // view more. While unread data remains, the footer is left showing view more as set
            // above.
            if (this.hasMore) {
                if (this.reachUnreadEnd) {
                    this.footerView.setVisibility(View.VISIBLE);
                    this.emptyView.setVisibility(View.GONE);
                    showViewMore();
                    return;
                }
                return;
            }
            // With no more data, the footer is removed from the list, and the empty text shows
            // only when the adapter holds nothing.
            this.footerView.setVisibility(View.GONE);
            this.listView.removeFooterView(this.footerView);
            if (this.adapter.getCount() == 0) {
                this.emptyView.setVisibility(View.VISIBLE);
            } else {
                this.emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Acts only when the last visible position changes, and loads when that position is the
        // final row, where totalItemCount includes the footer. Example: with 21 rows and position
        // 20 visible, 20 + 1 == 21 starts a load if none is running, the service is bound, hasMore
        // is true and reachUnreadEnd is false.
        int lastPosition = this.listView.getLastVisiblePosition();
        if (this.lastScrollPosition != lastPosition) {
            this.lastScrollPosition = lastPosition;
            if (!this.loading && YYGlobals.isBound() && lastPosition + 1 == totalItemCount && this.hasMore && !this.reachUnreadEnd) {
                this.autoLoadPaused = false;
                LevelLogUtil.info("KKSnsMsgFragment", "scroll read next page. last:" + lastPosition + " totalItemCount:" + totalItemCount + " mHasMoreData:" + this.hasMore);
                loadNextPage();
            }
        }
    }

    @Override
    public void onBatchResult(HashMap<Integer, ContactInfoStruct> map) {
        if (this.adapter != null) {
            // The map is not read here; the list is only redrawn.
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Null items and items that are not a NotifyMessage are ignored.
        Object item = this.adapter.getItem(position);
        if (item != null && (item instanceof NotifyMessage)) {
            NotifyMessage msg = (NotifyMessage) item;
            Activity activity = getActivity();
            if (activity != null) {
                // Type 3 opens the contact for msg.uid. Every other type opens the detail screen
                // with the message's post id.
                if (msg.type == 3) {
                    ContactLauncher.openContactByUid(activity, msg.uid);
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("key_post_id", msg.postId);
                intent.setClass(activity, MediaShareDetailActivity.class);
                activity.startActivity(intent);
            }
        }
    }
}
