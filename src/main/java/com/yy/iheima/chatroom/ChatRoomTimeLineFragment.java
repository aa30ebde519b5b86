/*
 * Shows a chat room's text messages inside the room screen, backed by two static lists shared by
 * all instances and by ChatRoomTimeLineActivity. allMessages is the capped history, and
 * displayMessages is the adapter's copy, refreshed from it on resume and when the fragment becomes
 * visible. Pending messages gathered by CallManager are drained into the history when the view is
 * created, and on service binding both lists are cleared if the room differs from the static
 * lastId. A "want to text chat" click opens the full-screen activity.
 */
package com.yy.iheima.chatroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.yy.iheima.BaseFragment;
import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.CallEventListener;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.emoji.EmojiManager;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.EmailLinkifier;
import com.yy.iheima.util.LinkifyUtils;
import com.yy.iheima.util.MentionSpanUtils;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.protocol.chatroom.MicUserStatus;
import com.yy.sdk.protocol.chatroom.SpecialRoomInfo;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChatRoomTimeLineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Static, so both lists outlive the fragment and the same instances are read and overwritten
     * by ChatRoomTimeLineActivity through the static helpers below.
     */
    static List<ChatMessage> displayMessages = new ArrayList<ChatMessage>();
    static List<ChatMessage> allMessages = new ArrayList<ChatMessage>();
    ChatRoomMessageAdapter adapter;
    private ListView msgListView;
    /**
     * Room id whose messages the static lists currently hold; 0 after resetLastRoomId.
     */
    private static long lastId = 0;
    LinearLayout no_msg_tips;

    int myUid = 0;
    RoomInfo room = new RoomInfo();

    List<Integer> managers = new ArrayList<Integer>();
    Map<Short, MicUserStatus> micUserStatuses = new HashMap<Short, MicUserStatus>();
    boolean hasMic = false;
    final Set<Integer> batchList = new HashSet<Integer>();
    final Set<Integer> requestUids = new HashSet<Integer>();
    boolean isVisible = false;

    /**
     * Visibility requested by the latest requestRefresh call, read by the delayed refresh
     * runnable.
     */
    AtomicBoolean requestVisible = new AtomicBoolean(false);
    AtomicBoolean resumed = new AtomicBoolean(false);

    private Runnable refresh = new FragmentStateRunnable(this);

    private Runnable updateContact = new FragmentFetchContactsRunnable(this);
    
    private CallEventListener callEventlistener = new ChatRoomEventHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.fragment_chatroom_text_chat, null);
        no_msg_tips = (LinearLayout) myView.findViewById(R.id.ll_no_msg_tips);
        msgListView = (ListView) myView.findViewById(R.id.lv_chatroom_msg_list);
        

        myView.findViewById(R.id.tv_chatroom_want_to_text_chat).setOnClickListener(this);

            ChatRoomTimeLineFragment.this.loadMessages();
            adapter = new ChatRoomMessageAdapter(ChatRoomTimeLineFragment.this.getActivity(), displayMessages);
            msgListView.setAdapter(adapter);
            adapter.setListView(msgListView);

        // Registers for room events right away when already connected; onServiceBound registers
        // again once binding completes.
        if (ServiceStatus.isConnected()) {
            CallManager.getInstance(getActivity().getApplicationContext()).addChatRoomListener(callEventlistener);
            CallManager.getInstance(ChatRoomTimeLineFragment.this.getActivity().getApplicationContext()).setMessageCollecting(false);
        }
        initMicStatus();
        return myView;
    }

    /**
     * Appends CallManager's pending messages to a copy of the history and keeps only the newest 50
     * (45 old plus 10 new gives 55, so indices 5 to 54 remain). The copy is taken before
     * allMessages is cleared, because the trimmed subList is a view over that copy. The pending
     * queue is cleared even when it was empty.
     */
    private void loadMessages() {
        CallManager cm = CallManager.getInstance(MyApplication.getAppContext());
        List<ChatMessage> pendMessages = cm.getMessages();
        if(pendMessages.size() > 0) {
            List<ChatMessage> newMessages = new ArrayList<ChatMessage>(allMessages);
            newMessages.addAll(pendMessages);
            int newSize = newMessages.size();
            if (newSize > 50) {
                newMessages = newMessages.subList(newSize - 50, newSize);
            }

            allMessages.clear();
            allMessages.addAll(newMessages);

            replaceMessages(allMessages, displayMessages);

            FragmentActivity act = getActivity();
            // Only a ChatRoomActivity host is told to run its UI task after new messages arrive.
            if(act instanceof ChatRoomActivity){
                ChatRoomActivity at = (ChatRoomActivity)act;
                at.runOnUiTask();
            }

        }
        cm.clearMessages();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_chatroom_want_to_text_chat:
        	Intent intent = new Intent(getActivity(), ChatRoomTimeLineActivity.class);
        	startActivity(intent);
            break;

        default:
            break; 
        }

    }

    /**
     * Debounces refreshes: each call replaces any refresh still waiting, so only the last request
     * in a 300 ms window runs, using the visibility value stored last.
     */
    public void requestRefresh(boolean visible) {
        requestVisible.set(visible);
        uiHandler.removeCallbacks(refresh);
        uiHandler.postDelayed(refresh, 300);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed.set(false);
        adapter.setFontFixed(false);
        
        if(!displayMessages.isEmpty()){
        	no_msg_tips.setVisibility(View.GONE);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        resumed.set(true);
        uiHandler.removeCallbacks(refresh);
        uiHandler.postDelayed(refresh, 300);
        replaceMessages(allMessages, displayMessages);
        if(!displayMessages.isEmpty()){
        	no_msg_tips.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // visible to user: refresh the list and hide the new message tips
        if(isVisibleToUser) {
            replaceMessages(allMessages, displayMessages);
            ((ChatRoomActivity) getActivity()).hideNewMsgTips();
            adapter.notifyDataSetChanged();
        }


    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        CallManager.getInstance(getActivity()).addChatRoomListener(callEventlistener);
        CallManager.getInstance(ChatRoomTimeLineFragment.this.getActivity().getApplicationContext()).setMessageCollecting(false);
        try {
            myUid = ConfigOutlet.getChannel();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        initRoomInfo();

        if (lastId != room.roomId) {
            displayMessages.clear();
            allMessages.clear();
            if (adapter != null) {
                adapter.setMyUid(myUid);
                adapter.notifyDataSetChanged();
            }
        }

        if (lastId != room.roomId && CallManager.getInstance(getActivity()).isMusicMode()) {
            addLocalMessage(getString(R.string.chat_room_has_start_music_mode), (byte) 2);
        } else if (displayMessages.isEmpty()) {
            uiHandler.post(new ShowLoadingRunnable(this));
        }
        lastId = room.roomId;
    }

    public static void clearMessages() {
        displayMessages.clear();
        allMessages.clear();
    }

    public static void resetLastRoomId() {
        ChatRoomTimeLineFragment.lastId = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CallManager.getInstance(getActivity().getApplicationContext()).removeChatRoomListener(callEventlistener);
    }


    private void initRoomInfo() {
        RoomInfo rinfo = CallManager.getInstance(getActivity().getApplicationContext()).getRoomInfo();
        if (rinfo != null) {
            room.copyFrom(rinfo);
        } else {
            if (getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
                Bundle b = getActivity().getIntent().getExtras();
                RoomInfo tempRinfo = (RoomInfo) b.getParcelable("room_info");
                SpecialRoomInfo specailRoomInfo = b.getParcelable("special_room_info");
                boolean action_from_chat = b.getBoolean("action_from_group_chat", false);
                if (tempRinfo == null && specailRoomInfo != null) {
                    tempRinfo = new RoomInfo();
                    tempRinfo.copyFrom(specailRoomInfo);
                } else if (tempRinfo != null) {
                    if (!action_from_chat && tempRinfo.type != 2) {
                        if (tempRinfo.type != 3) {
                            tempRinfo.type = 0;
                        }
                    } else {
                        tempRinfo.type = 2;
                    }
                }
                if (tempRinfo == null) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ChatRoomListActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    room.copyFrom(tempRinfo);
                }
            } else {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ChatRoomListActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        }
    }

    final SpannableString buildDisplayText(String str) {
        SpannableString ss;
        if (TextUtils.isEmpty(str)) {
            ss = new SpannableString("");
        } else {
            final Context mApp = MyApplication.getAppContext();
            ss = EmojiManager.getInstance(mApp).getExpressionString(str, true);
            
            ss = LinkifyUtils.linkify(mApp, ss, ss.toString());
            ss = EmailLinkifier.linkify(mApp, ss, ss.toString());
            ss = MentionSpanUtils.applyMentionSpans(mApp, ss, ss.toString());
        }
        return ss;
    }

    /**
     * Appends the shared history to the given list without clearing it first.
     */
    public static void appendAllMessages(List<ChatMessage> list){
        for (ChatMessage m : allMessages) {
            list.add(m);
        }
    }

    /**
     * Clears the target and then copies every element of origin into it; passing the same list as
     * both arguments leaves it empty.
     */
    public static void replaceMessages(List<ChatMessage> origin, List<ChatMessage> target) {
        target.clear();
        for (ChatMessage m : origin) {
            target.add(m);
        }
    }

    public static List<ChatMessage> getAllMessages() {
        return allMessages;
    }
    
    /**
     * Same rule as the activity: type 0 is never added, type 1 only for the owner or a manager,
     * and other types always. The message is posted to uiHandler with uid 0 and an empty nickname.
     */
    final void addLocalMessage(String msg, byte type) {
        if(type != 0 && (type != 1 || room.ownerUid == myUid || managers.contains(myUid))) {
            ChatMessage message = new ChatMessage();
            message.control = type;
            message.content = buildDisplayText(msg);
            message.uid = 0;
            message.nickname = "";
            uiHandler.post(new FragmentAddMessageRunnable(this, message));
        }
        }

    /**
     * True only when every entry has status 3; an empty map returns true and a null map returns
     * false.
     */
    final boolean hasNoOccupiedMic(Map<Short, MicUserStatus> micStatus) {
        if (micStatus != null && micStatus.entrySet() != null) {
            for (Map.Entry<Short, MicUserStatus> e : micStatus.entrySet()) {
                if (e.getValue().status != 3)
                    return false;
            }
            return true;
        }
        return false;
    }

    private void initMicStatus() {
        // default status for mic seats 1..8
        if (micUserStatuses != null && micUserStatuses.isEmpty()) {
            for (short i = 1; i <= 8; i++) {
                MicUserStatus mic = new MicUserStatus();
                mic.reserve = 0;
                mic.uid = 0;
                mic.status = 4;
                micUserStatuses.put(i, mic);
            }
        }
    }

    /**
     * Cache, then database; on a miss the uid goes into batchList under its lock and a single
     * updateContact run is rescheduled 500 ms out. The method returns null for that uid meanwhile.
     */
    final SimpleContactStruct getContact(int uid) {
        SimpleContactStruct contact = ContactPool.getInstance().getFriendByUid(uid);
        if (contact == null) {
            ContactInfoStruct contactFromDb = ContactInfoUtils.contactInfoByUid(ChatRoomTimeLineFragment.this.getActivity(), uid);
            if (contactFromDb != null) {
                contact = new SimpleContactStruct();
                contact.copyFrom(contactFromDb, null);
            } else {
                synchronized (batchList) {
                    batchList.add(uid);
                }
                ThreadUtil.getMainHandler().removeCallbacks(updateContact);
                ThreadUtil.getMainHandler().postDelayed(updateContact, 500);
            }
        }
        return contact;
    }

}
