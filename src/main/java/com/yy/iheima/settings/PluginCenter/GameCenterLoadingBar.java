/*
 * Horizontal layout holding one centred ImageView that cycles through four loading frames every
 * 300 ms. Construction starts the loop with an immediate message. Each handled message shows a
 * frame and schedules the next one. Detaching from the window removes the pending message, which
 * stops the loop.
 */
package com.yy.iheima.settings.PluginCenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yy.iheima.util.DensityUtil;
import com.yy.yymeet.R;

@SuppressLint(value = {"NewApi"})
public class GameCenterLoadingBar extends LinearLayout {
    private ImageView mImageView;
    private Context mContext;
    private LoadingHandler mLoadingHanlder;
    // Index of the frame to show next, always 0 to 3.
    private int mIndex;

    public GameCenterLoadingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initViews();
    }

    public GameCenterLoadingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    public GameCenterLoadingBar(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // dipToPx converts 5 dp using this device's density, giving the image equal gaps on both
        // sides.
        layoutParams.leftMargin = DensityUtil.dipToPx(mContext, 5.0F);
        layoutParams.rightMargin = DensityUtil.dipToPx(mContext, 5.0F);
        // loading image
        mImageView = new ImageView(mContext);
        addView(mImageView, layoutParams);

        // A Handler made without a looper argument uses the looper of the constructing thread, so
        // frame changes run on that thread.
        mLoadingHanlder = new LoadingHandler();
        mLoadingHanlder.sendEmptyMessage(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this, the delayed message would keep the handler, and through it this view,
        // alive and animating after the view is gone.
        mLoadingHanlder.removeMessages(0);
    }

    private void showNextFrame() {
        if (mIndex == 0) {
            mImageView.setImageResource(R.drawable.rabloading_1);
        } else if (mIndex == 1) {
            mImageView.setImageResource(R.drawable.rabloading_2);
        } else if (mIndex == 2) {
            mImageView.setImageResource(R.drawable.rabloading_3);
        } else if (mIndex == 3) {
            mImageView.setImageResource(R.drawable.rabloading_4);
        }
        // Wraps after frame 3, so the frames show in the order 1, 2, 3, 4, 1 and so on.
        if (mIndex == 3) {
            mIndex = 0;
        } else {
            mIndex++;
        }
    }

    class LoadingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showNextFrame();
            // Rescheduling after every frame keeps the animation going; only removeMessages(0)
            // ends it.
            sendEmptyMessageDelayed(0, 300);
        }
    }
}
