/*
 * Reacts to group-call events for the chat-room main page fragment it holds. A call update
 * broadcasts a chat-room logout action and finishes the activity. A member change for the local
 * user's own departure starts a re-login inside the room. Any other member change updates the
 * owner-presence flag, reloads members and passes the joined and left uid lists to the fragment's
 * chatRoomDataManager.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.Map;

import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.chat.call.GroupCallAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.outlet.GroupCall;

class ChatRoomCallListener extends GroupCallAdapter {
    final ChatRoomMainPageFragment fragment;

    ChatRoomCallListener(ChatRoomMainPageFragment p) {
        this.fragment = p;
    }

    @Override
    public void onGroupCallUpdated(GroupCall group, int endReason) {
        LevelLogUtil.debug(ChatRoomMainPageFragment.TAG,
                "onGroupCallEnd.... mNetError=" + fragment.linkConnected + ", reason=" + endReason);
        // Only a fragment that is not yet destroyed broadcasts the logout and finishes its
        // activity; a destroyed one is left untouched.
        if (!fragment.isFragmentDestroyed()) {
            Intent logoutIntent = new Intent("sg.bigo.xhalo.weihui.action.LOGOUT_CHAT_ROOM");
            fragment.getActivity().sendBroadcast(logoutIntent);
            fragment.finishActivity();
        }
    }

    @Override
    public void onGroupCallMembers(long gid, Map joined,
                                   Map updated, Map left, long extra, int reason) {
        LevelLogUtil.debug(ChatRoomMainPageFragment.TAG,
                "onChatroomMemStatusChange gid=" + gid
                        + " roomid=" + fragment.getRoomId() + "room owner =" + fragment.getOwnerUid());

        ArrayList<Integer> membersJoined;
        ArrayList<Integer> membersLeft;

        // The maps are raw and keyed by uid, so a non-null value under myUid means the local user
        // is among those who left.
        if (left.get(fragment.myUid) != null) {
            Log.d(ChatRoomMainPageFragment.TAG,
                    "finish onChatroomMemStatusChange del myuid=" + fragment.myUid);
            // pendingRejoin is set before the re-login so that
            // ChatRoomEventListener.checkRoomPermissions routes the next login result to its
            // rejoin branch. The exiting flag skips this when the user is leaving on purpose.
            if (!fragment.exiting) {
                fragment.pendingRejoin = true;
                GroupCallManager.getInstance(AppContext.getContext()).loginInsideChatRoom();
            }
        } else {
            // The owner checks run on left first and then on joined, so an owner who appears in
            // both maps ends with isOwnerInRoom true, and loadRoomMembers runs twice.
            if (left.get(fragment.getOwnerUid()) != null) {
                fragment.isOwnerInRoom = false;
                fragment.loadRoomMembers();
            }

            if (joined.get(fragment.getOwnerUid()) != null) {
                fragment.isOwnerInRoom = true;
                fragment.loadRoomMembers();
            }

            membersJoined = new ArrayList<Integer>();
            membersLeft = new ArrayList<Integer>();

            if (!left.isEmpty()) {
                for (Object uid : left.keySet()) {
                    membersLeft.add(((Integer)uid));
                }
            }

            if (!joined.isEmpty()) {
                for (Object uid : joined.keySet()) {
                    // The local uid is dropped from the joined list only. For example, joined {5,
                    // 7}, left {9} and myUid 7 give membersJoined [5] and membersLeft [9].
                    if (fragment.myUid != (Integer)uid) {
                        membersJoined.add((Integer)uid);
                    }
                }
            }

            fragment.chatRoomDataManager.onMemberStatusChange(membersJoined, membersLeft);
        }
    }
}
