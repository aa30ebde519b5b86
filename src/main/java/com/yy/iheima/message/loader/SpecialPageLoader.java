/*
 * Loads the page surrounding a chosen anchor message by running a private PrePageLoader and
 * NextPageLoader from that same anchor and acting as their listener. Older messages are inserted
 * ahead of the anchor in pendingMsgs and newer ones appended after it; once both sides have
 * reported, the combined list is posted to the UI handler through SpecialPageLoaderTask. Status
 * changes of the inner loaders pass on through updateStatus.
 */
package com.yy.iheima.message.loader;

import android.content.Context;

import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.message.MsgLoader;
import com.yy.iheima.message.OnMsgLoadedListener;
import com.yy.sdk.util.BaseLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SpecialPageLoader extends BaseMsgLoader implements OnMsgLoadedListener<YYMessage> {

	@Override
	public boolean acceptMsg(YYMessage msg) {
		if (!super.acceptMsg(msg)) {
			BaseLogger.error("msg_loader_manger", "SpecialPageLoader loadMsg return super.loadMsg false");
			return false;
		}
		
		if (getCachedMsg() == null) {
			BaseLogger.error("msg_loader_manger", "SpecialPageLoader loadMsg return getBeginMsg() = null");
			return false;
		}

		updateStatus(MsgLoadStatus.MSG_LOAD_STATUS_BEGIN);
        // The anchor goes in first so older results land before it and newer results after it;
        // pendingMsgs is emptied only by reset.
        pendingMsgs.add(this.getCachedMsg());
        mBackgroundHandler.post(this);
		return true;
	}
	
	@Override
	public void notifyLoaded(int code, List<YYMessage> msgs, MsgLoadStatus status) {
		mUIHandler.post(new SpecialPageLoaderTask(this, code, msgs, status));
	}

	public static SpecialPageLoader create(Context ctx, long chatId, byte type) {
		return new SpecialPageLoader(ctx, chatId, type);
	}

	private MsgLoader<YYMessage> prePageLoader;
	private MsgLoader<YYMessage> nextPageLoader;
	/**
	 * Set when the older side has reported; together with lastLoaded it gates checkAndNotify, and
	 * run clears both.
	 */
	private AtomicBoolean firstLoaded = new AtomicBoolean(false);
	private AtomicBoolean lastLoaded = new AtomicBoolean(false);
	private List<YYMessage> pendingMsgs = new ArrayList<YYMessage>();
	/**
	 * Cleared when the newer side returns fewer messages than the load flag; the manager reads it
	 * through hasMore.
	 */
	private boolean hasMore = true;
	/**
	 * The chat's last message, read in run and passed to the listener with the result.
	 */
	YYMessage specialMsg;

	private SpecialPageLoader(Context ctx, long chatId, byte type) {
		super(ctx, chatId, type);

		prePageLoader = PrePageLoader.create(ctx, chatId, type);
		nextPageLoader = NextPageLoader.create(ctx, chatId, type);

		// Applied again in reset so the inner older-page loader starts in the same state each
		// time.
		prePageLoader.setCancelled(false);
		prePageLoader.setListener(this);
		nextPageLoader.setListener(this);
	}
	
	@Override
	public void setPageSize(byte pageSize) {
		super.setPageSize(pageSize);
		prePageLoader.setPageSize(pageSize);
		nextPageLoader.setPageSize(pageSize);
	}

	@Override
	public void reset() {
		super.reset();
		prePageLoader.reset();
		nextPageLoader.reset();
		pendingMsgs.clear();
		specialMsg = null;
		hasMore = true;
		firstLoaded.set(false);
		lastLoaded.set(false);
		prePageLoader.setCancelled(false);
	}


	@Override
	public MsgLoadDirection getDirection() {
		return MsgLoadDirection.MSG_DIR_SPEC_PAGE;
	}

	@Override
	public void run() {
		BaseLogger.debug("msg_loader_manger", "SpecialPageLoader run");
		specialMsg = MessageUtils.getLastMessageInChat(getContext(), getChatId());
		firstLoaded.set(false);
		lastLoaded.set(false);
		
		// Both inner loaders start from the same anchor; their results come back through
		// onNextLoaded and onPreLoaded.
		prePageLoader.acceptMsg(getCachedMsg());
		nextPageLoader.acceptMsg(getCachedMsg());
	}

	@Override
	public void onLoaded(int code, List<YYMessage> msgs) {
	    
	}

	@Override
	public void onNextLoaded(int code, List<YYMessage> msgs) {
		if (msgs != null) {
			// Older messages go to the front, before the anchor.
			pendingMsgs.addAll(0, msgs);
		}
		firstLoaded.set(true);
		
		checkAndNotify();
	}

    @Override
    public void onPreLoaded(int code, List<YYMessage> msgs) {
        if (msgs != null) {
            pendingMsgs.addAll(msgs);
        }
        
        // Null results leave hasMore unchanged; with a load flag of 10, 3 newer messages clear it.
        if (msgs != null && msgs.size() < getLoadFlag()) {
            hasMore = false;
        }
        lastLoaded.set(true);
        checkAndNotify();
    }

	@Override
	public void onLoadedAt(int code, List<YYMessage> msgs, long msgId, YYMessage special) {

	}

	@Override
	public void onLoadStatusChanged(MsgLoadDirection dir, MsgLoadStatus status) {
		updateStatus(status);
	}
	public boolean hasMore() {
		return hasMore;
	}
	private void checkAndNotify() {
		// Reports only after both sides have answered, whichever finishes first.
		if (firstLoaded.get() && lastLoaded.get()) {
			notifyLoaded(0, pendingMsgs, MsgLoadStatus.MSG_LOAD_STATUS_DONE);
		}
	}
}
