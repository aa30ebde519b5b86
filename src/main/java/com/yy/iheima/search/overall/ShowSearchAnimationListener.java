/*
 * Finishes the expand animation started by SearchBarController.expandMainBar. The state listener
 * hears onShowSearch when the slide starts, and the search page opens when it ends.
 */
package com.yy.iheima.search.overall;

import android.view.animation.Animation;

class ShowSearchAnimationListener implements Animation.AnimationListener {

    final SearchBarController controller;

    ShowSearchAnimationListener(SearchBarController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (controller.callback != null) {
            controller.callback.onShowSearch();

        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // openSearchPage clears the animating flag set in expandMainBar, so later transitions can
        // run.
        controller.openSearchPage();
    }
}
