/*
 * Reacts to the danmaku view's draw-handler events for DanmakuManager. It reads the manager's view
 * field on each event, so once release has set the view to null, later events do nothing.
 */
package sg.bigo.xhalo.iheima.chatroom.events;

class DanmakuEventAdapter implements master.flame.danmaku.controller.DrawHandler.Callback {
	final DanmakuManager manager;

	DanmakuEventAdapter(DanmakuManager manager) {
		this.manager = manager;
	}

	@Override
	public void prepared() {
		if (manager.danmakuView != null) {
			manager.danmakuView.start();
		}
	}

	@Override
	public void drawingFinished() {
		if (manager.danmakuView != null) {
			if (manager.danmakuView.getDanmakuList() != null && manager.danmakuView.getDanmakuList().first() != null) {
				// When drawing ends, seeking to 100 ms before the first item's time plays the list
				// again; with no list or no first item it seeks to zero.
				manager.danmakuView.seekTo(manager.danmakuView.getDanmakuList().first().time - 100);
			} else {
				manager.danmakuView.seekTo(0l);
			}
		}
	}

	@Override
	public void updateTimer(master.flame.danmaku.danmaku.model.DanmakuTimer timer) {
	}

	@Override
	public void danmakuShown(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {
	}
}
