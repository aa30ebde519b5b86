package com.yy.iheima.contact;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.contacts.cache.FriendRequestCache;
import com.yy.iheima.content.FriendRequestUtils;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

import java.util.List;

/**
 * The list of friend requests, newest and unhandled first, with a button to add friends. While
 * the user touches the list, request changes wait so the rows do not move under the finger.
 */
public class FriendRequestActivity extends BaseActivity implements FriendRequestCache.FriendRequestListener {
    MutilWidgetRightTopbar topbar;
    ListView listView;
    CommunityFriendRequestAdapter adapter;
    boolean isTouching;
    private List<ContactNotice> pendingRequests;
    /**
     * This applies only the latest list. While a touch lasts it retries every 500 ms, so a list
     * arriving mid-scroll waits until the finger lifts.
     */
    private final Runnable applyPending = new Runnable() {
        @Override
        public void run() {
            if (isTouching) {
                uiHandler.postDelayed(this, 500);
            } else if (pendingRequests != null) {
                adapter.setItems(pendingRequests);
                // Cleared after use, so a later run with no new list does nothing.
                pendingRequests = null;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_request);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.str_friend_request);
        ImageButton addButton = (ImageButton) findViewById(R.id.topbar_right_contact_addfriend_btn_ctf);
        addButton.setOnClickListener(new FriendRequestAddClickListener(this));
        listView = (ListView) findViewById(R.id.list_view);
        listView.setOnTouchListener(new FriendRequestTouchListener(this));
        adapter = new CommunityFriendRequestAdapter(this);
        listView.setAdapter(adapter);
        FriendRequestCache.getInstance().addListener(this);
        // The cached list is shown at once; changes arrive through onRequestsChanged.
        adapter.setItems(FriendRequestCache.getInstance().getRequests());
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        // the contact lookups of the rows need the service
        adapter.setItems(FriendRequestCache.getInstance().getRequests());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // All requests are marked read on every resume, not only the first.
        FriendRequestUtils.markAllRead(this, false);
    }

    @Override
    protected void onDestroy() {
        // The listener is removed and the pending run dropped first, so no list reaches the
        // adapter after destroy.
        FriendRequestCache.getInstance().removeListener(this);
        uiHandler.removeCallbacks(applyPending);
        super.onDestroy();
    }

    @Override
    public void onRequestsChanged(List<ContactNotice> list) {
        // Only the newest list is kept, and removing the old run means at most one is queued.
        // Several changes in a row lead to one setItems call.
        pendingRequests = list;
        uiHandler.removeCallbacks(applyPending);
        uiHandler.post(applyPending);
    }
}
