/*
 * Drives group creation from a random chat room. It keeps a snapshot of occupied mic seats, lets
 * the user name a new group or pick an existing one, invites the seated members through GroupLet,
 * and answers invitations from others. The constructor registers a GroupCreateCallback with
 * GroupController, which unregisterGroupCallback removes. Server events come back through that
 * callback into showInviteDialog; dialog answers return through the three listener interfaces
 * implemented here, and a 10 second timer rejects unanswered invitations.
 */
package com.yy.iheima.chatroom.random;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.GroupChooseActivity;
import com.yy.iheima.chatroom.RandomChatRoomEvent;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.dialog.ActionDialog;
import com.yy.sdk.module.chatroom.random.RandomRoomPrefs;
import com.yy.sdk.module.group.GroupController;
import com.yy.sdk.outlet.GroupEventListener;
import com.yy.sdk.outlet.GroupLet;
import com.yy.sdk.protocol.chatroom.MicUserStatus;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RandomRoomGroupController implements GroupInviteDialog.InviteReplyListener,
        BusinessCardCreator.NameInputCallback, ActionDialog.ItemClickCallback {

    private Handler handler = new Handler(Looper.getMainLooper());

    public static interface GroupActionListener {

        void onMenuAction(int type);
    }

    Activity activity;
    GroupActionListener listener;
    long roomId;
    int ownerUid;
    private RandomChatRoomEvent.NameResolver topicProvider;
    // 当前聊天室下建过群的群id列表
    private List<Integer> existingGroupIds = new ArrayList<Integer>();
    // UI dialogs
    private BusinessCardCreator nameDialog;
    private ActionDialog actionDialog;
    /**
     * Created on the first invitation and then reused; AutoRejectInviteTask reads it directly.
     */
    GroupInviteDialog inviteDialog;

    /**
     * Entries with a null status or uid 0 are never stored; updateMemberStatus and the loop in
     * onActivityResult synchronize on this map.
     */
    private Map<Short, MicUserStatus> memberStatus = new HashMap<Short, MicUserStatus>();

    public RandomRoomGroupController(Activity activity, long roomId, int ownerUid, RandomChatRoomEvent.NameResolver topicProvider) {
        this.activity = activity;
        this.roomId = roomId;
        this.ownerUid = ownerUid;
        this.topicProvider = topicProvider;
        registerGroupCallback();
    }

    public void setListener(GroupActionListener listener) {
        this.listener = listener;
    }

    private void registerGroupCallback() {
        GroupController.getInstance(MyApplication.getContext()).addListener(groupCallback);
    }

    /**
     * Field initializers run before the constructor body, so groupCallback is already set when the
     * constructor registers it, even though it is declared below.
     */
    private GroupEventListener groupCallback = new GroupCreateCallback(this);

    private void loadExistingGroupIds() {
        // Only startCreateGroup calls this, so onItemClick sees the ids loaded there.
        existingGroupIds = RandomRoomPrefs.getGroupIds(activity);
    }

    public void updateMemberStatus(Map<Short, MicUserStatus> memberStatus) {
        // The old snapshot is cleared first, so seats that became empty disappear; e.g. an
        // eight-entry map with three nonzero uids leaves three entries.
        synchronized (this.memberStatus) {
            this.memberStatus.clear();
            for (Map.Entry<Short, MicUserStatus> entry : memberStatus.entrySet()) {
                MicUserStatus status = entry.getValue();
                if (status != null && status.uid != 0) {
                    this.memberStatus.put(entry.getKey(), status);
                }
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 4100 is the request code onItemClick uses for GroupChooseActivity; the chosen group's
        // gid, name and member uids come back as extras.
        if (requestCode == 4100 && resultCode == Activity.RESULT_OK && data != null) {
            long gid = data.getLongExtra("extra_gid", 0L);
            String groupName = data.getStringExtra("extra_group_name");
            List<Integer> members = data.getIntegerArrayListExtra("extra_group_member");

            // A gid of 0 or an empty name means no usable choice, and nothing is sent.
            if (gid != 0 && !TextUtils.isEmpty(groupName)) {
                // 调合并群接口
                if (memberStatus == null) {
                    return;
                }
                List<Integer> memberList = new ArrayList<Integer>();
                synchronized (memberStatus) {
                    Iterator<MicUserStatus> it = memberStatus.values().iterator();
                    while (it.hasNext()) {
                        MicUserStatus status = it.next();
                        // Only seated users not already in the chosen group are invited; if all
                        // are members, memberList stays empty and no request is made.
                        if (status.uid != 0 && !members.contains(status.uid)) {
                            memberList.add(status.uid);
                        }
                    }
                }
                if (!memberList.isEmpty()) {
                    int[] uids = new int[memberList.size()];
                    for (int i = 0; i < memberList.size(); ++i) {
                        uids[i] = memberList.get(i);
                    }
                    // The limit is checked after the list is built, so a full quota drops the
                    // request with a toast.
                    if (checkGroupLimit()) {
                        try {
                            GroupLet.createRandomRoomGroupWithMembers(roomId, gid, uids, groupName);
                        } catch (YYServiceUnboundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    private boolean checkGroupLimit() {
        // The stored count for ownerUid is compared with a cap of 10; e.g. 10 shows the limit
        // toast and returns false, while 9 allows one more.
        int maxGroupCount = RandomRoomPrefs.getGroupTimes(activity, ownerUid);
        if (maxGroupCount >= 10) {
            String info = activity.getString(R.string.str_limit_random_room_group, 10);
            Toast.makeText(activity, info, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public void startCreateGroup() {
        // An empty snapshot only shows a toast. Otherwise the stored group ids decide the flow:
        // with none the user goes straight to naming a new group, with any the choice dialog
        // opens.
        if (memberStatus.isEmpty()) {
            Toast.makeText(activity, R.string.str_random_room_group_member_error, Toast.LENGTH_SHORT).show();
        } else {
            loadExistingGroupIds();
            if (existingGroupIds.isEmpty()) {
                createNewGroup();
            } else {
                showGroupChoiceDialog();
            }
        }
    }

    private void createNewGroup() {
        // A new group needs at least two occupied seats; e.g. with one seated user the toast
        // quoting 2 appears and no dialog opens.
        if (memberStatus.size() < 2) {
            Toast.makeText(activity, activity.getString(R.string.str_create_random_room_group_member_error,
                    2), Toast.LENGTH_SHORT).show();
        } else {
            if (nameDialog == null) {
                nameDialog = new BusinessCardCreator(activity);
                nameDialog.setNameInputCallback(this);
            }
            nameDialog.showWithName("");
        }
    }

    private void showGroupChoiceDialog() {
        // 调ui组选择群
        if (actionDialog == null) {
            actionDialog = new ActionDialog(activity);
            actionDialog.setItemClickCallback(this);
            actionDialog.setTitle(activity.getResources().getString(R.string.str_create_group));
            actionDialog.setMessage(activity.getResources().getString(R.string.str_invite_room_members_join_new_group));
            actionDialog.addItem(R.string.str_invite_join_exist_group);
            actionDialog.addItem(R.string.str_new_group);
        }
        actionDialog.show();
    }

    void showInviteDialog(int invitor, long gid, String gname) {
        // Invitations with inviter 0 or without a group name are dropped.
        if (invitor == 0 || TextUtils.isEmpty(gname)) {
            return;
        }

        // 获得邀请人的名字
        String owner = "";
        if (topicProvider != null) {
            owner = topicProvider.resolveName(invitor);
        }
        // 调用ui 弹出层
        if (inviteDialog == null) {
            inviteDialog = new GroupInviteDialog(activity);
            inviteDialog.setListener(this);
        }
        inviteDialog.setGid(gid);
        inviteDialog.setInvitor(invitor);
        inviteDialog.setTitle(R.string.title_invite_random_room_group);
        // 显示邀请内容
        String content = activity.getString(R.string.str_invite_random_room_group, owner, gname);
        // The span colours the last gname.length() characters, which is the group name when the
        // formatted string ends with it.
        SpannableString spanText = new SpannableString(content);
        spanText.setSpan(new ForegroundColorSpan(-16086286),
                content.length() - gname.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        inviteDialog.setMessage(spanText);
        inviteDialog.show();

        // The dialog is already shown; for a finishing activity neither the toast nor the timeout
        // is set up.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // 本地toast提示，10s不响应自动拒绝
        Toast.makeText(activity, R.string.str_random_room_group_auto_reject_invite, Toast.LENGTH_SHORT).show();
        // Each invitation posts autoRejectTask again; removeCallbacks in onInviteReply removes
        // every pending copy.
        handler.postDelayed(autoRejectTask, 10 * 1000);
    }

    private Runnable autoRejectTask = new AutoRejectInviteTask(this);

    @Override
    public void onInviteReply(long gid, int invitor, boolean accept) {
        // Accept maps to option byte 0 and reject to 1, the value AutoRejectInviteTask also sends.
        int op = accept ? 0 : 1;
        try {
            // The timeout is cancelled before replying, so an answered invitation is not rejected
            // again later.
            handler.removeCallbacks(autoRejectTask);
            GroupLet.createRandomRoomGroupWithOptions(roomId, gid, invitor, (byte) op);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNameConfirmed(String text) {
        // An empty name only shows a toast; otherwise the group limit is checked before the create
        // request.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(activity, R.string.str_create_random_room_group_empty_name_error, Toast.LENGTH_SHORT).show();
        } else {
            if (checkGroupLimit()) {
                try {
                    GroupLet.createRandomRoomGroup(roomId, text);
                } catch (YYServiceUnboundException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onNameChanged(String text) {
        // do nothing
    }

    @Override
    public void onCancel() {
        // do nothing
    }

    @Override
    public void onItemClick(int which) {
        // Index 0 opens GroupChooseActivity with request code 4100, limited to the stored group
        // ids when there are any; index 1 goes to createNewGroup, which rechecks the two-member
        // minimum.
        if (which == 0) {
            if (memberStatus.isEmpty()) {
                Toast.makeText(activity, R.string.str_invite_random_room_group_member_error, Toast.LENGTH_SHORT).show();
            } else {
                // 打开选择群界面
                Intent intent = new Intent(activity, GroupChooseActivity.class);
                intent.putExtra("extra_from", 2);
                intent.putExtra("extra_title", activity.getString(R.string.title_random_room_group));
                if (existingGroupIds != null && existingGroupIds.size() > 0) {
                    int[] groupIds = new int[existingGroupIds.size()];
                    for (int i = 0; i < existingGroupIds.size(); ++i) {
                        groupIds[i] = existingGroupIds.get(i);
                    }
                    intent.putExtra("extra_show_group_ids", groupIds);
                }
                activity.startActivityForResult(intent, 4100);
            }
        } else if (which == 1) {
            createNewGroup();
        }
    }

    public void unregisterGroupCallback() {
        GroupController.getInstance(activity).removeListener(groupCallback);
    }
}
