/*
 * Serves the ITaskManager requests by turning each into a protocol packet sent over the Connection
 * and matching the server's answer back to the caller's listener. Each tracked request takes a
 * fresh sequence id, stores a TaskRecord under it in pendingRequests, sends the packet and
 * schedules a timeout runnable on the request handler. A response arriving through onData and the
 * timeout both remove the record by sequence id under the map's lock, so whichever runs first
 * delivers the single callback and the other finds nothing. pushTask bypasses this and hands the
 * task straight to a notification.
 */
package sg.bigo.drarimex.sdk.module.task;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.task.ExtraDataResponse;
import sg.bigo.drarimex.sdk.protocol.task.InvalidPhonesResult;
import sg.bigo.drarimex.sdk.protocol.task.PhoneListRequest;
import sg.bigo.drarimex.sdk.protocol.task.TaskInfo;
import sg.bigo.drarimex.sdk.protocol.task.TaskListResponse;
import sg.bigo.drarimex.sdk.protocol.task.TaskStateBroadcast;
import sg.bigo.drarimex.sdk.protocol.task.TaskStatusNotify;
import sg.bigo.drarimex.sdk.service.NotifyUtil;
import sg.bigo.drarimex.sdk.util.NetworkUtil;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;
import sg.bigo.drarimex.sdk.util.Timeouts;

public class TaskManager extends ITaskManager.Stub implements PacketListener {
    private static final String TAG = TaskManager.class.getSimpleName();

    public static enum TaskStatus {
        VALID(1),
        FINISH(2),
        EXPIRED(3),
        DELETED(4),
        WAITING_APPLY(21);
        private int mTaskStatus;

        TaskStatus(int taskStatus) {
            this.mTaskStatus = taskStatus;
        }

        public int getTaskStatus() {
            return mTaskStatus;
        }

        /**
         * Maps a wire status number to its constant by checking each in turn: 21 gives
         * WAITING_APPLY, while 5 gives null. Unlisted values give null rather than an exception,
         * and this overloads the enum's built-in valueOf(String).
         */
        public static TaskStatus valueOf(int value) {
            TaskStatus type = null;
            if (value == VALID.getTaskStatus()) {
                type = VALID;
            } else if (value == FINISH.getTaskStatus()) {
                type = FINISH;
            } else if (value == EXPIRED.getTaskStatus()) {
                type = EXPIRED;
            } else if (value == DELETED.getTaskStatus()) {
                type = DELETED;
            } else if (value == WAITING_APPLY.getTaskStatus()) {
                type = WAITING_APPLY;
            }

            return type;
        }
    }

    public static enum TaskType {
        MONTHLY_INVITE(1);
        private int mTaskType;

        TaskType(int taskType) {
            this.mTaskType = taskType;
        }

        public int getTaskType() {
            return mTaskType;
        }

        /**
         * The same lookup for task types: 1 gives MONTHLY_INVITE and every other value gives null.
         */
        public static TaskType valueOf(int value) {
            TaskType type = null;
            if (value == MONTHLY_INVITE.getTaskType()) {
                type = MONTHLY_INVITE;
            }
            return type;
        }
    }

    private Connection sender;
    private AppConfig config;
    private Handler handler;
    private Context context;

    /**
     * Requests awaiting a response or timeout, keyed by sequence id; package-private so the
     * timeout runnables can remove entries, and every access shown synchronizes on the map itself.
     */
    HashMap<Integer,TaskRecord> pendingRequests = new HashMap();


    /**
     * Pairs a sequence id with the request object and the listener that should hear the outcome.
     */
    public static class TaskRecord {
        public int seqId;
        public Object request;
        /**
         * Typed as Object and cast back through NetworkUtil.safeCast before use; a null result of
         * that cast means no callback is made.
         */
        public Object listener;
    }

    public TaskManager(AppConfig config, Connection sender,  Context context){
        this.config = config;
        this.sender = sender;
        this.context = context;
        this.handler = ThreadHandlers.getReqHandler();

        // Subscribes this object to the three response commands so onData receives them; each
        // value is also compared against cmd in onData and passed as the second argument of one
        // send call.
        sender.registerListener(534045, this);
        sender.registerListener(535069, this);
        sender.registerListener(534557, this);
    }

