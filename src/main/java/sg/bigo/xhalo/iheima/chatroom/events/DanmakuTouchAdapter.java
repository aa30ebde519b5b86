/*
 * Routes a click on a single danmaku item to DanmakuManager.snatchRedPacket. Clicks that report a
 * collection of items are ignored.
 */
package sg.bigo.xhalo.iheima.chatroom.events;

class DanmakuTouchAdapter implements master.flame.danmaku.ui.widget.DanmakuView.OnDanmakuClickListener {
	final DanmakuManager manager;

	DanmakuTouchAdapter(DanmakuManager manager) {
		this.manager = manager;
	}

	@Override
	public void onDanmakuClick(master.flame.danmaku.danmaku.model.IDanmakus item) {
	}

	@Override
	public void onDanmakuClick(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {
		manager.snatchRedPacket(danmaku);
	}
}
