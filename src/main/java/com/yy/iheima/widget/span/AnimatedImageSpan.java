/*
 * Renders a GIF decoded from an input stream as an inline text span, decoding frames lazily.
 * getDrawable is the hub that getSize and draw both call. Until every frame has an image, each
 * call decodes up to two missing frames and returns the next drawable via loadCurrentDrawable.
 * Once all frames are loaded, it serves the decoder's current frame and decodes it only if absent.
 * Each bitmap is scaled by half the screen density, and seekFrame moves the shared frame cursor.
 */
package com.yy.iheima.widget.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.yy.iheima.util.AppLog;
import com.yy.sdk.util.DensityUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

// Span that draws the decoded frames one after another
public class AnimatedImageSpan extends DynamicDrawableSpan implements Cloneable {

    Context context;
    private GifDecoder       frames;   //gif解码器
    /**
     * Becomes true once every frame in frameList has an image. It is never reset, so later calls
     * skip the scan.
     */
    private boolean allLoaded = false;

    /**
     * The stream is handed to the decoder, and advance is called once before any drawing.
     */
    public AnimatedImageSpan(Context context, InputStream ins) {
        this.context = context;
        this.frames = new GifDecoder();
        this.frames.read(ins, 0);
        this.frames.advance();
    }

    public boolean isLoaded() {
        return allLoaded;
    }

    @Override
    public Drawable getDrawable() {
        // Scans for the first frame without an image; if there is none, all frames count as
        // loaded.
        if (!allLoaded) {
            int len = this.frames.frameCount;
            if (len <= 0) {
                return null;
            }

            int i = 0;
            for (i = 0; i < len; i++) {
                if (frames.frameList.get(i).image == null) {
                    break;
                }
            }
            if (i < len) {
                //preload the next two frames
                // of current drawable
                int bakFrame = frames.currentFrame;
                frames.currentFrame = i;
                int maxLoadFrame = i;
                if (maxLoadFrame - frames.currentFrame < 2) {
                    maxLoadFrame = frames.currentFrame + 2;
                    if (maxLoadFrame > len) {
                        maxLoadFrame = len;
                    }
                }
                while (frames.currentFrame  != 0 && frames.currentFrame  < maxLoadFrame) {
                    Bitmap jbmp = frames.decodeCurrentFrame();
                    if (jbmp == null) {
                        return null;
                    }
                    BitmapDrawable bmpd = createScaledDrawable(jbmp);
                    frames.setCurrentDrawable(bmpd);
                    frames.advance();
                }
                frames.currentFrame = bakFrame;
            } else {
                allLoaded = true;
            }
        }

        Drawable retDrawable = null;
        if (!allLoaded) {
            retDrawable = loadCurrentDrawable();
        } else {
            retDrawable = frames.getCurrentDrawable();
            if (retDrawable == null) {
                Bitmap jbmp = frames.decodeCurrentFrame();
                if (jbmp == null) {
                    return null;
                }
                BitmapDrawable bmpd = createScaledDrawable(jbmp);
                retDrawable = bmpd;
                frames.setCurrentDrawable(bmpd);
            }
        }
        return retDrawable;
    }

    /**
     * Takes the decoder's next drawable. When there is none, it rewinds to frame 0, decodes and
     * stores that frame and advances, so playback starts over. Returns null if that decode fails.
     */
    public Drawable loadCurrentDrawable() {
        BitmapDrawable bmpd = null;
        bmpd = this.frames.nextDrawable();
        if (bmpd == null) {
            frames.currentFrame = 0;
            Bitmap jbmp = this.frames.decodeCurrentFrame();
            if (jbmp == null) {
                return null;
            }
            bmpd = createScaledDrawable(jbmp);
            frames.setCurrentDrawable(bmpd);
            frames.advance();
        }
        return bmpd;
    }

    private BitmapDrawable createScaledDrawable(Bitmap jbmp) {
        // Scale is half the density, truncated per side; at density 3, a 40×30 frame becomes
        // 60×45. Bounds are set to the intrinsic size, which getSize and draw read.
        float scale = 0.5f * DensityUtil.getDensity(context);
        int w = (int) (scale * jbmp.getWidth());
        int h = (int) (scale * jbmp.getHeight());
        Bitmap stmp = Bitmap.createScaledBitmap(jbmp, w, h, true);
        BitmapDrawable bmpd = new BitmapDrawable(context.getResources(), stmp);
        bmpd.setBounds(0, 0, bmpd.getIntrinsicWidth(), bmpd.getIntrinsicHeight());
        return bmpd;
    }

    @Override
    public int getSize(Paint p, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Reports the drawable's width as the span width. When fm is given, ascent and top are set
        // to minus the image height, so the line grows to fit the whole image above the baseline.
        // With no drawable, the span takes zero width.
        int rtn = 0;
        Drawable d = getDrawable();
        if (d != null) {
            Rect r = d.getBounds();
            if (fm != null) {
                fm.ascent = -r.bottom;
                fm.descent = 0;
                fm.top = fm.ascent;
                fm.bottom = 0;
            }
            rtn = r.right;
        }
        return rtn;
    }

    public int getMemorySize() {
        // Estimates memory at four bytes per pixel for every frame; for example, 100×80 with 10
        // frames gives 320000. The int product can overflow for very large GIFs.
        return frames.width * frames.height * 4 * frames.frameCount;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        // An OutOfMemoryError while decoding is logged, and the span draws nothing on this pass.
        Drawable b = null;
        try {
            b = getDrawable();
        } catch (OutOfMemoryError e) {
            AppLog.warn("AnimatedImageSpan", "OOM while getDrawable " + e);
        }
        if (b != null) {
            canvas.save();
            // Aligns the image bottom with the line bottom; for ALIGN_BASELINE, the image moves up
            // by the font descent to sit on the baseline.
            int transY = bottom - b.getBounds().bottom;
            if (mVerticalAlignment == ALIGN_BASELINE) {
                transY -= paint.getFontMetricsInt().descent;
            }
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }

    public void seekFrame(int frameIndex) {
        // Out-of-range indexes are ignored and the cursor stays where it is.
        if (frameIndex >= 0 && frameIndex < frames.getFrameCount( )) {
            frames.currentFrame = frameIndex;
        }
    }

    public List<Integer> getFrameTimestamps() {
        // Each entry is the running total of delays up to and including that frame, with
        // non-positive delays counted as 100. For example, delays 50, 0, 70 give 50, 150, 220.
        int inMsTotal = 0;
        List<Integer> timestamps = new ArrayList<>(frames.getFrameCount());
        for (int i = 0; i < frames.getFrameCount(); i++) {
            Integer delay = frames.getDelay(i);
            if (delay <= 0) {
                delay = 100;
            }
            inMsTotal += delay;
            timestamps.add(inMsTotal);
        }
        return timestamps;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        AnimatedImageSpan copy = null;
        try {
            copy = (AnimatedImageSpan) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }

    public void release() {

    }
}
