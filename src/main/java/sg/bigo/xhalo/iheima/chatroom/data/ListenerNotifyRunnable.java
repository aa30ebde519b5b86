/*
 * Tells each registered member listener, in list order, that the member list changed; when the
 * model's listener list is null it does nothing.
 */
package sg.bigo.xhalo.iheima.chatroom.data;

class ListenerNotifyRunnable implements Runnable {
    final RandomChatRoomModel owner;

    ListenerNotifyRunnable(RandomChatRoomModel randomChatRoomModel) {
        this.owner = randomChatRoomModel;
    }

    @Override
    public void run() {
        if (this.owner.memberListeners != null) {
            for (RandomChatRoomModel.MemberListener listener : this.owner.memberListeners) {
                listener.onMemberListChanged();
            }
        }
    }
}
