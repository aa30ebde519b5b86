/*
 * Handles broadcasts from call and chat-room notification buttons by matching the action string
 * and driving P2pCallManager or CallManager. The handoff-message, refuse and handoff actions each
 * hang up first. Then they either call the listener's onHandoff, when notifications are enabled
 * and a listener is set, or call notifyCallEnd when notifications are disabled. With notifications
 * enabled but no listener, neither runs. The speaker and mute actions toggle a setting and report
 * the value read back afterwards. Unknown or null actions do nothing.
 */
package com.yy.iheima.ipcoutlets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chat.call.P2pCallManager;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.FileUtil2;
import com.yy.yymeet.R;

public class NotifiCationBr extends BroadcastReceiver {

    /**
     * Told after the invite-rejected flag has been set in CallManager.
     */
    public interface ChatRoomInviteListener {
        
        void onInviteRejected();
    }

    /**
     * Receives the value read back after a speaker or mute toggle, and onHandoff after a hangup.
     * It is called only while P2pCallManager.isNotifyEnabled() is true.
     */
    public interface CallControlListener {
        
        void onMuteChanged(boolean isMute);
        
        void onSpeakerChanged(boolean isOpen);
        
        void onHandoff();
    }
    
    /**
     * May be null; every call site checks for null before calling it.
     */
    private CallControlListener callControlListener = null;
    private ChatRoomInviteListener chatRoomInviteListener;
    
    public NotifiCationBr(CallControlListener l) {
        callControlListener = l;
    }
    
    public void setChatRoomInviteListener(ChatRoomInviteListener l) {
        chatRoomInviteListener = l;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        BaseLogger.info("yymeet-call-ui", intent.getAction() + " mISynCallStateUI=" + callControlListener);
        // Read before any action runs, so the handoff message saved below uses the start time as
        // it stood before hangup.
        long callTime = P2pCallManager.getInstance(context).getCallStartTime();
        String action = intent.getAction();
        if (action != null) {
            if (action.equals("com.yy.iheima.ipcoutlets.notificationbr.handoffmsg")) {
                P2pCallManager.getInstance(context).hangup();
                if (P2pCallManager.getInstance(context).isNotifyEnabled() && callControlListener != null) {
                    callControlListener.onHandoff();
                } else if (!P2pCallManager.getInstance(context).isNotifyEnabled()) {
                    P2pCallManager.getInstance(context).notifyCallEnd();
                }
                
                // The stored auto message is used when present. A null or empty value falls back
                // to the default resource string. The text is encoded with FileUtil2.encode before
                // saving. A YYServiceUnboundException is printed, and the message is then not
                // saved.
                String message = context.getSharedPreferences("setting_pref", Context.MODE_PRIVATE).getString(
                        "handoff_auto_msg", null);
                if (TextUtils.isEmpty(message)) {
                    message = context.getResources().getString(
                            R.string.setting_message_handoff_automsg_default);
                }
                try {
                    P2pCallManager.getInstance(context).saveIncomingMessage(callTime,
                            FileUtil2.encode(message));
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            } else if (action.equals("com.yy.iheima.ipcoutlets.notificationbr.refuse")) {
                // Same hangup and notify flow as the handoff action, but no message is saved.
                P2pCallManager.getInstance(context).hangup();
                if (P2pCallManager.getInstance(context).isNotifyEnabled() && callControlListener != null) {
                    callControlListener.onHandoff();
                } else if (!P2pCallManager.getInstance(context).isNotifyEnabled()) {
                    P2pCallManager.getInstance(context).notifyCallEnd();
                }
            } else if (action.equals("com.yy.iheima.ipcoutlets.notificationbr.speaker")) {
                // The speaker action toggles the speaker through setCameraOn and isSpeakerPhone, and
                // the listener gets the value read after the write.
                P2pCallManager.getInstance(context).setCameraOn(!P2pCallManager.getInstance(context).isSpeakerPhone());
                if (P2pCallManager.getInstance(context).isNotifyEnabled() && callControlListener != null) {
                    callControlListener.onSpeakerChanged(P2pCallManager.getInstance(context).isSpeakerPhone());
                }
                BaseLogger.info("yymeet-notify", "onReceive");
                // Runs whatever the listener state is, so the notification is rebuilt after every
                // speaker toggle.
                P2pCallManager.getInstance(context).showCallNotification();
            } else if (action.equals("com.yy.iheima.ipcoutlets.notificationbr.mute")) {
                // The mute action toggles the mic mute through setMicMute and isVideoMuted. Unlike
                // the speaker action, it rebuilds the notification only when a listener is set and
                // notifications are enabled.
                P2pCallManager.getInstance(context).setMicMute(!P2pCallManager.getInstance(context).isVideoMuted());
                if (P2pCallManager.getInstance(context).isNotifyEnabled() && callControlListener != null) {
                    callControlListener.onMuteChanged(P2pCallManager.getInstance(context).isVideoMuted());
                    BaseLogger.info("yymeet-notify", "onReceive");
                    P2pCallManager.getInstance(context).showCallNotification();
                }
            } else if (action.equals("com.yy.iheima.ipcoutlets.notificationbr.handoff")) {
                // Identical to the refuse branch: hang up, then either onHandoff or notifyCallEnd
                // depending on isNotifyEnabled.
                P2pCallManager.getInstance(context).hangup();
                if (P2pCallManager.getInstance(context).isNotifyEnabled() && callControlListener != null) {
                    callControlListener.onHandoff();
                } else if (!P2pCallManager.getInstance(context).isNotifyEnabled()) {
                    P2pCallManager.getInstance(context).notifyCallEnd();
                }
            } else if (action.equals("com.yy.iheima.ipcoutlets.notificationbr.chatroom_invite_reject")) {
                // The flag is set before the listener runs, and it is set even when no listener is
                // registered.
                CallManager.getInstance(context).setChatRoomInviteRejected(true);
                if (chatRoomInviteListener != null) {
                    chatRoomInviteListener.onInviteRejected();
                }
            }
        }
    }
}
