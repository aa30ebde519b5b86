package sg.bigo.xhalo.iheima.chatroom.events;

class DanmakuConfigAdapter extends master.flame.danmaku.danmaku.model.android.y.z_2 {
	final DanmakuManager manager;

	DanmakuConfigAdapter(DanmakuManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void z(master.flame.danmaku.danmaku.model.x danmaku) {
	}

	@Override
	public void z(master.flame.danmaku.danmaku.model.x danmaku, boolean fromWorkerThread) {
	}
}
