/*
 * Text span that shows an animated image whose frames are read from a stream and turned into
 * drawables scaled by half the display density. Until every frame has an image, each getDrawable
 * call decodes a short lookahead of frames and then returns a buffered frame through
 * getCachedDrawable. After that, it serves the frame at framePointer, which setCurrentFrame moves.
 * getSize and draw both go through getDrawable, so laying out or drawing the span also drives
 * decoding. getFrameEndTimes gives each frame's cumulative end time from the per-frame delays.
 */
package sg.bigo.drarimex.iheima.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.util.AppLocale;

public class AnimatedImageSpan extends DynamicDrawableSpan implements Cloneable {
    Context context;
    private boolean finished = false;
    private FrameDecoder frames;

    public AnimatedImageSpan(Context context, InputStream inputStream) {
        this.context = context;
        this.frames = new FrameDecoder();
        this.frames.read(inputStream, 0);
        this.frames.advance();
    }

    public boolean isFinished() {
        return this.finished;
    }

    @Override
    public Drawable getDrawable() {
        if (!this.finished) {
            if (this.frames.frameCount <= 0) {
                return null;
            }
            // find the first frame that has not been decoded yet
            int i = 0;
            // Stops at the first frame whose image is still null; if there is none, every frame is
            // decoded and finished is set.
            while (i < this.frames.frameCount && this.frames.frameList.get(i).image != null) {
                i++;
            }
            if (i < this.frames.frameCount) {
                int savedPointer = this.frames.framePointer;
                this.frames.framePointer = i;
                // framePointer was just set to i, so the difference is always 0 and the bound
                // becomes i + 2 capped at frameCount; for example, i = 3 with 4 frames gives a
                // bound of 4.
                if (i - this.frames.framePointer < 2) {
                    i = this.frames.framePointer + 2;
                    if (i > this.frames.frameCount) {
                        i = this.frames.frameCount;
                    }
                }
                // When the first undecoded frame is 0, this loop does not run; a null bitmap
                // returns null at once.
                while (this.frames.framePointer != 0 && this.frames.framePointer < i) {
                    Bitmap xb = this.frames.getBitmap();
                    if (xb == null) {
                        return null;
                    }
                    BitmapDrawable bd = createFrameDrawable(xb);
                    this.frames.setDrawable(bd);
                    this.frames.advance();
                }
                // Restoring the saved pointer keeps lookahead decoding from changing which frame
                // is shown.
                this.frames.framePointer = savedPointer;
            } else {
                this.finished = true;
            }
        }
        Drawable bd2;
        if (!this.finished) {
            // While decoding is incomplete, the frame comes from the buffer rather than from
            // framePointer.
            return getCachedDrawable();
        }
        bd2 = this.frames.getCurrentDrawable();
        if (bd2 != null) {
            return bd2;
        }
        // Once finished, a frame with no stored drawable is built from its bitmap and stored, so
        // later calls reuse it.
        Bitmap cb = this.frames.getBitmap();
        if (cb == null) {
            return null;
        }
        BitmapDrawable frameDrawable = createFrameDrawable(cb);
        this.frames.setDrawable(frameDrawable);
        return frameDrawable;
    }

    public Drawable getCachedDrawable() {
        BitmapDrawable bd = this.frames.getBufferedDrawable();
        if (bd != null) {
            return bd;
        }
        // With nothing buffered, it rewinds to frame 0, builds and stores that frame's drawable,
        // then advances.
        this.frames.framePointer = 0;
        Bitmap cb = this.frames.getBitmap();
        if (cb == null) {
            return null;
        }
        bd = createFrameDrawable(cb);
        this.frames.setDrawable(bd);
        this.frames.advance();
        return bd;
    }

    private BitmapDrawable createFrameDrawable(Bitmap bitmap) {
        // For example, density 2.0 gives scale 1.0, and density 3.0 turns a 40x30 bitmap into
        // 60x45; the bounds are set to the scaled size for getSize and draw.
        float scale = 0.5f * AppLocale.getDensity(this.context);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(this.context.getResources(), Bitmap.createScaledBitmap(bitmap, (int) (((float) bitmap.getWidth()) * scale), (int) (((float) bitmap.getHeight()) * scale), true));
        bitmapDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight());
        return bitmapDrawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (d == null) {
            return 0;
        }
        Rect rect = d.getBounds();
        if (fm != null) {
            // A negative ascent equal to the image height puts the whole image above the baseline
            // with no descent; the span's width is bounds.right.
            fm.ascent = -rect.bottom;
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        return rect.right;
    }

    public int getMemorySize() {
        // Estimated at four bytes per pixel for every frame; for example, 100x50 with 10 frames
        // gives 200000.
        return ((this.frames.width * this.frames.height) * 4) * this.frames.frameCount;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        if (d != null) {
            canvas.save();
            // Aligns the image bottom with the line bottom; alignment 1 (baseline) lifts it
            // further by the font descent.
            int transY = bottom - d.getBounds().bottom;
            if (this.mVerticalAlignment == 1) {
                transY -= paint.getFontMetricsInt().descent;
            }
            canvas.translate(x, (float) transY);
            d.draw(canvas);
            canvas.restore();
        }
    }

    public void release() {
    }

    public void setCurrentFrame(int frameIndex) {
        // Indices outside 0 to frameCount - 1 are ignored.
        if (frameIndex >= 0 && frameIndex < this.frames.getFrameCount()) {
            this.frames.framePointer = frameIndex;
        }
    }

    public List<Integer> getFrameEndTimes() {
        List<Integer> frameEndTimes = new ArrayList(this.frames.getFrameCount());
        int i = 0;
        for (int j = 0; j < this.frames.getFrameCount(); j++) {
            Integer thisFrameTime = this.frames.getDelay(j);
            // Non-positive delays count as 100; for example, delays 50, 0, 70 give end times 50,
            // 150, 220.
            if (thisFrameTime.intValue() <= 0) {
                thisFrameTime = Integer.valueOf(100);
            }
            i += thisFrameTime.intValue();
            frameEndTimes.add(Integer.valueOf(i));
        }
        return frameEndTimes;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        try {
            // Object.clone makes a shallow copy, so the clone shares the same frames object and
            // context with the original.
            return (AnimatedImageSpan) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
