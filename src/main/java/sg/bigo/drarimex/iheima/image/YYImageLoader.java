package sg.bigo.drarimex.iheima.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import drarimex.com.android.volley.image.TransformImageRequest;

/**
 * The module's ImageLoader: a loader may cut its images to a circle (the avatar loader), and a
 * single load may ask for that by its type.
 */
public class YYImageLoader extends ImageLoader {
    /** The image as it comes. */
    public static final int TYPE_PLAIN = 0;
    /** The image cut to a circle, as avatars are shown. */
    public static final int TYPE_CIRCLE = 1;

    private final int defaultType;
    /** The type of the load now being started; makeImageRequest runs inside get on the main thread. */
    private int requestType;

    public YYImageLoader(RequestQueue queue, ImageCache imageCache) {
        this(queue, imageCache, TYPE_PLAIN);
    }

    public YYImageLoader(RequestQueue queue, ImageCache imageCache, int type) {
        super(queue, imageCache);
        this.defaultType = type;
        this.requestType = type;
    }

    /**
     * Same as get, with the loader's own type.
     */
    public ImageContainer load(String url, ImageListener listener) {
        return get(url, listener);
    }

    public ImageContainer loadImage(String url, ImageListener listener) {
        return get(url, listener);
    }

    /** Loads with the given type (TYPE_PLAIN, TYPE_CIRCLE) instead of the loader's. */
    public ImageContainer loadImage(String url, ImageListener listener, int type) {
        // Set only for this get, because makeImageRequest reads it during the call. The finally
        // block restores the default even if get throws.
        requestType = type;
        try {
            return get(url, listener);
        } finally {
            requestType = defaultType;
        }
    }

    @Override
    protected Request<Bitmap> makeImageRequest(String requestUrl, int maxWidth, int maxHeight,
            ImageView.ScaleType scaleType, final String cacheKey) {
        // Any type other than TYPE_CIRCLE gets the plain request.
        if (requestType != TYPE_CIRCLE) {
            return super.makeImageRequest(requestUrl, maxWidth, maxHeight, scaleType, cacheKey);
        }
        return new TransformImageRequest(requestUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                // Passing the result back by cacheKey lets the base loader cache it and notify
                // every listener waiting on that key.
                onGetImageSuccess(cacheKey, response);
            }
        }, maxWidth, maxHeight, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onGetImageError(cacheKey, error);
            }
        }, true);
    }
}
