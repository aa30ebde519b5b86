/*
 * Runnable posted by ChatRoomEventListener.onSeatRemoved that drives the owner's ripple on the UI
 * handler. It acts only when the local user is the owner: speaking 0 stops the ripple, and any
 * other value starts it.
 */
package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class LocalSpeakChangeTask implements Runnable {
    final int speaking;
    final ChatRoomEventListener owner;
    LocalSpeakChangeTask(ChatRoomEventListener master, int speaking) {
        this.owner = master;
        this.speaking = speaking;
    }

    @Override
    public void run() {
        LevelLogUtil.debug(
                ChatRoomMainPageFragment.TAG,
                ("onLocalSpeakChange：speaking " + this.speaking
                        + ", mOwUid == myUid " + owner.fragment.isOwner()));
        if (owner.fragment.isOwner()) {
            if (this.speaking == 0) {
                owner.fragment.ownerRipple.stopRipple();
            } else {
                owner.fragment.ownerRipple.startRipple();
            }
        }
    }
}
