/*
 * Implements the task service. Each binder call builds a protocol request with the app id, uid and
 * a fresh sequence id, records it with its listener in pendingRequests, sends it over the
 * connection and schedules a timeout. Responses arrive in onData, are decoded by message type and
 * matched back to their pending entry by sequence id. Whichever comes first, the matching response
 * or the timeout task, removes the entry under the lock and calls the listener once; the other
 * then finds nothing and makes no callback. pushTask does not touch the network and only raises a
 * notification.
 */
package com.yy.sdk.module.task;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.task.FetchTaskReq;
import com.yy.sdk.protocol.task.GetWeihuiTaskRes;
import com.yy.sdk.protocol.task.TaskInfo;
import com.yy.sdk.protocol.task.UpdateWeihuiTaskReq;
import com.yy.sdk.protocol.task.UpdateWeihuiTaskRes;
import com.yy.sdk.protocol.task.UploadCommonContactListReq;
import com.yy.sdk.protocol.task.UploadCommonContactListRes;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.NetworkTimeouts;
import com.yy.sdk.util.ThreadUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.proto.PacketListener;

public class TaskManager extends ITaskManager.ITaskManagerStub implements PacketListener {
	/**
	 * Ties a sequence id to the request sent and the listener to call; the listener is held as
	 * Object and cast back before use.
	 */
	public static class PendingRequest {
		public int requestId;
		public Object request;
		public Object listener;
	}

	private static final String TAG = TaskManager.class.getSimpleName();

	private Handler handler;
	private AppConfig config;
	private Connection sender;
	private Context context;

	/**
	 * Shared by the binder calls, onData and the timeout tasks run on the handler; every access
	 * shown locks the map itself. Keys are sequence ids from nextSeqId.
	 */
	HashMap<Integer, PendingRequest> pendingRequests = new HashMap<Integer, PendingRequest>();

	public TaskManager(AppConfig appConfig, Connection sender, Context context) {
		config = appConfig;
		this.sender = sender;
		this.context = context;

		// Timeout tasks are posted to this handler.
		handler = ThreadUtil.getHandler();

		// Registered by the response message type, which is also the type passed to send();
		// onData dispatches on these same three values.
		sender.registerListener(534045, this);
		sender.registerListener(535069, this);
		sender.registerListener(534557, this);
	}

	@Override
	public void fetchTask(int type, int startIndex, int pageSize,
			ITaskListener listener) throws RemoteException {
		// Negative arguments are clamped to 0, so fetchTask(1, -5, 20) sends startIndex 0 and
		// pageSize 20.
		if (type < 0) {
			type = 0;
		}
		if (startIndex < 0) {
			startIndex = 0;
		}
		if (pageSize < 0) {
			pageSize = 0;
		}

		int requestId = sender.nextSeqId();
		FetchTaskReq request = new FetchTaskReq();
		request.appId = config.appId();
		request.uid = config.uid();
		request.seqId = requestId;
		request.startIndex = startIndex;
		request.pageSize = pageSize;
		request.type = type;

		PendingRequest pendingRequest = new PendingRequest();
		pendingRequest.requestId = requestId;
		pendingRequest.request = request;
		pendingRequest.listener = listener;

		// Stored before sending so that a response arriving quickly still finds its entry.
		synchronized (pendingRequests) {
			pendingRequests.put(requestId, pendingRequest);
		}

		BaseLogger.debug("MORGAN", "fetchTask : req = " + request);

		ByteBuffer buffer = ProtoCodec.encode(533789, request);
		sender.send(buffer, 534045);

		// The timeout task keeps only the id; if the response was handled first, it finds no entry
		// and does nothing.
		handler.postDelayed(new InfoTimeoutTask(this, requestId),
				NetworkTimeouts.REQUEST_TIMEOUT);
	}

