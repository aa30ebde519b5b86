package sg.bigo.xhalo.iheima.chatroom.events;

import master.flame.danmaku.danmaku.model.f;
import master.flame.danmaku.danmaku.model.android.w;
import master.flame.danmaku.danmaku.z.z_2;

/**
 * Danmaku config for the room whose factory method v supplies the w model.
 */
class RoomDanmakuConfig extends z_2 {
    final DanmakuManager chatRoom;

    RoomDanmakuConfig(DanmakuManager danmakuManager) {
        super();
        this.chatRoom = danmakuManager;
    }

    @Override
    protected f v() {
        return new w();
    }
}
