package sg.bigo.xhalo.iheima.chatroom;

import android.view.animation.Animation;

/**
 * Leaves the room once the mic seats' leave animation has run.
 */
class ExitCallback implements Animation.AnimationListener {
    final ChatRoomMainPageFragment fragment;
    /**
     * Never reset, so one instance leaves the room at most once.
     */
    private boolean done;

    ExitCallback(ChatRoomMainPageFragment p) {
        this.fragment = p;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Every seat row runs its own animation; the room is left once, on the first end.
        if (!done) {
            done = true;
            fragment.exitRoom(true);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
