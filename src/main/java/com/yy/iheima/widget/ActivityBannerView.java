package com.yy.iheima.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yy.iheima.ads.BannerManager;
import com.yy.sdk.util.BackgroundThread;
import com.yy.yymeet.R;

import java.io.File;

/**
 * The activity banner above the chat list: the downloaded banner picture on the configured
 * background colour, with a close icon in the top right corner (id {@code iv_hide_banner}).
 */
public class ActivityBannerView extends RelativeLayout {
    /**
     * One handler on the main looper, shared by every banner.
     */
    static final Handler uiHandler = new Handler(Looper.getMainLooper());

    ImageView imageView;
    ImageView closeView;
    /** Last decoded picture, handed from the loader thread to the UI thread. */
    Bitmap bannerBitmap;
    private BannerManager.BannerConfig config;

    public ActivityBannerView(Context context) {
        super(context);
        init(context);
    }

    public ActivityBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ActivityBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        closeView = new ImageView(context);
        // The id lets the one listener given to setBannerClickListener tell the close icon from
        // the banner itself.
        closeView.setId(R.id.iv_hide_banner);
        closeView.setImageResource(R.drawable.ic_close_banner);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(ALIGN_PARENT_TOP);
        // Added after the picture, so the icon draws over its top right corner.
        addView(closeView, lp);
    }

    /** One listener for both the banner (opens it) and the close icon (hides it). */
    public void setBannerClickListener(View.OnClickListener l) {
        setOnClickListener(l);
        closeView.setOnClickListener(l);
    }

    public BannerManager.BannerConfig getConfig() {
        return config;
    }

    /**
     * Shows a banner: background colour at once, the picture from the banner cache once decoded
     * off the main thread. Returns false when the picture is not downloaded yet.
     */
    public boolean bind(BannerManager.BannerConfig config) {
        // Stored before the null check, so bind(null) clears the config and onMeasure falls back
        // to the height it is given.
        this.config = config;
        if (config == null) {
            return false;
        }
        // The colour is set even when the picture is not cached yet, so the space is filled at
        // once.
        setBackgroundColor(config.bgColor);
        if (!BannerManager.isBannerCached(config.picUrl)) {
            return false;
        }
        File file = new File(BannerManager.getBannerPath(config.picUrl));
        // True means the decode was posted, not that it is done.
        BackgroundThread.getHandler().post(new BannerImageLoader(this, file));
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (config != null && config.width > 0 && config.height > 0) {
            // Keeps the configured aspect ratio over the full width.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 1080 and config 640x200 give 1080*200/640 = 337 (integer division
            // drops the .5). The guard above keeps a zero width or height from dividing.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * config.height / config.width, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
