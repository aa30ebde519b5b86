/*
 * Makes a text view fade in while sliding from an offset back to its laid-out position, each time
 * the view is attached to a window. The constructor reads the duration, start delay and offsets
 * from styled attributes, hides the view and builds one animation set. Attaching starts that set
 * and detaching clears it. The listener makes the view visible when the set starts.
 */
package sg.bigo.xhalo.iheima.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import sg.bigo.xhalo.R;

public class AppearTextView extends TextView {
	
	int duration;
	float startDelay;
	float repeatMinAlpha;
	
	float moveX;
	float moveY;
	
	AnimationSet animationSet;

	public AppearTextView(Context context) {
		this(context, null);
	}
	
	public AppearTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AppearTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// When the attributes are absent, the defaults are a 200 ms duration, no delay and zero
		// offsets, which leaves only the fade.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AppearImageAttr,
                defStyle, 0);
       
        duration = ta.getInt(R.styleable.AppearImageAttr_ai_appear_durring, 200);
        startDelay = ta.getInt(R.styleable.AppearImageAttr_ai_layze, 0);
        repeatMinAlpha = ta.getFloat(R.styleable.AppearImageAttr_ai_repeat_min_alpha, 0.1f);
        
        moveX = ta.getDimension(R.styleable.AppearImageAttr_ai_appear_move_x, 0);
        moveY = ta.getDimension(R.styleable.AppearImageAttr_ai_appear_move_y, 0);
        
        ta.recycle();
        
        // The view starts invisible so nothing shows before the animation. Only the listener's
        // onAnimationStart makes it visible, and nothing here hides it again afterwards.
        setVisibility(View.INVISIBLE);
		
        // init animation
		animationSet = new AnimationSet(false);
		
		// The set is built without a shared interpolator, so each child keeps its own decelerating
		// one.
		DecelerateInterpolator di=new DecelerateInterpolator();
        
        AlphaAnimation appear = new AlphaAnimation(0.0f,1.0f);
        appear.setDuration(duration);
        appear.setInterpolator(di);
        
        TranslateAnimation moveAnim = new TranslateAnimation(moveX, 0f, moveY, 0f);
        moveAnim.setDuration(duration);
        moveAnim.setInterpolator(new DecelerateInterpolator());
        
        animationSet.addAnimation(moveAnim);
        animationSet.addAnimation(appear);
        
        animationSet.setStartOffset((long)startDelay);
        animationSet.setAnimationListener(new AppearAnimationListener(this));
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		startAnimation(animationSet);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		clearAnimation();
	}

}
