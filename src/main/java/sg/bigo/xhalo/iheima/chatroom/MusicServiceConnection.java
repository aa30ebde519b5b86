package sg.bigo.xhalo.iheima.chatroom;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import sg.bigo.xhalo.iheima.musicplayer.IMediaPlaybackService;

/**
 * Connection of the room's main page to the music service; the owner's music button follows
 * the service's play state once it is connected.
 */
class MusicServiceConnection implements ServiceConnection {
    final ChatRoomMainPageFragment fragment;

    MusicServiceConnection(ChatRoomMainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder is wrapped as the playback interface, either a local object or a proxy.
        fragment.musicService = IMediaPlaybackService.Stub.asInterface(service);
        // The music button is redrawn as soon as the service is reachable.
        fragment.refreshMusicState();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Cleared on disconnect, so users of musicService must expect null.
        fragment.musicService = null;
    }
}
