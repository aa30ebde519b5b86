package sg.bigo.xhalo.iheima.ipcoutlets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * Receives the actions of the call and chat-room invitation notifications and hands them to the
 * call screen or to the invitation that waits: refuse, hand off with a message, accept muted,
 * speaker, mute, hand off, and the rejection of a chat-room invitation.
 */
public class NotifiCationBr extends BroadcastReceiver {
    /**
     * These strings are compared with equals against the intent's action, so any change must be
     * made in the notifications that send them too.
     */
    static final String PREFIX = "sg.bigo.drarimex.iheima.ipcoutlets.notificationbr.";
    public static final String ACTION_HANDOFF_MSG = PREFIX + "handoffmsg";
    public static final String ACTION_REFUSE = PREFIX + "refuse";
    public static final String ACTION_ACCEPT_MUTE = PREFIX + "acceptmute";
    public static final String ACTION_SPEAKER = PREFIX + "speaker";
    public static final String ACTION_MUTE = PREFIX + "mute";
    public static final String ACTION_HANDOFF = PREFIX + "handoff";
    public static final String ACTION_CHATROOM_INVITE_REJECT = PREFIX + "chatroom_invite_reject";

    /** What the notification of a call asks the call screen to do. */
    public static final int NOTIFY_ACTION_REFUSE = 1;
    /**
     * These values are what onNotificationAction receives; the call screen switches on them.
     */
    public static final int NOTIFY_ACTION_HANDOFF_MSG = 2;
    public static final int NOTIFY_ACTION_ACCEPT = 3;
    public static final int NOTIFY_ACTION_ACCEPT_MUTE = 4;

    /** The call screen, told what the call's notification asked for. */
    public interface CallNotifyListener {
        void onNotificationAction(int action);

        void onHandoffRequested();

        void onSpeakerToggled(boolean speakerphoneOn);

        void onMuteToggled(boolean muted);
    }

    /** An invitation that waits for an answer, told that it was dismissed. */
    public interface ReceiverCallback {
        void onDismiss();
    }

    private final CallNotifyListener listener;
    private ReceiverCallback callback;

    /** The listener may be null, for a receiver of invitations only. */
    public NotifiCationBr(CallNotifyListener listener) {
        this.listener = listener;
    }

    public void setCallback(ReceiverCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or an intent without an action is dropped.
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return;
        }
        // The listener is logged as well, so a null listener shows in the log.
        LevelLogUtil.info("xhalo-call-ui", action + " listener=" + listener);
        // The invitation rejection is handled before the listener check, so a receiver built with
        // a null listener still serves invitations. With no callback set, the rejection is
        // dropped.
        if (ACTION_CHATROOM_INVITE_REJECT.equals(action)) {
            if (callback != null) {
                callback.onDismiss();
            }
            return;
        }
        // Every call action needs the call screen; without it they are ignored, as are unknown
        // actions.
        if (listener == null) {
            return;
        }
        if (ACTION_REFUSE.equals(action)) {
            listener.onNotificationAction(NOTIFY_ACTION_REFUSE);
        } else if (ACTION_HANDOFF_MSG.equals(action)) {
            listener.onNotificationAction(NOTIFY_ACTION_HANDOFF_MSG);
        } else if (ACTION_ACCEPT_MUTE.equals(action)) {
            listener.onNotificationAction(NOTIFY_ACTION_ACCEPT_MUTE);
        } else if (ACTION_SPEAKER.equals(action)) {
            P2pCallManager manager = P2pCallManager.getInstance(context);
            // The manager is toggled first and then read back, so the screen gets the state the
            // manager holds. The notification is then shown again from that new state.
            manager.toggleSpeaker();
            listener.onSpeakerToggled(manager.isSpeakerOn());
            manager.showCallNotification();
        } else if (ACTION_MUTE.equals(action)) {
            P2pCallManager manager = P2pCallManager.getInstance(context);
            // This flips the current mute state. The value passed on is read after the change, not
            // computed here.
            manager.setMuted(!manager.isLocalMuted());
            listener.onMuteToggled(manager.isLocalMuted());
            manager.showCallNotification();
        } else if (ACTION_HANDOFF.equals(action)) {
            listener.onHandoffRequested();
        }
    }
}
