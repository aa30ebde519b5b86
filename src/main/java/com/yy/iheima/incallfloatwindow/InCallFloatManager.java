/*
 * Static holder for one floating call window. It creates the view, adds it to the window manager,
 * and drives its visibility, state text, icon, waves ring, timer and animations. The view, its
 * layout params and the window manager are shared static fields, so createFloat must run before
 * the other calls do anything. removeFloat clears the view and params, so the next createFloat
 * builds them afresh. Most methods do nothing while no view exists. callConnecting records that a
 * connecting state was shown, and it decides how the end state finishes.
 */
package com.yy.iheima.incallfloatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.v4.util.Pair;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.TextView;

import com.yy.iheima.util.DensityUtil;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

/**
 * mamager class for inCallFloat view
 * 
 * */
public class InCallFloatManager {
    static final String TAG = "InCallFloat:"
            + InCallFloatManager.class.getSimpleName();

    /**
     * Set to true by states 1 and 2. While it is true, state 3 rotates the icon back from -135
     * degrees instead of calling the listener's end directly.
     */
    static boolean callConnecting = false;

    /**
     * Cached on first use by getWindowManager and kept after removeFloat.
     */
    private static WindowManager windowManager;
    /**
     * A non-null view means the float is attached to the window manager (see isShowing), even
     * while it is hidden.
     */
    private static InCallFloatView floatView;
    private static WindowManager.LayoutParams layoutParams;

    /**
     * Adds a view only when none exists, so a repeated call does nothing. A new view gets fresh
     * params and starts with a one-second fade-in.
     */
    public static void createFloat(Context context) {
        int deviceVersion = android.os.Build.VERSION.SDK_INT;
        BaseLogger.debug(TAG, "createInCallFloat() Build.VERSION.SDK_INT=" + deviceVersion);
        WindowManager wm = getWindowManager(context);
        int windowWidth = wm.getDefaultDisplay().getWidth();
        int windowHeight = wm.getDefaultDisplay().getHeight();

        if (floatView == null) {
            floatView = new InCallFloatView(context);
            if (layoutParams == null) {
                layoutParams = new WindowManager.LayoutParams();
                // Up to API 18 the window uses the system alert type; later releases use the toast
                // type.
                if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2){ // android SDK 4.3
                    layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                }
                else{
                    layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
                layoutParams.format = PixelFormat.RGBA_8888;
                // The window does not take key focus and is not touch-modal, so touches outside
                // the float go to the windows behind it.
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                // Left-top gravity makes x and y absolute offsets from the screen's top-left
                // corner, which the view's drag and edge-snap code relies on.
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                // floatWidth and floatHeight were just read from the inflated layout in the view's
                // constructor.
                layoutParams.width = InCallFloatView.floatWidth;
                layoutParams.height = InCallFloatView.floatHeight;
                // x starts at the full screen width. y puts the top at one third of the height,
                // for example 1920 px high gives y = 633.
                layoutParams.x = windowWidth;
                layoutParams.y = (int) (windowHeight * 0.33f);
            }
            // The view keeps this same params object and changes its x and y in place while
            // dragging, so the manager and the view share one position.
            floatView.setParams(layoutParams);
            wm.addView(floatView, layoutParams);
            floatView.fadeIn();
        }
    }
    
    /**
     * Makes a hidden view visible again and fades it in; without a view this does nothing.
     */
    public static void showFloat(){
        BaseLogger.debug(TAG, "showInCallFloat()");
        if (floatView != null) {
            floatView.setVisibility(View.VISIBLE);
            floatView.fadeIn();
        }
    }
    
