/*
 * Loading screen handed to the Laya plugin. The constructor only builds an empty vertical inner
 * layout. LoadingStart fills it with a percentage label and a 0–100 horizontal bar and attaches
 * it; LoadingProgress sets the bar directly and sends the label text through a
 * ProgressTextHandler; LoadingFinish empties it. LoadingStart must run before the other two, since
 * it creates the label, bar and handler they use.
 */
package com.duowan.mobile.gamecenter.layaplay;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duowan.plugin.thirdlib.R;
import com.minovan.iexternalinterface.ILoadingView;

public class LoadingView extends LinearLayout implements ILoadingView {
    /**
     * Inner container for the label and bar; it is created in the constructor but added to this
     * view only in LoadingStart.
     */
    private LinearLayout mRealLayout = null;
    private ProgressBar mProgressBar = null;
    private Context mContext = null;
    private LinearLayout mLayout = null;
    /**
     * Package-visible so ProgressTextHandler can write the percentage into it.
     */
    TextView mTv=null;
    /**
     * Created in LoadingStart, so it is bound to the looper of the thread that called LoadingStart
     * and stays null until then.
     */
    private Handler onProgressHandler = null; //消息处理器

    public LoadingView(Context context) {
        super(context);
        mContext = context;

        LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parentParams.gravity = Gravity.CENTER;
        mRealLayout = new LinearLayout(context);
        mRealLayout.setOrientation(LinearLayout.VERTICAL);
        mRealLayout.setGravity(Gravity.BOTTOM);
        mRealLayout.setLayoutParams(parentParams);
    }

    @Override
    public void LoadingStart() {
        // The null checks keep the label and bar from the first LoadingStart call instead of
        // creating new ones.
        if (mTv==null) {
            mTv = new TextView(mContext);
        }
        if (mProgressBar==null) {
            // A null AttributeSet with the horizontal style attribute gives a bar that fills in
            // steps, not the default spinner.
            mProgressBar = new ProgressBar(mContext, null,
                    android.R.attr.progressBarStyleHorizontal);
        }
        // TextView设置X,Y轴的位置和大小
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParams.gravity = Gravity.CENTER;
        tvParams.bottomMargin = 1;
        mTv.setLayoutParams(tvParams);
        mTv.setBackgroundResource(R.drawable.schedule_1);
        mTv.setGravity(Gravity.CENTER);
        mTv.setTextColor(Color.WHITE);
        mTv.setText("0%");

        // 进度条设置X轴和Y轴的位置和大小
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = 5;
        //设置进度条样式
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.cocosplay_progressbar));
        // With a max of 100, LoadingProgress values act as percentages: 45 fills 45 of 100 steps
        // and the label reads "45%".
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);
        mProgressBar.setVisibility(View.VISIBLE);
        mRealLayout.setBackgroundResource(R.drawable.h5game_launch_bg);
        mRealLayout.addView(mTv);

        // The label is added before the bar, so in the vertical layout it sits above the bar, and
        // the bottom gravity keeps both at the bottom of the background.
        mRealLayout.addView(mProgressBar, layoutParams);
        setBackgroundColor(0xFFFFFFFF);
        addView(mRealLayout);
        onProgressHandler = new ProgressTextHandler(this);
    }

    @Override
    public void LoadingProgress(int process) {
        mProgressBar.setProgress(process);
        // For example, process 37 becomes "37%", which the handler puts into the label.
        String str = process + "%";
        Message message = Message.obtain();
        message.obj=str;
        onProgressHandler.sendMessage(message);
    }

    @Override
    public void LoadingFinish() {
        mTv.setText("100%");
        // A resource id of 0 removes the background image.
        mRealLayout.setBackgroundResource(0);
        // The label and bar are removed, but the empty inner layout stays attached to this view.
        mRealLayout.removeAllViews();
    }

    @Override
    public void onConfigurationChanged(Configuration config)
    {
        // Any orientation other than landscape or portrait leaves the background as it is.
        int ori = config.orientation; //获取屏幕方向
        //横向
        if(ori == Configuration.ORIENTATION_LANDSCAPE)
        {
            mRealLayout.setBackgroundResource(R.drawable.h5game_launch_bg_horizon);
        }
        //竖屏
        else if(ori == Configuration.ORIENTATION_PORTRAIT)  {
            mRealLayout.setBackgroundResource(R.drawable.h5game_launch_bg);
        }
    }

}
