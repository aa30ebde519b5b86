// Stands in for the app servers' answer to the task list request: no tasks.
package standin;

import java.nio.ByteBuffer;

import com.yy.sdk.protocol.task.FetchTaskReq;
import com.yy.sdk.protocol.task.GetWeihuiTaskRes;

/**
 * The tasks job's linkd answer: a task list request (FetchTaskReq 533789; the chat-room module's
 * TaskStateBroadcast starts with the same appId, uid and seqId) is answered by GetWeihuiTaskRes on
 * 534045, success with no tasks.
 */
final class TaskAnswers {
    static final int URI_FETCH_TASK = 533789;
    static final int URI_FETCH_TASK_RES = 534045;

    private TaskAnswers() {
    }

    static void register(StandInServer server) {
        server.on(URI_FETCH_TASK, new StandInServer.Handler() {
            @Override
            public void handle(Peer from, ByteBuffer body) throws Exception {
                FetchTaskReq req = new FetchTaskReq();
                req.unmarshall(body);
                GetWeihuiTaskRes res = new GetWeihuiTaskRes();
                res.appId = req.appId;
                res.uid = req.uid;
                res.seqId = req.seqId;
                res.resCode = 0;
                ChatAnswers.send(from, URI_FETCH_TASK_RES, res);
            }
        });
    }
}
