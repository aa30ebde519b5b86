/*
 * A full-screen FrameLayout overlay with three panels: a gift notice filled from a JSON string, a
 * new-owner notice, and an exit prompt. Each panel is inflated on first use, cached, and shown
 * over the supplied bitmap as background. The gift and owner panels schedule a hide after 3000 ms
 * through a main-looper Handler. preExit records that the exit prompt is up; while it is set, gift
 * and owner notices are ignored. A second showExit call or a click on an exit button clears
 * preExit, dismisses the overlay and reports to the EventCallBack.
 */
package sg.bigo.xhalo.iheima.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.image.SquareNetworkImageView;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/*
 * 通知全屏view
 */
public class FullScreenNotifyView extends FrameLayout implements View.OnClickListener {

    private final String TAG = FullScreenNotifyView.class.getSimpleName();

    /**
     * These panels are cached across calls and re-added each time. The TextViews and giftIcon
     * below belong to flowerView.
     */
    ViewGroup flowerView;
    ViewGroup exitView;
    ViewGroup ownerView;
    TextView numView;
    TextView sendView;
    TextView receiveView;
    TextView nameView;
    SquareNetworkImageView giftIcon;
    EventCallBack callBack;
    /**
     * Set to true by scheduleHide and back to false by dismiss; callers can also set it directly.
     */
    boolean animating = false;

    public FullScreenNotifyView(Context context) {
        this(context, null);
    }

    public FullScreenNotifyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public FullScreenNotifyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEventCallBack(EventCallBack callBack) {
        this.callBack = callBack;
    }

    /* 送鲜花 */
    public void showFlower(Bitmap bitmap, String info) {
        LevelLogUtil.debug(TAG, "playFullScreenAnimate onHandleGift  isPreExit:" + preExit + " info:" + info);
        // While the exit prompt is showing, the gift notice is skipped entirely.
        if (!preExit) {
            // Clearing first is needed because the cached panel may still be attached. Adding a
            // view that already has a parent throws.
            this.removeAllViews();
            setBackgroundSafety(bitmap);
            if (flowerView == null) {
                flowerView = (ViewGroup) View.inflate(getContext(), R.layout.xhalo_widget_room_flower_send, null);
                flowerView.setOnClickListener(this);
                numView = (TextView) flowerView.findViewById(R.id.num);
                sendView = (TextView) flowerView.findViewById(R.id.send);
                receiveView = (TextView) flowerView.findViewById(R.id.get);
                nameView = (TextView) flowerView.findViewById(R.id.txt);
                giftIcon = (SquareNetworkImageView) flowerView.findViewById(R.id.gift_icon);
            }
            // Missing keys give an empty string or 0 through the opt calls; for example, num 5
            // shows "X5". If info is not valid JSON, the exception is printed and the panel is
            // still shown with its previous text.
            try {
                JSONObject json = new JSONObject(info);
                sendView.setText(json.optString("send"));
                receiveView.setText(json.optString("get"));
                numView.setText("X" + json.optInt("num"));
                nameView.setText(json.optString("name"));
                giftIcon.setImageUrl(json.optString("icon"));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            this.addView(flowerView);
            scheduleHide(3000);
        }
    }

    /** 成为房主 */
    public void showBeingOwner(Bitmap bitmap) {
        LevelLogUtil.debug(TAG, "playFullScreenAnimate onBeingOwner  isPreExit:" + preExit);
        if (!preExit) {
            this.removeAllViews();

            setBackgroundSafety(bitmap);
            if (ownerView == null) {
                ownerView = (ViewGroup) View.inflate(getContext(), R.layout.xhalo_widget_room_being_owner, null);
                ownerView.setOnClickListener(this);
            }
            this.addView(ownerView);
            scheduleHide(3000);
        }
    }

    private boolean preExit = false;

    public boolean isPreExit() {
        return preExit;
    }

    /* 处于预退出房间状态 */
    public void showExit(Bitmap bitmap) {
        // dismiss runs in both branches, so any gift or owner panel and its background bitmap are
        // cleared before the toggle.
        dismiss();
        if (preExit) {
            preExit = false;
            if (callBack != null) {
                callBack.onPreExit();
            }
        } else {
            setBackgroundSafety(bitmap);
            if (exitView == null) {
                exitView = (ViewGroup) View.inflate(getContext(), R.layout.xhalo_widget_room_exit, null);
                exitView.setOnClickListener(this);
                // 后台运行
                exitView.findViewById(R.id.room_mini).setOnClickListener(this);
                // 退出房间
                exitView.findViewById(R.id.room_exit).setOnClickListener(this);
            }
            // No hide is scheduled, so the exit prompt stays until a click or another showExit
            // call.
            this.addView(exitView);
            preExit = true;
        }
    }

    /**
     * The background bitmap is recycled here. A caller must not draw a bitmap again after passing
     * it to a show method, once the overlay has been dismissed.
     */
    public void dismiss() {
        clearBackground();
        removeAllViews();
        animating = false;
    }

    /**
     * Removing the pending hide first means that back-to-back notices restart the 3000 ms
     * countdown instead of stacking.
     */
    private void scheduleHide(int delayTime) {
        animating = true;
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, delayTime);
    }

    public interface EventCallBack {
        public void onPreExit();

        /** 后台运行 */
        public void onMini();

        /** 退出房间 */
        public void onExit();
    }

    /**
     * The Handler is bound to the main looper, so the hide always runs on the UI thread, whatever
     * thread scheduled it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable hideRunnable = new DismissRunnable(this);

    /**
     * Only when no exit prompt is showing does detachment cancel the pending hide and dismiss.
     * While preExit is set, the panel and the flag survive detachment.
     */
    @Override protected void onDetachedFromWindow() {
        if (!preExit) {
            super.onDetachedFromWindow();
            handler.removeCallbacks(hideRunnable);
            dismiss();
        }
    }

    /**
     * Each branch clears preExit before dismissing, so that later gift and owner notices are shown
     * again.
     */
    @Override public void onClick(View v) {
        int id = v.getId();
        // 关闭全屏提示
        if (id == R.id.room_pre_exit) {
            preExit = false;
            dismiss();
            if (callBack != null) {
                callBack.onPreExit();
            }
        // 后台运行
        } else if (id == R.id.room_mini) {
            preExit = false;
            dismiss();
            if (callBack != null) {
                callBack.onMini();
            }
        // 退出房间
        } else if (id == R.id.room_exit) {
            preExit = false;
            dismiss();
            if (callBack != null) {
                callBack.onExit();
            }
        }
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    /**
     * Wrapping the bitmap with the resources lets the drawable scale it for screen density. The
     * API check chooses setBackground on Jelly Bean and later.
     */
    private void setBackgroundSafety(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(new BitmapDrawable(getResources(), bitmap));
        } else {
            setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        }
    }

    private void clearBackground() {
        Drawable old = getBackground();
        if (old instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) old).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(null);
        } else {
            setBackgroundDrawable(null);
        }
    }
}
