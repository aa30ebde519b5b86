/*
 * Queues album messages whose images still lack a thumbnail or full URL and uploads those files
 * one at a time, one message after another. addAlbumMessage builds a list of the items still to
 * upload and records it in pendingLists by message id, in the FIFO pendingQueue, and in
 * messageByList. uploadNext takes the first item of the list at the head of the queue and passes
 * the request to HttpHelper.uploadImageWithRetry with an AlbumUploadHandler that holds this
 * manager. If the file parameters cannot be built, the whole message is failed and the next list
 * is tried.
 */
package com.yy.iheima.chat.message;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.iheima.datatypes.YYExpandMessageEntityAlbum;
import com.yy.iheima.datatypes.YYExpandMessageEntityAlbum.EntityItem;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.MessageOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.HttpHelper;
import com.yy.sdk.util.BaseLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class AlbumUploadManager {

	static final String TAG = AlbumUploadManager.class.getSimpleName();
	Context context;

	/**
	 * Keyed by message id; used to reject a second add of the same message and to find its list
	 * again in removeAlbumMessage.
	 */
	HashMap<Long, LinkedList<EntityItem>> pendingLists = new HashMap<Long, LinkedList<EntityItem>>();
	/**
	 * Maps each pending list back to its message, so uploadNext can get from the head of the queue
	 * to the message it belongs to.
	 */
	private HashMap<LinkedList<EntityItem>, YYExpandMessage> messageByList = new HashMap<LinkedList<EntityItem>, YYExpandMessage>();

	/**
	 * The list at the head is the one being uploaded; later lists wait their turn.
	 */
	LinkedList<LinkedList<EntityItem>> pendingQueue = new LinkedList<LinkedList<EntityItem>>();
	/**
	 * Upload percent per message id, from 0 to 100, as computed by computePercent.
	 */
	HashMap<Long, Integer> progressById = new HashMap<Long, Integer>();
	private Object lock = new Object();
	UploadCallback listener = null;

	public void setListener(UploadCallback listener) {
		this.listener = listener;
	}

	private static AlbumUploadManager instance = null;
	/**
	 * Path of the file most recently handed to the uploader; set by uploadNext.
	 */
	String currentPath = "";

	private AlbumUploadManager(Context context) {
		this.context = context;
	}

	/**
	 * A lazy singleton: only the context from the first call is kept, and later contexts are
	 * ignored.
	 */
	public static synchronized AlbumUploadManager getInstance(Context context) {
		if (instance == null) {
			instance = new AlbumUploadManager(context);
		}
		return instance;
	}

	/**
	 * Returns -1 for an id that was never queued, or that was removed or cleared.
	 */
	public int getProgress(long id) {
		if (!progressById.containsKey(id)) {
			return -1;
		}
		return progressById.get(id).intValue();
	}

	/**
	 * Returns true only when every item already has both URLs and the message is sent at once.
	 * Queued messages and rejected ones both return false.
	 */
	public boolean addAlbumMessage(YYExpandMessage message) {
		if (message == null) {
			return false;
		}
		YYExpandMessageEntityAlbum entity = (YYExpandMessageEntityAlbum) message.getmEntity();
		if (entity == null || entity.getEntities() == null || entity.getEntities().isEmpty()) {
			return false;
		}
		if (pendingLists.containsKey(message.id)) {
			return false;
		}
		ArrayList<EntityItem> list = entity.getEntities();
		boolean removedAll = true;
		int total = list.size();
		LinkedList<EntityItem> task = new LinkedList<EntityItem>();
		for (EntityItem item : list) {
			// An item needs uploading if either URL is empty. For example, 5 items with 2 lacking
			// a thumbUrl give a task of 2 and a starting progress of computePercent(3, 5) = 60.
			if (TextUtils.isEmpty(item.getThumbUrl()) || TextUtils.isEmpty(item.getUrl())) {
				removedAll = false;
				task.offer(item);
			}
		}

		if (removedAll) {
			message.status = 1;
			((YYExpandMessageEntityAlbum) message.getmEntity()).setFilterInvilad(true);
			sendExpandMessage(message);
			return true;
		} else {
			synchronized (lock) {
				pendingLists.put(message.id, task);
				pendingQueue.offer(task);
				messageByList.put(task, message);
			}
			progressById.put(message.id, computePercent((total - task.size()), total));
		}
		// The queued message is saved with status 10, so the stored copy shows it as pending
		// before any upload starts.
		message.status = 10;
		message.genMessageText();
		MessageUtils.updateMessage(context, message);
		try {
			// A size of 1 means this list is the only one queued, so an upload is started here. If
			// other lists are ahead of it, this call starts nothing.
			if (pendingQueue.size() == 1) {
				uploadNext();
			}
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		return false;
	}

	private void uploadNext() throws YYServiceUnboundException {
		if (pendingQueue.isEmpty()) {
			return;
		}
		// Without a session key nothing is uploaded and the queue is left as it is.
		final byte[] sessionKey = ConfigOutlet.getSessionKey();
		if (sessionKey == null) {
			return;
		}
		final LinkedList<EntityItem> task = pendingQueue.peek();
		if (task == null) {
			BaseLogger.error(TAG, "doUpload failed mPendingTaskQueue.peek() == null");
			return;
		}
		final YYExpandMessage message = messageByList.get(task);
		// Returns without touching the queue, so a list whose message is missing, or which is
		// empty, stays at the head.
		if (message == null || task.isEmpty()) {
			return;
		}
		final long id = message.id;
		// total counts every item in the album, not only the pending ones, so the handler can work
		// out percentages over the whole album.
		int total = ((YYExpandMessageEntityAlbum) message.getmEntity()).getEntities().size();
		final UploadProgress progress = new UploadProgress();
		EntityItem item = task.peek();
		if (item == null) {
			BaseLogger.error(TAG, "doUpload failed task.peek() == null");
			return;
		}
		currentPath = item.getPath();
		RequestParams params = HttpHelper.buildFileParams(currentPath);
		// On failure the message gets status 11 and its list is dropped from pendingLists and the
		// queue before the listener is told. Then the next list is tried, so one bad file does not
		// stall the queue.
		if (params == null) {
			progress.reset();
			message.status = 11;
			message.genMessageText();
			pendingLists.remove(id);
			pendingQueue.poll();
			if (listener != null) {
				listener.onUploadFailed(message);
			}
			MessageUtils.updateMessage(context, message);
			uploadNextSafely();
			return;
		}
		HttpHelper.uploadImageWithRetry(sessionKey, context, params,
				new AlbumUploadHandler(this, id, task, total, message, sessionKey, progress, params), 0);
	}

	/**
	 * For callers that cannot throw YYServiceUnboundException; the exception is only printed.
	 */
	void uploadNextSafely() {
		try {
			uploadNext();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	void sendExpandMessage(YYExpandMessage msg) {
		try {
			MessageOutlet.sendExitingExpandMsg(msg);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empties all four collections; the listener, currentPath and the stored message statuses are
	 * left unchanged.
	 */
	public void clear() {
		messageByList.clear();
		progressById.clear();
		pendingLists.clear();
		pendingQueue.clear();
	}

	/**
	 * The result is truncated: 2 of 3 gives 0.666 × 100, which is 66. A total of 0 gives 0 instead
	 * of a division error.
	 */
	static int computePercent(int current, int total) {
		if (total == 0) {
			return 0;
		}
		float p = current * 1.0f / total;
		return (int) (p * 100);
	}

	/**
	 * Returns true only if the list was still queued. The messageByList entry is removed before
	 * list.clear(), because a LinkedList hash depends on its contents; after clearing, the key
	 * would no longer be found.
	 */
	public boolean removeAlbumMessage(YYExpandMessage msg) {
		if (msg == null) {
			return false;
		}
		LinkedList<EntityItem> list = pendingLists.remove(msg.id);
		if (list == null) {
			return false;
		}
		messageByList.remove(list);
		progressById.remove(msg.id);
		boolean removed = pendingQueue.remove(list);
		list.clear();
		return removed;
	}

	/**
	 * Receives upload results from the handler path, given through setListener.
	 */
	public interface UploadCallback {
		public void onUploadSuccess(YYExpandMessage msg);

		public void onUploadFailed(YYExpandMessage msg);

		public void onUploadProgress(int status, int progress, long msgId);
	}

	/**
	 * Per-upload counter and start time, measured on the uptime clock. reset sets the count to
	 * zero and restarts the clock.
	 */
	class UploadProgress {
		public int count = 0;
		public long startTime = SystemClock.uptimeMillis();

		private UploadProgress() {
		}

		public void reset() {
			count = 0;
			startTime = SystemClock.uptimeMillis();
		}
	}

}
