package com.yy.mobile.ui.gift;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.duowan.mobile.R;
import com.garvato.core.ClientEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.BaseChannelMessage;
import com.garvato.core.channel.IChannelClient;
import com.garvato.core.gift.GiftChannelMessage;
import com.yy.mobile.image.ImageLoader;
import com.yy.mobile.image.ImageOptions;

import java.util.LinkedList;
import java.util.List;

/**
 * Flies the gifts sent in the channel across the gift layer: each gift line of the chat adds its
 * gift's picture, rising and fading, at most MAX_SHOWN at once (the rest wait). Paused, it keeps
 * the queue; released, it stops listening.
 */
public class GiftAnimController {
    static final int MAX_SHOWN = 3;
    static final long FLY_MS = 2000;

    private final Activity activity;
    private final ViewGroup container;
    private final LinkedList<GiftChannelMessage> queue = new LinkedList<>();
    private int shown;
    private boolean running;
    private boolean listening;
    private boolean landscape;

    public GiftAnimController(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    /**
     * Registers with CoreManager only once, however often start is called. Then it flies whatever
     * waited while paused.
     */
    public void start() {
        running = true;
        if (!listening) {
            listening = true;
            CoreManager.addClient(this);
        }
        next();
    }

    /**
     * Gifts already flying finish their flight. New gifts keep queuing until start is called
     * again.
     */
    public void pause() {
        running = false;
    }

    /**
     * Release stops listening and drops both the waiting gifts and the ones on screen. The
     * controller can be started again afterwards.
     */
    public void release() {
        running = false;
        queue.clear();
        if (listening) {
            listening = false;
            CoreManager.removeClient(this);
        }
        if (container != null) {
            container.removeAllViews();
        }
        shown = 0;
    }

    /** The gifts fly over the chat (portrait). */
    public void attachToChat() {
        landscape = false;
    }

    /** The gifts fly over the video (landscape). */
    public void attachToLandscape() {
        landscape = true;
    }

    @ClientEvent(coreClientClass = IChannelClient.class)
    public void updateChannelMessage(BaseChannelMessage message, List<BaseChannelMessage> all) {
        // Other channel messages are ignored. Gifts queue even while paused and wait for start.
        if (message instanceof GiftChannelMessage) {
            queue.add((GiftChannelMessage) message);
            next();
        }
    }

    int queued() {
        return queue.size();
    }

    private void next() {
        // Starts gifts until MAX_SHOWN fly or the queue is empty. Without a container nothing ever
        // leaves the queue.
        while (running && container != null && shown < MAX_SHOWN && !queue.isEmpty()) {
            fly(queue.poll());
        }
    }

    private void fly(GiftChannelMessage gift) {
        final ImageView image = new ImageView(activity);
        ImageLoader.getInstance().loadImage(gift.imageUrl, image, ImageOptions.getGiftOptions(), R.drawable.ic_default_gift);
        // The picture is 48 dp in portrait and 60 dp in landscape, so at density 3 it is 144 or
        // 180 px. The mode is read per gift, so switching only affects gifts started afterwards.
        int size = (int) ((landscape ? 60 : 48) * activity.getResources().getDisplayMetrics().density);
        ViewGroup.LayoutParams lp;
        // Both branches put the gift at the bottom centre. Any container that is not a
        // RelativeLayout gets FrameLayout params.
        if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(size, size);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp = rlp;
        } else {
            lp = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
        container.addView(image, lp);
        // Counted as soon as it is added, so next() stops at MAX_SHOWN even before any animation
        // runs.
        shown++;
        AnimationSet set = new AnimationSet(true);
        // Rises four times its own height while fading out over FLY_MS. A 144 px picture moves 576
        // px up in 2 s.
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -4));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(FLY_MS);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted so the view is not taken out of its parent while its own
                // animation callback is still running.
                image.post(new Runnable() {
                    @Override
                    public void run() {
                        // release() removes every view and zeroes shown, so a gift ending after
                        // release finds its image detached and does not count down a second time.
                        if (image.getParent() == container) {
                            container.removeView(image);
                            shown--;
                        }
                        // Each finished gift makes room for the next queued one.
                        next();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        image.startAnimation(set);
        image.setVisibility(View.VISIBLE);
    }
}
