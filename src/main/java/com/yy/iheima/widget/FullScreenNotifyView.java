/*
 * Shows one full-screen notice at a time over a bitmap background, and handles a two-step exit
 * prompt. Each play method first checks that the exit prompt is not up. It then clears the current
 * children, sets the background, adds a cached child view created on first use and posts a delayed
 * auto-hide runnable through a main-looper handler. playExit works as a toggle. The first call
 * shows the prompt and sets preExit, which turns later play calls into no-ops. The next playExit,
 * or a click on one of the prompt's buttons, clears the flag, hides everything and reports to the
 * EventCallback.
 */
package com.yy.iheima.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yy.iheima.chatroom.random.view.ReceiveFlowerView;
import com.yy.iheima.chatroom.random.view.SendFlowerView;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

public class FullScreenNotifyView extends FrameLayout implements View.OnClickListener {
    private final String tag = FullScreenNotifyView.class.getSimpleName();

    ViewGroup sendFlowerView;
    TextView sendText;
    ViewGroup sendFlowerV2View;
    ViewGroup receiveFlowerV2View;

    ViewGroup receiveFlowerView;
    TextView name;

    ViewGroup beingOwnerView;
    ViewGroup exitView;
    /**
     * Receives the outcome of the exit prompt, always after the view has been hidden. A second
     * playExit and the room_pre_exit button call fillSavedTopic, room_mini calls loadTopics and
     * room_exit calls showTopics.
     */
    public interface EventCallback{

        public  void loadTopics();

        public void  showTopics();

        public void fillSavedTopic();

        /** The notice has been hidden. */
        public void onHidden();

    }
    EventCallback eventCallback;

    /**
     * Set when a timed notice is scheduled and cleared by hide; outside code can also overwrite it
     * through setAnimating.
     */
    boolean animating = false;

    /**
     * True while the exit prompt is showing; every play method checks it and does nothing while it
     * is set.
     */
    private boolean preExit = false;

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as a single instance so that removeCallbacks can cancel the previous delayed post.
     */
    private Runnable hideRunnable = new NotifyViewRunnable(this);

    public void setEventCallBack(EventCallback callBack){
        eventCallback = callBack;
    }

    @SuppressLint("NewApi")
    public FullScreenNotifyView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    public FullScreenNotifyView(Context context) {
        this(context, null);
    }

    public FullScreenNotifyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void playSendFlower(Bitmap bitmap, String info){
        BaseLogger.debug(tag, "playFullScreenAnimate onSendFlower  isPreExit:" + preExit+ " info:" + info);
        if(!preExit){
            // Cached children are reused, so the one added by the previous notice must be detached
            // first; adding a view that still has a parent throws IllegalStateException.
            removeAllViews();
            setBackgroundSafety(bitmap);
            // Inflated once and cached; later calls only update the text.
            if(sendFlowerView == null){
                sendFlowerView = (ViewGroup) View.inflate(getContext(), R.layout.widget_room_flower_send, null);
                sendFlowerView.setOnClickListener(this);
                sendText = (TextView) sendFlowerView.findViewById(R.id.txt);
            }
            sendText.setText(info);
            addView(sendFlowerView);
            // Replaces any pending auto-hide post, so if a second notice arrives 1000 ms into this
            // one, the runnable runs 2500 ms after the second call rather than 1500 ms later.
            scheduleAutoHide(2500);
        }
    }

    public void playSendFlowerV2(Bitmap bitmap, String info){
        BaseLogger.debug(tag, "playFullScreenAnimate onSendFlowerv2  isPreExit:" + preExit+ " info:" + info);
        if(!preExit){
            removeAllViews();
            setBackgroundSafety(bitmap);
            if (sendFlowerV2View == null) {
                sendFlowerV2View = new SendFlowerView(getContext());
                sendFlowerV2View.setOnClickListener(this);
            }
            ((SendFlowerView) sendFlowerV2View).setParameters(info);
            addView(sendFlowerV2View);
            // This variant stays up for 3500 ms instead of 2500 ms.
            scheduleAutoHide(3500);
        }
    }


    public void playReceiveFlower(Bitmap bitmap, String info){
        BaseLogger.debug(tag, "playFullScreenAnimate onReceiveFlower  isPreExit:" + preExit+ " info:" + info);
        if(!preExit){
            removeAllViews();
            setBackgroundSafety(bitmap);
            if(receiveFlowerView == null){
                receiveFlowerView = (ViewGroup) View.inflate(getContext(), R.layout.widget_room_flower_receive, null);
                receiveFlowerView.setOnClickListener(this);
                name = (TextView) receiveFlowerView.findViewById(R.id.txt);
            }
            // Appends a fixed second line after the name passed in info.
            name.setText(info + "\n送给你一朵鲜花");
            addView(receiveFlowerView);
            scheduleAutoHide(2500);
        }
    }

