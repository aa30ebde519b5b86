/*
 * Coordinates paged loading of one chat's messages by driving four loaders (first page, older
 * page, newer page, page around a chosen message) and acting as the listener of each. A load call
 * is refused while another is in flight, which is tracked by the loading flag that is set from the
 * loader's acceptMsg result and cleared in each result callback. Results update firstMsg and
 * lastMsg, the oldest and newest messages shown, which anchor the next older or newer request, and
 * are then forwarded to the outside listener. Older-page results arrive through onNextLoaded and
 * newer-page results through onPreLoaded.
 */
package com.yy.iheima.message.loader;

import android.content.Context;

import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.message.MsgLoadManager;
import com.yy.iheima.message.MsgLoader;
import com.yy.iheima.message.OnMsgLoadedListener;
import com.yy.sdk.util.BaseLogger;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MsgLoadManagerImpl implements OnMsgLoadedListener<YYMessage>, MsgLoadManager {

	private static final String TAG = "msg_loader_manger";
	
	/**
	 * Factory over the private constructor; each instance builds and wires its own four loaders.
	 */
	public static MsgLoadManager create(Context ctx, long chatId, byte type) {
		return new MsgLoadManagerImpl(ctx, chatId, type);
	}
	
	private final Context context;
	private final long chatId;
	private final byte type;
	/**
	 * Page size handed to every loader, capped at 10 by setPageSize2; onLoaded compares the first
	 * page's length with it to decide whether older messages may remain.
	 */
	private byte pageSize;
	
	/**
	 * True after a successful first or special load, or once firstMsg is set to a non-null
	 * message; loadPrePage and loadNextPage refuse to run without it.
	 */
	private boolean firstLoaded;
	/**
	 * Guards against overlapping loads: set from the accepting loader's acceptMsg result and
	 * cleared at the start of each result callback.
	 */
	private AtomicBoolean loading;
	/**
	 * Last status reported by a loader through onLoadStatusChanged; older and newer page loads
	 * start only while it is MSG_LOAD_STATUS_DONE.
	 */
	private MsgLoadStatus loadStatus;
	private OnMsgLoadedListener<YYMessage> listener;
	
	private MsgLoader<YYMessage> firstLoader;
	private MsgLoader<YYMessage> prePageLoader;
	private MsgLoader<YYMessage> nextPageLoader;
	private SpecialPageLoader specialPageLoader;	
	
	private YYMessage lastMsg;
	private YYMessage firstMsg;
	
	private MsgLoadManagerImpl(Context ctx, long chatId, byte type) {
		BaseLogger.debug(TAG, "msg loader manager init");
		context = ctx;
		this.type = type;
		this.chatId = chatId;
		pageSize = 10;
		firstLoaded = false;
		loading = new AtomicBoolean(false);
		loadStatus = MsgLoadStatus.MSG_LOAD_STATUS_DONE;
		
		firstLoader = FirstPageLoader.create(context, chatId, this.type);
		prePageLoader = PrePageLoader.create(context, chatId, this.type);
		nextPageLoader = NextPageLoader.create(context, chatId, this.type);
		specialPageLoader = SpecialPageLoader.create(context, chatId, this.type);
		
		// This manager receives every loader's results and status changes first, then relays them
		// to the outside listener.
		firstLoader.setListener(this);
		prePageLoader.setListener(this);
		nextPageLoader.setListener(this);
		specialPageLoader.setListener(this);
	}


	@Override
	public void setListener(OnMsgLoadedListener listener) {
		BaseLogger.debug(TAG, "msg loader manager add listener");
		this.listener = listener;
	}


	@Override
	public void reset() {
		BaseLogger.debug(TAG, "msg loader manager reset");
		// Clears all anchors and flags so the next loadFirstPage starts from scratch, then resets
		// each loader's own state as well.
		firstLoaded = false;
		loadStatus = MsgLoadStatus.MSG_LOAD_STATUS_DONE;
		firstMsg = null;
		lastMsg = null;
		loading.set(false);
		firstLoader.reset();
		prePageLoader.reset();
		nextPageLoader.reset();
		specialPageLoader.reset();
	}
	
	@Override
	public byte setPageSize2(byte pageSize) {
		// Values above 10 are cut to 10, e.g. 15 becomes 10 while 7 stays 7; the applied value is
		// returned and pushed to all four loaders.
		if (pageSize > 10) {
			this.pageSize = 10;
		} else {
			this.pageSize = pageSize;
		}
		BaseLogger.debug(TAG, "msg loader manager setPageSize("+pageSize+"), final size:"+this.pageSize);
		firstLoader.setPageSize(this.pageSize);
		prePageLoader.setPageSize(this.pageSize);
		nextPageLoader.setPageSize(this.pageSize);
		specialPageLoader.setPageSize(this.pageSize);
		return this.pageSize;
	}
	

	@Override
	public long getChatId() {
		return chatId;
	}
	
	//拉取列表的最新消息
	@Override
	public boolean loadFirstPage() {
		BaseLogger.debug(TAG, "msg loader manager loadFirstPage");
		if (loading.get()) {
			BaseLogger.error(TAG, "msg loader manager loadFirstPage return false, task is loading.");
			return false;
		}
		// The first page needs no anchor, so null is passed; loading stays true only if the loader
		// accepted the request.
		loading.set(firstLoader.acceptMsg(null));
		return loading.get();
	}

	@Override
	public boolean loadPrePage() {
		BaseLogger.debug(TAG, "msg loader manager loadPrePage");
		if (loading.get()) {
			BaseLogger.error(TAG, "msg loader manager loadPrePage return false, task is loading.");
			return false;
		}
		
		// Older pages need an anchor from a completed first or special load, and a loader that has
		// finished its previous run.
		if (!firstLoaded) {
			BaseLogger.error(TAG, "msg loader manager loadPrePage return. mFirstLoaded=" + firstLoaded);
			return false;
		}
		
		if (loadStatus != MsgLoadStatus.MSG_LOAD_STATUS_DONE) {
			BaseLogger.error(TAG, "msg loader manager loadPrePage return. mStatus=" + loadStatus);
			return false;
		}
		
		// The oldest shown message is the anchor for the older page.
		loading.set(prePageLoader.acceptMsg(getFirstMsg()));
		return loading.get();
	}
	
	@Override
	public boolean canLoadPrePage() {
		BaseLogger.debug(TAG, "msg loader manager canLoadPrePage");
		// True while the older-page loader still reports local older messages or can still ask for
		// server history.
		return prePageLoader.isCancelled();
	}
	@Override
	public void setHasMore(boolean hasMore) {
		// The same flag is forwarded to setCancelled on all four loaders.
		firstLoader.setCancelled(hasMore);
		prePageLoader.setCancelled(hasMore);
		nextPageLoader.setCancelled(hasMore);
		specialPageLoader.setCancelled(hasMore);
	}
	@Override
	public boolean loadNextPage() {
		BaseLogger.debug(TAG, "msg loader manager loadNextPage");
		if (loading.get()) {
			BaseLogger.error(TAG, "msg loader manager loadNextPage return false, task is loading.");
			return false;
		}
		
		if (!firstLoaded) {
			BaseLogger.error(TAG, "msg loader manager loadNextPage return. mFirstLoaded=" + firstLoaded);
			return false;
		}
		
		if (loadStatus != MsgLoadStatus.MSG_LOAD_STATUS_DONE) {
			BaseLogger.error(TAG, "msg loader manager loadNextPage return. mStatus=" + loadStatus);
			return false;
		}
		// The newest shown message is the anchor for the newer page.
		loading.set(nextPageLoader.acceptMsg(getLastMsg()));
		return loading.get();
	}
	
	@Override
	public boolean canLoadNextPage() {
		BaseLogger.debug(TAG, "msg loader manager canLoadNextPage");
		// Reflects the newer-page loader's flag, which it lowers after a page shorter than its
		// load flag.
		return nextPageLoader.isCancelled();
	}	
	
	@Override
	public boolean loadPage2(long msgId) {
		BaseLogger.debug(TAG, "msg loader manager loadPage(msgId="+msgId+")");
		if (loading.get()) {
			BaseLogger.error(TAG, "msg loader manager loadPage(msgId="+msgId+") return false, task is loading.");
			return false;
		}
		
		// The anchor message is looked up by id only when type is 1; any other type hands null to
		// the special loader.
		YYMessage msg = (type==1) ? MessageUtils.getMessageById(context, msgId) : null; 
		loading.set(specialPageLoader.acceptMsg(msg));
		return loading.get();
	}

	@Override
	public MsgLoadStatus getLoadStatus() {
		BaseLogger.debug(TAG, "msg loader manager loadStatus mStatus=" + loadStatus);
		return loadStatus;
	}

	@Override
	public void onLoaded(int code, List<YYMessage> msgs) {
		BaseLogger.debug(TAG, "msg loader manager onMsgFirstPageLoaded(code="+code+")");
		loading.set(false);
		// A failed first load leaves older and newer paging blocked until a later load succeeds.
		firstLoaded = (code==0);
		
		// On a non-empty result the list's first and last entries become the anchors.
		if (code==0 && msgs!=null && !msgs.isEmpty()) {
			setFirstMsg(msgs.get(0));//第一条消息
			setLastMsg(msgs.get(msgs.size()-1));//最后一条消息
			// A short page means no older local messages remain: with pageSize 10, 7 results lower
			// the older-page flag, while 10 results keep it raised.
			if (msgs.size() < pageSize) {
				prePageLoader.setLoading(false);
			} else {
				prePageLoader.setLoading(true);
			}
		}
		
		if (code==0) {
			// The first page holds the latest messages, so nothing newer is expected and the
			// newer-page loader is stopped.
			nextPageLoader.setLoading(false);
		}
		
		if (listener != null) {
			listener.onLoaded(code, msgs);
		}
	}

	@Override
	public void onNextLoaded(int code, List<YYMessage> msgs) {
		BaseLogger.debug(TAG, "msg loader manager onMsgPrePageLoaded(code="+code+")");
		loading.set(false);
		
		if (code==0 && msgs!=null && !msgs.isEmpty()) {
			// Older-page results extend the list at the top, so only their first entry moves
			// firstMsg; setFirstMsg ignores it if it is later than the current anchor.
			setFirstMsg(msgs.get(0));//第一条消息
		}
		
		if (listener != null) {
			listener.onNextLoaded(code, msgs);
		}
	}

	@Override
	public void onPreLoaded(int code, List<YYMessage> msgs) {
		BaseLogger.debug(TAG, "msg loader manager onMsgNextPageLoaded(code="+code+")");
		loading.set(false);
		
		if (code==0 && msgs!=null && !msgs.isEmpty()) {
			// Newer-page results extend the list at the bottom, so only their last entry moves
			// lastMsg.
			setLastMsg(msgs.get(msgs.size()-1));//获取最后一条消息
		}
		
		if (listener != null) {
			listener.onPreLoaded(code, msgs);
		}
	}

	@Override
	public void onLoadedAt(int code, List<YYMessage> msgs, long msgId, YYMessage special) {
		BaseLogger.debug(TAG, "msg loader manager onMsgSpecialPageLoaded(code="+code+", msgId="+msgId+")");
		loading.set(false);
		
		firstLoaded = (code==0);
		// Newer paging after a jump continues only if the special loader saw a full newer page.
		nextPageLoader.setLoading(specialPageLoader.hasMore());
		
		if (code==0 && msgs!=null && !msgs.isEmpty()) {
			setFirstMsg(msgs.get(0));
			setLastMsg(msgs.get(msgs.size()-1));
		}
		if (listener != null) {
			listener.onLoadedAt(code, msgs, msgId, special);
		}
	}
	
	@Override
	public void onLoadStatusChanged(MsgLoadDirection dir, MsgLoadStatus status) {
		BaseLogger.debug(TAG, "msg loader manager onMsgLoadStatusChanged(direction="+dir+", status="+status+")");
		// Stored before forwarding so later load calls see the current status.
		loadStatus = status;
		if (listener != null) {
			listener.onLoadStatusChanged(dir, status);
		}
	}

	@Override
	public void setFirstMsg(Object msg) {
		// The Object overloads cast and delegate to the typed setters, so a non-YYMessage argument
		// throws ClassCastException.
		setFirstMsg((YYMessage) msg);
	}

	@Override
	public void setLastMsg(Object msg) {
		setLastMsg((YYMessage) msg);
	}
	
	/** 
	 * 当前列表展示的第一条消息 
	 */
	public synchronized YYMessage getFirstMsg() {
		return firstMsg;
	}
	
	public synchronized void setFirstMsg(YYMessage msg) {
		BaseLogger.info("MsgLoadMangerImpl","setFirstMsg msg="+msg);
		// Messages from another chat are ignored.
		if( msg!=null && msg.chatId != chatId) {
			BaseLogger.error("MsgLoadMangerImpl","setFirstMsg, not same chatId");
			return;
		}
		
		// Only moves the anchor earlier: with firstMsg at time 500, a message at 600 is rejected
		// and one at 400 or 500 is accepted; null skips both checks and clears the anchor.
		if( firstMsg != null && msg!=null && msg.time > firstMsg.time) {
			BaseLogger.error("MsgLoadMangerImpl","setFirstMsg, is not the firstMsg time="+msg.time+", record firstMsg time="+firstMsg.time);
			return;
		}

		firstMsg = msg;
		// firstLoaded follows whether an anchor exists, so clearing it blocks older and newer
		// paging.
		firstLoaded = (msg!=null);
	}
	
	/** 
	 * 当前列表末尾的最后一条消息 
	 */
	public synchronized YYMessage getLastMsg() {
		return lastMsg;
	}
	public synchronized void setLastMsg(YYMessage msg) {
		BaseLogger.info("MsgLoadMangerImpl","setLastMsg msg="+msg);
		if( msg!= null  && msg.chatId != chatId) {
			BaseLogger.error("MsgLoadMangerImpl","setLastMsg, not same chatId");
			return;
		}

		// Only moves the anchor later: with lastMsg at time 500, a message at 400 is rejected and
		// one at 500 or 600 is accepted; null clears it.
		if (lastMsg != null && msg!=null && lastMsg.time > msg.time) {
			BaseLogger.error("MsgLoadMangerImpl","setLastMsg, the lastMsg time="+msg.time+", record lastMsg time="+lastMsg.time);
			return;
		}
		
		lastMsg = msg;
	}

}
