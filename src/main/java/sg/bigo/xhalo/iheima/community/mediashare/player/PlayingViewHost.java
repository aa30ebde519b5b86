/*
 * Contract for a host of video playback: it returns its View, accepts a PlayingViewCallback, and
 * has a MediaPlayer bound to it.
 */
package sg.bigo.xhalo.iheima.community.mediashare.player;

import android.media.MediaPlayer;
import android.view.View;

public interface PlayingViewHost {
    View getView();

    void setPlayingViewCallback(PlayingViewCallback playingViewCallback);

    void bindMediaPlayer(MediaPlayer mediaPlayer);
}
