/*
 * Runnable posted by ChatRoomEventListener.onUsersRemoved with a uid list. For a local user who is
 * not the owner in room info, it starts the owner's ripple when the owner's uid is in the list and
 * stops it otherwise. It does nothing when the list is null.
 */
package sg.bigo.xhalo.iheima.chatroom;

import java.util.List;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.util.DebugFlags;

class SpeakerChangeTask implements Runnable {
    final List speakers;
    final ChatRoomEventListener owner;

    SpeakerChangeTask(ChatRoomEventListener master,
            List speakers) {
        this.owner = master;
        this.speakers = speakers;
    }

    @Override
    public void run() {
        if (!DebugFlags.ENABLED) {
            LevelLogUtil.debug(
                    ChatRoomMainPageFragment.TAG,
                    "onSpeakerChange：speakers " + this.speakers + ", mOwUid == myUid "
                            + owner.fragment.isOwner());
        }

        try {
            if (this.speakers != null
                    && owner.fragment.getRoomInfo().ownerUid != owner.fragment.myUid) {
                // The list is raw, so the int owner uid is boxed and matched by Integer equality.
                if (this.speakers.contains(owner.fragment.getOwnerUid())) {
                    owner.fragment.ownerRipple.startRipple();
                    // A null avatar tag is what OwnerInfoCallback leaves when the owner is absent,
                    // so a speaking owner is marked present and the members are reloaded.
                    if (owner.fragment.ownerAvatar.getTag() == null) {
                        owner.fragment.isOwnerInRoom = true;
                        owner.fragment.loadRoomMembers();
                    }
                } else {
                    owner.fragment.ownerRipple.stopRipple();
                }
            }
        } catch (Exception e) {
        }
    }
}
