// Stands in for the user-info server of the app's chat-room module: its accounts' profiles in memory.
package standin;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppGetUserInfoRes;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.drarimex.sdk.protocol.userinfo.UserFlagInfo;
import sg.bigo.drarimex.sdk.protocol.userinfo.UserInfoStringMap;

/**
 * The profiles of the chat-room module's accounts, on the module's sessions: the profile fetch
 * (518685, answered on 518941) gives the asked columns of known module accounts, and the profile
 * update (518173, answered on 518429) stores the user's columns. A new module account has no
 * nick name until the module sets one after its sign-in.
 */
final class ModuleUserAnswers {
    static final int URI_GET_USER_INFO = 518685;
    static final int URI_GET_USER_INFO_RES = 518941;
    static final int URI_UPDATE_USER_INFO = 518173;
    static final int URI_UPDATE_USER_INFO_RES = 518429;

    private final StandInServer server;

    private ModuleUserAnswers(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        ModuleUserAnswers users = new ModuleUserAnswers(server);
        RoomAnswers.on(server, URI_GET_USER_INFO, users::getUserInfo);
        RoomAnswers.on(server, URI_UPDATE_USER_INFO, users::updateUserInfo);
    }

    /** UserListData (read by hand: uid, appId, seq, the uids, the columns) → AppGetUserInfoRes. */
    private synchronized void getUserInfo(Peer from, ByteBuffer body) throws Exception {
        int uid = body.getInt();
        int appId = body.getInt();
        int seq = body.getInt();
        List<Integer> uids = new ArrayList<>();
        List<String> columns = new ArrayList<>();
        ProtoUtil.unMarshall(body, uids, Integer.class);
        ProtoUtil.unMarshall(body, columns, String.class);
        AppGetUserInfoRes res = new AppGetUserInfoRes();
        res.myUid = uid;
        res.appId = appId;
        res.seqId = seq;
        for (int asked : uids) {
            Accounts.Account account = server.accounts().byUid(asked);
            if (account == null || account.hostUid == 0) {
                continue;
            }
            AppUserInfoMap info = new AppUserInfoMap();
            for (String column : columns) {
                String value = "yyuid".equals(column) ? String.valueOf(asked & 0xFFFFFFFFL) : account.profile.get(column);
                info.infos.put(column, value == null ? "" : value);
            }
            res.infos.put(asked, info);
        }
        RoomAnswers.send(from, URI_GET_USER_INFO_RES, res);
    }

    /** UserInfoStringMap: the user's columns are stored → UserFlagInfo, success. */
    private synchronized void updateUserInfo(Peer from, ByteBuffer body) throws Exception {
        UserInfoStringMap req = new UserInfoStringMap();
        req.unmarshall(body);
        server.accounts().byUid(from.uid()).profile.putAll(req.extras);
        UserFlagInfo res = new UserFlagInfo();
        res.uid = req.uid;
        res.appId = req.appId;
        res.seqId = req.seqId;
        RoomAnswers.send(from, URI_UPDATE_USER_INFO_RES, res);
    }
}
