/*
 * Keeps a companion icon in step with the button's text. Text ending in the verifying string shows
 * a spinning icon, text ending in the success string shows a still icon, and any other text hides
 * it. The icon only reacts after setIView is called. setEnabled also recolors the text and passes
 * the enabled state on to the view given to setPView.
 */
package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import sg.bigo.xhalo.R;

/**
 * Button that shows an icon matching the SMS verification state of its text.
 */
public class SmsVerifyButton extends Button {

	/** View whose enabled state follows this button's. */
	private View linkedView;

	/** Status of {@link SmsVerifyButton}. */
	private int state = -1;

	private ImageView iconView;

	/**
	 * One full turn every 600 ms, repeated forever at constant speed; created in setIView.
	 */
	private Animation rotateAnimation;

	public SmsVerifyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setEnabled(boolean enabled) {
		if (enabled) {
			setTextColor(0xFF0294FF);
		} else {
			setTextColor(getContext().getResources().getColor(R.color.xhalo_hint_color));
		}
		super.setEnabled(enabled);
		if(linkedView!=null){
			linkedView.setEnabled(enabled);
		}
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		// Returns early while no icon is set, which also covers the setText calls TextView makes
		// during construction.
		if ( iconView == null )
			return;

		if (text != null && text.toString().endsWith(getContext().getString(R.string.xhalo_verify_ing_new))) {
			// The state check keeps repeated text of the same kind from restarting the animation
			// or reloading the image; state is -1 for hidden, 0 for verifying and 1 for success.
			if (state != 0) {
				iconView.setImageResource(R.drawable.xhalo_signup_varify_btn_img_0);
				iconView.setVisibility(VISIBLE);
				iconView.startAnimation(rotateAnimation);
				state = 0;
			}
		} else if (text != null && text.toString().endsWith(getContext().getString(R.string.xhalo_verify_succed))) {
			if (state != 1) {
				iconView.clearAnimation();
				iconView.setImageResource(R.drawable.xhalo_signup_varify_btn_img_1);
				iconView.setVisibility(VISIBLE);
				state = 1;
			}
		} else {
			// Non-OK,hide it.
			if (state != -1) {
				iconView.clearAnimation();
				iconView.setVisibility(GONE);
				state = -1;
			}
		}
	}

	/**
	 * @param view - view whose enabled state follows this button's
	 */
	public void setPView(View view) {
		this.linkedView = view;
	}

	/**
	 * @param icon - {@link ImageView}
	 */
	public void setIView(ImageView icon) {
		this.iconView = icon;
		if (this.iconView != null) {
			this.rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
			this.rotateAnimation.setRepeatCount(Animation.INFINITE);
			this.rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
			this.rotateAnimation.setDuration(600);
			this.rotateAnimation.setInterpolator(new LinearInterpolator());
		}
	}
}
