/*
 * Builds a full-screen celebration overlay for a noble level and starts its animation at
 * construction. Levels 1 and 2 use the king layout and slide their text in vertically; other
 * levels use the other layout and slide text in from the left. Only the icon set is started here,
 * with IconAnimatorListener attached; the name, congrats, word and light sets are started by the
 * package-level methods, and the word set gets a WordAnimatorListener. stop() cancels the pending
 * dismissTask, ends each set created so far and detaches the view from the activity's decor view.
 */
package com.yy.mobile.ui.channel.noble;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.R;
import com.yy.mobile.ui.utils.NobleIconUtil;
import com.yy.mobile.util.MainHandler;
import com.yy.mobile.util.log.LiveChannelLog;

public class NobleAnimationView extends RelativeLayout {

	private ImageView lightView;
	private ImageView nobleIcon;
	private TextView nameText;
	private ImageView congratsView;
	private ImageView wordView;

	private Activity activity;
	private View contentView;
	private View animationLayout;
	//-----------anim set----------
	private AnimatorSet iconAnimSet;
	private AnimatorSet nameAnimSet;
	private AnimatorSet congratsAnimSet;
	private AnimatorSet wordAnimSet;
	private AnimatorSet lightAnimSet;
	int level = 0;
	/**
	 * Set in init for levels 1 and 2; it chooses the layout and the axis of every text slide.
	 */
	boolean isKing = false;

	/**
	 * Bound to the main looper, so dismissTask runs on the UI thread, where views and animators
	 * may be touched.
	 */
	MainHandler handler =new MainHandler(Looper.getMainLooper());

	/**
	 * Set true in init; nothing in this class sets it back to false.
	 */
	public boolean isRunning = false;


	/**
	 * stop() removes any pending post of this task from handler before ending the animations.
	 */
	Runnable dismissTask = new DismissRunnable(this);

	public NobleAnimationView(Activity activity, String nickName, int level) {
		super(activity);
		this.level = level;
		init(activity, nickName, level);
	}

	private void init(Activity activity, String nickName, int level) {
		this.activity = activity;
		if (level == 1 || level == 2) {
			isKing = true;
		}
		if (isKing) {
			// Inflated without a root; addView below supplies MATCH_PARENT params so the content
			// fills this overlay.
			contentView = LayoutInflater.from(this.activity).inflate(R.layout.layout_noble_king, null, false);
		} else {
			contentView = LayoutInflater.from(this.activity).inflate(R.layout.layout_noble_other, null, false);
		}

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		addView(contentView, params);

		setFocusable(false);

		LiveChannelLog.info("hsj", "NobleAnimationView init");
		animationLayout = contentView.findViewById(R.id.animation_layout);
		lightView = (ImageView) contentView.findViewById(R.id.light);
		nobleIcon = (ImageView) contentView.findViewById(R.id.noble_icon);
		nameText = (TextView) contentView.findViewById(R.id.name_txt);
		congratsView = (ImageView) contentView.findViewById(R.id.gongxi);
		wordView = (ImageView) contentView.findViewById(R.id.noble_word);
		if (nickName != null) {
			nameText.setText(nickName);
		}
		nobleIcon.setImageResource(NobleIconUtil.getIconRes(level, 120));
		// Levels 1 to 7 each pick a word image; any other level, including 0 or a negative one,
		// falls back to the level 7 image.
		switch (level) {
			case 1:
				wordView.setImageResource(R.drawable.test_guowang);
				break;
			case 2:
				wordView.setImageResource(R.drawable.test_gongjue);
				break;
			case 3:
				wordView.setImageResource(R.drawable.test_houjue);
				break;
			case 4:
				wordView.setImageResource(R.drawable.test_bojue);
				break;
			case 5:
				wordView.setImageResource(R.drawable.test_zijue);
				break;
			case 6:
				wordView.setImageResource(R.drawable.test_nanjue);
				break;
			case 7:
				wordView.setImageResource(R.drawable.test_xunjue);
				break;
			default:
				wordView.setImageResource(R.drawable.test_xunjue);
				break;
		}
		// Marked running before the first animation starts.
		isRunning = true;
		LiveChannelLog.info("hsj", "isRunning=true");

		startIconAnimation();

	}

	private void startIconAnimation() {
		ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(nobleIcon, "alpha", 0, 1);
		alphaAnim.setDuration(300);
		DecelerateInterpolator interpolator = new DecelerateInterpolator();

		ObjectAnimator scalaXAnim = ObjectAnimator.ofFloat(nobleIcon, "scaleX", 0, 1);
		scalaXAnim.setInterpolator(interpolator);
		scalaXAnim.setStartDelay(0);
		scalaXAnim.setDuration(300);


		ObjectAnimator scalaYAnim = ObjectAnimator.ofFloat(nobleIcon, "scaleY", 0, 1);
		scalaYAnim.setInterpolator(interpolator);
		scalaYAnim.setStartDelay(0);
		scalaYAnim.setDuration(300);

		iconAnimSet = new AnimatorSet();
		iconAnimSet.playTogether(alphaAnim, scalaXAnim, scalaYAnim);
		iconAnimSet.start();
		// The listener is attached after start(), so it misses callbacks fired inside start()
		// itself but still gets the ones at the end of the 300 ms run.
		iconAnimSet.addListener(new IconAnimatorListener(this));
	}


