/*
 * Runs around the dialback avatar content animation. The content is made opaque and put on a
 * hardware layer at the start. At the end, the layer is dropped, the three header views in the
 * owner's dialback layout are set back to full opacity, and the R.id.rl_dialback_call_out_avatar
 * entry is removed from the owner's registry.
 */
package com.yy.iheima.chat.call.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.RelativeLayout;

import com.yy.yymeet.R;

class DialbackAvatarAnimListener extends AnimatorListenerAdapter {
    final DialbackCallAnimator owner;
    final RelativeLayout contentLayout;

    DialbackAvatarAnimListener(DialbackCallAnimator owner, RelativeLayout contentLayout) {
        this.owner = owner;
        this.contentLayout = contentLayout;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Any alpha left by an earlier fade is cleared, so the content is seen from the first
        // frame.
        contentLayout.setAlpha(1);

        contentLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animation.removeAllListeners();

        contentLayout.setLayerType(View.LAYER_TYPE_NONE, null);

        // DialbackFailAnimListener sets these same three header views to alpha 0 when it starts
        // and uses the same registry key, so this keeps them from staying hidden.
        owner.dialbackLayout.findViewById(R.id.dialback_btn_back).setAlpha(1);
        owner.dialbackLayout.findViewById(R.id.ll_dialback_line_sign).setAlpha(1);
        owner.dialbackLayout.findViewById(R.id.txt_dialback_call_out_title).setAlpha(1);

        owner.runningAnimators.remove(R.id.rl_dialback_call_out_avatar);
    }
}
