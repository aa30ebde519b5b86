/*
 * Push-to-talk button built from an inflated layout that holds a button image and a sound-wave
 * image animated by an AnimationDrawable. onTouchEvent turns raw touch coordinates into press,
 * slide-out, slide-in and release callbacks, judged against the button's on-screen rectangle. Each
 * callback goes first to the optional external listener, then to waveListener, which starts or
 * stops the wave animation and shows or hides it. The flags pressed, inside and slidOut carry
 * state across one gesture and are cleared on release or cancel.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.duowan.mobile.R;

/**
 * 功能描述：该IM中按住说话按钮<br/>
 */
public class ImTouchVoiceButton extends RelativeLayout {

    ImageView voiceButton;
    ImageView soundWave;
    AnimationDrawable waveAnimation;

    /**
     * Button bounds in screen coordinates, matching getRawX and getRawY. Filled on the first touch
     * and reused while not empty.
     */
    private Rect buttonRect = new Rect();
    private boolean pressed;
    private boolean inside;
    private boolean slidOut;
    private float downX;
    private float downY;

    /**
     * Time of the last accepted press, release or cancel, used to reject presses that come too
     * soon.
     */
    private long lastPressTime = 0;
    /**
     * When true, touches are declined until the current gesture ends.
     */
    private boolean ignoreTouch = false;

    public ImTouchVoiceButton(Context context) {
        super(context);
        initView();
    }

    public ImTouchVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ImTouchVoiceButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {

        LayoutInflater.from(this.getContext()).inflate(R.layout.widget_touch_voice, this, true);
        voiceButton = (ImageView) findViewById(R.id.voice_btn);
        soundWave = (ImageView) findViewById(R.id.sound_wave);

        // The cast requires the sound_wave image in the layout to hold an AnimationDrawable.
        waveAnimation = (AnimationDrawable) soundWave.getDrawable();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    VoiceButtonListener listener;

    public void setListener(VoiceButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        int action = event.getActionMasked();
        if (ignoreTouch) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                ignoreTouch = false;
            }
            return false;
        }
        // Raw screen coordinates are used so they compare directly with the global visible
        // rectangle.
        final float x = event.getRawX();
        final float y = event.getRawY();

        if (buttonRect.isEmpty()) {
            voiceButton.getGlobalVisibleRect(buttonRect);
        }
        switch (action) {
        case MotionEvent.ACTION_DOWN:

            downX = x;
            downY = y;

            // A press counts only if it lands on the button; otherwise pressed stays false and
            // later MOVE and UP events produce no callbacks. Example: release at 1000 ms and down
            // at 1400 ms give 400, not over 500, so the press is ignored.
            long currentTime = SystemClock.elapsedRealtime();
            // ignore presses that follow the previous one within 500 ms
            if (buttonRect.contains((int) x, (int) y) && (currentTime - lastPressTime) > 500) {
                lastPressTime = currentTime;

                if (listener != null) {
                    listener.onPressStart();
                }
                waveListener.onPressStart();

                pressed = true;
                inside  = true;
            }

            break;
        case MotionEvent.ACTION_MOVE:

            // Slide-out fires once per press, and slidOut blocks repeats until the finger comes
            // back.
            if (!slidOut && pressed && !buttonRect.contains((int) x, (int) y)) {
                slidOut = true;
                inside  = false;
                if (listener != null){
                    listener.onSlideOut();
                }
                waveListener.onSlideOut();
            } else if(buttonRect.contains((int) x, (int)y) && slidOut && !inside){
                slidOut = false;
                inside = true;
                if (listener != null){
                    listener.onSlideIn();
                }
                waveListener.onSlideIn();
            }

            break;
        case MotionEvent.ACTION_UP:

            downX = 0;
            downY = 0;

            // Release time also feeds the 500 ms check, so a quick re-press right after letting go
            // is ignored.
            lastPressTime = SystemClock.elapsedRealtime();
            if (pressed) {
                if (listener != null) {
                    // inside tells the listener whether the finger was lifted on the button.
                    listener.onPressEnd(inside);
                }
                waveListener.onPressEnd(inside);
            }
            pressed = false;
            slidOut = false;
            inside = false;
            break;
        case MotionEvent.ACTION_CANCEL:

            // CANCEL ends an active press as released off the button, then resets the state.
            downX = 0;
            downY = 0;

            if (pressed) {
                if (listener != null) {
                    listener.onPressEnd(false);
                }
                waveListener.onPressEnd(false);
            }
            pressed = false;
            slidOut = false;
            inside = false;

            lastPressTime = SystemClock.elapsedRealtime();
            break;
        }
        // Returns true for every event, including a DOWN off the button, so the rest of the
        // gesture keeps coming to this view.
        return true;
    }


    public Runnable longPressTask = new Runnable() {

        @Override
        public void run() {
        }
    };

    /**
     * Callbacks for one press: its start, leaving and re-entering the button, and its end with
     * whether it ended on the button.
     */
    public static interface VoiceButtonListener {

        void onPressStart();

        void onSlideOut();

        void onSlideIn();

        void onPressEnd(boolean inside);
    }

    /**
     * Set false by waveListener while the finger is off the button during a press, and true again
     * on slide-in or release.
     */
    private boolean enabledFlag = true;

    /**
     * Drives the wave image: visible and animating while a press is on the button, hidden and
     * stopped once it slides off or ends.
     */
    VoiceButtonListener waveListener = new VoiceButtonListener() {
        @Override
        public void onPressStart() {
            if(!waveAnimation.isRunning())
                waveAnimation.start();
            soundWave.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSlideOut() {

            if(waveAnimation.isRunning())
                waveAnimation.stop();
            soundWave.setVisibility(View.GONE);
            enabledFlag = false;
        }

        @Override
        public void onSlideIn() {

            if(!waveAnimation.isRunning())
                waveAnimation.start();
            soundWave.setVisibility(View.VISIBLE);
            enabledFlag = true;
        }

        @Override
        public void onPressEnd(boolean inside) {

            if(waveAnimation.isRunning())
                waveAnimation.stop();
            soundWave.setVisibility(View.GONE);
            enabledFlag = true;
        }
    };
}
