// Stands in for the LBS servers of the app: sign-up, sign-in, the account query and PIN codes.
package standin;

import java.nio.ByteBuffer;

import sg.bigo.sdk.network.lbs.LbsClient;
import sg.bigo.sdk.network.lbs.LbsResult;
import sg.bigo.sdk.network.user.info.BusinessCardCreator;
import sg.bigo.sdk.network.userproto.PinCheckReq;
import sg.bigo.sdk.network.userproto.PinCheckRes;
import sg.bigo.sdk.network.userproto.PinCodeReq;
import sg.bigo.sdk.network.userproto.PinCodeRes;
import sg.bigo.sdk.network.userproto.UserCredential;

/**
 * The LBS answers: a UserCredential (512023) gets an LbsResult (512279) that, on success, carries
 * the uid, a new session cookie and this server's linkd address; a PinCodeReq gets success and
 * marks the phone; a PinCheckReq passes any six digits for a marked phone.
 */
final class LbsAnswers {
    /** The codes the client shows as a wrong PIN, a wrong account or password, an unknown user. */
    static final int RES_WRONG_PIN = 521;
    static final int RES_AUTH_FAIL = 23;
    static final int RES_NO_USER = 404;
    static final int RES_COOKIE_INVALID = 22;
    static final int RES_REJECT = 16;

    private LbsAnswers() {
    }

    static void answer(StandInServer server, Conn conn, int uri, ByteBuffer body) throws Exception {
        if (uri == LbsClient.URI_LOGIN) {
            UserCredential req = new UserCredential();
            req.unmarshall(body);
            conn.send(LbsClient.URI_LOGIN_RES, credential(server, req));
        } else if (uri == LbsClient.URI_PIN_CODE) {
            PinCodeReq req = new PinCodeReq();
            req.unmarshall(body);
            server.accounts().pinSent(String.valueOf(req.telNo));
            PinCodeRes res = new PinCodeRes();
            res.seqId = req.seqId;
            res.telNo = req.telNo;
            res.codeLength = 6;
            res.smsTemplate = "";
            conn.send(LbsClient.URI_PIN_CODE_RES, res);
        } else if (uri == LbsClient.URI_PIN_CHECK) {
            PinCheckReq req = new PinCheckReq();
            req.unmarshall(body);
            String phone = String.valueOf(req.telNo);
            boolean passed = req.pinCode >= 0
                    && server.accounts().pinMatches(phone, String.format("%06d", req.pinCode));
            Accounts.Account account = server.accounts().byPhone(phone);
            PinCheckRes res = new PinCheckRes();
            res.resCode = passed ? 0 : RES_WRONG_PIN;
            res.seqId = req.seqId;
            res.telNo = req.telNo;
            res.tempCookie = passed ? Accounts.random(16) : null;
            res.salt = account != null ? account.salt : null;
            conn.send(LbsClient.URI_PIN_CHECK_RES, res);
        } else {
            StandInServer.LOG.fine("no LBS answer to uri " + uri);
        }
    }

    private static LbsResult credential(StandInServer server, UserCredential req) {
        Accounts accounts = server.accounts();
        LbsResult res = new LbsResult();
        res.seqId = req.flag;
        Accounts.Account account = null;
        byte[] cookie = null;
        // A phone may come with the "+" of its country code (the relogin screen's account).
        String phone = req.lastDev != null && req.lastDev.startsWith("+") ? req.lastDev.substring(1) : req.lastDev;
        switch (req.loginType) {
            case LbsClient.LOGIN_REGISTER:
                if (accounts.pinMatches(phone, req.passwd)) {
                    account = accounts.register(phone, entry(req, LbsClient.INFO_PASSWORD),
                            entry(req, LbsClient.INFO_NAME));
                } else {
                    res.resCode = RES_WRONG_PIN;
                }
                break;
            case LbsClient.LOGIN_PASSWORD:
                account = accounts.byName(phone);
                if (account == null || account.password.isEmpty() || !account.password.equals(req.passwd)) {
                    account = null;
                    res.resCode = RES_AUTH_FAIL;
                }
                break;
            case LbsClient.LOGIN_PIN_CODE:
                account = accounts.byPhone(phone);
                if (!accounts.pinMatches(phone, req.passwd)) {
                    account = null;
                    res.resCode = RES_WRONG_PIN;
                } else if (account == null) {
                    res.resCode = RES_NO_USER;
                }
                break;
            case LbsClient.LOGIN_COOKIE:
                int uid = accounts.sessionUid(req.cookie);
                if (uid != 0 && uid == req.uid) {
                    account = accounts.byUid(uid);
                    cookie = req.cookie;
                } else {
                    res.resCode = RES_COOKIE_INVALID;
                }
                break;
            case LbsClient.LOGIN_OAUTH:
                int hostUid = accounts.tokenUid(req.passwd);
                if (hostUid != 0) {
                    account = accounts.tokenAccount(hostUid, req.lastDev);
                } else {
                    res.resCode = RES_AUTH_FAIL;
                }
                break;
            case LbsClient.LOGIN_QUERY_ACCOUNT:
                Accounts.Account queried = accounts.byPhone(phone);
                if (queried == null) {
                    queried = accounts.byUid(req.uid);
                }
                if (queried != null) {
                    res.uid = queried.uid;
                    res.salt = queried.salt;
                } else {
                    res.resCode = RES_NO_USER;
                }
                return res;
            default:
                res.resCode = RES_REJECT;
                break;
        }
        if (account != null) {
            res.uid = account.uid;
            res.cookie = cookie != null ? cookie : accounts.newSession(account.uid);
            LbsResult.ServerInfo linkd = new LbsResult.ServerInfo();
            linkd.host = "127.0.0.1";
            linkd.ports.add((short) server.linkdPort());
            res.linkdServers.add(linkd);
        }
        return res;
    }

    /** The value of the credential's list entry of that type, or null. */
    private static String entry(UserCredential req, int type) {
        for (BusinessCardCreator e : req.devices) {
            if (e.type == type) {
                return e.value;
            }
        }
        return null;
    }
}