    @Override
    public void fetchTask(int timeStamp, int taskType, int status, ITaskListener listener) throws RemoteException {

        // Negative arguments are clamped to 0 before sending; for example, a timeStamp of -5 goes
        // out as 0.
        timeStamp =  timeStamp < 0 ? 0 : timeStamp;
        taskType = taskType < 0 ? 0 : taskType;
        status = status < 0 ? 0 : status;

        int seqId = sender.nextSeqId();
        TaskStateBroadcast req = new TaskStateBroadcast();
        req.appId = this.config.getAppId();
        req.uid = this.config.getUid();
        req.seqId = seqId;
        req.taskType = taskType;
        req.states = status;
        req.timeStamp = timeStamp;

        TaskRecord record = new TaskRecord();
        record.seqId = seqId;
        record.request = req;
        record.listener = listener;


        synchronized (pendingRequests) {
            // The record is stored before the packet is sent, so even a very fast response can
            // find it.
            pendingRequests.put(seqId, record);
        }

        LevelLogUtil.debug("ROBIN", "fetchTask : req = "+req);


        ByteBuffer reqBuf = ProtoUtil.toByteBuffer(533789, req);
        // The second argument is the response command that was registered in the constructor and
        // is handled in onData.
        sender.send(reqBuf, 534045);

        // If nothing removes the record within Timeouts.REQUEST_TIMEOUT, FetchTaskTimeout reports
        // a failure; the runnable is never cancelled and does nothing once a response has taken
        // the record.
        handler.postDelayed(new FetchTaskTimeout(this, seqId), Timeouts.REQUEST_TIMEOUT);
    }

    @Override
    public void updateTask(long taskId, int status, ITaskListener listener)
            throws RemoteException {
        int seqId = sender.nextSeqId();

        TaskStatusNotify req = new TaskStatusNotify();
        req.appId = this.config.getAppId();
        req.uid = this.config.getUid();
        req.seqId = seqId;
        req.taskId = taskId;
        req.status = status;

        TaskRecord record = new TaskRecord();
        record.seqId = seqId;
        record.request = req;
        record.listener = listener;

        synchronized (pendingRequests) {
            pendingRequests.put(seqId, record);
        }

        ByteBuffer reqBuf = ProtoUtil.toByteBuffer(534813, req);
        sender.send(reqBuf, 535069);

        handler.postDelayed(new UpdateTaskTimeout(this, seqId), Timeouts.REQUEST_TIMEOUT);
    }

    @Override
    public void uploadContactList(String[] phones, ITaskListener listener) throws RemoteException {

        // A null array returns without sending anything or calling the listener, so that caller
        // gets no result at all; an empty array is still sent, with an empty list.
        if(null == phones) {
            return ;
        }

        int seqId = sender.nextSeqId();

        PhoneListRequest req = new PhoneListRequest();
        req.appId = this.config.getAppId();
        req.uid = this.config.getUid();
        req.seqId = seqId;


        if (null != phones && phones.length > 0) {
            for (String phone : phones) {
                req.phoneList.add(phone);
            }
        }

        TaskRecord record = new TaskRecord();
        record.seqId = seqId;
        record.request = req;
        record.listener = listener;

        synchronized (pendingRequests) {
            pendingRequests.put(seqId, record);
        }

        ByteBuffer reqBuf = ProtoUtil.toByteBuffer(534301, req);
        sender.send(reqBuf, 534557);

        // UploadContactListTimeout reports a failure if no response removes this record first.
        handler.postDelayed(new UploadContactListTimeout(this, seqId), Timeouts.REQUEST_TIMEOUT);
    }


