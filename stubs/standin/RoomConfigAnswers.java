// Stands in for the config server that the app's room list asks for its banners and its voice-rooms entry.
package standin;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import com.yy.sdk.protocol.chatroom.GetRoomBannerConfigReq;
import com.yy.sdk.protocol.chatroom.GetRoomBannerConfigRes;

/**
 * The room-list config (GetRoomBannerConfigReq 620829, answered by GetRoomBannerConfigRes on
 * 621085): the voice-rooms entry (type 6) is on, under "jumpyuanyuan"; every other type (room
 * and activity banners) has nothing configured.
 */
final class RoomConfigAnswers {
    static final int URI_ROOM_BANNER_CONFIG = 620829;
    static final int URI_ROOM_BANNER_CONFIG_RES = 621085;
    static final int TYPE_MODULE_ENTRY = 6;
    static final String MODULE_ENTRY =
            "{\"show\":1,\"title\":\"园园语音聊天房间\",\"subTitle\":\"用声音去约会\",\"recom\":1,\"titleColor\":\"#ff9c00\"}";

    private RoomConfigAnswers() {
    }

    static void register(StandInServer server) {
        server.on(URI_ROOM_BANNER_CONFIG, new StandInServer.Handler() {
            @Override
            public void handle(Peer from, ByteBuffer body) throws Exception {
                GetRoomBannerConfigReq req = new GetRoomBannerConfigReq();
                req.unmarshall(body);
                GetRoomBannerConfigRes res = new GetRoomBannerConfigRes();
                res.seqId = req.seqId;
                if (req.type == TYPE_MODULE_ENTRY) {
                    res.configs.put("jumpyuanyuan", MODULE_ENTRY);
                }
                ByteBuffer bb = ByteBuffer.allocate(res.size()).order(ByteOrder.LITTLE_ENDIAN);
                res.marshall(bb);
                bb.flip();
                from.send(URI_ROOM_BANNER_CONFIG_RES, bb);
            }
        });
    }
}
