// Stands in for the app servers' answers to the auth-token request that the chat-room module signs in with
// and to the password reset after a sign-in by PIN.
package standin;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import com.yy.sdk.protocol.userinfo.GetAuthTokenReq;
import com.yy.sdk.protocol.userinfo.GetAuthTokenRes;

import sg.bigo.drarimex.sdk.protocol.userinfo.PasswordUpdateRes;
import sg.bigo.svcapi.proto.ProtoMarshaller;

/**
 * The sign-in job's linkd answers: an auth token (GetAuthTokenReq 527389, answered by
 * GetAuthTokenRes on 527645) issued to the signed-in uid, with which the chat-room module signs in
 * on the LBS (UserCredential type 3); a password reset (PasswordResetReq 511745, answered by
 * PasswordUpdateRes on 512001) sets the session's account's password, as sent, when a PIN code went
 * to its phone and the PIN is that code.
 */
final class SignInAnswers {
    static final int URI_GET_AUTH_TOKEN = 527389;
    static final int URI_GET_AUTH_TOKEN_RES = 527645;
    static final int URI_PASSWORD_RESET = 511745;
    static final int URI_PASSWORD_RESET_RES = 512001;
    static final int RES_OK = 200;
    /** The code of a reset whose PIN does not pass (the app's "wrong authentication"). */
    static final int RES_AUTH_FAIL = 401;

    private SignInAnswers() {
    }

    static void register(final StandInServer server) {
        server.on(URI_GET_AUTH_TOKEN, new StandInServer.Handler() {
            @Override
            public void handle(Peer from, ByteBuffer body) throws Exception {
                GetAuthTokenReq req = new GetAuthTokenReq();
                req.unmarshall(body);
                GetAuthTokenRes res = new GetAuthTokenRes();
                res.appId = req.appId;
                res.seqId = req.seqId;
                res.token = server.accounts().newToken(from.uid());
                ByteBuffer bb = ByteBuffer.allocate(res.size()).order(ByteOrder.LITTLE_ENDIAN);
                res.marshall(bb);
                bb.flip();
                from.send(URI_GET_AUTH_TOKEN_RES, bb);
            }
        });
        StandInServer.Handler reset = new StandInServer.Handler() {
            @Override
            public void handle(Peer from, ByteBuffer body) throws Exception {
                // PasswordResetReq is written only: read as it writes (app id, seqId, phone, PIN, salt, password).
                PasswordUpdateRes res = new PasswordUpdateRes();
                res.uid = body.getInt();
                res.seqId = body.getInt();
                body.getLong(); // the phone: the session's account's
                String pin = ProtoMarshaller.unMarshallShortString(body);
                ProtoMarshaller.unMarshallShortByteArray(body);
                String password = ProtoMarshaller.unMarshallShortString(body);
                Accounts.Account account = server.accounts().byUid(from.uid());
                boolean passed = account != null && server.accounts().pinMatches(account.phone, pin);
                if (passed) {
                    account.password = password;
                }
                res.resCode = passed ? RES_OK : RES_AUTH_FAIL;
                ByteBuffer bb = ByteBuffer.allocate(res.size()).order(ByteOrder.LITTLE_ENDIAN);
                res.marshall(bb);
                bb.flip();
                from.send(URI_PASSWORD_RESET_RES, bb);
            }
        };
        server.on(URI_PASSWORD_RESET, reset);
        server.onModule(URI_PASSWORD_RESET, reset);
    }
}
