// Stands in for the app servers' answers to the advert and splash-entrance requests: no ads.
package standin;

import java.nio.ByteBuffer;

import com.yy.sdk.protocol.advert.PAppGetAdvertReq;
import com.yy.sdk.protocol.advert.PAppGetAdvertRes;
import com.yy.sdk.protocol.advert.PCS_AppStartUpPushReq;
import com.yy.sdk.protocol.advert.PCS_AppStartUpPushRes;

/**
 * The ads job's linkd answers, success with no ads: the advert list (PAppGetAdvertReq 805661,
 * answered by PAppGetAdvertRes on 805917) and the splash entrances (PCS_AppStartUpPushReq 613917,
 * answered by PCS_AppStartUpPushRes on 614173).
 */
final class AdAnswers {
    static final int URI_GET_ADVERT = 805661;
    static final int URI_GET_ADVERT_RES = 805917;
    static final int URI_START_UP_PUSH = 613917;
    static final int URI_START_UP_PUSH_RES = 614173;

    private AdAnswers() {
    }

    static void register(StandInServer server) {
        server.on(URI_GET_ADVERT, new StandInServer.Handler() {
            @Override
            public void handle(Peer from, ByteBuffer body) throws Exception {
                PAppGetAdvertReq req = new PAppGetAdvertReq();
                req.unmarshall(body);
                PAppGetAdvertRes res = new PAppGetAdvertRes();
                res.appId = req.appId;
                res.seqId = req.seqId;
                res.resCode = 0;
                res.errMsg = "";
                res.uid = req.uid;
                ChatAnswers.send(from, URI_GET_ADVERT_RES, res);
            }
        });
        server.on(URI_START_UP_PUSH, new StandInServer.Handler() {
            @Override
            public void handle(Peer from, ByteBuffer body) throws Exception {
                PCS_AppStartUpPushReq req = new PCS_AppStartUpPushReq();
                req.unmarshall(body);
                PCS_AppStartUpPushRes res = new PCS_AppStartUpPushRes();
                res.seqId = req.seqId;
                res.resCode = 0;
                ChatAnswers.send(from, URI_START_UP_PUSH_RES, res);
            }
        });
    }
}