    public void playReceiveFlowerV2(Bitmap bitmap, String info) {
        BaseLogger.debug(tag, "playFullScreenAnimate onReceiveFlowerV2  isPreExit:" + preExit + " info:" + info);
        if (!preExit) {
            removeAllViews();
            setBackgroundSafety(bitmap);
            if (receiveFlowerV2View == null) {
                receiveFlowerV2View = new ReceiveFlowerView(getContext());
                receiveFlowerV2View.setOnClickListener(this);
            }

            ((ReceiveFlowerView)receiveFlowerV2View).setParameters(info);
            addView(receiveFlowerV2View);
            scheduleAutoHide(2500);
        }
    }
    public void playBeingOwner(Bitmap bitmap){
        BaseLogger.debug(tag, "playFullScreenAnimate onBeingOwner  isPreExit:" + preExit);
        if(!preExit){
            removeAllViews();
            setBackgroundSafety(bitmap);
            if(beingOwnerView == null){
                beingOwnerView = (ViewGroup) View.inflate(getContext(), R.layout.widget_room_being_owner, null);
                beingOwnerView.setOnClickListener(this);
            }
            addView(beingOwnerView);
            scheduleAutoHide(2500);
        }
    }

    public boolean isPreExit(){
        return preExit;
    }

    public void playExit(Bitmap bitmap){
        // Runs in both branches: the second call closes the prompt, and the first call clears any
        // notice before the prompt is added.
        hide();
        if (preExit){
            preExit = false;
            if(eventCallback != null) eventCallback.fillSavedTopic();
        }else{

            // Falls back to a dark colour resource when the bitmap is null or already recycled.
            if(bitmap == null || bitmap.isRecycled()){
                setBackgroundResource(R.color.mask_bg_dark);
            }else{
                setBackgroundSafety(bitmap);
            }
            if(exitView == null){
                exitView = (ViewGroup) View.inflate(getContext(), R.layout.widget_room_exit, null);
                exitView.setOnClickListener(this);
                // The exit view itself and both of its buttons route their clicks to onClick.
                exitView.findViewById(R.id.room_mini).setOnClickListener(this);
                exitView.findViewById(R.id.room_exit).setOnClickListener(this);

            }
            addView(exitView);
            preExit = true;
        }
    }


    /**
     * Leaves preExit and any pending auto-hide post untouched; onClick and onDetachedFromWindow
     * reset those themselves where needed.
     */
    public void hide(){
        clearBackground();
        removeAllViews();
        animating = false;
    }

    private void scheduleAutoHide(int delay) {
        animating = true;
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, delay);
    }

    @Override
    protected void onDetachedFromWindow() {
        // While the exit prompt is up, detaching does nothing, so the prompt, its flag and any
        // pending post survive. Otherwise the pending auto-hide is cancelled and the view is
        // emptied.
        if (preExit){
            //ignore
        }else{
            super.onDetachedFromWindow();
            handler.removeCallbacks(hideRunnable);
            hide();
        }
    }

    public boolean isAnimating(){
        return animating;
    }

    public void setAnimating(boolean animating_){
        animating = animating_;
    }

    @SuppressWarnings("deprecation")
    public void setBackgroundBitmap(Bitmap bitmap) {
        setBackgroundSafety(bitmap);
    }

    /**
     * setBackground exists from API 16 (JELLY_BEAN) and older releases only have
     * setBackgroundDrawable, so the call is chosen at run time.
     */
    private void setBackgroundSafety(Bitmap bitmap){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            setBackground(new BitmapDrawable(getResources(), bitmap));
        }else{
            setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        }
    }

    @SuppressWarnings("deprecation")
    private void clearBackground(){
        //android2.3.3没有这个方法,会报错.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            setBackground(null);
        }else{
            setBackgroundDrawable(null);
        }
    }

    /**
     * Each exit button clears preExit and hides the view before notifying the callback, so the
     * callback sees the prompt already closed. Clicks on views with any other id do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.room_pre_exit:
                preExit =false;
                hide();
                if (eventCallback != null) eventCallback.fillSavedTopic();

                break;
            case R.id.room_mini:
                preExit =false;
                hide();
                if (eventCallback != null) eventCallback.loadTopics();
                break;
            case R.id.room_exit:
                preExit =false;
                hide();
                if (eventCallback != null)eventCallback.showTopics();
                break;
        }
    }
}
