/*
 * Listens for chat room events on the choose-member-on-mic screen and passes them to the member
 * controller. A member pull result can reset the controller's shown list on the first load for
 * intent type 1, then either hands the three user lists on or stops the loading indicator. Mic
 * seat pushes for the current room are forwarded only when the controller reports a change. Kick
 * results drop the kicked uids from the controller's mic list, user list and member infos, and
 * toast their names. Admin pulls and pushes replace the admin uids, and count and attribute
 * notifications are only logged.
 */
package com.yy.iheima.chatroom;

import android.text.TextUtils;
import android.widget.Toast;

import com.yy.iheima.chat.call.CallEventListener;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.protocol.chatroom.MicUserStatus;
import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class ChooseMemberOnMicCallback extends CallEventListener {
    final ChatRoomChooseMemberOnMicActivity.MemberController owner;

    ChooseMemberOnMicCallback(ChatRoomChooseMemberOnMicActivity.MemberController controller) {
        owner = controller;
    }

    @Override
    public void onChatRoomMembersRes(int resCode, long roomId, List owners,
            List micUsers, List normalUsers, Map memberInfos, boolean isEnd, boolean needQuickPullSnapshot) {
        // the mic and normal user parts are only logged when the preceding lists are present
        BaseLogger.debug(ChatRoomChooseMemberOnMicActivity.TAG, "onPullChatRoomUserReturn() : error = " + resCode + ", roomId = " + roomId + ", isEnd = " + isEnd +
                ", success = " + needQuickPullSnapshot + "\n" +
                (owners == null ? "" : ", owner.size = " + owners.size() + ", value = " + joinIds(owners) +
                (micUsers == null ? "" : ", micUsers.size = " + micUsers.size() + ", value = " + joinIds(micUsers) +
                (normalUsers == null ? "" : ", normalUsers.size = " + normalUsers.size() + ", value = " + joinIds(normalUsers))))
        );
        BaseLogger.debug(ChatRoomChooseMemberOnMicActivity.TAG, "pullChatRoomUserReturn memberStatus:" + memberInfos);
        BaseLogger.info(ChatRoomChooseMemberOnMicActivity.TAG, "pullChatRoomUserReturn member size:" + owner.shownMembers.size());
        // Each absent list counts as zero. For example, 1 owner, 2 mic users and a null normal
        // list give a count of 3.
        int oc = owners != null ? owners.size() : 0;
        int mc = micUsers != null ? micUsers.size() : 0;
        int normalCount = normalUsers != null ? normalUsers.size() : 0;
        int count = oc + mc + normalCount;
        // Only the first result while loading, and only for intent type 1, clears the shown
        // members. If all three lists are empty, the now-empty shown list is pushed to the
        // activity right away.
        if (owner.loading && owner.activity.intentType == 1) {
            owner.loading = false;
            owner.clearMembers();
            if (count == 0) {
                owner.notifyActivity(owner.shownMembers);
            }
        }
        // Lists are handed on only when resCode is 0 and the needQuickPullSnapshot flag (logged as
        // success) is set. In that branch the loading indicator is stopped only for an empty
        // result.
        if (resCode == 0 && needQuickPullSnapshot) {
            owner.onPullUsers(owners, micUsers, normalUsers, isEnd);
            if (count == 0 && !owner.isDetached()) {
                owner.activity.stopLoading();
            }
        } else {
            // Any other outcome stops the loading indicator, unless the controller is detached.
            SdkLog.error(ChatRoomChooseMemberOnMicActivity.TAG, "onPullChatRoomUserReturn error");
            if (!owner.isDetached()) {
                owner.activity.stopLoading();
            }
        }
    }


    @Override
    public void onMicSeatsChanged(long roomId, Map<Short, MicUserStatus> newMicUsers, Map<Short, MicUserStatus> oldMicUsers,
            long clientSeq, int times) {
        BaseLogger.debug(ChatRoomChooseMemberOnMicActivity.TAG, "onMicStatusPush()");
        // Pushes for any room other than the one the activity shows are ignored.
        if (roomId != owner.activity.roomId) {
            return;
        }
        if (!owner.hasMicChanged(oldMicUsers)) {
            return;
        }
        owner.onMicPush(oldMicUsers);

    }

    @Override
    public void onChatRoomMicStatus(long roomId, byte micLocked, Map<Short, MicUserStatus> micStatus) {
        // Collects the uid of each seat whose uid is not 0. A null or empty status map leaves the
        // controller's mic uids unchanged.
        if (micStatus != null && !micStatus.isEmpty()) {
            List<Integer> uids = new ArrayList<Integer>();
            for (MicUserStatus status : micStatus.values()) {
                if (status.uid != 0) {
                    uids.add(status.uid);
                }
            }
            owner.setMicUids(uids);
        }
    }

    public void onChatRoomKickUser(long roomId, byte resCode, int[] targetUids) {
        BaseLogger.debug(ChatRoomChooseMemberOnMicActivity.TAG, "onChatRoomKickUser()");
        // With a detached controller nothing happens, including the member info cleanup at the
        // end.
        if (owner.isDetached()) {
            return;
        }
        if (resCode == 0) {
            for (int tid : targetUids) {
                // The uid is boxed so that remove matches it as an element. On a List, a plain int
                // would pick the remove-by-index overload instead.
                Integer uid = tid;
                owner.micUids.remove(uid);
                owner.userUids.remove(uid);
            }
            owner.scheduleUpdate();
            // Joins the roomKey of each target that has a member info, each followed by "、".
            // Targets A and B give "A、B、" before the trim below.
            StringBuilder builder = new StringBuilder();
            for (int tid : targetUids) {
                MemberProfile item = null;
                if (owner.memberInfos != null) {
                    item = owner.memberInfos.get(tid);
                }
                if (item != null) {
                    builder.append(item.roomKey).append("、");
                }
            }
            // Drops the trailing separator. With no names the result is null and no toast is
            // shown.
            String nickNames = builder.length() > 0 ? builder.substring(0, builder.length() - 1) : null;
            if (!TextUtils.isEmpty(nickNames)) {
                owner.showToast("已踢出用户 " + nickNames);
            }
        } else {
            owner.showToast("操作失败，请稍后重试!");
        }
        // Member infos for the targets are removed whatever resCode was, including after the
        // failure toast.
        if (owner.memberInfos != null) {
            for (int tid : targetUids) {
                owner.memberInfos.remove(Integer.valueOf(tid));
            }
        }
    }

    /**
     * Joins ids with commas and no trailing comma, so [5, 7] gives "5,7". A null collection gives
     * an empty string.
     */
    private String joinIds(Collection<Integer> ids) {
        if (ids == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Iterator<Integer> it = ids.iterator(); it.hasNext(); ) {
            builder.append(it.next());
            if (it.hasNext()) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    @Override
    public void onUserCountChanged(long roomId, int userCount) {
        BaseLogger.debug(ChatRoomChooseMemberOnMicActivity.TAG, "onChatRoomUserCountNotify : userCount = " + userCount);
    }

    @Override
    public void onChatRoomAttrChanged(long roomId, Map<Short, String> newAttrs) {
        BaseLogger.debug(ChatRoomChooseMemberOnMicActivity.TAG, "onChatRoomAttrUpdateNotify()");
    }

    @Override
    public void onPullAdmins(int resCode, long roomId, List<Integer> admins) {
        // A non-zero resCode shows a failure toast and leaves the admin uids as they were.
        if (resCode == 0) {
            owner.applyAdminUids(admins);
        } else {
            Toast.makeText(owner.activity, R.string.pull_chat_room_admins_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUpdateAdmins(int seq, long roomId, List<Integer> admins) {
        // Pushed admin updates are applied directly, with no result code to check.
        owner.applyAdminUids(admins);
    }
}
