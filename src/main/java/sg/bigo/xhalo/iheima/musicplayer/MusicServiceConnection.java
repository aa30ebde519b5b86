/*
 * Connects MusicPlayActivity to the bound playback service. On connect it stores the proxy and
 * reopens the saved queue position if no track is loaded. It then refreshes the play mode, track
 * info and play button. On disconnect it clears the proxy.
 */
package sg.bigo.xhalo.iheima.musicplayer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

class MusicServiceConnection implements ServiceConnection {
    final MusicPlayActivity activity;

    MusicServiceConnection(MusicPlayActivity owner) {
        activity = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.musicService = IMediaPlaybackService.Stub.asInterface(service);
        try {
            // Nothing loaded yet: reopen the saved queue position if it is valid
            if (activity.musicService.getPath() == null) {
                int position = activity.musicService.getQueuePosition();
                // The saved position must lie inside the queue, so -1 or an index past the end is
                // skipped.
                if (position >= 0 && position < activity.musicService.getQueue().length) {
                    activity.musicService.setOption(position, false);
                }
            }
        } catch (RemoteException e) {}
        activity.initPlaySchemaImage();
        activity.updateTrackInfo2();
        activity.updatePlayButtonIcon();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.musicService = null;
    }
}
