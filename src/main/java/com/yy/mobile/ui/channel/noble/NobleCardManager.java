package com.yy.mobile.ui.channel.noble;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.mobile.R;
import com.garvato.core.noble.EntIdentity;
import com.yy.mobile.image.ImageLoader;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.channel.ChatFragment;

/**
 * The noble growth card laid over the chat when the user's growth level rises: the card picture
 * of EntIdentity.growthInfo, shown for SHOW_MS or until tapped.
 */
public class NobleCardManager {
    /**
     * How long one card stays up, in milliseconds.
     */
    static final long SHOW_MS = 5000;
    private static final ImageOptions CARD = new ImageOptions(300, 400);

    private final ChatFragment fragment;
    private final Handler handler;
    private final ViewGroup container;
    private RecycleImageView card;
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hideCard();
        }
    };

    public NobleCardManager(ChatFragment fragment, Handler handler, ViewGroup container) {
        this.fragment = fragment;
        this.handler = handler;
        this.container = container;
    }

    /**
     * This must run before showGrowupCard. Without a container or activity no card is made, and
     * shows do nothing.
     */
    public void init() {
        if (container == null || fragment.getActivity() == null) {
            return;
        }
        card = new RecycleImageView(fragment.getActivity());
        card.setVisibility(View.GONE);
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCard();
            }
        });
        container.addView(card, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void showGrowupCard() {
        if (card == null || !fragment.isActivityAlive()) {
            return;
        }
        // The half upgrade picture is preferred, and the card picture is the fallback.
        String uri = EntIdentity.growthInfo.upgradeHalfUri != null ? EntIdentity.growthInfo.upgradeHalfUri
                : EntIdentity.growthInfo.cardImgUri;
        ImageLoader.getInstance().loadImage(uri, card, CARD, R.drawable.noble_background_yes);
        card.setVisibility(View.VISIBLE);
        // Keeps the card above views added to the container after it.
        card.bringToFront();
        // A show while a card is up restarts the 5 s rather than leaving the earlier hide to cut
        // it short.
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, SHOW_MS);
    }

    public boolean isShowing() {
        return card != null && card.getVisibility() == View.VISIBLE;
    }

    void hideCard() {
        handler.removeCallbacks(hideTask);
        if (card != null) {
            card.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels the pending hide before the card goes. After this, shows do nothing until init runs
     * again.
     */
    public void destroy() {
        hideCard();
        if (card != null && container != null) {
            container.removeView(card);
        }
        card = null;
    }
}