	@Override
	public void updateWeihuiTask(long tid, int status, ITaskListener listener)
			throws RemoteException {
		int requestId = sender.nextSeqId();
		UpdateWeihuiTaskReq request = new UpdateWeihuiTaskReq();
		request.appId = config.appId();
		request.uid = config.uid();
		request.seqId = requestId;
		request.taskId = tid;
		request.status = status;

		PendingRequest pendingRequest = new PendingRequest();
		pendingRequest.requestId = requestId;
		pendingRequest.request = request;
		pendingRequest.listener = listener;

		synchronized (pendingRequests) {
			pendingRequests.put(requestId, pendingRequest);
		}

		ByteBuffer buffer = ProtoCodec.encode(534813, request);
		sender.send(buffer, 535069);

		// If no update response arrives in time, MapTimeoutTask reports failure with a null map.
		handler.postDelayed(new MapTimeoutTask(this, requestId),
				NetworkTimeouts.REQUEST_TIMEOUT);
	}

	@Override
	public void uploadCommonContactList(String[] phones, ITaskListener listener)
			throws RemoteException {
		// A null array returns at once: nothing is recorded or sent and the listener is never
		// called. An empty array still sends a request with no phones.
		if (phones == null) {
			return;
		}

		int requestId = sender.nextSeqId();
		UploadCommonContactListReq req = new UploadCommonContactListReq();
		req.appId = config.appId();
		req.uid = config.uid();
		req.seqId = requestId;

		if (phones != null && phones.length > 0) {
			for (String phone : phones) {
				req.phones.add(phone);
			}
		}

		PendingRequest pendingRequest = new PendingRequest();
		pendingRequest.requestId = requestId;
		pendingRequest.request = req;
		pendingRequest.listener = listener;

		synchronized (pendingRequests) {
			pendingRequests.put(requestId, pendingRequest);
		}

		ByteBuffer buffer = ProtoCodec.encode(534301, req);
		sender.send(buffer, 534557);

		handler.postDelayed(new ListTimeoutTask(this, requestId),
				NetworkTimeouts.REQUEST_TIMEOUT);
	}

	@Override
	public void onData(int msgType, ByteBuffer buffer, boolean isBroadcast) {
		// Responses are read little-endian, and for broadcasts the header is skipped first so
		// unmarshall starts at the body.
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		if (isBroadcast) {
			ProtoCodec.skipHeader(buffer);
		}

		if (msgType == 534045) {
			GetWeihuiTaskRes res = new GetWeihuiTaskRes();
			try {
				res.unmarshall(buffer);
			} catch (InvalidProtocolData e) {
				e.printStackTrace();

				return;
			}

			handleGetWeihuiTaskRes(res);
		} else if (msgType == 534557) {
			UploadCommonContactListRes res = new UploadCommonContactListRes();
			try {
				res.unmarshall(buffer);
			} catch (InvalidProtocolData e) {
				e.printStackTrace();

				return;
			}

			handleUploadCommonContactListRes2(res);
		} else if (msgType == 535069) {
			UpdateWeihuiTaskRes res = new UpdateWeihuiTaskRes();
			try {
				res.unmarshall(buffer);
			} catch (InvalidProtocolData e) {
				e.printStackTrace();

				return;
			}

			handleUpdateWeihuiTaskRes2(res);
		}
	}

