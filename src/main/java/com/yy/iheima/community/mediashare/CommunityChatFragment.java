/*
 * Lists the chats with followed users and rolls chats with everyone else into one stranger entry
 * that shows the newest such chat's time and an unread badge. refreshChats rebuilds the chats list
 * from ChatDao in place, and the adapter is built over that same list object, so
 * notifyDataSetChanged is enough to show changes. A receiver for message-insert and follow-change
 * broadcasts is registered in onCreateView and unregistered in onDestroy, and ChatEventReceiver is
 * handed this fragment. Opening a chat clears its unread count in ChatDao and in memory before the
 * timeline opens.
 */
package com.yy.iheima.community.mediashare;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.iheima.BaseFragment;
import com.yy.iheima.community.mediashare.util.CameraPreviewBinder;
import com.yy.iheima.content.ChatDao;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.util.TimeUtils;
import com.yy.sdk.protocol.videocommunity.KKConstant.KKChat;
import com.yy.yymeet.R;

import java.util.ArrayList;

public class CommunityChatFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private RelativeLayout strangerChatsView;
    private PullToRefreshListView chatList;
    LinearLayout noMsgsTip;
    LinearLayout unreadBadge;
    private YYAvatar strangerAvatar;
    TextView eventTimeText;
    /**
     * The same instance is given to the adapter; refreshChats only clears and refills it, which
     * keeps the adapter pointing at current data.
     */
    ArrayList<KKChat> chats = new ArrayList<KKChat>();
    ArrayList<Long> chatIds = new ArrayList<Long>();
    KKChatAdapter chatAdapter;
    /**
     * Newest time among stranger chats seen so far; refreshChats never resets it, so it only
     * grows.
     */
    long lastEventTime = 0;
    /**
     * Passed to the stranger list as the shield_msgs extra; it starts false.
     */
    private boolean shieldMsgs = false;
    private IntentFilter intentFilter;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_community_chat, null);
        strangerChatsView = (RelativeLayout) root.findViewById(R.id.rl_stranger_chats);
        strangerChatsView.setOnClickListener(this);
        noMsgsTip = (LinearLayout) root.findViewById(R.id.ll_kk_no_msgs_tip);
        unreadBadge = (LinearLayout) root.findViewById(R.id.ll_unread_bg_small);
        strangerAvatar = (YYAvatar) root.findViewById(R.id.avatar_stranger);
        strangerAvatar.setDefaultImageResId(R.drawable.avatar_stranger);
        eventTimeText = (TextView) root.findViewById(R.id.tv_event_time);

        // Runs before the adapter exists and relies on eventTimeText, unreadBadge and noMsgsTip
        // having been found above.
        refreshChats();

        chatList = (PullToRefreshListView) root.findViewById(R.id.lv_kk_chats);
        chatAdapter = new KKChatAdapter(getActivity(), chats);
        chatAdapter.setListType(1);
        chatList.setAdapter(chatAdapter);
        chatList.setOnItemClickListener(this);

        chatList.setScrollingWhileRefreshingEnabled(true);
        ListView actualRefreshableListView = chatList.getRefreshableView();
        actualRefreshableListView.setFooterDividersEnabled(false);
        actualRefreshableListView.setHeaderDividersEnabled(false);

        // The filter is built once and reused if the view is created again.
        if (intentFilter == null) {
            intentFilter = new IntentFilter();
            intentFilter.addAction("com.yy.yymeet.action.NOTIFY_KANKAN_IM_MSG_INSERT");
            intentFilter.addAction("com.yy.yymeet.action.NOTIFY_KANKAN_FOLLOW_USER_CHANGED");
        }
        getActivity().registerReceiver(eventReceiver, intentFilter);

        return root;
    }

    final void refreshChats() {
        chats.clear();
        chats.addAll(ChatDao.getChats(getActivity()));
        // Sorting before filtering keeps the followed chats that remain in sorted order.
        CameraPreviewBinder.sortChats(chats);
        chatIds = ChatDao.getFollowedChatIds(getActivity());
        // chats with users that are not followed are only counted for the stranger entry
        for (int i = chats.size() - 1; i >= 0; i--) {
            KKChat chat = chats.get(i);
            if (!chatIds.contains(chat.chatId)) {
                if (chat.time > lastEventTime) {
                    lastEventTime = chat.time;
                }
                chats.remove(i);
            }
        }

        // The time label is filled in only once some stranger chat has been seen.
        if (lastEventTime > 0) {
            eventTimeText.setText(TimeUtils.formatTime(lastEventTime));
        }

        if(ChatDao.getUnreadCount(getActivity()) > 0){
            unreadBadge.setVisibility(View.VISIBLE);
        } else {
            unreadBadge.setVisibility(View.GONE);
        }

        // This only hides the tip; an empty result leaves it as it was.
        if (!chats.isEmpty()) {
            noMsgsTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A null adapter means onCreateView has not run yet, so the refresh waits for the views to
        // exist.
        if (chatAdapter != null) {
            refreshChats();
            chatAdapter.notifyDataSetChanged();
        }
    }

    private BroadcastReceiver eventReceiver = new ChatEventReceiver(this);

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (eventReceiver != null) {
        	getActivity().unregisterReceiver(eventReceiver);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // ChatDao gets the negated count as a delta: unread 3 is sent as -3, then the in-memory
        // count is set to 0 to match.
        KKChat chat = (KKChat) adapterView.getAdapter().getItem(position);
        ChatDao.updateUnread(getActivity(), chat.chatId, -chat.unread);
        chat.unread = 0;
        chatAdapter.notifyDataSetChanged();

        Intent i = new Intent(getActivity(), KKChatTimelineActivity.class);
        i.putExtra("extra_chat_uid", chat.chatId);
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_stranger_chats:
                // The badge is hidden at once on tap, before the stranger list opens.
                unreadBadge.setVisibility(View.GONE);
                Intent i = new Intent(getActivity(), KKStrangerChatsActivity.class);
                i.putExtra("shield_msgs", shieldMsgs);
                startActivity(i);
                break;
        }
    }
}
