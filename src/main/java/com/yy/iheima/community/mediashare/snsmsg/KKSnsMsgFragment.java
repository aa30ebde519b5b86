/*
 * Shows a paged list of social notification messages in a ListView whose footer reads either
 * loading or view more. The first read starts from tryLoadData when the service is already bound,
 * or from onServiceBound when a load was asked for earlier. Each page from MsgLoader reaches
 * onPageMsgLoaded. There the adapter is filled, details are requested for posts it does not hold,
 * and the reachUnreadEnd and hasOldMsg flags set the footer and the empty view. Scrolling onto the
 * footer loads the next page on its own only while older data exists and the unread end has not
 * been reached; past that point the footer's click listener takes over. msgLoader is made in
 * onCreateView, and onServiceBound calls it without a null check, so the view must exist before
 * the service binds.
 */
package com.yy.iheima.community.mediashare.snsmsg;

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

import com.yy.iheima.BaseFragment;
import com.yy.iheima.community.mediashare.MediaShareDetailActivity;
import com.yy.iheima.community.mediashare.personalpage.VideoCommunityPersonalPageActivity;
import com.yy.iheima.contactinfo.ContactInfoLoader;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.message.SnsMessage;
import com.yy.iheima.outlets.CommentOutlets;
import com.yy.iheima.outlets.MsgDetailApi;
import com.yy.iheima.outlets.NetworkStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.AppLog;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class KKSnsMsgFragment extends BaseFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, MsgLoader.MsgLoaderListener, ContactInfoLoader.ContactInfoListener {

    private ListView mListView = null;
    private TextView mEmptyView;
    private int mCount = 0;

    SnsMsgAdapter mAdapter = null;

    private View mFooterView;
    private TextView mFooterText;
    /**
     * 1 while the footer shows the loading text and 0 while it shows view more.
     */
    private int mFooterState;

    /**
     * Copied from hasOldMsg on each page. When false, the footer is taken out of the list.
     */
    private boolean mHasMoreData;
    /**
     * Once true, onScroll stops loading pages on its own, so the next page comes only from the
     * view more footer.
     */
    private boolean mReachUnreadEnd;
    /**
     * Last visible position seen by onScroll, so repeated callbacks with the same bottom row do
     * nothing.
     */
    private int mLastVisiblePos;

    /**
     * True from a read that loadNextPage started until the next page arrives. It blocks a second
     * load from scrolling.
     */
    private boolean mLoadingPage;
    private AtomicBoolean mLoadingFlag = new AtomicBoolean(false);

    private int mIndex = 0;

    private boolean mAutoLoadPending = false;
    /**
     * Set when the service binds; after that, tryLoadData reads right away instead of leaving the
     * read to onServiceBound.
     */
    private boolean mResumed = false;
    /**
     * Keeps tryLoadData to a single first read.
     */
    private boolean mLoadRequested = false;
    private boolean mPendingLoad = false;

    private MsgLoader msgLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle b = getArguments();
        if (b != null) mCount = b.getInt("key_count");
        View v = inflater.inflate(R.layout.fragment_kk_sns_msg_layout, container, false);
        // The footer is added inside initViews, before setAdapter, which older ListView versions
        // require.
        initViews(v);
        mAdapter = new SnsMsgAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(this);
        Activity activity = getActivity();
        // Without an activity msgLoader stays null, and every later read through it would fail.
        if (activity != null) {
            msgLoader = new MsgLoader(activity);
            msgLoader.setListener(this);
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initViews(View v) {
        mEmptyView = (TextView) v.findViewById(R.id.tv_no_message);
        mListView = (ListView) v.findViewById(R.id.lv_my_msg_content);
        initFooter();
    }

    private void initFooter() {
        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_sns_msg_list, null);
        mFooterText = (TextView) mFooterView.findViewById(R.id.tv_sns_msg_footer);
        // The footer starts in the loading state, because the first page is on its way.
        showLoading();
        mListView.addFooterView(mFooterView);
    }

    /**
     * The footer switches to loading only when readNextPage reports that a read started; otherwise
     * its state is left as it was.
     */
    final void loadNextPage() {
        if (msgLoader.readNextPage()) {
            mLoadingPage = true;
            mFooterView.setVisibility(View.VISIBLE);
            showLoading();
        }
    }

    private void showLoading() {
        if (mFooterText != null) {
            mFooterText.setText(R.string.loading);
            mFooterState = 1;
        }
    }

    private void showViewMore() {
        if (mFooterText != null) {
            mFooterText.setText(R.string.sns_msg_view_more);
            mFooterState = 0;
            // Each call attaches a new ViewMoreListener, and it is the only way to get more pages
            // once the unread end is reached.
            mFooterView.setOnClickListener(new ViewMoreListener(this));
        }
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        // prepare runs before any readNextPage that this method or a later tryLoadData starts.
        mResumed = true;
        msgLoader.prepare();
        // a load asked for before the service was bound starts now
        if (mPendingLoad) {
            mLoadRequested = true;
            msgLoader.readNextPage();
            CommentOutlets.clearSnsMsgUnread();
        }
    }

    /**
     * Only the first call does anything. Before the service is bound it only sets mPendingLoad,
     * and onServiceBound then starts the read and clears the unread count.
     */
    public void tryLoadData() {
        if (!mLoadRequested) {
            mPendingLoad = true;
            if (mResumed) {
                mLoadRequested = true;
                msgLoader.readNextPage();
                CommentOutlets.clearSnsMsgUnread();
            }

        }
    }

    /**
     * Only sets the flag; the read itself happens in the next onServiceBound.
     */
    public void markPendingLoad() {
        mPendingLoad = true;
    }

    private void fetchMissingMsgs(List<SnsMessage> msgList) {
        List<Long> postIds = new ArrayList<Long>();
        for (SnsMessage msg : msgList) {
            // Skips post id 0, ids already gathered and posts the adapter already holds. For
            // example, ids 7, 7, 0, 9 with 9 in the adapter give [7].
            if (postIds.contains(msg.postId) || msg.postId == 0 || (mAdapter != null && mAdapter.containsPost(msg.postId))) continue;
            postIds.add(msg.postId);
        }

        try {
            requestMsgDetails(postIds);
        } catch (YYServiceUnboundException e) {
            // With the service unbound, the details for these posts are not requested, and nothing
            // here asks again.
            e.printStackTrace();
        }
    }

    private void requestMsgDetails(List<Long> postIds) throws YYServiceUnboundException {
        // An empty list sends no request; otherwise the boxed ids are copied into a long array in
        // the same order.
        if (postIds == null || postIds.isEmpty()) return;
        long[] postIdArray = new long[postIds.size()];
        int i = 0;
        for (Long id : postIds) {
            postIdArray[i] = id.longValue();
            i++;
        }
        MsgDetailApi.fetchPostDetails(postIdArray, new MsgDetailListener(this));
    }


    @Override
    public void onPageMsgLoaded(List<SnsMessage> msgList, boolean reachUnreadEnd, boolean hasOldMsg, List<SnsMessage> unReadMsgList) {
        AppLog.i("KKSnsMsgFragment", "onReadPageMsg msgList size:" + (msgList == null ? "null" : msgList.size())
                + " reachUnreadEnd:" + reachUnreadEnd + " hasMore:" + hasOldMsg);
        Activity activity = getActivity();
        // With no activity, the page is ignored and no state changes.
        if (activity == null) {
			return;
		}
        mLoadingPage = false;
        // Clears the loading state and shows view more first; the branches below may then hide or
        // remove the footer.
        showViewMore();
        boolean found = false;
        // Unread messages are added before the page's messages, and refresh runs only when some
        // unread ones arrived.
        if (unReadMsgList != null && unReadMsgList.size() > 0) {
            mAdapter.addUnreadMsgs(unReadMsgList);
            found = true;
        }
        if (msgList != null) {
            mAdapter.addMsgs(msgList);
            fetchMissingMsgs(msgList);
        }
        if (found) {
			mAdapter.refresh();
		}
        mHasMoreData = hasOldMsg;
        mReachUnreadEnd = reachUnreadEnd;
        // Without older messages the footer leaves the list for good, and the empty view appears
        // only when the adapter holds nothing.
        if (!mHasMoreData) {
            mFooterView.setVisibility(View.GONE);
            mListView.removeFooterView(mFooterView);
            if (mAdapter.getCount() == 0) {
				mEmptyView.setVisibility(View.VISIBLE);
			} else {
				mEmptyView.setVisibility(View.GONE);
			}
        } else {
            // With more data and the unread end reached, view more stays visible for a tap. With
            // more data before that point, the footer keeps the state set above and scrolling
            // loads.
            if (mReachUnreadEnd) {
                mFooterView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                showViewMore();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int last = mListView.getLastVisiblePosition();
        if (mLastVisiblePos != last) {
            mLastVisiblePos = last;
            // totalItemCount counts the footer row, so the load fires when the footer is the last
            // visible row. For example, 20 messages plus the footer give 21 items, and a last
            // position of 20 gives 20 + 1 == 21.
            if (!mLoadingPage && NetworkStatus.isConnected() && last + 1 == totalItemCount && mHasMoreData && !mReachUnreadEnd) {
                mAutoLoadPending = false;
                AppLog.i("KKSnsMsgFragment", "scroll read next page. last:" + last
                        + " totalItemCount:" + totalItemCount + " mHasMoreData:" + mHasMoreData);
                loadNextPage();
            }
        }
    }


    @Override
    public void onContactInfoLoaded(HashMap<Integer, ContactInfoStruct> contacts) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = mAdapter.getItem(position);
        if (item != null && item instanceof SnsMessage) {
            SnsMessage msg = (SnsMessage) item;
            Activity activity = getActivity();
            if (activity != null) {
                // Message type 3 opens the sender's personal page by uid; any other type opens the
                // post detail by postId.
                if (msg.msgType == 3) {
                    Intent intent = new Intent();
                    intent.setClass(activity, VideoCommunityPersonalPageActivity.class);
                    intent.putExtra("video_community_uid_key", msg.uid);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("key_post_id", msg.postId);
                    intent.setClass(activity, MediaShareDetailActivity.class);
                    activity.startActivity(intent);
                }
            }
        }
    }
}