	final void startNameAnimation() {
		ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(nameText, "alpha", 0f, 1f);
		alphaAnim.setDuration(300);
		AccelerateInterpolator interpolator = new AccelerateInterpolator();

		ObjectAnimator translationAnim;
		if (isKing) {
			// Kings drop 20 px down into place, while other levels slide 50 px in from the left;
			// both fade in over 300 ms.
			translationAnim = ObjectAnimator.ofFloat(nameText, "translationY", -20f, 0);
			translationAnim.setInterpolator(interpolator);
			translationAnim.setStartDelay(0);
			translationAnim.setDuration(300);
		} else {
			translationAnim = ObjectAnimator.ofFloat(nameText, "translationX", -50f, 0);
			translationAnim.setInterpolator(interpolator);
			translationAnim.setStartDelay(0);
			translationAnim.setDuration(300);
		}


		nameAnimSet = new AnimatorSet();
		nameAnimSet.playTogether(alphaAnim, translationAnim);
		nameAnimSet.start();
	}


	final void startCongratsAnimation() {
		ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(congratsView, "alpha", 0f, 1f);
		alphaAnim.setDuration(300);
		AccelerateInterpolator interpolator = new AccelerateInterpolator();
		ObjectAnimator translationAnim;
		if (isKing) {
			translationAnim = ObjectAnimator.ofFloat(congratsView, "translationY", -20f, 0);
			translationAnim.setInterpolator(interpolator);
			translationAnim.setStartDelay(0);
			translationAnim.setDuration(300);
		} else {
			translationAnim = ObjectAnimator.ofFloat(congratsView, "translationX", -50f, 0);
			translationAnim.setInterpolator(interpolator);
			translationAnim.setStartDelay(0);
			translationAnim.setDuration(300);
		}


		congratsAnimSet = new AnimatorSet();
		congratsAnimSet.playTogether(alphaAnim, translationAnim);
		// Staggers the text: with all three started together, the name runs 0–300 ms, congrats
		// 100–400 ms and the word 200–500 ms.
		congratsAnimSet.setStartDelay(100);
		congratsAnimSet.start();
	}

	final void startWordAnimation() {
		ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(wordView, "alpha", 0f, 1f);
		alphaAnim.setDuration(300);
		AccelerateInterpolator interpolator = new AccelerateInterpolator();
		ObjectAnimator translationAnim;
		if (isKing) {
			translationAnim = ObjectAnimator.ofFloat(wordView, "translationY", -20f, 0);
			translationAnim.setInterpolator(interpolator);
			translationAnim.setStartDelay(0);
			translationAnim.setDuration(300);
		} else {
			translationAnim = ObjectAnimator.ofFloat(wordView, "translationX", -50f, 0);
			translationAnim.setInterpolator(interpolator);
			translationAnim.setStartDelay(0);
			translationAnim.setDuration(300);
		}


		wordAnimSet = new AnimatorSet();
		wordAnimSet.playTogether(alphaAnim, translationAnim);
		wordAnimSet.setStartDelay(200);
		wordAnimSet.start();
		// Attached after start(), like the icon listener.
		wordAnimSet.addListener(new WordAnimatorListener(this));
	}


	final void startLightAnimation() {
		ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(lightView, "alpha", 0f, 1f);
		alphaAnim.setDuration(500);
		ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(lightView, "rotation", 0f, 360f);
		// -1 is ValueAnimator.INFINITE, so the light turns once per 5000 ms at constant linear
		// speed until end() is called; the set never finishes on its own.
		rotateAnim.setRepeatCount(-1);
		rotateAnim.setDuration(5000);
		LinearInterpolator interpolator = new LinearInterpolator();
		rotateAnim.setInterpolator(interpolator);
		lightAnimSet = new AnimatorSet();
		lightAnimSet.playTogether(alphaAnim, rotateAnim);
		lightAnimSet.start();
	}


	final void removeFromWindow() {
		// Assumes this view was added to the activity's decor view; removeAllViews detaches the
		// inflated content before the overlay itself is removed.
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		if (decorView != null) {
			this.removeAllViews();
			decorView.removeView(this);
		}
	}

	public void stop() {
		// Removing the dismiss task first keeps it from firing after the view is already gone.
		handler.removeCallbacks(dismissTask);

		if (iconAnimSet != null) {
			iconAnimSet.end();
		}

		if (nameAnimSet != null) {
			nameAnimSet.end();
		}

		if (congratsAnimSet != null) {
			congratsAnimSet.end();
		}

		if (wordAnimSet != null) {
			wordAnimSet.end();
		}
		if (lightAnimSet != null) {
			lightAnimSet.end();
		}

		removeFromWindow();
	}
}
