/*
 * Finishes the collapse animation started by SearchBarController.collapseMainBar. The state
 * listener hears onHideSearch when the slide begins, and the bar layout is restored when it ends.
 */
package com.yy.iheima.search.overall;

import android.view.animation.Animation;

class HideSearchAnimationListener implements Animation.AnimationListener {

    final SearchBarController controller;

    HideSearchAnimationListener(SearchBarController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (controller.callback != null) {
            controller.callback.onHideSearch();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // restoreSearchBar also clears the animating flag; until then, expand and collapse calls
        // return early.
        controller.restoreSearchBar();
    }

}
