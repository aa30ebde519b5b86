/*
 * Turns the dialback content into the failure screen. While the content animation runs, three
 * header views are hidden and the content sits on a hardware layer. When it ends, the waiting bar
 * stops and failView becomes the only child of the owner's failLayout. The views the animation
 * changed are reset, and the header views are shown again. Two follow-up animators then start: the
 * failure main content fades in while sliding up to its place, and the button group fades in. Both
 * are registered in the owner's registry before they start, and each one's own listener removes
 * its entry when it ends.
 */
package com.yy.iheima.chat.call.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.iheima.chat.call.DialForthAndBackWaitingBar;
import com.yy.iheima.util.DensityUtil;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

import java.lang.ref.WeakReference;

class DialbackFailAnimListener extends AnimatorListenerAdapter {
    final DialbackCallAnimator owner;
    final RelativeLayout contentLayout;
    final DialForthAndBackWaitingBar waitingBar;
    final View failView;
    final TextView firstTextView;
    final TextView secondTextView;
    final TextView thirdTextView;

    DialbackFailAnimListener(DialbackCallAnimator owner, RelativeLayout contentLayout, DialForthAndBackWaitingBar waitingBar,
                             View failView, TextView firstTextView, TextView secondTextView, TextView thirdTextView) {
        this.owner = owner;
        this.contentLayout = contentLayout;
        this.waitingBar = waitingBar;
        this.failView = failView;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // These header views are hidden for the length of the transition; onAnimationEnd makes
        // them opaque again.
        owner.dialbackLayout.findViewById(R.id.dialback_btn_back).setAlpha(0);
        owner.dialbackLayout.findViewById(R.id.ll_dialback_line_sign).setAlpha(0);
        owner.dialbackLayout.findViewById(R.id.txt_dialback_call_out_title).setAlpha(0);

        contentLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        contentLayout.setLayerType(View.LAYER_TYPE_NONE, null);

        animation.removeAllListeners();
        waitingBar.stopAnimation();

        // Clearing failLayout first keeps it to one child. It also detaches failView when it is
        // already inside, because ViewGroup.addView rejects a child that still has a parent. The
        // log records whether that was the case.
        if (owner.failLayout.getChildCount() > 0) {
            BaseLogger.warn("P2pCall_a", "dial backFail:" + (owner.failLayout == failView.getParent()));
            owner.failLayout.removeAllViews();
        }

        owner.failLayout.addView(failView);

        RelativeLayout backFailContent = (RelativeLayout) failView.findViewById(R.id.dialback_fail_main_content);
        LinearLayout backFailBtns = (LinearLayout) failView.findViewById(R.id.dialback_fail_btn_group);
        Button button = (Button) backFailBtns.findViewById(R.id.dialback_fail_timeout_redial);
        button.setEnabled(false);

        // The main content starts transparent because failContentAnim fades it in from 0.
        backFailContent.setAlpha(0);

        firstTextView.setAlpha(1);
        secondTextView.setAlpha(1);

        // These resets undo what the finished transition left on the old content and its text
        // views, so they show in place and fully opaque.
        contentLayout.setTranslationY(0);

        contentLayout.setAlpha(1);

        thirdTextView.setAlpha(1);

        owner.dialbackLayout.findViewById(R.id.dialback_btn_back).setAlpha(1);
        owner.dialbackLayout.findViewById(R.id.ll_dialback_line_sign).setAlpha(1);
        owner.dialbackLayout.findViewById(R.id.txt_dialback_call_out_title).setAlpha(1);

        // This animator was registered under the avatar content's id, so its entry is cleared
        // here.
        owner.runningAnimators.remove(R.id.rl_dialback_call_out_avatar);
        button.setEnabled(true);

        // useViewProperties chooses between View property objects and string property names for
        // the same alpha and translationY animation. The starting offset is maxHeight minus
        // DensityUtil.dipToPx for 45.0f, halved. For example, with maxHeight 800 and a call that
        // returns 90, the content starts 355 px below its place and slides to 0 over 180 ms while
        // fading from 0 to 1.
        ObjectAnimator failContentAnim = ObjectAnimator.ofPropertyValuesHolder(backFailContent,
                (owner.useViewProperties ? PropertyValuesHolder.ofFloat(View.ALPHA, 0, 1)
                        : PropertyValuesHolder.ofFloat("alpha", 0, 1)),
                (owner.useViewProperties ? PropertyValuesHolder.ofFloat(View.TRANSLATION_Y,
                        (DialbackCallAnimator.maxHeight - DensityUtil.dipToPx(backFailContent.getContext(), 45.0f)) / 2, 0)
                        : PropertyValuesHolder.ofFloat("translationY",
                        (DialbackCallAnimator.maxHeight - DensityUtil.dipToPx(backFailContent.getContext(), 45.0f)) / 2, 0)));
        failContentAnim.setDuration(180);
        failContentAnim.addListener(new DialbackMainContentAnimListener(this, backFailContent));

        ObjectAnimator btnAnim = (owner.useViewProperties ? ObjectAnimator
                .ofFloat(backFailBtns, View.ALPHA, 0, 1) : ObjectAnimator.ofFloat(backFailBtns, "alpha", 0, 1));
        btnAnim.setDuration(200);
        btnAnim.addListener(new DialbackButtonGroupAnimListener(this, backFailBtns));

        // Both animators are registered before they start, so the owner can find them while they
        // run. DialbackMainContentAnimListener and DialbackButtonGroupAnimListener remove these
        // entries at their end.
        owner.runningAnimators.append(R.id.dialback_fail_main_content, new WeakReference<>(failContentAnim));
        owner.runningAnimators.append(R.id.dialback_fail_btn_group, new WeakReference<>(btnAnim));

        failContentAnim.start();
        btnAnim.start();
    }
}
