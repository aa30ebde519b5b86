/*
 * Animation listener that, when the animation ends, hides the activity's progress bar and clears
 * its fadingOut flag; start and repeat events are ignored.
 */
package sg.bigo.xhalo.iheima.chat;

import android.view.View;
import android.view.animation.Animation;

class HideOnAnimationEndListener implements Animation.AnimationListener {

    final GroupChooseActivity activity;

    HideOnAnimationEndListener(GroupChooseActivity act) {
        this.activity = act;
    }

    @Override
    public void onAnimationStart(Animation anim) {
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.fadingOut = false;
    }

    @Override
    public void onAnimationRepeat(Animation anim) {
    }
}
