package com.yy.iheima.community;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.NetworkState;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceHelper;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.relationship.GetTodayRecommendListener;
import com.yy.sdk.module.relationship.RelationCountPrefs;
import com.yy.sdk.module.relationship.data.RelationSnsContactStruct;
import com.yy.sdk.outlet.RelationLet;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * All of today's new people in the user's relation network, a page at a time; each row can send
 * a friend request (with the note picked in the request dialog).
 */
public class NewRelationMemberActivity extends BaseActivity implements AbsListView.OnScrollListener {
    /**
     * Size of each request, and the end test: a page shorter than this ends the list.
     */
    static final int PAGE_SIZE = 20;

    MutilWidgetRightTopbar topbar;
    ListView listView;
    ProgressBar loadingBar;
    TextView emptyText;
    MemberAdapter listAdapter;

    /**
     * Grows by whole pages and is never cleared, so its size is the offset of the next request.
     */
    final List<RelationSnsContactStruct> members = new ArrayList<RelationSnsContactStruct>();
    /**
     * Set while a request is out, so scrolling cannot send a second one.
     */
    boolean loading;
    /**
     * Once set, no more pages are requested for the life of the screen.
     */
    boolean ended;
    /**
     * As reported by the server. 0 or less is taken as unknown and plays no part in the end test.
     */
    int total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_relation_member);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.community_new_relation_member_title);
        listView = (ListView) findViewById(R.id.lv_content);
        loadingBar = (ProgressBar) findViewById(R.id.pb_progress);
        emptyText = (TextView) findViewById(R.id.tv_empty_msg);
        listAdapter = new MemberAdapter(this);
        listView.setAdapter(listAdapter);
        listView.setOnScrollListener(this);
    }

    /**
     * The first page is requested here rather than in onCreate. The request throws
     * YYServiceUnboundException when the service is not bound.
     */
    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        loadMore();
    }

    /** Requests the next page unless one is on its way or the list has ended. */
    final void loadMore() {
        if (loading || ended) {
            return;
        }
        loading = true;
        loadingBar.setVisibility(View.VISIBLE);
        try {
            // The offset is the number already held; for example, after two full pages the request
            // is offset 40, count 20.
            RelationLet.fetchRelationInfo((byte) 0, members.size(), PAGE_SIZE, (byte) 1, new PageListener(this));
        } catch (YYServiceUnboundException e) {
            // An unbound service counts as a failed page, which clears loading so a later scroll
            // can try again.
            onPageFailed();
        }
    }

    final void onPage(int total, List<RelationSnsContactStruct> page) {
        loading = false;
        this.total = total;
        if (page != null) {
            members.addAll(page);
        }
        // With total 40, the second full page ends the list without an extra empty request.
        ended = page == null || page.size() < PAGE_SIZE || (total > 0 && members.size() >= total);
        refreshList();
    }

    /**
     * ended stays false on failure, so scrolling to the bottom retries.
     */
    final void onPageFailed() {
        loading = false;
        refreshList();
        Toast.makeText(this, R.string.community_op_failed, Toast.LENGTH_SHORT).show();
    }

    /** Redraws the list and the loading and empty states. */
    public void refreshList() {
        loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        // The empty text appears only after a load has finished with nothing in the list.
        emptyText.setVisibility(!loading && members.isEmpty() ? View.VISIBLE : View.GONE);
        listAdapter.notifyDataSetChanged();
    }

    /** Whether a friend request may be sent now: online, and the screen still open. */
    public boolean isAllowed() {
        // A closing screen refuses silently; only the missing network is reported.
        if (isFinishing()) {
            return false;
        }
        if (!NetworkState.isAvailable()) {
            Toast.makeText(this, R.string.nonetwork, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int totalCount) {
        // Reaching the last row asks for the next page. loadMore's guards drop the repeats, since
        // onScroll fires often. An empty list never triggers this; the first load comes from
        // onYYCreate.
        if (totalCount > 0 && first + visible >= totalCount) {
            loadMore();
        }
    }

    /** Relays a page of today's recommendations to the screen on the main thread. */
    static class PageListener extends GetTodayRecommendListener.Stub {
        final NewRelationMemberActivity activity;

        PageListener(NewRelationMemberActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRecommendResult(final int total, int error, List opt,
                final List<RelationSnsContactStruct> details, int tips) throws RemoteException {
            // The binder callback arrives off the main thread, so the screen is updated only
            // through the main handler.
            ThreadUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Dropped if the screen was closed in the meantime.
                    if (!activity.isFinishing()) {
                        activity.onPage(total, details);
                    }
                }
            });
        }

        @Override
        public void onError(int reason) throws RemoteException {
            ThreadUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        activity.onPageFailed();
                    }
                }
            });
        }
    }

    /** Rows of the new people: avatar, name, what relates them, and an add button. */
    static class MemberAdapter extends BaseAdapter {
        final NewRelationMemberActivity activity;

        MemberAdapter(NewRelationMemberActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return activity.members.size();
        }

        @Override
        public Object getItem(int position) {
            return activity.members.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Recycled rows are reused. Both branches below set the button and the label, so a row
            // never keeps a stale state.
            if (view == null) {
                view = View.inflate(activity, R.layout.item_community_friend_request, null);
            }
            RelationSnsContactStruct contact = activity.members.get(position);
            YYAvatar avatar = (YYAvatar) view.findViewById(R.id.iv_avatar);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            TextView relation = (TextView) view.findViewById(R.id.tv_extra_info1);
            Button add = (Button) view.findViewById(R.id.btn_accept);
            TextView handled = (TextView) view.findViewById(R.id.tv_hasHandle);
            avatar.setAvatar(contact.headIconUrl, contact.gender);
            name.setText(contact.name == null ? "" : contact.name);
            relation.setText(contact.relation == null ? "" : contact.relation);
            // 0 when the service is unbound. The sent check is then skipped and the add button
            // shows.
            int myUid = myUid();
            // A request already sent today shows as handled instead of the add button.
            if (myUid != 0 && !RelationCountPrefs.canAddBuddy(activity, myUid, contact.uid)) {
                add.setVisibility(View.GONE);
                handled.setVisibility(View.VISIBLE);
                handled.setText(R.string.request_already_send);
            } else {
                handled.setVisibility(View.GONE);
                add.setVisibility(View.VISIBLE);
                add.setText(R.string.add_friend);
                add.setOnClickListener(new ContactClickListener(this, contact));
            }
            return view;
        }

        /**
         * 0 stands for an unknown uid.
         */
        static int myUid() {
            try {
                return YYServiceHelper.getMyUid();
            } catch (YYServiceUnboundException e) {
                return 0;
            }
        }

        /** The request dialog was confirmed: the request goes out with the note and flags. */
        void onGenderConfirmed(int uid, String message, int flags) {
            // The contact is looked up by uid, and the first match is used. If the uid is no
            // longer listed, no request is sent.
            int position = -1;
            RelationSnsContactStruct contact = null;
            for (int i = 0; i < activity.members.size(); i++) {
                if (activity.members.get(i).uid == uid) {
                    position = i;
                    contact = activity.members.get(i);
                    break;
                }
            }
            if (contact == null) {
                return;
            }
            try {
                // A null name is sent as an empty string. The note and flags are passed through
                // unchanged.
                OutletsApi.requestAddBuddy(uid, contact.name == null ? "" : contact.name,
                        YYServiceHelper.getAccountName(), message, (byte) 0, flags,
                        new FriendRequestCallback(this, uid, position));
            } catch (YYServiceUnboundException e) {
                // An unbound service sends nothing and only shows the toast.
                Toast.makeText(activity, R.string.sending_request_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