    @Override
    public void onData(final int cmd, final ByteBuffer data, boolean encry) {

        // Fields are decoded as little-endian, so the byte order has to be set before unwrapping
        // and unmarshalling.
        data.order(ByteOrder.LITTLE_ENDIAN);
        if(encry){
            // Packets flagged as encrypted go through ProtoUtil.unwrap before they are parsed.
            ProtoUtil.unwrap(data);
        }

        // Dispatches on the command number; any other command is ignored.
        if(cmd == 534045){
            TaskListResponse res = new TaskListResponse();
            try {
                res.unmarshall(data);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                // A malformed packet is dropped without touching pendingRequests, so the caller
                // later receives the timeout callback instead.
                return ;
            }

            handleGetTaskRes(res);
        }
        else if(cmd == 534557){
            InvalidPhonesResult res = new InvalidPhonesResult();
            try {
                res.unmarshall(data);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return  ;
            }

            handleUploadContactListRes(res);
        }
        else if(cmd == 535069){
            ExtraDataResponse res = new ExtraDataResponse();
            try {
                res.unmarshall(data);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return ;
            }
            handleUpdateTaskRes(res);
        }
    }


    private void handleGetTaskRes(TaskListResponse res){
        LevelLogUtil.debug(TAG, "handleGetWweihuiTaskRes() : res = "+res);
        int seqId = res.seqId;

        TaskRecord record = null;
        synchronized (pendingRequests) {
            record = pendingRequests.remove(seqId);
        }
        // A null record means the timeout has already fired or the sequence id is unknown, and the
        // response is discarded.
        if (record == null || record.listener == null) {
            LevelLogUtil.debug(TAG, "handleGetWweihuiTaskRes() : ack return, but request has been removed or listener null ");
            return;
        }

        ITaskListener listener = NetworkUtil.safeCast(record.listener, ITaskListener.class);

        if (listener == null) {
            return;
        }

        // A server result of 0 means success; the task list is copied into an array only then, so
        // a failure passes a null array.
        boolean success = res.result == 0;
        TaskInfo[] taskInfos = success ? res.taskInfos.toArray(
                new TaskInfo[res.taskInfos.size()]) : null;

        try {
            // On failure resCode is 12 and retCode carries the server's own code: a result of 5
            // yields onFetchResult(false, 12, 5, null). Timeouts use 13 instead.
            listener.onFetchResult(success, success ? 0
                    : 12, res.result, taskInfos);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void handleUploadContactListRes(InvalidPhonesResult res){
        LevelLogUtil.debug(TAG, "handleUploadCommonContactListRes() : res = "+res);
        int seqId = res.seqId;

        TaskRecord record = null;
        synchronized (pendingRequests) {
            record = pendingRequests.remove(seqId);
        }
        if (record == null || record.listener == null) {
            LevelLogUtil.debug(TAG, "handleUploadCommonContactListRes() : ack return, but request has been removed or listener null ");
            return;
        }

        ITaskListener listener = NetworkUtil.safeCast(record.listener, ITaskListener.class);

        if (listener == null) {
            return;
        }

        // The same success rule applies; taskId and invalidPhones are passed through from the
        // response even on failure.
        boolean success = (res.result == 0);
        try {
            listener.onUploadResult(success, success ? 0
                    : 12, res.result,
                    res.taskId, res.invalidPhones);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }


    private void handleUpdateTaskRes(ExtraDataResponse res){
        LevelLogUtil.debug(TAG, "handleUpdateWeihuiTaskRes() : res = "+res);
        int seqId = res.seqId;

        TaskRecord record = null;
        synchronized (pendingRequests) {
            record = pendingRequests.remove(seqId);
        }

        if (record == null || record.listener == null) {
            LevelLogUtil.debug(TAG, "handleUpdateWeihuiTaskRes() : ack return, but request has been removed or listen null");
            return;
        }

        ITaskListener listener = NetworkUtil.safeCast(record.listener, ITaskListener.class);

        if (listener == null) {
            return;
        }

        boolean success = (res.result == 0);

        try {
            // The response's extraData becomes the extra map for the listener, with resCode 0 or
            // 12 as for fetch.
            listener.onUpdateResult(success, success ? 0
                    : 12, res.result,
                    res.extraData);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void pushTask(TaskInfo taskInfo) throws RemoteException {
        // Only shows a notification for the pushed task; no request is tracked, and a null
        // TaskInfo from the stub is passed on unchanged.
        NotifyUtil.notifyNewTask(context, taskInfo);
    }

}
