/*
 * Shows an image fetched by URL through an ImageLoader, with fallbacks to default or error images,
 * and stops network loading once a local image is set. setImageUrl and every layout pass run
 * loadImageIfNecessary. That method compares the requested URL with the one held by the current
 * ImageContainer and then reuses, cancels or replaces the request. The isLocalImage flag is set by
 * the local image setters and cleared by setImageUrl, and it decides whether any loading happens.
 */
package com.android.volley.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.URLUtil;
import android.widget.ImageView;

public class NetworkImageView extends ImageView {
    /**
     * Takes priority over defaultImageResId when both are set; resetToDefaultImage and
     * showDefaultImage both check it first.
     */
    Bitmap defaultImageBitmap = null;
    private ImageLoader.ImageContainer imageContainer;
    private ImageLoader callback;
    /**
     * Shown for a URL that URLUtil rejects, ahead of errorImageResId. For both resource id fields,
     * 0 means none.
     */
    Bitmap errorImageBitmap = null;
    int defaultImageResId;
    /**
     * While true, a load pass only cancels a pending request and never starts a new one.
     */
    boolean isLocalImage = false;
    int errorImageResId;
    private String url;

    public NetworkImageView(Context context) {
        this(context, null);
    }

    public NetworkImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public NetworkImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * Clears the local flag before storing the URL so that the load below is not skipped.
     */
    public void setImageUrl(String imageUrl, ImageLoader callback) {
        setLocalImage(false);
        this.url = imageUrl;
        this.callback = callback;
        loadImageIfNecessary(false);
    }

    protected String getUrl() {
        return this.url;
    }

    public void setDefaultImageResId(int imageResId) {
        this.defaultImageResId = imageResId;
    }

    public void setErrorImageResId(int imageResId) {
        this.errorImageResId = imageResId;
    }

    public void setDefaultImage(Bitmap defaultImage) {
        this.defaultImageBitmap = defaultImage;
    }

    public void setErrorImage(Bitmap bitmap) {
        this.errorImageBitmap = bitmap;
    }

    private void loadImageIfNecessary(boolean isInLayoutPass) {
        // The container is kept here, so a later load for the same URL can still reuse its bitmap.
        if (isLocalImage) {
            if ((this.imageContainer != null) && (this.imageContainer.getRequestUrl() != null)) {
                this.imageContainer.cancelRequest();
            }
        } else {
            int width = getWidth();
            int height = getHeight();

            boolean wrapWidth = (getLayoutParams() != null) && (getLayoutParams().height == -2) && (getLayoutParams().width == -2);

            // An empty or null URL drops the old request and shows the default image, or no image
            // if no default is set.
            if (TextUtils.isEmpty(this.url)) {
                if (this.imageContainer != null) {
                    this.imageContainer.cancelRequest();
                    this.imageContainer = null;
                }
                resetToDefaultImage();
                return;
            } else if (!URLUtil.isValidUrl(url)) {
                if (this.imageContainer != null) {
                    this.imageContainer.cancelRequest();
                    this.imageContainer = null;
                }
                if (this.errorImageBitmap != null) {
                    setImageBitmapByCallback(this.errorImageBitmap);
                } else if (this.errorImageResId != 0) {
                    setImageResourceByCallback(this.errorImageResId);
                }
                return;
            } else {

                // For the same URL as the current request, its bitmap is shown if it has already
                // arrived, and the method returns. Repeated layout passes therefore issue no new
                // request.
                if ((imageContainer != null) && (imageContainer.getRequestUrl() != null)) {
                    if (imageContainer.getRequestUrl().equals(this.url)) {
                        if (imageContainer.getBitmap() != null) {
                            setImageBitmapForUrl(this.url, imageContainer.getBitmap());
                        }
                        return;
                    } else {
                        // For a different URL, the old request is cancelled and the default image
                        // is shown before the new request starts; subclasses are told through
                        // onImageCleared.
                        imageContainer.cancelRequest();
                        resetToDefaultImage();
                        onImageCleared();
                    }
                }

                // With no loader set, nothing is fetched.
                if (callback != null) {
                    imageContainer = callback.get(url, new NetworkImageListener(this, isInLayoutPass));
                }
            }
        }
    }

    protected void setImageBitmapByCallback(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
    }

    protected void setImageResourceByCallback(int imageResId) {
        super.setImageResource(imageResId);
    }

    /**
     * Unlike showDefaultImage, this clears the image when no default exists.
     */
    private void resetToDefaultImage() {
        if (this.defaultImageBitmap != null) {
            setImageBitmap(this.defaultImageBitmap);
        } else if (this.defaultImageResId != 0) {
            setImageResource(this.defaultImageResId);
        } else {
            setImageBitmap(null);
        }
    }

    @Override
    public void setImageResource(int resId) {
        // Setting the default or the error resource keeps network loading active. Any other id
        // marks the view local and cancels the pending request.
        if ((resId != getDefaultImageId()) && (resId != getErrorImageId())) {
            setLocalImage(true);
        }
        super.setImageResource(resId);
    }

    public void setLocalImage(boolean isLocalImage) {
        this.isLocalImage = isLocalImage;
        if ((isLocalImage) && (this.imageContainer != null) && (this.imageContainer.getRequestUrl() != null)) {
            this.imageContainer.cancelRequest();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Marks the view local without cancelling anything; the pending request is cancelled on
        // the next load pass.
        this.isLocalImage = true;
        super.setImageDrawable(drawable);
    }

    /**
     * Sets a drawable without marking the view local.
     */
    protected void setModifiedImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    public void showDefaultImage() {
        if (this.defaultImageBitmap != null) {
            super.setImageBitmap(this.defaultImageBitmap);
        } else if (this.defaultImageResId != 0) {
            super.setImageResource(this.defaultImageResId);
        }
    }

    /**
     * The URL is ignored here; subclasses can override this to handle each URL.
     */
    protected void setImageBitmapForUrl(String gurl,Bitmap getBitmap) {
        super.setImageBitmap(getBitmap);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every layout re-runs loading, which returns early when the URL matches the current
        // container.
        loadImageIfNecessary(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the container means the next attach and layout will request the image again.
        if (this.imageContainer != null) {
            this.imageContainer.cancelRequest();
            setImageBitmap(null);
            this.imageContainer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    public Bitmap getBitmap() {
        return this.imageContainer != null ? this.imageContainer.getBitmap() : null;
    }

    public void setImageContainer(ImageLoader.ImageContainer container) {
        this.imageContainer = container;
    }

    /**
     * Empty hook, called after a request for a different URL is cancelled.
     */
    protected void onImageCleared() {
    }

    public int getDefaultImageId() {
        return this.defaultImageResId;
    }

    public int getErrorImageId() {
        return this.errorImageResId;
    }

    protected void setIsLocalImage(boolean isLocalImage) {
        this.isLocalImage = isLocalImage;
    }
}
