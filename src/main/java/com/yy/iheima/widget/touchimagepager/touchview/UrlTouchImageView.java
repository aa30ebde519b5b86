package com.yy.iheima.widget.touchimagepager.touchview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

/**
 * One page of a picture pager: a zoomable {@link GalleryTouchImageView} with a loading spinner
 * above it and an optional lock overlay. {@link #setUrl} downloads the picture from the web on an
 * {@link ImageLoadTask}; {@link FileTouchImageView} loads a local file instead.
 */
public class UrlTouchImageView extends FrameLayout {
    static final String TAG = "UrlTouchImageView";

    protected GalleryTouchImageView imageView;
    protected ProgressBar progressBar;
    protected ImageView lockView;
    protected ImageLoadTask loadTask;
    protected Context context;
    private boolean loaded;
    private Bitmap currentBitmap;
    private OnClickListener uploadListener;
    private int bitmapRes;

    public UrlTouchImageView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public UrlTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    protected void init() {
        imageView = new GalleryTouchImageView(context);
        imageView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(imageView);
        imageView.setVisibility(View.GONE);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
        progressBar.setIndeterminate(true);
        LayoutParams progressParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        progressBar.setLayoutParams(progressParams);
        progressBar.setVisibility(View.GONE);
        addView(progressBar);

        lockView = new ImageView(context);
        lockView.setImageResource(R.drawable.chat_room_lock);
        lockView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        lockView.setVisibility(View.GONE);
        addView(lockView);
    }

    public GalleryTouchImageView getImageView() {
        return imageView;
    }

    /** Starts downloading the picture at url; a running load keeps going but its result is dropped. */
    public void setUrl(String url) {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new ImageLoadTask();
        loadTask.execute(url);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
    }

    public void setCustomOnClickListener(OnClickListener listener) {
        imageView.setOnClickListener(listener);
    }

    public void setCustomOnLongClickListener(OnLongClickListener listener) {
        imageView.setCustomOnLongClickListener(listener);
    }

    /** Tapping the lock overlay calls this listener (to unlock or upload the picture). */
    public void setOnUploadClickListener(OnClickListener listener) {
        uploadListener = listener;
        lockView.setOnClickListener(listener);
        lockView.setClickable(listener != null);
    }

    public void setLockViewVisibility(boolean visible) {
        lockView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isLocked() {
        return lockView.getVisibility() == View.VISIBLE;
    }

    /** Shows a (small, blurred or cached) preview until the full picture arrives. */
    public void setCustomThumbBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || loaded) {
            return;
        }
        imageView.setImageBitmap(bitmap);
        imageView.setVisibility(View.VISIBLE);
    }

    /** The bundled picture (a default avatar) {@link #showBitmapRes()} shows. */
    public void setBitmapRes(int resId) {
        bitmapRes = resId;
    }

    /** Shows the bundled picture set with {@link #setBitmapRes} as the loaded content. */
    public void showBitmapRes() {
        if (bitmapRes == 0) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), bitmapRes);
        if (bitmap != null) {
            showBitmap(bitmap);
        }
    }

    /** Empties the page for another picture: no load, no picture, no lock. */
    public void reset() {
        release();
        imageView.setVisibility(View.GONE);
        lockView.setVisibility(View.GONE);
        stopLoading();
    }

    public void startLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        progressBar.setVisibility(View.GONE);
    }

    /** True once a full picture has been shown. */
    public boolean isLoaded() {
        return loaded;
    }

    public Bitmap getBitmap() {
        return currentBitmap;
    }

    /** Stops any load and lets go of the picture when the page is destroyed. */
    public void release() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        imageView.setImageDrawable(null);
        currentBitmap = null;
        loaded = false;
    }

    void showBitmap(Bitmap bitmap) {
        currentBitmap = bitmap;
        loaded = true;
        imageView.setImageBitmap(bitmap);
        imageView.setVisibility(View.VISIBLE);
        stopLoading();
    }

    /** Decodes bytes scaled down so that neither side is more than twice the screen's. */
    static Bitmap decodeSampled(byte[] data, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth || options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /** Loads the picture for one string (a URL here, a path in subclasses) off the UI thread. */
    public class ImageLoadTask extends AsyncTask<String, Integer, Object> {

        @Override
        protected void onPreExecute() {
            startLoading();
        }

        @Override
        protected Object doInBackground(String... urls) {
            String url = urls.length > 0 ? urls[0] : null;
            if (url == null) {
                return null;
            }
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int total = conn.getContentLength();
                int read;
                int done = 0;
                while ((read = in.read(buf)) != -1) {
                    if (isCancelled()) {
                        in.close();
                        return null;
                    }
                    out.write(buf, 0, read);
                    done += read;
                    if (total > 0) {
                        publishProgress(done * 100 / total);
                    }
                }
                in.close();
                byte[] data = out.toByteArray();
                DisplayMetrics dm = getResources().getDisplayMetrics();
                return decodeSampled(data, dm.widthPixels, dm.heightPixels);
            } catch (Exception e) {
                BaseLogger.error(TAG, "load image failed: " + url + " " + e);
                return null;
            } catch (OutOfMemoryError e) {
                BaseLogger.error(TAG, "load image out of memory: " + url);
                System.gc();
                return null;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            onBitmapLoaded((Bitmap) result);
        }

        @Override
        protected void onCancelled() {
            stopLoading();
        }

        /** Shows the picture; a failed load (null) only hides the spinner. */
        protected void onBitmapLoaded(Bitmap bitmap) {
            if (loadTask != this) {
                return;
            }
            if (bitmap == null) {
                stopLoading();
                return;
            }
            showBitmap(bitmap);
        }
    }
}
