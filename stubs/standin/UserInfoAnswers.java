// Stands in for the app servers' user profiles: the profile fetch and update, and the user search.
package standin;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.friend.AppUserInfoMapPush;
import com.yy.sdk.protocol.friend.StringIntPacket;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.protocol.userinfo.UserInfoRes;
import com.yy.sdk.protocol.userinfo.UserStatusRecord;

/**
 * The user-info and search jobs' linkd answers, both AppUserInfoMapPush with the seqId echoed: a
 * profile fetch (UserInfoRes 518685, answered on 518941) gets one entry per asked uid that is an
 * account, with the asked columns the server knows (nick_name: its name, telphone: its phone, and
 * the columns the user set); a search (StringIntPacket 51485, answered on 51741) gets the account
 * of that phone, else of that uid, or no entry. A profile update (UserExtInfo 518173) stores the
 * user's columns, nick_name as its name, and is answered by UserStatusRecord on 518429.
 */
final class UserInfoAnswers {
    static final int URI_GET_USER_INFO = 518685;
    static final int URI_GET_USER_INFO_RES = 518941;
    static final int URI_SEARCH_USER = 51485;
    static final int URI_SEARCH_USER_RES = 51741;
    static final int URI_UPDATE_USER_INFO = 518173;
    static final int URI_UPDATE_USER_INFO_RES = 518429;
    static final int RES_OK = 200;

    private UserInfoAnswers() {
    }

    static void register(final StandInServer server) {
        server.on(URI_GET_USER_INFO, new StandInServer.Handler() {
            @Override
            public void handle(Peer from, ByteBuffer body) throws Exception {
                UserInfoRes req = new UserInfoRes();
                req.unmarshall(body);
                AppUserInfoMapPush res = answer(from, req.appId, req.seqId);
                for (Integer uid : req.ids) {
                    Accounts.Account account = server.accounts().byUid(uid);
                    if (account != null) {
                        res.userInfoMap.put(uid, infos(account, req.names));
                    }
                }
                ChatAnswers.send(from, URI_GET_USER_INFO_RES, res);
            }
        });
        server.on(URI_SEARCH_USER, new StandInServer.Handler() {
            @Override
            public void handle(Peer from, ByteBuffer body) throws Exception {
                StringIntPacket req = new StringIntPacket();
                req.unmarshall(body);
                AppUserInfoMapPush res = answer(from, req.appId, req.seqId);
                Accounts.Account account = server.accounts().byName(req.name);
                if (account != null) {
                    res.userInfoMap.put(account.uid, infos(account, null));
                }
                ChatAnswers.send(from, URI_SEARCH_USER_RES, res);
            }
        });
        server.on(URI_UPDATE_USER_INFO, new StandInServer.Handler() {
            @Override
            public void handle(Peer from, ByteBuffer body) throws Exception {
                // UserExtInfo, read by hand: appId, seqId, uid and the columns; its trailing status is unused.
                UserStatusRecord res = new UserStatusRecord();
                res.appId = body.getInt();
                res.seqId = body.getInt();
                body.getInt(); // uid: the session's
                Map<String, String> columns = new HashMap<>();
                ProtoCodec.unmarshallMap(body, columns, String.class, String.class);
                Accounts.Account account = server.accounts().byUid(from.uid());
                String name = columns.remove("nick_name");
                if (name != null) {
                    account.name = name;
                }
                account.profile.putAll(columns);
                res.timestamp = (int) (System.currentTimeMillis() / 1000);
                res.status = RES_OK;
                ChatAnswers.send(from, URI_UPDATE_USER_INFO_RES, res);
            }
        });
    }

    private static AppUserInfoMapPush answer(Peer to, int appId, int seqId) {
        AppUserInfoMapPush res = new AppUserInfoMapPush();
        res.appId = appId;
        res.myUid = to.uid();
        res.seqId = seqId;
        return res;
    }

    /** The profile columns of the account that the server knows, of those asked (all when null). */
    static AppUserInfoMap infos(Accounts.Account account, List<String> columns) {
        AppUserInfoMap info = new AppUserInfoMap();
        info.version = 1;
        Map<String, String> known;
        synchronized (account.profile) {
            known = new HashMap<>(account.profile);
        }
        known.put("nick_name", account.name);
        known.put("telphone", account.phone);
        for (Map.Entry<String, String> column : known.entrySet()) {
            if (columns == null || columns.contains(column.getKey())) {
                info.infos.put(column.getKey(), column.getValue());
            }
        }
        return info;
    }
}
