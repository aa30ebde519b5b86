/*
 * Runnable bound to a RandomChatRoomModel whose run method does nothing when executed.
 */
package sg.bigo.xhalo.iheima.chatroom.data;

class EmptyRunnable implements Runnable {
    final RandomChatRoomModel owner;

    EmptyRunnable(RandomChatRoomModel randomChatRoomModel) {
        this.owner = randomChatRoomModel;
    }

    @Override
    public void run() {
    }
}
