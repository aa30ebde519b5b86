/*
 * Inflates a guide screen into this RelativeLayout, binds its avatars, texts, call-out button and
 * two arc views, and schedules a staggered entrance for them as soon as the view is constructed.
 * Each element gets its own AnimationSet from a setup method that takes a start offset in
 * milliseconds; six of them grow from nothing with a bounce while fading in, and the last two only
 * fade in. All sets are started together, and the offsets alone decide when each element appears.
 * A click on the call-out button is passed to the listener given to setCallOutListener, and
 * dropped while none is set.
 */
package com.yy.iheima.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.iheima.image.avatar.CallInCircleYYAvatar;
import com.yy.yymeet.R;

public class DialbackCallSplashGuideView extends RelativeLayout implements
        View.OnClickListener {

    private ImageView weihuiAvatar;
    private CallInCircleYYAvatar myAvatar;
    private CallInCircleYYAvatar callOutAvatar;
    private TextView weihuiCallMsg;
    private TextView acceptWeihuiCallText;
    private TextView callOutMsg;
    private TextView freeCallGuideMsg;
    private Button callOutButton;
    private GuideCallbackArcMoveView arcLeft;
    private GuideCallbackArcMoveView arcRight;

    /**
     * One set per animated child; each is created by its setup method inside initView and has to
     * exist before the matching startAnimation call there.
     */
    private AnimationSet weihuiAvatarAnimation;
    private AnimationSet myAvatarAnimation;
    private AnimationSet callOutAvatarAnimation;
    private AnimationSet weihuiMsgAnimation;
    private AnimationSet acceptTextAnimation;
    private AnimationSet callOutMsgAnimation;
    private AnimationSet freeCallGuideAnimation;
    private AnimationSet callOutButtonAnimation;

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays null until setCallOutListener is called; onClick checks it before calling.
     */
    private CallOutListener callOutListener;

    /**
     * Implemented by the host to react to the call-out button; called only from onClick.
     */
    public static interface CallOutListener {
        public void onCallOut();
    }

    /**
     * Constructor used for XML inflation; passing 0 as defStyle routes through the three-argument
     * constructor so initView runs exactly once.
     */
    public DialbackCallSplashGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialbackCallSplashGuideView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        // Running initView here means the children and the whole animation schedule exist before
        // the view is attached or measured.
        initView(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Inflates with attachToRoot true, so the layout's root joins this view's children and
     * findViewById searches that tree.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(
                R.layout.layout_dial_back_call_splash_guide, this, true);
        weihuiAvatar = (ImageView) findViewById(R.id.iv_weihui_avatar);
        weihuiCallMsg = (TextView) findViewById(R.id.txt_weihui_call_msg);
        myAvatar = (CallInCircleYYAvatar) findViewById(R.id.iv_my_avatar);
        acceptWeihuiCallText = (TextView) findViewById(R.id.txt_accept_weihui_call);
        callOutAvatar = (CallInCircleYYAvatar) findViewById(R.id.iv_call_out_avatar);
        callOutMsg = (TextView) findViewById(R.id.txt_call_out_msg);
        freeCallGuideMsg = (TextView) findViewById(R.id.txt_free_call_guide_msg);
        callOutButton = (Button) findViewById(R.id.btn_call_out);
        arcLeft = (GuideCallbackArcMoveView) findViewById(R.id.view_arc_left);
        arcRight = (GuideCallbackArcMoveView) findViewById(R.id.view_arc_right);
        callOutButton.setOnClickListener(this);
        // 按时间依次播放各元素的入场动画
        setupWeihuiAvatarAnimation(null, 0);
        setupWeihuiMsgAnimation(null, 1000);
        // Only the two arc views are null-checked, so the layout may leave them out; the other
        // children are used without a check and must be present in the layout.
        if(arcLeft != null) {
            arcLeft.startArcMove(1000, 2000);
        }
        // With offset 2500 and duration 1500 this runs until 4000 ms, overlapping the accept text
        // that begins at 3500 ms.
        setupMyAvatarAnimation(null, 2500);
        setupAcceptTextAnimation(null,3500);
        if(arcRight != null) {
            arcRight.startArcMove(1000, 4000);
        }
        setupCallOutAvatarAnimation(null,4500);
        setupCallOutMsgAnimation(null,5500);
        setupFreeCallGuideAnimation(null,6000);
        setupCallOutButtonAnimation(null,6500);
        // Starting every set here in one pass is enough: each waits out its own start offset, so
        // the order of these calls does not matter.
        weihuiAvatar.startAnimation(weihuiAvatarAnimation);
        weihuiCallMsg.startAnimation(weihuiMsgAnimation);
        myAvatar.startAnimation(myAvatarAnimation);
        acceptWeihuiCallText.startAnimation(acceptTextAnimation);
        callOutAvatar.startAnimation(callOutAvatarAnimation);
        callOutMsg.startAnimation(callOutMsgAnimation);
        freeCallGuideMsg.startAnimation(freeCallGuideAnimation);
        callOutButton.startAnimation(callOutButtonAnimation);
    }

    /**
     * Adds a scale from 0 to full size about the view's centre (pivot 0.5 of its own width and
     * height) driven by a BounceInterpolator, plus a fade from transparent to opaque. The listener
     * goes on the scale only, and a null set is left untouched.
     */
    private void addBounceAndFade(Animation.AnimationListener l, AnimationSet animSet) {
        if (animSet != null) {
            Animation scaleAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnim.setInterpolator(new BounceInterpolator());
            scaleAnim.setAnimationListener(l);
            Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            animSet.addAnimation(scaleAnim);
            animSet.addAnimation(alphaAnimation);
        }
    }

    private void setupWeihuiAvatarAnimation(Animation.AnimationListener l, int offset) {
        weihuiAvatarAnimation = new AnimationSet(true);
        addBounceAndFade(l, weihuiAvatarAnimation);
        weihuiAvatarAnimation.setDuration(1000);
        weihuiAvatarAnimation.setFillAfter(true);
        // Fill-before keeps the starting state (scale 0, alpha 0) during the start offset, so the
        // element stays hidden until its turn; fill-after keeps it fully shown once done.
        weihuiAvatarAnimation.setFillBefore(true);
        // Example: offset 0 and duration 1000 make the avatar complete at 1000 ms, exactly when
        // the message set starts.
        weihuiAvatarAnimation.setStartOffset(offset);
        weihuiAvatarAnimation.setRepeatCount(1);
    }

    private void setupWeihuiMsgAnimation(Animation.AnimationListener l, int offset) {
        weihuiMsgAnimation = new AnimationSet(true);
        addBounceAndFade(l, weihuiMsgAnimation);
        weihuiMsgAnimation.setDuration(1000);
        weihuiMsgAnimation.setFillAfter(true);
        weihuiMsgAnimation.setFillBefore(true);
        weihuiMsgAnimation.setStartOffset(offset);
        weihuiMsgAnimation.setRepeatCount(1);
    }

    private void setupMyAvatarAnimation(Animation.AnimationListener l, int offset) {
        myAvatarAnimation = new AnimationSet(true);
        addBounceAndFade(l, myAvatarAnimation);
        myAvatarAnimation.setDuration(1500);
        myAvatarAnimation.setFillAfter(true);
        myAvatarAnimation.setFillBefore(true);
        myAvatarAnimation.setStartOffset(offset);
        myAvatarAnimation.setRepeatCount(1);
    }

    private void setupAcceptTextAnimation(Animation.AnimationListener l, int offset) {
        acceptTextAnimation = new AnimationSet(true);
        addBounceAndFade(l, acceptTextAnimation);
        acceptTextAnimation.setDuration(1000);
        acceptTextAnimation.setFillAfter(true);
        acceptTextAnimation.setFillBefore(true);
        acceptTextAnimation.setStartOffset(offset);
        acceptTextAnimation.setRepeatCount(1);
    }

    private void setupCallOutAvatarAnimation(Animation.AnimationListener l, int offset) {
        callOutAvatarAnimation = new AnimationSet(true);
        addBounceAndFade(l, callOutAvatarAnimation);
        callOutAvatarAnimation.setDuration(1500);
        callOutAvatarAnimation.setFillAfter(true);
        callOutAvatarAnimation.setFillBefore(true);
        callOutAvatarAnimation.setStartOffset(offset);
        callOutAvatarAnimation.setRepeatCount(1);
    }

    private void setupCallOutMsgAnimation(Animation.AnimationListener l, int offset) {
        callOutMsgAnimation = new AnimationSet(true);
        addBounceAndFade(l, callOutMsgAnimation);
        callOutMsgAnimation.setDuration(1000);
        callOutMsgAnimation.setFillAfter(true);
        callOutMsgAnimation.setFillBefore(true);
        callOutMsgAnimation.setStartOffset(offset);
        callOutMsgAnimation.setRepeatCount(1);
    }

    private void setupFreeCallGuideAnimation(Animation.AnimationListener l, int offset) {
        freeCallGuideAnimation = new AnimationSet(true);
        // Scaling from 1 to 1 leaves the size unchanged, so this set only fades the guide text in;
        // the scale remains as the carrier for the listener.
        Animation scaleAnim = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setInterpolator(new BounceInterpolator());
        scaleAnim.setAnimationListener(l);
        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        freeCallGuideAnimation.addAnimation(alphaAnimation);
        freeCallGuideAnimation.addAnimation(scaleAnim);
        freeCallGuideAnimation.setDuration(1000);
        freeCallGuideAnimation.setFillAfter(true);
        freeCallGuideAnimation.setFillBefore(true);
        freeCallGuideAnimation.setStartOffset(offset);
        freeCallGuideAnimation.setRepeatCount(1);
    }

    /**
     * Builds the button's fade-in from the given offset, like the guide text's set. View
     * animations change only drawing, so the button already receives clicks while still
     * transparent before its offset ends.
     */
    private void setupCallOutButtonAnimation(Animation.AnimationListener l, int offset) {
        callOutButtonAnimation = new AnimationSet(true);
        Animation scaleAnim = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setInterpolator(new BounceInterpolator());
        scaleAnim.setAnimationListener(l);
        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        callOutButtonAnimation.addAnimation(alphaAnimation);
        callOutButtonAnimation.addAnimation(scaleAnim);
        callOutButtonAnimation.setDuration(1000);
        callOutButtonAnimation.setFillAfter(true);
        callOutButtonAnimation.setFillBefore(true);
        callOutButtonAnimation.setStartOffset(offset);
        callOutButtonAnimation.setRepeatCount(1);
    }
    
    

    /**
     * Ignores a null view and any id other than the call-out button.
     */
    @Override
    public void onClick(View v) {
        if(v != null) {
            switch (v.getId()) {
            case R.id.btn_call_out:
                if(callOutListener != null) {
                    callOutListener.onCallOut();
                }
                break;

            default:
                break;
            }
        }
        
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
    
    /**
     * Replaces any earlier listener; passing null stops clicks from being forwarded.
     */
    public void setCallOutListener(CallOutListener l) {
        this.callOutListener = l;
    }
    
}