    /**
     * Only hides the view, which stays attached, so isShowing stays true while isVisible turns
     * false.
     */
    public static void hideFloat(){
        BaseLogger.debug(TAG, "hideInCallFloat()");
        if (floatView != null) {
            floatView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Detaches and forgets the view and its params. A null context also makes this do nothing and
     * leaves the view attached.
     */
    public static void removeFloat(Context context) {
        BaseLogger.debug(TAG, "removeInCallFloat()");
        if (floatView == null || context == null) {
            return;
        }
        WindowManager wm = getWindowManager(context);
        wm.removeView(floatView);
        floatView = null;
        layoutParams = null;
    }
    
    /**
     * Starts the view's animated slide up to one third of the screen height, which happens only
     * when the view sits lower than that.
     */
    public static void moveUpFloat(){
        floatView.moveUp();
    }
    
    public static void playBling(){
        BaseLogger.debug(TAG, "playFadeOutBgbling()");
        if(floatView != null){
            floatView.playBling();
        }
    }
    
    /**
     * The listener is attached to the 1.2-second fade-out, so its onAnimationEnd fires only when a
     * view exists.
     */
    public static void playFadeOut(Animation.AnimationListener al){
        BaseLogger.debug(TAG, "playFadeOutAnim()");
        if(floatView != null){
            floatView.fadeOut(al);
        }
    }

    /**
     * Updates the state without a listener. For state 3 with no earlier connecting state, this
     * only logs a warning.
     */
    public static void updateCallState2(int callState) {
        updateCallStateDetail(callState, "", null);
    }
    public static void updateCallStateAndListen(int callState, Animation.AnimationListener al){
        updateCallStateDetail(callState, "", al);
    }
    
    /**
     * Maps callState to the view's icon, text, clickability, waves ring and icon rotation. Unknown
     * values, or a missing view, change nothing. endReason is shown only by state 3, and al is
     * used only by states 1, 2 and 3.
     */
    public static void updateCallStateDetail(int callState, String endReason, Animation.AnimationListener al){
        BaseLogger.debug(TAG, "updateCallState() state=" + callState +" endType = "+endReason);
        if (floatView != null) {
            switch (callState) {
                case 4:
                    floatView.setCallStateImg(R.drawable.incall_float_state_idle);
                    floatView.setCallState(R.string.incall_float_ringing);
                    floatView.setClickEnabled(true);
                    floatView.setWavesRing(true);
                    break;
                case 0:
                    floatView.setCallStateImg(R.drawable.incall_float_state_idle);
                    floatView.setCallState(R.string.incall_float_alerting);
                    floatView.setClickEnabled(true);
                    floatView.setWavesRing(true);
                    break;
                case 1:
                    floatView.setCallState(R.string.incall_float_connecting);
                    floatView.setClickEnabled(true);
                    floatView.setWavesRing(false);
                    // The ring is stopped before the 1800 value is set and started again after it,
                    // so it runs with the new setting.
                    floatView.setWavesRingDurring(1800);
                    floatView.setWavesRing(true);
                    // Turns the icon from 0 to -135 degrees over 800 ms; al's onAnimationEnd fires
                    // when the turn finishes.
                    floatView.rotateIcon(0, al, 800);
                    callConnecting = true;
                    break;
                case 2:
                    floatView.setClickEnabled(true);
                    floatView.setWavesRing(false);
                    floatView.setWavesRingDurring(1800);
                    floatView.setWavesRing(true);
                    // State 2 makes the same turn take 1 ms, so the icon jumps to -135 degrees
                    // almost at once, and its text and icon are left as they were.
                    floatView.rotateIcon(0, al, 1);
                    callConnecting = true;
                    break;
                case 3:
                    floatView.setCallState(endReason);
                    floatView.setClickEnabled(false);
                    floatView.setWavesRing(false);
                    // The icon is rotated back only if a connecting state turned it. Otherwise
                    // al's end is called directly with a null animation, so the listeners passed
                    // here must accept null.
                    if(callConnecting){
                        floatView.rotateIcon(1, al, 800);
                    }else{
                        if(al!=null){
                            al.onAnimationEnd(null);
                        }else{
                            BaseLogger.warn(TAG, "updateCallState - CALL_STATE_END: al is null");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Formats elapsed seconds as mm:ss, or as hh:mm:ss from one hour on. For example, 3725 gives
     * h=1, m=(3725-3600)/60=2 and s=3725%60=5, which is 01:02:05. The hour branch also sets the
     * text to 10 dip, and the mm:ss branch does not reset that size.
     */
    public static void updateTimer(int time){
        if(floatView != null){
            TextView textView = (TextView)floatView.findViewById(R.id.tv_call_state);
            int h = time / 3600;
            int m = (time - h * 3600) / 60;
            int s = time % 60;
            String result;
            if(h > 0){
                result = String.format("%02d:%02d:%02d", h, m, s);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
            }else{
                result = String.format("%02d:%02d", m, s);
            }
            textView.setText(result);

        }
    }
    
    public static void setWavesRing(boolean enable){
        floatView.setWavesRing(enable);
    }

    /**
     * True while a view is attached, even if it is hidden.
     */
    public static boolean isShowing() {
        return floatView != null;
    }
    
    public static boolean isVisible(){
        return floatView!= null && floatView.getVisibility() == View.VISIBLE;
    }
    
    public static void playEstablished() {
        if(floatView!=null)
            floatView.playEstablishedAnim();
    }

    /**
     * Keeps the first window manager it obtains; the contexts of later calls are not used.
     */
    private static WindowManager getWindowManager(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }
    
    /**
     * Returns the live view's center from its params. Without a view, it estimates where a new
     * float's center would sit, and without a context too it returns null.
     */
    public static Pair<Integer, Integer> getViewCenterPosition(Context context){
        if(floatView != null){
            return floatView.getViewCenterPosition();
        }else if(context != null){
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();  
            wm.getDefaultDisplay().getMetrics(dm); 
            // x is the screen width minus half of 38 dip. For example, if 38 dip converts to 114
            // px on a 1080 px wide screen, then 1080 - 57 - 0.5 truncates to 1022. y is one third
            // of the height, rounded.
            int centerX = (int) (dm.widthPixels - DensityUtil.dipToPx(context, 38.0f)/2.0f - 0.5f);
            int centerY = (int) (dm.heightPixels * 0.33f + 0.5f) ;
            return new Pair<Integer, Integer>(centerX, centerY);
        }else{
            return null;
        }
    }
}
