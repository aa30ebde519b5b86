// Stands in for the app servers' answer to the auth-token request that the chat-room module signs in with.
package standin;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import com.yy.sdk.protocol.userinfo.GetAuthTokenReq;
import com.yy.sdk.protocol.userinfo.GetAuthTokenRes;

/**
 * The sign-in job's linkd answers: an auth token (GetAuthTokenReq 527389, answered by
 * GetAuthTokenRes on 527645) issued to the signed-in uid, with which the chat-room module signs in
 * on the LBS (UserCredential type 3).
 */
final class SignInAnswers {
    static final int URI_GET_AUTH_TOKEN = 527389;
    static final int URI_GET_AUTH_TOKEN_RES = 527645;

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
    }
}
