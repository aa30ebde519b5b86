// Stands in for the app servers' user profiles: the profile fetch and the user search.
package standin;

import java.nio.ByteBuffer;
import java.util.List;

import com.yy.sdk.protocol.friend.AppUserInfoMapPush;
import com.yy.sdk.protocol.friend.StringIntPacket;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.protocol.userinfo.UserInfoRes;

/**
 * The user-info and search jobs' linkd answers, both AppUserInfoMapPush with the seqId echoed: a
 * profile fetch (UserInfoRes 518685, answered on 518941) gets one entry per asked uid that is an
 * account, with the asked columns the server knows (nick_name: its name, telphone: its phone); a
 * search (StringIntPacket 51485, answered on 51741) gets the account of that phone, else of that
 * uid, or no entry.
 */
final class UserInfoAnswers {
    static final int URI_GET_USER_INFO = 518685;
    static final int URI_GET_USER_INFO_RES = 518941;
    static final int URI_SEARCH_USER = 51485;
    static final int URI_SEARCH_USER_RES = 51741;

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
                Accounts.Account account = server.accounts().byPhone(req.name);
                if (account == null && req.name != null && req.name.matches("\\d{1,9}")) {
                    account = server.accounts().byUid(Integer.parseInt(req.name));
                }
                if (account != null) {
                    res.userInfoMap.put(account.uid, infos(account, null));
                }
                ChatAnswers.send(from, URI_SEARCH_USER_RES, res);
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
        if (columns == null || columns.contains("nick_name")) {
            info.infos.put("nick_name", account.name);
        }
        if (columns == null || columns.contains("telphone")) {
            info.infos.put("telphone", account.phone);
        }
        return info;
    }
}
