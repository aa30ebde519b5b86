/*
 * Floating view that shows the call icon, state text, waves ring and background, and lets the user
 * drag the window around the screen. Touches move the window by rewriting the shared layout
 * params' x and y. A release within the click slop counts as a click, which calls
 * InCallFloatService.openCallFromFloat when clicks are enabled. Any other release starts a task
 * that slides the window to the nearest screen edge. The slide tasks compute each 10 px step on a
 * background thread and apply it on the UI thread through publishProgress. The remaining methods
 * set text, images and animations for InCallFloatManager.
 */
package com.yy.iheima.incallfloatwindow;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.support.v4.util.Pair;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.SystemUtils;
import com.yy.iheima.widget.CorrugatedView;
import com.yy.yymeet.R;

import java.lang.reflect.Field;

public class InCallFloatView extends FrameLayout {
    static final String TAG = "InCallFloat:" + InCallFloatView.class.getSimpleName();

    /**
     * Static so InCallFloatManager can size the window params. Each new view overwrites them with
     * its layout root's width and height.
     */
    public static int floatWidth = 0;
    public static int floatHeight = 0;
    /**
     * Looked up once and then cached for all instances. 0 means not looked up yet or the lookup
     * failed, so a failed lookup is retried on every call.
     */
    private static int statusBarHeight = 0;

    /**
     * Last finger position in screen coordinates, with y reduced by the status bar height.
     */
    private float lastRawX, lastRawY;
    /**
     * Where inside the view the finger went down, so that during a drag this same point stays
     * under the finger.
     */
    private float touchOffsetX, touchOffsetY;
    /**
     * Down position, used to measure drift against clickSlop.
     */
    private float downRawX, downRawY;
    /**
     * 5 dip in pixels. Drift beyond this on either axis turns the touch into a drag.
     */
    private int clickSlop;

    /**
     * Once a drag starts it stays a drag until release, even if the finger comes back near its
     * start point.
     */
    private boolean isMoved = false;
    private boolean isPressed;
    /**
     * Set to false for the end state, so a tap is only logged.
     */
    private boolean clickEnabled = true;

    /**
     * Same object as InCallFloatManager's layoutParams. It must be set through setParams before
     * touches or slide tasks, since they read and change it in place.
     */
    private WindowManager.LayoutParams params;
    private WindowManager windowManager;
    
    private Context context;
    private RelativeLayout rootLayout;
    private ImageView callStateIcon;
    private TextView callStateText;
    private CorrugatedView wavesView;
    private int iconWidth;

    /**
     * Refreshed by each slide task before it runs, so the edge targets follow the current screen
     * size.
     */
    private int screenWidth;
    private int screenHeight;
    private ImageView backgroundView = null;

