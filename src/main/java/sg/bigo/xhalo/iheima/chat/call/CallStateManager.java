package sg.bigo.xhalo.iheima.chat.call;

import android.content.Context;

import sg.bigo.xhalo.iheima.ipcoutlets.CallIpcOutlet;

/**
 * Tracks whether a P2P or a group call is currently active.
 */
public class CallStateManager {
    @SuppressWarnings("FieldCanBeLocal")
    private CallUiListener p2pListener = new P2pCallStateListener(this);
    @SuppressWarnings("FieldCanBeLocal")
    private GroupCallListener groupListener = new GroupCallStateListener(this);
    private boolean initialized = false;

    boolean p2pCallActive = false;
    boolean groupCallActive = false;
    
    /**
     * Eagerly created singleton. Its state is read and written without synchronization.
     */
    private static CallStateManager instance = new CallStateManager();

    private CallStateManager() {
    }

    public static CallStateManager getInstance() {
        return instance;
    }
    
    /**
     * Listeners are registered before the initial state is read, so a change between the two steps
     * still arrives as an event.
     */
    public void init(final Context context) {
        P2pCallManager.addListener(p2pListener);
        GroupCallManager.getInstance(context).addCallListener(groupListener);
        
        // If a call is already running at startup, the flags start true, and the notify below
        // sends that.
        p2pCallActive  = P2pCallManager.getInstance(context).isEngineReady();
        groupCallActive = GroupCallManager.getInstance(context).isGroupCallAlive();

        //dispatch a synthetic call state update
        CallIpcOutlet.notifyCallState(isInCall());
        
        // This is set last, so isInitialized is true only after the initial state and notification
        // are done.
        initialized = true;
    }

    /**
     * @return true, if initialization of the {@link CallStateManager}  has been complete
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * True while either kind of call is active.
     */
    public boolean isInCall() {
        return p2pCallActive || groupCallActive;
    }
}
