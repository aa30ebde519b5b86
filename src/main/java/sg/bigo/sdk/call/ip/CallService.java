package sg.bigo.sdk.call.ip;

import android.app.Notification;

/**
 * Hooks into the call service: notifications, foreground state, audio routing and mute.
 */
public interface CallService {

    /**
     * Callback run by requestWithCallback.
     */
    public interface Callback {
        void run();
    }

    void appendInfo(StringBuilder stringBuilder);

    void cancelNotification();

    void clearNotifications();

    int getNotificationId();

    boolean isConnected();

    boolean isRunning();

    void notify(int id, Notification notification);

    void release();

    void requestWithCallback(String request, Callback callback, boolean flag);

    int setAudioRoute(boolean useSpeaker, boolean force);

    int setMuted(boolean muted);

    void showIncoming();

    void showOngoing();

    void startForeground();

    void stopForeground();
}
