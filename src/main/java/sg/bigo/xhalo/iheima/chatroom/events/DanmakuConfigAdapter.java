/*
 * Supplies the cache-stuffer proxy that DanmakuManager hands to its danmaku context. Both hooks,
 * releasing resources and preparing to draw, do nothing, and the manager reference is only stored.
 */
package sg.bigo.xhalo.iheima.chatroom.events;

class DanmakuConfigAdapter extends master.flame.danmaku.danmaku.model.android.BaseCacheStuffer.Proxy {
	final DanmakuManager manager;

	DanmakuConfigAdapter(DanmakuManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void releaseResource(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {
	}

	@Override
	public void prepareDrawing(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku, boolean fromWorkerThread) {
	}
}
