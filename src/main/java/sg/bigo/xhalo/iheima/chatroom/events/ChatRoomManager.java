/*
 * Lazily created singleton that builds one of each room subsystem in init and exposes them through
 * getters. The initialized flag tracks room state: true means no room is active, so init may
 * rebuild the parts. onFirstEnter clears the flag and registers the subsystems' listeners;
 * exitRoom, only while the flag is false, unregisters them, and reset2 sets it back.
 * onEnterMinimized and onChatMinimized toggle only the proximity sensor and headset receiver.
 */
package sg.bigo.xhalo.iheima.chatroom.events;

import android.content.Context;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

public class ChatRoomManager extends ChatRoomListenerHub {
	static final String LOG_TAG = ChatRoomManager.class.getSimpleName();

	private static ChatRoomManager instance;

	public static ChatRoomManager getInstance() {
		if (instance == null) {
			instance = new ChatRoomManager();
		}
		return instance;
	}

	/**
	 * Starts true so the first init call builds the subsystems.
	 */
	private boolean initialized = true;

	private ChatRoomSettings settings;

	private ChatRoomLimits limits;

	public ChatRoomManager init(Context context) {
		// Inside a room init leaves the existing subsystems as they are and just returns the
		// instance.
		if (initialized) {
			// Only the application context is stored; the subsystems still get the context passed
			// in.
			this.context = context.getApplicationContext();

			roomState = new ChatRoomEditor();
			connection = new SpeakerRouteManager(context);
			settings = new ChatRoomSettings();
			limits = new ChatRoomLimits();
			memberManager = new RandomChatRoomModel(context);
			roomRegistry = new MicSeatController();
			roomData = new ProximitySensorController(context);
			notifier = new DanmakuBase();
			messageManager = new ChatRoomMessageManager();
			eventDispatcher = new ChatRoomEventDispatcher();
			policy = new DanmakuManager();
			session = new RoomRankingManager();
		}

		return instance;
	}
	
	/**
	 * Resets the proximity, speaker, message, editor, model, seat and dispatcher parts, then marks
	 * no room active so the next init rebuilds everything.
	 */
	public void reset2(){
		LevelLogUtil.debug(LOG_TAG, "clearAllData");
		roomData.reset();
		connection.reset();
		messageManager.reset();
		roomState.reset();
		memberManager.reset();
		roomRegistry.reset();
		eventDispatcher.reset();

		initialized = true;
	}

	/**
	 * Clears only the hub listener lists of four subsystems; the message manager and editor keep
	 * theirs.
	 */
	public void clearCaches() {
		LevelLogUtil.debug(LOG_TAG, "clearAllData");

		connection.clearListeners();
		roomData.clearListeners();
		roomRegistry.clearListeners();
		memberManager.clearListeners();
	}

	private SpeakerRouteManager connection;
	private ProximitySensorController roomData;
	private MicSeatController roomRegistry;
	private RandomChatRoomModel memberManager;
	private DanmakuBase notifier;
	private ChatRoomMessageManager messageManager;
	private ChatRoomEditor roomState;
	private ChatRoomEventDispatcher eventDispatcher;
	private DanmakuManager policy;
	private RoomRankingManager session;

	public SpeakerRouteManager getConnectionManager() {
		return connection;
	}

	public ProximitySensorController getRoomData() {
		return roomData;
	}

	public MicSeatController getRoomRegistry() {
		return roomRegistry;
	}

	public RandomChatRoomModel getMemberManager() {
		return memberManager;
	}

	public ChatRoomMessageManager getMessageManager() {
		return messageManager;
	}

	public ChatRoomEditor getRoomState() {
		return roomState;
	}

	public ChatRoomEventDispatcher getEventDispatcher() {
		return eventDispatcher;
	}

	public DanmakuManager getPolicyManager() {
		return policy;
	}
	
	public RoomRankingManager getSessionManager() {
		return session;
	}

	public void onFirstEnter(RoomInfo info) {
		LevelLogUtil.debug(LOG_TAG, "firstEnterChatRoom");

		initialized = false;
		// Room info is set before the listeners are registered, and the four hub listener lists
		// are cleared only after registration.
		getRoomState().setRoomInfo(info);

		registerFirstEnterListeners();

		clearCaches();
	}

	public void onEnterMinimized() {
		LevelLogUtil.debug(LOG_TAG, "minEnterChatRoom");

		registerMinimizedListeners();
	}

	public void onChatMinimized() {
		LevelLogUtil.debug(LOG_TAG, "minChatRoom");
		unregisterMinimizedListeners();

	}

	public void exitRoom() {
		LevelLogUtil.debug(LOG_TAG, "exitChatRoom");

		// Exiting twice, or without entering, does nothing because the flag is true then.
		if (!initialized) {
			unregisterExitListeners();
			
			reset2();
		}
	}

	public void registerMinimizedListeners() {
		LevelLogUtil.debug(LOG_TAG, "registerListenerWhenMinEnterChatRoom");

		roomData.registerSensor();
		connection.registerHeadsetReceiver();
	}

	public void registerFirstEnterListeners() {
		LevelLogUtil.debug(LOG_TAG, "registerListenerWhenFirstEnterChatRoom");

		// First entry includes the sensor and headset registration that minimized entry uses.
		registerMinimizedListeners();
		roomState.registerListener();
		roomRegistry.bindServices();
		memberManager.registerListeners();
		
		
		messageManager.registerListener();
		session.registerRankingListener();
		

	}

	public void unregisterMinimizedListeners() {
		LevelLogUtil.debug(LOG_TAG, "unregisterListenerWhenMinChatRoom");

		roomData.unregisterSensor();
		connection.unregisterHeadsetReceiver();
	}

	public void unregisterExitListeners() {
		LevelLogUtil.debug(LOG_TAG, "unregisterListenerWhenExitChatRoom");

		// Undoes registerFirstEnterListeners, including the minimized pair.
		unregisterMinimizedListeners();
		roomRegistry.unbindServices();
		roomState.unregisterListener();
		memberManager.unregisterListeners();
		messageManager.unregisterListener();
		session.unregisterRankingListener();
		
	}


}
