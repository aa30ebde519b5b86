package com.yy.iheima.chatroom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.chat.call.CallEventListener;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import com.yy.sdk.outlet.GroupLet;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Picks a member of the chat room (other than the user and the owner) to put on its black list;
 * the chosen uid goes back as "key_selected_uid".
 */
public class ChatRoomBlackListSelectActivity extends BaseActivity implements
        ChatRoomMemberInfosCacheHelper.ChatRoomMemberInfosListener {
    static final String TAG = "ChatRoomBlackListSelectActivity";
    private static final int PAGE_SIZE = 100;

    private RoomInfo roomInfo;
    private int myUid;
    private final Set<Integer> memberUids = new LinkedHashSet<Integer>();
    private MemberAdapter adapter;

    /** The chat room's members as MemberProfile rows (count: the uid, roomName: the name). */
    private final class MemberAdapter extends BaseAdapter {
        private final List<MemberProfile> members = new ArrayList<MemberProfile>();

        void setMembers(List<MemberProfile> list) {
            members.clear();
            members.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            return members.get(position).count;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = View.inflate(ChatRoomBlackListSelectActivity.this, R.layout.item_chatroom_black_list, null);
            }
            MemberProfile member = members.get(position);
            ((YYAvatar) view.findViewById(R.id.iv_avatar)).setAvatar(member.avatarUrl, member.ownerName);
            ((TextView) view.findViewById(R.id.tv_name)).setText(member.roomName);
            return view;
        }
    }

    private final CallEventListener membersListener = new CallEventListener() {
        @Override
        public void onChatRoomMembersRes(int seq, long gid, List oUids, List nUids, List seats, Map busyInfo,
                boolean perm, boolean endFlag) {
            if (roomInfo == null || gid != roomInfo.roomId) {
                return;
            }
            addUids(oUids);
            addUids(nUids);
            addUids(seats);
            int[] uids = new int[memberUids.size()];
            int i = 0;
            for (Integer uid : memberUids) {
                uids[i++] = uid;
            }
            ChatRoomMemberInfosCacheHelper.getInstance().fetchMemberInfos(uids);
            refreshMembers();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomInfo = CallManager.getInstance(getApplicationContext()).getRoomInfo();
        if (roomInfo == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_chatroom_black_list_select);
        MutilWidgetRightTopbar topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.chat_room_add_black_list);
        ListView listView = (ListView) findViewById(R.id.lv_members);
        adapter = new MemberAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ChatRoomBlackListSelectItemListener(this));
        CallManager.getInstance(getApplicationContext()).addChatRoomListener(membersListener);
        ChatRoomMemberInfosCacheHelper.getInstance().addListener(this);
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        try {
            myUid = ConfigOutlet.getUid();
            GroupLet.pullChatroomUsers(myUid, roomInfo.roomId, 0, PAGE_SIZE);
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "pull members: service unbound");
        }
    }

    @Override
    protected void onDestroy() {
        CallManager.getInstance(getApplicationContext()).removeChatRoomListener(membersListener);
        ChatRoomMemberInfosCacheHelper.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onMemberInfosUpdated(HashMap<Integer, SimpleChatRoomMemberInfoStruct> memberInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshMembers();
            }
        });
    }

    private void addUids(List list) {
        if (list == null) {
            return;
        }
        for (Object o : list) {
            if (o instanceof Integer) {
                int uid = (Integer) o;
                if (uid != myUid && uid != roomInfo.ownerUid && uid != 0) {
                    memberUids.add(uid);
                }
            }
        }
    }

    /** Rebuilds the rows of the members whose profile is known. */
    private void refreshMembers() {
        List<MemberProfile> rows = new ArrayList<MemberProfile>();
        for (Integer uid : memberUids) {
            SimpleChatRoomMemberInfoStruct info = ChatRoomMemberInfosCacheHelper.getInstance().getMemberInfo(uid);
            if (info == null) {
                continue;
            }
            MemberProfile member = new MemberProfile();
            member.count = uid;
            member.roomKey = info.name;
            member.roomName = TextUtils.isEmpty(info.displayName) ? info.name : info.displayName;
            member.ownerName = info.gender;
            member.avatarUrl = info.headiconUrl;
            rows.add(member);
        }
        adapter.setMembers(rows);
    }
}
