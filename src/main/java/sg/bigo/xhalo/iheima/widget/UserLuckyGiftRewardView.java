package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

import sg.bigo.xhalo.R;

/**
 * The banner over a chat room that tells who won from a lucky gift, or who got a crown (layout
 * xhalo_layout_lucky_gift_award): it slides in, stays a while and fades, and is emptied when its
 * animation ends.
 */
public class UserLuckyGiftRewardView extends FrameLayout {
    /**
     * Milliseconds the banner stays fully shown after the slide-in starts, before it fades.
     */
    static final long SHOW_MS = 4000;

    /** The banner's running animation. */
    Animation animation;
    private TextView contentView;

    public UserLuckyGiftRewardView(Context context) {
        super(context);
    }

    public UserLuckyGiftRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserLuckyGiftRewardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Builds the banner anew, dropping what an earlier one left. */
    public void init(Context context) {
        // Stops a banner still playing before its views are replaced.
        clearAnimation();
        removeAllViews();
        // init must run before any bind or set call, since those write to contentView.
        View.inflate(context, R.layout.xhalo_layout_lucky_gift_award, this);
        contentView = (TextView) findViewById(R.id.tv_content);
    }

    public void setLuckyGiftReward(String name, double amount) {
        // Locale.US keeps '.' as the decimal sign in every locale, with two decimals: 1.5 becomes
        // "1.50".
        contentView.setText(getContext().getString(R.string.xhalo_lucky_gift_reward,
                name, String.format(Locale.US, "%.2f", amount)));
    }

    /** The crown given to the top sender of the day (type 3). */
    public void bindCrownType3(String name, long helloId) {
        contentView.setText(getContext().getString(R.string.xhalo_lucky_gift_crown_day, name, helloId));
    }

    /** The crown given to the top sender of the week (type 4). */
    public void bindCrownType4(String name, long helloId) {
        contentView.setText(getContext().getString(R.string.xhalo_lucky_gift_crown_week, name, helloId));
    }

    /**
     * Both show methods play the same animation. The text must be bound before calling them.
     */
    public void showLuckyGiftReward() {
        play();
    }

    public void showCrown() {
        play();
    }

    private void play() {
        AnimationSet set = new AnimationSet(true);
        // Slides in from one parent width to the right over 500 ms; the y position does not move.
        TranslateAnimation in = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        in.setDuration(500);
        set.addAnimation(in);
        AlphaAnimation out = new AlphaAnimation(1f, 0f);
        // The fade starts 4000 ms after the start, so the whole banner takes 4500 ms.
        out.setStartOffset(SHOW_MS);
        out.setDuration(500);
        set.addAnimation(out);
        // fillAfter keeps the banner faded out rather than letting it pop back before the listener
        // empties it.
        set.setFillAfter(true);
        set.setAnimationListener(new RewardViewClearListener(this));
        animation = set;
        startAnimation(set);
    }
}
