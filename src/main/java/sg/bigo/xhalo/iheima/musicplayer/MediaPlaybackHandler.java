/*
 * Handles MediaPlaybackService player events on the handler's thread, dispatching on msg.what. The
 * events are: track completion, a case that advances only while the service is in use, audio-focus
 * changes, switching to a prepared next track, an unsupported-file error, and a notifier refresh.
 * Audio focus drives pausedByTransient: a transient loss sets it if music was playing, a full loss
 * clears it, and a gain restarts playback only while it is still set. Other what values are
 * ignored.
 */
package sg.bigo.xhalo.iheima.musicplayer;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class MediaPlaybackHandler extends Handler {
    final MediaPlaybackService service;

    /**
     * This is the focus state pushed to the notifier. It starts at 1 and becomes 0 only when a
     * focus gain resumes playback.
     */
    int mAudioFocusState = 1;

    MediaPlaybackHandler(MediaPlaybackService svc) {
        service = svc;
    }

    @Override
    public void handleMessage(Message msg) {
        MusicServiceHelper.log("mMediaplayerHandler.handleMessage " + msg.what);
        switch (msg.what) {
            case 1:
                // Repeat mode 1 restarts the same track from position 0. Any other mode calls
                // gotoNext with false.
                if (service.repeatMode == 1) {
                    service.seek(0);
                    service.play();
                } else {
                    service.gotoNext(false);
                }
                break;
            case 3:
                // When no client is using the service, scheduleIdleStop is called instead of
                // moving to the next track.
                if (service.serviceInUse) {
                    service.gotoNext(true);
                } else {
                    service.scheduleIdleStop();
                }
                break;
            case 4:
                switch (msg.arg1) {
                    case -1:
                        LevelLogUtil.verbose("MediaPlaybackService",
                                "AudioFocus: received AUDIOFOCUS_LOSS");
                        if (service.isPlaying()) {
                            service.pausedByTransient = false;
                        }
                        service.pause();
                        break;
                    case -3:
                        break;
                    case -2:
                        LevelLogUtil.verbose("MediaPlaybackService",
                                "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT");
                        if (service.isPlaying()) {
                            service.pausedByTransient = true;
                        }
                        service.pause();
                        break;
                    case 1:
                        LevelLogUtil.verbose("MediaPlaybackService",
                                "AudioFocus: received AUDIOFOCUS_GAIN");
                        if (!service.isPlaying() && service.pausedByTransient) {
                            service.pausedByTransient = false;
                            mAudioFocusState = 0;
                            service.notifier.updateFocus(mAudioFocusState);
                            service.play();
                        }
                        break;
                    default:
                        LevelLogUtil.error("MediaPlaybackService",
                                "Unknown audio focus change code");
                }

                break;
            case 7:
                // Promotes nextQueueIndex and releases the old player. A new player is opened only
                // when the index lies inside the queue. An index of -1 or past the end leaves
                // player null but still broadcasts META_CHANGED.
                service.queueIndex = service.nextQueueIndex;
                if (service.player != null) {
                    service.player.release();
                    service.player = null;
                }
                if ((service.queueIndex >= 0) && (service.queueIndex < service.queue.length)) {
                    service.player = service.openPlayer(service.queue[service.queueIndex]);
                }
                service.notifyChange(MediaPlaybackService.META_CHANGED);
                service.updateMetadata();
                break;
            case 9:
                service.pause();
                Toast.makeText(
                        service,
                        "不支持的MP3格式文件，请移除播放出列表！", 0).show();

                break;
            case 8:
                service.notifier.refresh();
            default:
                break;
        }
    }
}
