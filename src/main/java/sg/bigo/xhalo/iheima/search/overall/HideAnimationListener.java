/*
 * Drives the hide slide of SearchTopBarController: its start tells the controller's listener the
 * top bar is hiding, and its end calls onSearchStarted, which opens the search screen.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    
    final SearchTopBarController controller;
    
    HideAnimationListener(SearchTopBarController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (controller.listener != null) {
            controller.listener.onTopBarHiding();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        controller.onSearchStarted();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
