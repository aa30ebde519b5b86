package com.yy.iheima.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.yy.yymeet.R;

/**
 * The resend button of the SMS code screens: its text counts down or says "verifying"/"verified";
 * an optional icon beside it spins while verifying and shows a check once verified, and an
 * optional click area follows its enabled state.
 */
public class SmsVerifyButton extends Button {

    /** View whose enabled state follows this button's. */
    private View linkedView;
    /** -1 no icon, 0 verifying, 1 verified. */
    private int state = -1;
    private ImageView iconView;
    private Animation rotateAnimation;

    public SmsVerifyButton(Context context) {
        super(context);
    }

    public SmsVerifyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmsVerifyButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Text colour, and the linked click area, follow the enabled state. */
    @Override
    public void setEnabled(boolean enabled) {
        // The colour is set before super.setEnabled. Enabled gives an opaque ARGB colour; disabled
        // takes the hint colour from resources.
        setTextColor(enabled ? 0xFF0294FF : getContext().getResources().getColor(R.color.hint_color));
        super.setEnabled(enabled);
        if (linkedView != null) {
            linkedView.setEnabled(enabled);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // The TextView constructor can call setText before setIView has run, so iconView may still
        // be null here. The button then behaves as a plain button.
        if (iconView == null) {
            return;
        }
        String value = text == null ? "" : text.toString();
        // The text is matched by its ending, so anything may come before the status word.
        if (value.endsWith(getContext().getString(R.string.verify_ing_new))) {
            // The state check keeps repeated setText calls with the same status from restarting
            // the spin.
            if (state != 0) {
                iconView.setImageResource(R.drawable.xhalo_signup_varify_btn_img_0);
                iconView.setVisibility(VISIBLE);
                iconView.startAnimation(rotateAnimation);
                state = 0;
            }
        } else if (value.endsWith(getContext().getString(R.string.verify_succed))) {
            if (state != 1) {
                // The spin stops before the check image goes in, so the check stands still.
                iconView.clearAnimation();
                iconView.setImageResource(R.drawable.xhalo_signup_varify_btn_img_1);
                iconView.setVisibility(VISIBLE);
                state = 1;
            }
        } else if (state != -1) {
            iconView.clearAnimation();
            iconView.setVisibility(GONE);
            state = -1;
        }
    }

    /** The view whose enabled state follows this button's (a larger click area). */
    public void setPView(View view) {
        this.linkedView = view;
    }

    /** The same, as the second sign-up screen names it. */
    public void bindClickView(View view) {
        setPView(view);
    }

    /** The icon beside the button. */
    public void setIView(ImageView icon) {
        this.iconView = icon;
        // The animation is built only with an icon. setText touches it only when iconView is
        // non-null.
        if (icon != null) {
            // one turn every 600 ms at a steady speed, for ever
            rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5F,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5F);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
            rotateAnimation.setDuration(600);
            rotateAnimation.setInterpolator(new LinearInterpolator());
        }
    }

    /** The same, as the second sign-up screen names it. */
    public void bindImageView(ImageView icon) {
        setIView(icon);
    }
}
