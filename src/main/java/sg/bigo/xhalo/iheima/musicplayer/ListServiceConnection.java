package sg.bigo.xhalo.iheima.musicplayer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connection of the play list screen to the playback service.
 */
class ListServiceConnection implements ServiceConnection {
    final MusicListActivity activity;

    ListServiceConnection(MusicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.onServiceConnected(IMediaPlaybackService.Stub.asInterface(service));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Called when the service process ends without an unbind; the screen holds no service
        // until it connects again.
        activity.musicService = null;
    }
}
