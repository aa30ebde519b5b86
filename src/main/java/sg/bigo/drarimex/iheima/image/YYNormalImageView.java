/*
 * Network image view that caps a bitmap's width to the screen before showing it. By default it
 * also clips the bitmap to rounded corners. Each delivered bitmap is downscaled first, then
 * rounded if drawRound is set, and only then passed to NetworkImageView. Loading goes through the
 * shared generic loader from ImageCacheManager.
 */
package sg.bigo.drarimex.iheima.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

/**
 * compared to {@link YYImageView}, this image view consume less memory without hurting user experience,
 */
public class YYNormalImageView extends NetworkImageView {
    private ImageLoader imageLoader;
    /**
     * Corner rounding is on unless setDrawRound(false) is called; the change only affects bitmaps
     * delivered afterwards.
     */
    private boolean drawRound = true;
    
    //use of constructor with 3 parameters is mandatory in order to correctly init the whole class
    public YYNormalImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        imageLoader = ImageCacheManager.getInstance().getImageLoader();
    }

    public YYNormalImageView(Context context) {
        this(context, null);
    }

    public YYNormalImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setDrawRound(boolean drawRound) {
        this.drawRound = drawRound;
    }

    public void setImageUrl(String url) {
        setImageUrl(url, imageLoader);
    }

    @Override
    protected void setImageBitmapForUrl(String url, Bitmap bitmap) {
        bitmap = downscaleBitmap(bitmap);
        if (drawRound && bitmap != null) {
            bitmap = roundCorners(bitmap);
        }
        super.setImageBitmapForUrl(url, bitmap);
    }

    /**
     * Caps the width at the screen width, but never more than 1080px, and keeps the aspect ratio.
     * For example, on a 1440px screen a 2000x1500 bitmap gets scale 0.54 and becomes 1080x810. If
     * the display metrics cannot be read, or the bitmap already fits, the original is returned
     * unchanged.
     */
    protected Bitmap downscaleBitmap(Bitmap bitmap) {
        //limit the bitmap width to the screen width, at most 1080px
        if (bitmap != null) {
            DisplayMetrics dm = null;
            try {
                dm = getContext().getResources().getDisplayMetrics();
            } catch (Exception e) {
                e.printStackTrace();
                LevelLogUtil.error("volley", e.toString());
            }
            if (dm != null) {
                int destW = dm.widthPixels > 1080 ? 1080 : dm.widthPixels;
                if (bitmap.getWidth() > destW) {
                    LevelLogUtil.error("volley", "bitmap is too large! width=" + bitmap.getWidth() + ", height:" + bitmap.getHeight());
                    float scale = destW * 1.0f / bitmap.getWidth();
                    Matrix m = new Matrix();
                    m.postScale(scale, scale);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                }
            }
        }
        return bitmap;
    }
    
    /**
     * Corner radius is 1.5dp; at density 2.0 that is 3px. The rounded rectangle is painted first
     * as an opaque mask. SRC_IN then keeps bitmap pixels only where the mask was drawn, leaving
     * the corners transparent in a new ARGB_8888 copy.
     */
    private Bitmap roundCorners(Bitmap bmp) {
        Bitmap output;
        Canvas canvas;
        Paint paint;
        float radius = 1.5f * getContext().getResources().getDisplayMetrics().density;
        
        paint = new Paint();
        paint.setAntiAlias(true);
        
        output = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(output);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        drawRoundRect(canvas, 0, 0, bmp.getWidth(), bmp.getHeight(), radius, paint);
        
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bmp, 0, 0, paint);
        return output;
    }
    
    /**
     * draws a rounded rectangle, built from arcs and rects below api 17
     */
    private void drawRoundRect(Canvas canvas, int l, int t, int r, int b, float rx, Paint paint) {
        // On API 17 and above the platform draws the rounded rect directly. Callers here pass l
        // and t as 0, so r - l and b - t are the right and bottom edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            RectF rectF = new RectF(l, t, r - l, b - t);
            canvas.drawRoundRect(rectF, rx, rx, paint);
        } else {
            // Fallback: four quarter-circle arcs of diameter 2rx fill the corners, then three
            // rectangles fill the rest. For a 100x50 rect with rx 3, rx2 is 6 and xOffset is 94.
            // The arcs sit in boxes (0,0,6,6), (94,0,100,6), (94,44,100,50) and (0,44,6,50).
            RectF rectF = new RectF();
            float rx2 = rx * 2;
            float xOffset = (r - l) - rx2;
            
            //top left
            rectF.set(l, t, l + rx2, t + rx2);
            // Angles run clockwise from the 3 o'clock position, so start 180 with sweep 90 covers
            // the top-left quarter.
            canvas.drawArc(rectF, 180, 90, true, paint);
            
            //top right
            rectF.offset(xOffset, 0);
            canvas.drawArc(rectF, 270, 90, true, paint);
            
            //bottom right
            rectF.offset(0, (b - t) - rx2);
            canvas.drawArc(rectF, 0, 90, true, paint);
            
            //bottom left
            rectF.offset(-xOffset, 0);
            canvas.drawArc(rectF, 90, 90, true, paint);
            
            //top rect
            canvas.drawRect(l + rx, t, r - rx, t + rx, paint);
            //bottom rect
            canvas.drawRect(l + rx, b - rx, r - rx, b, paint);
            //middle rect
            canvas.drawRect(l, t + rx, r, b - rx, paint);
        }
    }
}
