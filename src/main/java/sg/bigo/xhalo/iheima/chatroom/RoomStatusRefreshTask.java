/*
 * Turns the timeline adapter's animation on while the fragment's resumed flag is set and off
 * otherwise, reading the flag each time it runs.
 */
package sg.bigo.xhalo.iheima.chatroom;

class RoomStatusRefreshTask implements Runnable {
  final ChatRoomTimeLineFragment fragment;

  RoomStatusRefreshTask(final ChatRoomTimeLineFragment host) {
    this.fragment = host;
  }

  @Override
  public void run() {
    if (fragment.resumed.get()) {
      fragment.timeLineAdapter.setAnimating(true);
    } else {
      fragment.timeLineAdapter.setAnimating(false);
    }
  }

}
