/*
 * When the hide animation ends, the group activity's progress bar is set to GONE and its
 * progressFading flag is cleared.
 */
package sg.bigo.xhalo.iheima.contact;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
		final GroupActivity activity;
		HideAnimationListener(GroupActivity activity) {
			this.activity = activity;
		}
		@Override public void onAnimationStart(Animation animation) {
		}
		@Override public void onAnimationEnd(Animation animation) {
			activity.progressBar.setVisibility(View.GONE);
			activity.progressFading = false;
		}
		@Override public void onAnimationRepeat(Animation animation) {
		}
	}
