/*
 * Keeps a full-width bar the height of the status bar floating over other apps while a random-room
 * voice chat runs. A tap on the bar brings RandomChatRoomActivity back to the front. The bar is
 * only added when BaseActivity reports the app in the background. Changes in that state arrive
 * through the float-window listener registered in onCreate and are handled 200 ms later by a
 * posted runnable. Add and remove go through ringViewAdded, so each call is a no-op when the view
 * is already in that state.
 */
package com.yy.iheima.chatroom.random;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.floatwindow.FloatingClickListener;
import com.yy.sdk.util.BaseLogger;

public class RandomChatRoomWindowService extends Service implements BaseActivity.FloatWindowListener, FloatingClickListener {
    private static final String TAG = "RandomChatRoomWindowService";
    /**
     * These are static, so every instance shares them. showRingWindow sets them, and onDestroy
     * clears windowManager.
     */
    private static WindowManager.LayoutParams layoutParams = null;
    private static WindowManager windowManager;
    private RelativeLayout ringView;
    /**
     * Marks whether ringView is attached to the window manager. addRingView and removeRingView
     * check it so neither acts twice.
     */
    private volatile boolean ringViewAdded = false;
    boolean serviceStarted = false;
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BaseActivity.addFloatWindowListener(this);
        BaseLogger.info(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BaseLogger.info(TAG, "onStartCommand");
        // The first start needs the "opt_show" extra set to true, otherwise the service stops
        // itself. Once serviceStarted is true, any later start shows the window, even with a null
        // intent.
        if (!this.serviceStarted && (intent == null || !intent.getBooleanExtra("opt_show", false))) {
            stopSelf();
        } else {
            this.serviceStarted = true;
            showRingWindow();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending delayed runnables are dropped. The handler is nulled so a later
        // onFloatWindowStateChanged posts nothing.
        this.handler.removeCallbacksAndMessages(null);
        this.handler = null;
        BaseActivity.removeFloatWindowListener(this);
        BaseLogger.info(TAG, "onDestroy");
        this.serviceStarted = false;
        removeRingView();
        if (windowManager != null) {
            windowManager = null;
        }
    }

    final void addRingView() {
        if (!this.ringViewAdded) {
            BaseLogger.info(TAG, "add RINGING view");
            try {
                // windowManager and layoutParams come from showRingWindow, so this must run after
                // it.
                windowManager.addView(this.ringView, layoutParams);
            } catch (Exception e) {
                BaseLogger.info(TAG, "add RINGING view exception");
            }
            // The flag is set whether or not addView threw. removeRingView will then still try the
            // removal and log any exception.
            this.ringViewAdded = true;
        }
    }

    final void removeRingView() {
        if (this.ringViewAdded) {
            try {
                windowManager.removeView(this.ringView);
                BaseLogger.info(TAG, "remove ringView success");
            } catch (Exception e) {
                BaseLogger.info(TAG, "ringView" + e.toString());
            }
            this.ringViewAdded = false;
        }
    }

    private void showRingWindow() {
        // The window manager and layout params are rebuilt on every show. ringView itself is built
        // only once below and then reused.
        windowManager = (WindowManager) getApplicationContext().getSystemService("window");
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = 2010;
        layoutParams.format = 1;
        layoutParams.gravity = 48;
        layoutParams.flags = 1288;
        layoutParams.width = getScreenWidth();
        layoutParams.height = getStatusBarHeight();
        if (this.ringView == null) {
            this.ringView = new RelativeLayout(this);
            TextView title = new TextView(this);
            title.setGravity(Gravity.CENTER);
            // The text is two thirds of the bar height in pixels. For example, a 75 px bar gives
            // 50. A height of -1 gives 0 through integer division.
            title.setTextSize(0, (float) ((layoutParams.height * 2) / 3));
            title.setTextColor(-1);
            title.setText("\u6b63\u5728\u8bed\u804a\u4e2d\uff0c\u70b9\u51fb\u8fd4\u56de");
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            params.addRule(13);
            this.ringView.addView(title, params);
            this.ringView.setBackgroundColor(-65536);
            this.ringView.setOnClickListener(this);
        }
        // While the app is in the foreground, nothing is added here. Attaching is left to the
        // listener path.
        if (BaseActivity.isInBackground()) {
            addRingView();
        }
    }

    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService("window");
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    private int getStatusBarHeight() {
        // Returns -1 when the dimension cannot be looked up by reflection nor by resource name,
        // which becomes the window height.
        int h = -1;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            h = getApplicationContext().getResources().getDimensionPixelSize(Integer.parseInt(c.getField("status_bar_height").get(c.newInstance()).toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If reflection fails or yields no positive size, the code falls back to looking up the
        // public "status_bar_height" dimen by name.
        if (h <= 0) {
            int id = getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0) {
                h = getApplicationContext().getResources().getDimensionPixelSize(id);
            }
        }
        return h;
    }

    @Override
    public void onClick(View v) {
        // CLEAR_TOP with SINGLE_TOP reuses an existing RandomChatRoomActivity. NEW_TASK is needed
        // because the activity is started from the application context.
        if (v != null && v == this.ringView) {
            Intent i = new Intent();
            i.setClass(getApplicationContext(), RandomChatRoomActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(i);
        }
    }

    @Override
    public void onFloatWindowStateChanged(boolean ringInBg) {
        // The runnable is given this service and runs 200 ms after each state change. After
        // onDestroy the handler is null and nothing is posted.
        if (this.handler != null) {
            this.handler.postDelayed(new WindowServiceRunnable(this), 200);
        }
    }
}