	private void handleGetWeihuiTaskRes(GetWeihuiTaskRes res) {
		BaseLogger.debug(TAG, "handleGetWweihuiTaskRes() : res = " + res);

		int requestId = res.seqId;
		PendingRequest pendingRequest = null;
		synchronized (pendingRequests) {
			// Removing the entry rather than just reading it means a second response with the same
			// sequence id, or the later timeout, finds nothing.
			pendingRequest = pendingRequests.remove(requestId);
		}

		if (pendingRequest == null || pendingRequest.listener == null) {
			BaseLogger.debug(TAG,
					"handleGetWweihuiTaskRes() : ack return, but request has been removed or listener null ");

			return;
		}

		ITaskListener listener = FileUtil2.cast(
				pendingRequest.listener, ITaskListener.class);
		if (listener == null) {
			return;
		}

		// Any non-zero server resCode becomes local code 12 with null task infos, and the raw
		// server code is passed as the third argument. With resCode 0 and three task infos, the
		// listener gets (true, 0, 0, an array of 3).
		boolean succeed = res.resCode == 0;
		TaskInfo[] taskInfos = null;
		if (succeed) {
			// Copies the response list into an array of the same size, since the callback takes
			// TaskInfo[].
			taskInfos = new TaskInfo[res.taskInfos.size()];
			res.taskInfos.toArray(taskInfos);
		}
		int resCode = succeed ? 0 : 12;

		try {
			listener.onTaskInfosResult(succeed, resCode, res.resCode, taskInfos);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	private void handleUploadCommonContactListRes2(UploadCommonContactListRes res) {
		BaseLogger.debug(TAG, "handleUploadCommonContactListRes() : res = " + res);

		int requestId = res.seqId;
		PendingRequest pendingRequest = null;
		synchronized (pendingRequests) {
			pendingRequest = pendingRequests.remove(requestId);
		}

		if (pendingRequest == null || pendingRequest.listener == null) {
			BaseLogger.debug(TAG,
					"handleUploadCommonContactListRes() : ack return, but request has been removed or listener null ");

			return;
		}

		ITaskListener listener = FileUtil2.cast(
				pendingRequest.listener, ITaskListener.class);
		if (listener == null) {
			return;
		}

		boolean succeed = res.resCode == 0;
		// Same mapping as the fetch path: 0 stays 0 and any other server code reports 12. The raw
		// code, update time and phone list are forwarded unchanged.
		int resCode = succeed ? 0 : 12;
		try {
			listener.onTaskListResult(succeed, resCode, res.resCode, res.updateTime, res.phones);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	private void handleUpdateWeihuiTaskRes2(UpdateWeihuiTaskRes res) {
		BaseLogger.debug(TAG, "handleUpdateWeihuiTaskRes() : res = " + res);

		int requestId = res.seqId;
		PendingRequest pendingRequest = null;
		synchronized (pendingRequests) {
			pendingRequest = pendingRequests.remove(requestId);
		}

		if (pendingRequest == null || pendingRequest.listener == null) {
			BaseLogger.debug(TAG,
					"handleUpdateWeihuiTaskRes() : ack return, but request has been removed or listen null");

			return;
		}

		ITaskListener listener = FileUtil2.cast(
				pendingRequest.listener, ITaskListener.class);
		if (listener == null) {
			return;
		}

		boolean succeed = res.resCode == 0;
		// Server code 0 reports success, any other code reports 12, and the raw code and the
		// response's task status map are passed through as received.
		int resCode = succeed ? 0 : 12;
		try {
			listener.onTaskMapResult(succeed, resCode, res.resCode, res.taskStatus);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void pushTask(TaskInfo taskInfo) throws RemoteException {
		// May receive null when the stub's presence flag was 0.
		NotificationHelper.notifyNewTask(context, taskInfo);
	}

	/**
	 * Maps numeric task statuses to constants; the values skip from 4 to 21 for WAITING_APPLY.
	 */
	public static enum TaskStatus {
		VALID(1),
		FINISH(2),
		EXPIRED(3),
		DELETED(4),
		WAITING_APPLY(21);

		private int mTaskStatus;

		private TaskStatus(int taskStatus) {
			this.mTaskStatus = taskStatus;
		}

		public int getTaskStatus() {
			return this.mTaskStatus;
		}

		/**
		 * Overloads the built-in valueOf(String) with a lookup by number: 21 gives WAITING_APPLY
		 * and an unlisted value such as 5 gives null, so callers must check the result.
		 */
		public static TaskStatus valueOf(int taskStatus) {
			if (taskStatus == VALID.getTaskStatus())
				return VALID;
			if (taskStatus == FINISH.getTaskStatus())
				return FINISH;
			if (taskStatus == EXPIRED.getTaskStatus())
				return EXPIRED;
			if (taskStatus == DELETED.getTaskStatus())
				return DELETED;
			if (taskStatus == WAITING_APPLY.getTaskStatus()) {
				return WAITING_APPLY;
			}
			return null;
		}
	}

	public static enum TaskType {
		MONTHLY_INVITE(1);

		private int mTaskType;

		private TaskType(int taskType) {
			this.mTaskType = taskType;
		}

		public int getTaskType() {
			return this.mTaskType;
		}

		/**
		 * Only 1 maps to MONTHLY_INVITE; every other number returns null.
		 */
		public static TaskType valueOf(int taskType) {
			if (taskType == MONTHLY_INVITE.getTaskType()) {
				return MONTHLY_INVITE;
			}
			return null;
		}
	}
}