    /**
     * This constructor leaves context, child views and window manager unset; only the one-argument
     * constructor wires them.
     */
    public InCallFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates the layout into this frame, reads the root's fixed size into the static floatWidth
     * and floatHeight, and caches the screen size and click slop.
     */
    public InCallFloatView(Context context) {
        super(context);
        this.context = context;
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.incall_float_layout, this);
        rootLayout = (RelativeLayout) findViewById(R.id.incall_float);
        floatWidth = rootLayout.getLayoutParams().width;
        floatHeight = rootLayout.getLayoutParams().height;
        callStateIcon = (ImageView) findViewById(R.id.iv_call_state);
        iconWidth = callStateIcon.getWidth();
        callStateText = (TextView) findViewById(R.id.tv_call_state);
        wavesView = (CorrugatedView)findViewById(R.id.float_waves);
        backgroundView = (ImageView) findViewById(R.id.iv_call_background);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        clickSlop = SystemUtils.dipToPx(5);
    }

    /**
     * Down records the start point, move drags once the slop is exceeded, and up either treats the
     * touch as a click or snaps the window to an edge. The method returns false for every action.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        BaseLogger.debug(TAG, "onTouchEvent() ACTION =" + event.getAction() + " getX="
                + event.getX() + " getY=" + event.getY() + " getRawX="
                + event.getRawX() + " getRawY=" + event.getRawY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isPressed = true;
                isMoved = false;
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                // Every raw y has the status bar height subtracted, so the start point, the last
                // point and params.y all use one frame.
                downRawY = event.getRawY() - getStatusBarHeight();
                lastRawX = event.getRawX();
                lastRawY = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY() - getStatusBarHeight();
                // A drag begins when either axis drifts more than clickSlop from the down point.
                // For example, if 5 dip is 10 px, a 12 px move starts dragging, and after that
                // every move repositions the window.
                if(isMoved || (Math.abs(downRawX - lastRawX) > clickSlop) || (Math.abs(downRawY - lastRawY) > clickSlop)){
                    isMoved = true;
                    updatePosition();
                }
                break;
            case MotionEvent.ACTION_UP:
                isPressed = false;
                // A click needs no drag and drift under clickSlop on both axes. A drift of exactly
                // clickSlop fails both tests, so that touch is treated as a move and snaps to an
                // edge.
                if (!isMoved && (Math.abs(downRawX - lastRawX) < clickSlop) && (Math.abs(downRawY - lastRawY) < clickSlop)) {
                    BaseLogger.debug(TAG, "onTouchEvent() treated as click! clickEnabled=" + clickEnabled);
                    if(clickEnabled){
                        InCallFloatService.openCallFromFloat(context);
                    }
                } else {
                    BaseLogger.debug(TAG, "onTouchEvent() treated as move!");
                    attachToEdge();
                }
                isMoved = false;
                break;
            default:
                break;
        }
        return false;
    }

    public void setParams(WindowManager.LayoutParams params) {
        this.params = params;
    }

    public WindowManager.LayoutParams getParams() {
        return params;
    }

    /**
     * The slide runs in AttachToEdgeTask, off the UI thread.
     */
    private void attachToEdge() {
        new AttachToEdgeTask().execute();
    }

    /**
     * Places the top-left corner so the grabbed point stays under the finger. For example, raw y
     * 860 with a 60 px status bar gives lastRawY 800, and a 30 px offset then gives y = 770.
     */
    private void updatePosition() {
        params.x = (int) (lastRawX - touchOffsetX);
        params.y = (int) (lastRawY - touchOffsetY);
        try {
            windowManager.updateViewLayout(this, params);
        } catch (IllegalArgumentException e) {
            BaseLogger.error(TAG, "IllegalArgumentException occurs when update InCallFloat view");
            e.printStackTrace();
        }
    }
    
    /**
     * Center taken from the stored params, which hold the window's top-left corner.
     */
    public Pair<Integer, Integer> getViewCenterPosition(){
        return new Pair<Integer, Integer>(params.x + floatWidth / 2, params.y + floatHeight / 2);
    }

    /**
     * Reads the internal status_bar_height dimension id by reflection and resolves it to pixels.
     * Any failure leaves 0, so touch y is then not shifted.
     */
    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return statusBarHeight;
    }
    
    public void moveUp(){
        new MoveUpTask().execute();
    }
    /**
     * Slides the window up in 10 px steps every 8 ms until its top reaches one third of the screen
     * height, but only when its center is below that line. For example, with target 633, a top of
     * 900 and a height of 200, the center is 1000, so y goes 890, 880 and so on to 640, and then
     * 633.
     */
    class MoveUpTask extends AsyncTask<Context, Void, Void>{
        /**
         * Holds the view's shared params object. doInBackground's varargs parameter is also named
         * params, hence this.params there.
         */
        private WindowManager.LayoutParams params = null;
        @Override
        protected void onPreExecute() {
            if (rootLayout != null) {
                params = getParams();
                DisplayMetrics dm = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(dm);
                screenWidth = dm.widthPixels;
                screenHeight = dm.heightPixels;
            }
        }

        @Override
        protected Void doInBackground(Context... params) {
            if (rootLayout != null) {
                int upCenterX = this.params.x + floatWidth / 2;
                int upCenterY = this.params.y + floatHeight / 2;
                BaseLogger.debug(TAG, "MoveUpInCallFloatTask:doInBackground() upCenterX=" + upCenterX + " upCenterY=" + upCenterY);
                int targetY = (int) (screenHeight * 0.33f);
                if (upCenterY > targetY) {
                    moveUpTo(targetY);
                }
            }
            return null;
        }

        /**
         * Runs on the UI thread for each publishProgress and pushes the current params to the
         * window manager.
         */
        @Override
        protected void onProgressUpdate(Void... values) {
            if (rootLayout != null) {
                try {
                    windowManager.updateViewLayout(InCallFloatView.this, params);
                } catch (IllegalArgumentException e) {
                    BaseLogger.warn(TAG, "MoveUpTask onProgressUpdate exception: " + e);
                }
            }
        }

        @Override
        protected void onPostExecute(Void result) {

        }

        /**
         * The last step is clamped so y lands exactly on targetY instead of overshooting it.
         */
        private void moveUpTo(int targetY) {
            while (params.y > targetY) {
                params.y = params.y - 10 < targetY ? targetY : params.y - 10;
                publishProgress(new Void[] {});
                try {
                    Thread.sleep(8);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * attach the floatwindow to the screen edge
     * */
    class AttachToEdgeTask extends AsyncTask<Void, Void, Void> {

        /**
         * Reads the screen size on the UI thread before the background walk uses it.
         */
        @Override
        protected void onPreExecute() {
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Finds the quadrant of the view's center, then snaps to the nearer of that quadrant's
            // two edges. For example, on a 1080x1920 screen a center at (300, 1500) is
            // bottom-left, 300 from the left and 420 from the bottom, so it snaps left. The
            // varargs parameter hides the outer params here, hence InCallFloatView.this.params.
            int upCenterX = InCallFloatView.this.params.x + floatWidth / 2;
            int upCenterY = InCallFloatView.this.params.y + floatHeight / 2;
            BaseLogger.debug(TAG, "attachToEdgTask:doInBackground() upCenterX=" + upCenterX + " upCenterY=" + upCenterY);
            // 左上
            if (!(upCenterX > screenWidth / 2) && !(upCenterY > screenHeight / 2)) {// LT
                if ((upCenterX) <= (upCenterY)) { // LEFT
                    attachLeft();
                } else { // TOP
                    attachTop();
                }
            }
            // 左下
            else if (!(upCenterX > screenWidth / 2) && (upCenterY > screenHeight / 2)) {// LB
                if ((upCenterX) <= (screenHeight - upCenterY)) {// LEFT
                    attachLeft();
                } else { // BOTTOM
                    attachBottom();
                }
            }
            // 右上
            else if ((upCenterX > screenWidth / 2) && !(upCenterY > screenHeight / 2)) {// RT
                if ((screenWidth - upCenterX) <= (upCenterY)) { // RIGHT
                    attachRight();
                } else { // TOP
                    attachTop();
                }
            } else
            // 右下
            if ((upCenterX > screenWidth / 2) && (upCenterY > screenHeight / 2)) {// RB
                // Only this quadrant uses a strict test, so a tie goes to the bottom here but to
                // the side edge in the other three quadrants.
                if ((screenWidth - upCenterX) < (screenHeight - upCenterY)) { // RIGHT
                    attachRight();
                } else { // BOTTOM
                    attachBottom();
                }
            }
            return null;
        }

        /**
         * params here is the outer view's field, since this task declares none of its own.
         */
        @Override
        protected void onProgressUpdate(Void... values) {
            BaseLogger.debug(TAG, "onProgressUpdate x=" + params.x + " y=" + params.y);
            try {
                windowManager.updateViewLayout(InCallFloatView.this, params);
            } catch (Exception e) {
                BaseLogger.warn(TAG, "onProgressUpdate exception: " + e);
            }
        }

        @Override
        protected void onPostExecute(Void result) {

        }

        /**
         * Each attach method moves one coordinate 10 px per step, clamps the last step onto the
         * edge, and sleeps 8 ms between steps. For example, x=25 goes 15, 5, 0.
         */
        private void attachLeft() {
            while (params.x > 0) {
                params.x = params.x - 10 < 0 ? 0 : params.x - 10;
                publishProgress(new Void[] {});
                try {
                    Thread.sleep(8);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        private void attachTop() {
            while (params.y > 0) {
                params.y = params.y - 10 < 0 ? 0 : params.y - 10;
                publishProgress(new Void[] {});
                try {
                    Thread.sleep(8);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * The right limit is screenWidth - floatWidth, so the whole window stays on screen; for
         * example, 1080 - 200 = 880.
         */
        private void attachRight() {
            while (params.x < screenWidth - floatWidth) {
                params.x = params.x + 10 > screenWidth - floatWidth ? screenWidth
                        - floatWidth
                        : params.x + 10;
                publishProgress(new Void[] {});
                try {
                    Thread.sleep(8);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * The bottom limit keeps the window's full height on screen, and a window already at or
         * past it does not move.
         */
        private void attachBottom() {
            while (params.y < screenHeight - floatHeight) {
                params.y = params.y + 10 > screenHeight - floatHeight ? screenHeight
                        - floatHeight
                        : params.y + 10;
                publishProgress(new Void[] {});
                try {
                    Thread.sleep(8);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };



    /**
     * Either shows and starts the waves, or stops and hides them; does nothing if the layout has
     * no waves view.
     */
    public void setWavesRing(boolean enable){
        if(wavesView == null){
            return;
        }
        if(enable){
            wavesView.setVisibility(View.VISIBLE);
            wavesView.startAnimation();
        }else{
            wavesView.stopAnimation();
            wavesView.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Passes the value to the waves view; InCallFloatManager stops and restarts the ring around
     * this call.
     */
    public void setWavesRingDurring(int durring){
        if(wavesView == null){
            return;
        }
        wavesView.setDurring(durring);
    }

    public void setCallState(String stateString) {
        if (callStateText != null) {
            callStateText.setText(stateString);
        }
    }

    public void setCallState(int resId) {
        if (callStateText != null) {
            callStateText.setText(getResources().getString(resId));
        }
    }

    public void setCallStateImg(int resId) {
        if (callStateIcon != null) {
            callStateIcon.setImageResource(resId);
        }
    }

    /**
     * Direction 0 turns the icon from 0 to -135 degrees, 1 turns it back, and any other value
     * rotates from 0 to 0. delay is the duration in ms, and fill-after keeps the final angle. The
     * listener's end callback is how callers learn the turn has finished.
     */
    public void rotateIcon(int direction, Animation.AnimationListener al, int delay) {
        float from, to;
        switch (direction) {
            case 0:
                from = 0f;
                to = -135f;
                break;
            case 1:
                from = -135f;
                to = 0f;
                break;
            default:
                from = 0f;
                to = 0f;
                break;
        }
        RotateAnimation ra = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(delay);
        ra.setRepeatCount(0);
        ra.setFillAfter(true);
        if (al != null) {
            ra.setAnimationListener(al);
        }
        // setAnimation followed by startNow starts the turn immediately, in place of any animation
        // already set on the icon.
        callStateIcon.setAnimation(ra);
        ra.startNow();
    }

    /**
     * One-second fade of the root layout from transparent to opaque, kept at full opacity
     * afterwards.
     */
    public void fadeIn() {
        AlphaAnimation fadeInAnim = new AlphaAnimation(0f, 1f);
        fadeInAnim.setDuration(1000);
        fadeInAnim.setRepeatCount(0);
        fadeInAnim.setFillAfter(true);
        if (rootLayout != null) {
            rootLayout.setAnimation(fadeInAnim);
            fadeInAnim.startNow();
        }
    }

    /**
     * 1.2-second fade to transparent, with fill-after so the view stays invisible afterwards; the
     * listener gets the end callback.
     */
    public void fadeOut(Animation.AnimationListener al) {
        BaseLogger.debug(TAG, "now playFadeOutAnim()");
        AlphaAnimation fadeOutAnim = new AlphaAnimation(1f, 0f);
        fadeOutAnim.setDuration(1200);
        fadeOutAnim.setRepeatCount(0);
        fadeOutAnim.setFillAfter(true);
        if (al != null) {
            fadeOutAnim.setAnimationListener(al);
        }
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(fadeOutAnim);
        if (rootLayout != null) {
            rootLayout.startAnimation(animationSet);
        }
    }

    /**
     * Plays two background frames alternately, four frames in all at 100 ms each, once, about 400
     * ms in total. Skipped when the background view or resources are missing.
     */
    public void playBling() {
        AnimationDrawable blingAnim = new AnimationDrawable();
        if(getResources()==null || backgroundView==null){
            return;
        }
        blingAnim.addFrame(getResources().getDrawable(R.drawable.incall_float_end_bling1), 100);
        blingAnim.addFrame(getResources().getDrawable(R.drawable.incall_float_end_bling2), 100);
        blingAnim.addFrame(getResources().getDrawable(R.drawable.incall_float_end_bling1), 100);
        blingAnim.addFrame(getResources().getDrawable(R.drawable.incall_float_end_bling2), 100);
        blingAnim.setOneShot(true);
        backgroundView.setImageDrawable(blingAnim);
        blingAnim.start();
    }

    /**
     * Loads the established animation resource and starts it on the root layout at once.
     */
    public void playEstablishedAnim() {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_incallfloat_established);
        if (rootLayout != null) {
            rootLayout.setAnimation(anim);
            anim.startNow();
        }
    }

    public void setClickEnabled(boolean enabled) {
        clickEnabled = enabled;
    }

}
