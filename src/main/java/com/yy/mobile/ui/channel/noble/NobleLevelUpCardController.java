package com.yy.mobile.ui.channel.noble;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.mobile.R;
import com.garvato.core.noble.EntIdentity;
import com.yy.mobile.image.ImageLoader;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;

/**
 * The level-up cards of nobles in the channel, laid over the video one after another: each card
 * of EntIdentity.userNobleFloatGrowth shows for SHOW_MS (or until tapped) and is then taken off
 * the list.
 */
public class NobleLevelUpCardController {
    static final long SHOW_MS = 5000;
    private static final ImageOptions CARD = new ImageOptions(300, 400);

    private final Activity activity;
    private final Handler handler;
    private final ViewGroup container;
    private RecycleImageView card;
    /**
     * Hides the card and shows the next one, so cards follow each other until the list is empty.
     */
    private final Runnable nextTask = new Runnable() {
        @Override
        public void run() {
            hideCard();
            show();
        }
    };

    public NobleLevelUpCardController(Activity activity, Handler handler, View rootView) {
        this.activity = activity;
        this.handler = handler;
        // A root that is not a ViewGroup leaves container null, and then show never does anything.
        this.container = rootView instanceof ViewGroup ? (ViewGroup) rootView : null;
    }

    /** Shows the next waiting card, unless one is on screen already. */
    public void show() {
        // While a card is up, the waiting card stays on the list for the running chain.
        if (container == null || activity == null || activity.isFinishing() || isShowing()) {
            return;
        }
        EntIdentity.NobleGrowthInfo info = EntIdentity.userNobleFloatGrowth.poll();
        if (info == null) {
            return;
        }
        // The card view is made once and reused for every later card.
        if (card == null) {
            card = new RecycleImageView(activity);
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap cancels the timer and goes to the next card at once.
                    handler.removeCallbacks(nextTask);
                    nextTask.run();
                }
            });
            container.addView(card, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        String uri = info.upgradeHalfUri != null ? info.upgradeHalfUri : info.cardImgUri;
        ImageLoader.getInstance().loadImage(uri, card, CARD, R.drawable.noble_background_yes);
        card.setVisibility(View.VISIBLE);
        card.bringToFront();
        // Any earlier timer is dropped so only one next step is pending.
        handler.removeCallbacks(nextTask);
        handler.postDelayed(nextTask, SHOW_MS);
    }

    public boolean isShowing() {
        return card != null && card.getVisibility() == View.VISIBLE;
    }

    /**
     * The pending nextTask is not cancelled here.
     */
    void hideCard() {
        if (card != null) {
            card.setVisibility(View.GONE);
        }
    }
}
