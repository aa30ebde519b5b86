/*
 * Network image view for pictures that shows a placeholder and loads through the shared generic
 * loader. By default it resizes itself to the image's aspect ratio, with the longer side at 100dp.
 * When a bitmap arrives, setImageBitmapForUrl resizes the view if enabled, then notifies the
 * optional listener, and then hands the bitmap to NetworkImageView.
 */
package sg.bigo.drarimex.iheima.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import sg.bigo.drarimex.R;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

/**
 * utility for came/pic, or network loaded images.
 *
 */
public class YYImageView extends NetworkImageView {

    /**
     * Taken from ImageCacheManager at construction, so the manager must be initialised before this
     * view is inflated.
     */
    private ImageLoader imageLoader;

    private boolean autoSetSize;// auto preview according to image natural size.
    private int imageSize;// preview image with and height in dp.
    private OnImageLoadListener listener;// provide a listener if you need some callback when image content fully loaded.

    public YYImageView(Context context) {
        this(context, null);
    }

    public YYImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YYImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
        imageLoader = ImageCacheManager.getInstance().getImageLoader();
    }

    /**
     * imageSize is 100dp converted to pixels; at density 2.0 that is 200px. autoSetSize defaults
     * to true when the layout omits the attribute.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        setDefaultImageResId(R.drawable.friends_sends_pictures_no);
        setDefaultImageResId(R.drawable.friends_sends_pictures_no);
        DisplayMetrics dm;
        dm = getResources().getDisplayMetrics();
        imageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, dm);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.YYImageView);
        autoSetSize = a.getBoolean(R.styleable.YYImageView_autoSetSize, true);
        a.recycle();
    }

    /**
     * set automatically view resize according to image real-size.
     */
    public void setAutoPreviewSize(boolean autoSetSize) {
        this.autoSetSize = autoSetSize;
    }

    /**
     * Loads through the shared loader captured in the constructor.
     */
    public void setImageUrl(String url) {
        setImageUrl(url, imageLoader);
    }

    public void setListener(OnImageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    protected void setImageBitmapForUrl(String url, Bitmap bitmap) {
        if (bitmap != null && autoSetSize) {
            scaleToFit(this, bitmap);
        }
        if (listener != null) {
            listener.onImageLoaded();
        }
        super.setImageBitmapForUrl(url, bitmap);
    }

    /**
     * Fixes the longer side at imageSize and scales the shorter side proportionally, with integer
     * truncation. For example, a 400x200 image with imageSize 300 gives 300x150; a square image
     * takes the else branch and becomes 300x300. The view must already have layout params, because
     * they are modified in place.
     */
    private void scaleToFit(ImageView view, Bitmap bitmap) {
        int realW = bitmap.getWidth();
        int realH = bitmap.getHeight();
        int width;
        int height;
        if (realW > realH) {
            width = imageSize;
            height = realH * imageSize / realW;
        } else {
            height = imageSize;
            width = realW * imageSize / realH;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * Callback fired from setImageBitmapForUrl whenever a bitmap result is delivered.
     */
    public interface OnImageLoadListener {
        public void onImageLoaded();
    }
}
