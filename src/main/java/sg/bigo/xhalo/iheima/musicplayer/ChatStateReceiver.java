/*
 * When the chat service binding changes, copies the bound state and the group-call manager's
 * current status into MediaPlaybackService. It then attaches the service's call listener to that
 * manager and passes the manager on to the notifier.
 */
package sg.bigo.xhalo.iheima.musicplayer;

import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;

class ChatStateReceiver implements YYGlobals.BindStateListener {
    final MediaPlaybackService service;

    ChatStateReceiver(MediaPlaybackService svc) {
        service = svc;
    }

    @Override
    public void onYYServiceBound(boolean state) {
        service.chatConnected = state;
        service.chatManager = GroupCallManager.getInstance(service.getApplicationContext());
        service.groupCallActive = GroupCallManager.getInstance(service.getApplicationContext()).isGroupCallActive();
        if (service.callListener != null) {
            GroupCallManager.getInstance(service.getApplicationContext()).addCallListener(
                    service.callListener);
        }
        // The notifier may not exist yet. When it does, it gets the same manager reference the
        // service holds.
        if (service.notifier != null)
            service.notifier.chatManager = service.chatManager;
    }
}
