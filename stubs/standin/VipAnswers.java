// Stands in for the billing answers of the app's servers: nothing on sale, every activation code refused.
package standin;

import java.nio.ByteBuffer;

import com.yy.sdk.protocol.vip.CheckActCodeReq;
import com.yy.sdk.protocol.vip.CheckActCodeRes;
import com.yy.sdk.protocol.vip.GetProductListReq;
import com.yy.sdk.protocol.vip.GetProductListRes;

/**
 * The VIP job's linkd answers, a billing stand-in that answers unpaid and grants nothing: the
 * product list (GetProductListReq 52875, answered by GetProductListRes on 53131) is success (1)
 * with no products; an activation code (CheckActCodeReq 79755, answered by CheckActCodeRes on
 * 80011) is refused with status 0, never the status 1 that grants VIP.
 */
final class VipAnswers {
    static final int URI_GET_PRODUCT_LIST = 52875;
    static final int URI_GET_PRODUCT_LIST_RES = 53131;
    static final int URI_CHECK_ACT_CODE = 79755;
    static final int URI_CHECK_ACT_CODE_RES = 80011;
    /** The VIP answers' success code (VIPBuyActivity.handleProductListResult). */
    static final int RES_SUCCESS = 1;

    private VipAnswers() {
    }

    static void register(StandInServer server) {
        server.on(URI_GET_PRODUCT_LIST, new StandInServer.Handler() {
            @Override
            public void handle(Peer from, ByteBuffer body) throws Exception {
                GetProductListReq req = new GetProductListReq();
                req.unmarshall(body);
                GetProductListRes res = new GetProductListRes();
                res.seq = req.seq;
                res.code = RES_SUCCESS;
                ChatAnswers.send(from, URI_GET_PRODUCT_LIST_RES, res);
            }
        });
        server.on(URI_CHECK_ACT_CODE, new StandInServer.Handler() {
            @Override
            public void handle(Peer from, ByteBuffer body) throws Exception {
                CheckActCodeReq req = new CheckActCodeReq();
                req.unmarshall(body);
                CheckActCodeRes res = new CheckActCodeRes();
                res.seq = req.seq;
                res.value1 = 0;
                ChatAnswers.send(from, URI_CHECK_ACT_CODE_RES, res);
            }
        });
    }
}
