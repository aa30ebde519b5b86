package sg.bigo.xhalo.iheima.chatroom.events;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Danmaku config for the room whose parse method supplies an empty Danmakus list.
 */
class RoomDanmakuConfig extends BaseDanmakuParser {
    final DanmakuManager chatRoom;

    RoomDanmakuConfig(DanmakuManager danmakuManager) {
        super();
        this.chatRoom = danmakuManager;
    }

    @Override
    protected IDanmakus parse() {
        return new Danmakus();
    }
}
