package sg.bigo.xhalo.iheima.chatroom.events;

class DanmakuTouchAdapter implements master.flame.danmaku.z.f.z_2 {
	final DanmakuManager manager;

	DanmakuTouchAdapter(DanmakuManager manager) {
		this.manager = manager;
	}

	@Override
	public void z(master.flame.danmaku.danmaku.model.f item) {
	}

	@Override
	public void z(master.flame.danmaku.danmaku.model.x danmaku) {
		// A click on any danmaku item tries to snatch its red packet. Items without a packet id
		// are ignored.
		manager.snatchRedPacket(danmaku);
	}
}
