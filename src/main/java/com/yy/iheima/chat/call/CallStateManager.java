/*
 * Holds, for the whole process, whether a p2p or a group call is active, and the auto-login
 * setting of the service follows these flags. init registers two listeners that flip the flags as
 * calls start and end, then reads the current state from both call managers. isInCall is true
 * while either flag is set.
 */
package com.yy.iheima.chat.call;

import android.content.Context;

import com.yy.iheima.ipcoutlets.ServiceClient;

public class CallStateManager {

    private static CallStateManager instance = new CallStateManager();

    private CallViewListener uiListener = new P2pCallStateListener(this);
    private GroupCallListener groupListener = new GroupCallStateListener(this);

    /**
     * These flags are package-visible so the two state listeners can set and clear them.
     */
    boolean p2pCallActive;
    boolean groupCallActive;

    private boolean initialized = false;
    
    private CallStateManager() {
    }

    public static CallStateManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        P2pCallManager.addListener(uiListener);
        CallManager.getInstance(context).addGroupCallListener(groupListener);
        p2pCallActive = P2pCallManager.getInstance(context).hasCallApi();
        groupCallActive = CallManager.getInstance(context).isCallActive();
        // Auto login follows whether a call is already active.
        ServiceClient.setAutoLogin(isInCall());
        initialized = true;
    }
    
    public boolean isInitialized() {
        return initialized;
    }

    public boolean isInCall() {
        return p2pCallActive || groupCallActive;
    }
}
