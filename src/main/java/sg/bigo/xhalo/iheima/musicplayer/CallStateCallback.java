/*
 * Pauses playback on the music screen when the call state becomes 1 while a track plays, and
 * resumes it when the state returns to 0. The listener shares pausedByCall and callStateChecked
 * with MusicPlayActivity. It locks on the activity, so these flag updates do not interleave with
 * other code synchronized on it.
 */
package sg.bigo.xhalo.iheima.musicplayer;

import android.os.RemoteException;

import sg.bigo.drarimex.iheima.CallStateMonitor;

class CallStateCallback implements CallStateMonitor.CallStateListener {
    final MusicPlayActivity activity;

    CallStateCallback(MusicPlayActivity owner) {
        activity = owner;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        synchronized (activity) {
            switch (state) {
            // callStateChecked lets only the first state-1 event of a call read isPlaying.
            // Repeated events leave pausedByCall as it is.
            case 1:
                if (activity.musicService != null
                        && activity.callStateChecked == false) {
                    try {
                        activity.pausedByCall = activity.musicService
                                .isPlaying();
                        activity.callStateChecked = true;
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    if (activity.pausedByCall) {
                        activity.pausePlayback();
                    }
                }
                break;
            // Playback resumes only if this listener paused it. Both flags are then cleared so the
            // next call starts fresh.
            case 0:
                if (activity.musicService != null && activity.pausedByCall) {
                    activity.resumePlayback();
                }
                activity.pausedByCall = false;
                activity.callStateChecked = false;
                break;
            default:
                break;
            }
        }
    }
}
