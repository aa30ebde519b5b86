/*
 * Loads the page of messages newer than an anchor message on the background handler and posts the
 * result to the UI handler. acceptMsg checks the anchor and the hasNextMsg flag, marks the load as
 * begun and schedules run 200 ms later; run queries local storage, joins the two result groups and
 * sets hasNextMsg from the page length before reporting through NextPageLoaderTask.
 */
package com.yy.iheima.message.loader;

import android.content.Context;

import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.message.MsgLoader;
import com.yy.iheima.message.MsgQuery;
import com.yy.iheima.message.OnMsgLoadedListener;
import com.yy.sdk.util.BaseLogger;

import java.util.ArrayList;
import java.util.List;

public class NextPageLoader extends BaseMsgLoader {
	
	public static MsgLoader<YYMessage> create(Context ctx, long chatId, byte type) {
		return new NextPageLoader(ctx, chatId, type);
	}
	/**
	 * Whether newer messages may remain; set from outside through setLoading, read through
	 * isCancelled, and recomputed after each successful run.
	 */
	private boolean hasNextMsg = true;
	
	private NextPageLoader(Context ctx, long chatId, byte type) {
		super(ctx, chatId, type);
	}
	
	@Override
	public void reset() {
		super.reset();
		hasNextMsg = true;
	}
	
	@Override
	public void setLoading(boolean loading) {
		hasNextMsg = loading;
	}
	@Override
	public boolean isCancelled() {
		return hasNextMsg;
	}
	@Override
	public boolean acceptMsg(YYMessage msg) {
		if (!super.acceptMsg(msg)) {
			BaseLogger.error("msg_loader_manger", "NextPageLoader loadMsg return super.loadMsg false");
			return false;
		}
		
		// Without an anchor there is nothing to page from.
		if (getCachedMsg() == null) {
			BaseLogger.error("msg_loader_manger", "NextPageLoader loadMsg return getBeginMsg() = null");
			return false;
		}
		
		if (!hasNextMsg) {
			BaseLogger.error("msg_loader_manger", "NextPageLoader loadMsg return mHasNextMsg = " + hasNextMsg);
			return false;
		}
		
		updateStatus(OnMsgLoadedListener.MsgLoadStatus.MSG_LOAD_STATUS_BEGIN);
		// Runs on mBackgroundHandler after a 200 ms delay; acceptMsg returns true once it is
		// scheduled.
		mBackgroundHandler.postDelayed(this, 200);
		return true;
	}
	
	@Override
	public void notifyLoaded(int code, List<YYMessage> msgs, OnMsgLoadedListener.MsgLoadStatus status) {
		mUIHandler.post(new NextPageLoaderTask(this, code, msgs, status));
	}
	
	@Override
	public OnMsgLoadedListener.MsgLoadDirection getDirection() {
		return OnMsgLoadedListener.MsgLoadDirection.MSG_DIR_NEXT_PAGE;
	}
	
	@Override
	public void run() {
		BaseLogger.debug("msg_loader_manger", "NextPageLoader run");
		
		// A chat id of 0 is reported as failure code -1 without querying.
		if (getChatId() == 0) {
			notifyLoaded(-1, null, OnMsgLoadedListener.MsgLoadStatus.MSG_LOAD_STATUS_DONE);
		} else {
			MsgQuery.MsgQueryResult result = MsgQuery.queryNextPage(getContext(), getChatId(), getLoadFlag(), getCachedMsg());
			if (result == null) {
				notifyLoaded(-1, null, OnMsgLoadedListener.MsgLoadStatus.MSG_LOAD_STATUS_DONE);
			} else if(result.firstMsgs == null && result.secondMsgs == null) {//两组查出来都为null
				notifyLoaded(-1, null, OnMsgLoadedListener.MsgLoadStatus.MSG_LOAD_STATUS_DONE);
			} else {
				// Both result groups are joined in order, first then second; if both were null the
				// load already failed with -1.
				List<YYMessage> msgs = new ArrayList<YYMessage>();
				if (result.firstMsgs != null) {
					msgs.addAll(result.firstMsgs);
				}
				if (result.secondMsgs != null) {
					msgs.addAll(result.secondMsgs);
				}
				// When existsUnionMessage returns true, this run reports no result; the loader
				// itself is passed along to that call.
				if (MsgQuery.existsUnionMessage(getContext(), getType(), getChatId(), msgs, this, false, !isReady())) {
					BaseLogger.debug("msg_loader_manger", "NextPageLoader run existYYUnionMessage");
				} else {
					// A page shorter than the load flag ends newer paging: with a load flag of 10,
					// 6 rows clear hasNextMsg and 10 rows keep it.
					if (msgs.size() < getLoadFlag()) {
						hasNextMsg = false;
					} else {
						hasNextMsg = true;
					}
					notifyLoaded(0, msgs, OnMsgLoadedListener.MsgLoadStatus.MSG_LOAD_STATUS_DONE);
				}
			}
		}
	}
}
