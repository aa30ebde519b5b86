/*
 * Reacts to group-call events for MediaPlaybackService. A connection marks a group call as active.
 * A user-flag change ends playback, clears that mark and stops the service.
 */
package sg.bigo.xhalo.iheima.musicplayer;

import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class ServiceCallCallback extends ChatCallListenerAdapter {
    final MediaPlaybackService service;

    ServiceCallCallback(MediaPlaybackService svc) {
        service = svc;
    }

    @Override
    public void onGroupCallConnected() {
        LevelLogUtil.debug("MediaPlaybackService", "onMediaEstablished");
        service.groupCallActive = true;
    }

    @Override
    public void onUserFlagChanged(long roomId, byte uid) {
        LevelLogUtil.debug("MediaPlaybackService", "onLogoutChatRoom");
        // The karaoke reset is sent only when a manager exists and music plays; teardown
        // below always runs.
        if (null != service.chatManager) {
           if (service.isPlaying()) {
               // Called with false and the event's roomId, matching the call MusicPlayActivity
               // makes when the user quits.
               service.chatManager.startKaraokeMode(false, true, roomId);
           }
        }
        service.pause();
        service.groupCallActive = false;
        service.stopSelf();
    }
}
