package com.yy.iheima.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.contacts.cache.FriendRequestCache;
import com.yy.iheima.content.FriendRequestUtils;
import com.yy.iheima.content.RelationContactDao;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.relationship.data.RelationSnsContactStruct;
import com.yy.yymeet.R;

import java.util.List;

/**
 * The new friends: the friend requests and introductions to the user, and below them the people
 * the user may know. Opening it marks the requests read.
 */
public class NewFriendsActivity extends BaseActivity implements FriendRequestCache.FriendRequestListener {
    public static final String TAG = NewFriendsActivity.class.getSimpleName();

    MutilWidgetRightTopbar topbar;
    ListView listView;
    TextView emptyView;
    NewFriendsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friends);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.new_friend);
        listView = (ListView) findViewById(R.id.list_view);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        adapter = new NewFriendsAdapter(this);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        // Registered before the first read, so no change between reading and listening is lost.
        FriendRequestCache.getInstance().addListener(this);
        onRequestsChanged(FriendRequestCache.getInstance().getRequests());
        List<RelationSnsContactStruct> relations = RelationContactDao.loadSnsContacts(this, 0, -1);
        adapter.setRelations(relations);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so requests that arrive while the screen is away are marked read
        // on return.
        FriendRequestUtils.markAllRead(this, false);
    }

    @Override
    protected void onDestroy() {
        // The cache is a shared instance; without removal it would keep calling into, and holding,
        // the closed activity.
        FriendRequestCache.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onRequestsChanged(List<ContactNotice> list) {
        // Callbacks can still arrive while the activity is closing; they are dropped then.
        if (!isFinishing()) {
            adapter.setRequests(list);
            // Set from the adapter's count, which includes the relations as well as the requests.
            emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
