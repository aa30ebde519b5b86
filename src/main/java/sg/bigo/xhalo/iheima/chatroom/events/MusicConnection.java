/*
 * Tracks the music playback binding for a MicSeatController, setting its musicService from the
 * bound binder on connect and clearing it on disconnect, so seat code can check and stop playback.
 */
package sg.bigo.xhalo.iheima.chatroom.events;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import sg.bigo.xhalo.iheima.musicplayer.IMediaPlaybackService;

class MusicConnection implements ServiceConnection {
    final MicSeatController owner;

    MusicConnection(MicSeatController owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName cls, IBinder service) {
        owner.musicService = IMediaPlaybackService.Stub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName cls) {
        owner.musicService = null;
    }
}
