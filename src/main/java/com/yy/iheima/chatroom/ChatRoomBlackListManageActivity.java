package com.yy.iheima.chatroom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import com.yy.sdk.outlet.GroupLet;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

import java.util.HashMap;

/**
 * The black list of the chat room the user is in: the users kept out of it, with their names and
 * avatars; the owner or an admin adds a member of the room (chosen in
 * ChatRoomBlackListSelectActivity) or takes a user off the list.
 */
public class ChatRoomBlackListManageActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        ChatRoomMemberInfosCacheHelper.ChatRoomMemberInfosListener {
    static final String TAG = "ChatRoomBlackListManageActivity";
    private static final int REQUEST_SELECT_MEMBER = 1;
    /** Chat room operation types of forbidRoomUser. */
    private static final int OP_ADD_BLACK_LIST = 3;
    private static final int OP_REMOVE_BLACK_LIST = 4;
    /** Black list (not the text-chat bans) in pullRoomBlackList. */
    private static final int LIST_BLACK = 1;

    RoomInfo roomInfo;
    BlackListAdapter blackListAdapter;
    private TextView emptyView;

    /** The users on the black list, with the names and avatars known for them. */
    final class BlackListAdapter extends BaseAdapter {
        private int[] uids = new int[0];

        void setUids(int[] uids) {
            this.uids = uids == null ? new int[0] : uids;
            notifyDataSetChanged();
        }

        int[] getUids() {
            return uids;
        }

        @Override
        public int getCount() {
            return uids.length;
        }

        @Override
        public Object getItem(int position) {
            return uids[position];
        }

        @Override
        public long getItemId(int position) {
            return uids[position];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = View.inflate(ChatRoomBlackListManageActivity.this, R.layout.item_chatroom_black_list, null);
            }
            YYAvatar avatar = (YYAvatar) view.findViewById(R.id.iv_avatar);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            SimpleChatRoomMemberInfoStruct info = ChatRoomMemberInfosCacheHelper.getInstance().getMemberInfo(uids[position]);
            if (info != null) {
                avatar.setAvatar(info.headiconUrl, info.gender);
                name.setText(TextUtils.isEmpty(info.displayName) ? info.name : info.displayName);
            } else {
                avatar.setAvatar(null, null);
                name.setText(String.valueOf(uids[position] & 0xFFFFFFFFL));
            }
            return view;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomInfo = CallManager.getInstance(getApplicationContext()).getRoomInfo();
        if (roomInfo == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_chatroom_black_list);
        MutilWidgetRightTopbar topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.chat_room_black_list);
        TextView addButton = new TextView(this);
        addButton.setText(R.string.chat_room_add_black_list);
        addButton.setOnClickListener(new ChatRoomBlackListAddClickListener(this));
        topbar.addRightView(addButton, true);
        ListView listView = (ListView) findViewById(R.id.lv_black_list);
        emptyView = (TextView) findViewById(R.id.empty_view);
        listView.setEmptyView(emptyView);
        blackListAdapter = new BlackListAdapter();
        listView.setAdapter(blackListAdapter);
        listView.setOnItemClickListener(this);
        ChatRoomMemberInfosCacheHelper.getInstance().addListener(this);
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        refreshBlackList();
    }

    @Override
    protected void onDestroy() {
        ChatRoomMemberInfosCacheHelper.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_MEMBER && resultCode == RESULT_OK && data != null) {
            int uid = data.getIntExtra("key_selected_uid", 0);
            if (uid != 0) {
                addToBlackList(uid);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Integer uid = (Integer) parent.getItemAtPosition(position);
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.addItem(R.string.chat_room_view_profile);
        dialog.addItem(R.string.chat_room_add_black_list);
        dialog.addItem(R.string.chat_room_remove_black_list);
        dialog.setCancelText(R.string.cancel);
        dialog.setOnItemClickListener(new ChatRoomMemberOptionListener(this, uid));
        dialog.show();
    }

    @Override
    public void onMemberInfosUpdated(HashMap<Integer, SimpleChatRoomMemberInfoStruct> memberInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                blackListAdapter.notifyDataSetChanged();
            }
        });
    }

    /** Asks the service for the black list; ChatRoomPullBlackListCallback hears it. */
    final void refreshBlackList() {
        showProgress(R.string.loading);
        try {
            GroupLet.registerEventListener(roomInfo.roomId, LIST_BLACK, new ChatRoomPullBlackListCallback(this));
        } catch (YYServiceUnboundException e) {
            hideProgress();
            BaseLogger.warn(TAG, "pull black list: service unbound");
        }
    }

    /** The black list arrived: the names not known yet are asked for. */
    final void onBlackListLoaded() {
        emptyView.setText(R.string.chat_room_black_list_empty);
        int[] uids = blackListAdapter.getUids();
        if (uids.length > 0) {
            ChatRoomMemberInfosCacheHelper.getInstance().fetchMemberInfos(uids);
        }
    }

    /** Chooses a member of the room to keep out of it. */
    final void selectMemberToBlock() {
        startActivityForResult(new Intent(this, ChatRoomBlackListSelectActivity.class), REQUEST_SELECT_MEMBER);
    }

    final void addToBlackList(int uid) {
        showProgress(R.string.loading);
        try {
            GroupLet.registerGroupListener(roomInfo.roomId, uid, OP_ADD_BLACK_LIST, new ChatRoomForbidUserCallback(this, uid));
        } catch (YYServiceUnboundException e) {
            hideProgress();
        }
    }

    final void removeFromBlackList(int uid) {
        showProgress(R.string.loading);
        try {
            GroupLet.registerGroupListener(roomInfo.roomId, uid, OP_REMOVE_BLACK_LIST, new ChatRoomBlockUserCallback(this));
        } catch (YYServiceUnboundException e) {
            hideProgress();
        }
    }
}
