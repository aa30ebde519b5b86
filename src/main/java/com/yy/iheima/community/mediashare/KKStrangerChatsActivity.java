/*
 * Lists chats from strangers, read from ChatDao, sorted, with blocked chat ids removed, and lets
 * the user open one or toggle shielding of stranger messages. onCreate builds the list, sets the
 * tips from the shield_msgs extra and the loaded chats, and registers a receiver for inserted IM
 * messages. onResume refills the same list object given to the adapter and notifies it. Once the
 * service is bound, it fetches the user's uid, may post a full reload, and requests the
 * blocked_type setting through BlockStatusCallback. Tapping a chat clears its unread count and
 * opens the timeline.
 */
package com.yy.iheima.community.mediashare;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.community.mediashare.util.CameraPreviewBinder;
import com.yy.iheima.community.mediashare.util.FollowHelper;
import com.yy.iheima.content.ChatDao;
import com.yy.iheima.outlets.VideoCommunityApi;
import com.yy.iheima.outlets.YYServiceHelper;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.protocol.videocommunity.KKConstant;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class KKStrangerChatsActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    KKChatAdapter adapter;
    ArrayList<KKConstant.KKChat> chats = new ArrayList<>();
    /**
     * Replaced, not refilled, by every loadChats call.
     */
    ArrayList<Long> blockedChatIds = new ArrayList<>();
    private IntentFilter filter;
    LinearLayout noMsgsTip;
    private PullToRefreshListView listView;
    Button shieldButton;
    private LinearLayout shieldMsgsTip;
    /**
     * Comes from the shield_msgs extra; when true the shield tip is shown and the no-messages tip
     * is hidden.
     */
    boolean shieldMsgs;
    private MutilWidgetRightTopbar topbar;
    int myUid = 0;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new ChatInsertReceiver(this);

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        try {
            // If the service is unbound, myUid stays 0, and the reload check and settings request
            // below still run with 0.
            this.myUid = YYServiceHelper.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (FollowHelper.needReload(MyApplication.getContext(), this.myUid)) {
            uiHandler.post(new ReloadChatsTask(this));
        }
        try {
            // Asks only for the blocked_type key, and only for the current user.
            VideoCommunityApi.getUserSettings(new int[]{this.myUid}, Arrays.asList(new String[]{"blocked_type"}), new BlockStatusCallback(this));
        } catch (YYServiceUnboundException e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kk_stranger_chats);
        this.listView = (PullToRefreshListView) findViewById(R.id.lv_kk_stranger_chats);
        this.topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        this.topbar.setTitle("来自陌生人的私信");
        this.shieldButton = (Button) findViewById(R.id.btn_kk_shield_stranger_msg);
        // The tag starts false; onClick reads it as the current shield state to pick the value it
        // sends.
        this.shieldButton.setTag(Boolean.valueOf(false));
        this.shieldButton.setOnClickListener(this);
        ListView lv = this.listView.getRefreshableView();
        lv.setFooterDividersEnabled(false);
        lv.setHeaderDividersEnabled(false);
        this.shieldMsgs = getIntent().getBooleanExtra("shield_msgs", false);
        this.shieldMsgsTip = (LinearLayout) findViewById(R.id.ll_kk_shield_msgs_tip);
        if (this.shieldMsgs) {
            this.shieldMsgsTip.setVisibility(View.VISIBLE);
        }
        // Chats load before the no-messages tip is resolved, because that tip depends on whether
        // the list is empty.
        loadChats();
        this.noMsgsTip = (LinearLayout) findViewById(R.id.ll_kk_no_msgs_tip);
        // Otherwise the tip keeps the visibility set in the layout.
        if (this.shieldMsgs || !this.chats.isEmpty()) {
            this.noMsgsTip.setVisibility(View.GONE);
        }
        this.adapter = new KKChatAdapter(this, this.chats);
        this.adapter.setListType(2);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
        // Creates the filter only when it is still null, so the receiver is registered with a
        // single instance.
        if (this.filter == null) {
            this.filter = new IntentFilter();
            this.filter.addAction("com.yy.yymeet.action.NOTIFY_KANKAN_IM_MSG_INSERT");
        }
        registerReceiver(this.receiver, this.filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.adapter != null) {
            // Reloads on each return to the screen so read state and new chats show; the list is
            // refilled in place before notifying.
            loadChats();
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.receiver != null) {
            unregisterReceiver(this.receiver);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        KKConstant.KKChat chat = (KKConstant.KKChat) parent.getAdapter().getItem(position);
        // Passes the unread count negated, e.g. 3 unread gives addUnread(..., -3), and also zeroes
        // the in-memory item so the row updates without a reload.
        ChatDao.addUnread(this, chat.chatId, -chat.unread);
        chat.unread = 0;
        this.adapter.notifyDataSetChanged();
        Intent timelineIntent = new Intent(this, KKChatTimelineActivity.class);
        // Passes the chat id as the peer uid, which the timeline also takes as its chat id.
        timelineIntent.putExtra("extra_chat_uid", chat.chatId);
        startActivity(timelineIntent);
    }

    final void loadChats() {
        this.chats.clear();
        this.chats.addAll(ChatDao.getStrangerChats(this));
        CameraPreviewBinder.sortChats(this.chats);
        this.blockedChatIds = ChatDao.getBlockedChatIds(this);
        // Walks from the end so a removal does not shift entries still to be checked; with blocked
        // chats at indexes 1 and 2, index 2 goes first and index 1 still names the right chat.
        for (int i = this.chats.size() - 1; i >= 0; i--) {
            if (this.blockedChatIds.contains(Long.valueOf(this.chats.get(i).chatId))) {
                this.chats.remove(i);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_kk_shield_stranger_msg:
                // Sends the opposite of the tag's state: a true tag sends "0", a false tag sends
                // "1".
                String shieldState = ((Boolean) this.shieldButton.getTag()).booleanValue() ? "0" : "1";
                HashMap<String, String> params = new HashMap<>();
                params.put("blocked_type", shieldState);
                try {
                    // The same params map is handed to the callback along with the request.
                    VideoCommunityApi.updateUserSettings(params, new BlockToggleCallback(this, params));
                    return;
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }
}
