package sg.bigo.xhalo.iheima.chatroom.events;

class DanmakuEventAdapter implements master.flame.danmaku.z.w.z_2 {
	final DanmakuManager manager;

	DanmakuEventAdapter(DanmakuManager manager) {
		this.manager = manager;
	}

	@Override
	public void z() {
		if (manager.danmakuView != null) {
			manager.danmakuView.w();
		}
	}

	@Override
	public void y() {
		if (manager.danmakuView != null) {
			if (manager.danmakuView.getDanmakuList() != null && manager.danmakuView.getDanmakuList().x() != null) {
				// Moves back 100 ms before the first item in the list. With no items, it moves to
				// time 0.
				manager.danmakuView.z(manager.danmakuView.getDanmakuList().x().z - 100);
			} else {
				manager.danmakuView.z(0l);
			}
		}
	}

	@Override
	public void z(master.flame.danmaku.danmaku.model.v timer) {
	}

	@Override
	public void z(master.flame.danmaku.danmaku.model.x danmaku) {
	}
}
