/*
 * Gives the room map from RoomsCallback to the member adapter; it runs through the activity's
 * handler.
 */
package sg.bigo.xhalo.iheima.family;

import java.util.Map;

class RoomsUpdateTask implements Runnable {
    final RoomsCallback callback;
    final Map rooms;

    RoomsUpdateTask(RoomsCallback callback, Map rooms) {
        this.callback = callback;
        this.rooms = rooms;
    }

    @Override
    public void run() {
        callback.activity.memberAdapter.setRoomData(rooms);
    }
}
