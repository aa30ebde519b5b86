/*
 * Removes every child view from the reward view once the animation ends. The start and repeat
 * events are ignored.
 */
package sg.bigo.xhalo.iheima.widget;

import android.view.animation.Animation;

class RewardViewClearListener implements Animation.AnimationListener {
    final UserLuckyGiftRewardView rewardView;

    RewardViewClearListener(UserLuckyGiftRewardView view) { this.rewardView = view; }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        this.rewardView.removeAllViews();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
