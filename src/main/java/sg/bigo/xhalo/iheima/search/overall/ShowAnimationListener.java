/*
 * Drives the show slide of SearchTopBarController: its start tells the controller's listener the
 * top bar is showing, and its end calls restoreLayout, which resets the content height and clears
 * searchShown and animating.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {
    
    final SearchTopBarController controller;
    
    ShowAnimationListener(SearchTopBarController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (controller.listener != null) {
            controller.listener.onTopBarShowing();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        controller.restoreLayout();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
