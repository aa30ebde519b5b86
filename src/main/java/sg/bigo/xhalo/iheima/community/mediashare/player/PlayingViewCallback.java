/*
 * A pair of callbacks that receive the PlayingViewHost when a playing view is attached or
 * detached.
 */
package sg.bigo.xhalo.iheima.community.mediashare.player;

public interface PlayingViewCallback {
    void onAttached(PlayingViewHost playingViewHost);

    void onDetached(PlayingViewHost playingViewHost);
}
