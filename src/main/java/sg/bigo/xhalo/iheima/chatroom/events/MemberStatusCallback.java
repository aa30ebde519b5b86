/*
 * Applies member status pushes to the model's shown uid set and then rebuilds the displayed rows
 * through updateMembers. New uids are added unless they fall at or past the paging offset lastUid.
 * Kicked uids are removed from the shown set, and from mRemovedUids under that list's lock.
 */
package sg.bigo.xhalo.iheima.chatroom.events;

import java.util.Map;
import java.util.Set;

import sg.bigo.xhalo.iheima.chat.call.GroupCallAdapter;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class MemberStatusCallback extends GroupCallAdapter {

    final RandomChatRoomModel owner;

    MemberStatusCallback(RandomChatRoomModel target) {
        owner = target;
    }

    @Override
    public void onGroupCallMembers(long chatId, Map mems, Map names,
                                   Map kicked, long seq, int reason) {
        LevelLogUtil.debug(RandomChatRoomModel.TAG, "onChatroomMemStatusChange()");

        Set<Integer> uids;
        // Only the map keys are used, read as uids; the values are ignored.
        if (mems != null && mems.keySet() != null) {
            uids = mems.keySet();
            // A lastUid of -1 admits every uid, while 0 right after a reload skips every
            // non-negative uid until the first page sets the offset.
            for (int uid : uids) {
                // Users past the loaded page are picked up by paging later
                if (owner.lastUid != -1 && uid >= owner.lastUid) {
                    continue;
                }
                owner.mShowingUsers.add(uid);
            }

        }

        if (kicked != null && kicked.keySet() != null && kicked.keySet().size() > 0) {
            for (int uid : (java.util.Set<Integer>) kicked.keySet()) {
                if (owner.mShowingUsers.remove(uid)) {
                }
            }

            synchronized (owner.mRemovedUids) {
                owner.mRemovedUids.removeAll(kicked.keySet());
            }
        }

        // Rebuilds even when neither map changed the set.
        owner.updateMembers();
    }
}
