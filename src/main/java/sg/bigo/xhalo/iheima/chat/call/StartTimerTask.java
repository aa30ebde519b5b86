/*
 * Runnable that starts the owner-leave countdown. It sets ownerLeaveTiming, reports special-room
 * status 11, and schedules specialRoomCloseTask to run 11000 ms later.
 */
package sg.bigo.xhalo.iheima.chat.call;

class StartTimerTask implements Runnable {
    final GroupCallManager manager;

    StartTimerTask(GroupCallManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.ownerLeaveTiming = true;
        manager.onSpecialRoomStatusNotify(11, 0, 0L, 0);
        manager.mainHandler.postDelayed(manager.specialRoomCloseTask, 11000L);
    }
}
