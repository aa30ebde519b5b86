package com.yy.iheima.widget.span;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * The GIF decoder of the chat emoji spans: the library decoder with a play cursor
 * ({@link #currentFrame}) the span moves itself, and the drawable each frame was last shown as kept
 * on the frame.
 */
public class GifDecoder extends sg.bigo.drarimex.iheima.animation.gif.GifDecoder {
    /** The frame the span shows or decodes next. */
    public int currentFrame;

    /** Moves the cursor to the next frame, back to the first after the last. */
    @Override
    public void advance() {
        if (frameCount > 0) {
            // Wraps around. With 4 frames, frame 3 goes back to 0. When frameCount is 0 the cursor
            // stays where it is.
            currentFrame = (currentFrame + 1) % frameCount;
        }
    }

    /** Decodes the frame under the cursor; null when there is none or its data is damaged. */
    public Bitmap decodeCurrentFrame() {
        // An out-of-range cursor returns null without touching the library's frame pointer.
        if (currentFrame < 0 || currentFrame >= frameCount) {
            return null;
        }
        framePointer = currentFrame;
        decode();
        return super.getFrame();
    }

    /** The frame under the cursor, decoding it first when nothing has been decoded yet. */
    @Override
    public Bitmap getFrame() {
        Bitmap frame = super.getFrame();
        // decodeCurrentFrame can still return null when the cursor is out of range.
        if (frame == null) {
            frame = decodeCurrentFrame();
        }
        return frame;
    }

    public BitmapDrawable getCurrentDrawable() {
        // Null when the cursor is out of range, or when no drawable has been stored for that frame
        // yet.
        return currentFrame >= 0 && currentFrame < frameCount ? frameList.get(currentFrame).image : null;
    }

    public void setCurrentDrawable(BitmapDrawable drawable) {
        if (currentFrame >= 0 && currentFrame < frameCount) {
            frameList.get(currentFrame).image = drawable;
        }
    }

    /**
     * The kept drawable of the frame under the cursor, moving the cursor on; null (cursor left
     * alone) when that frame has not been shown yet.
     */
    public BitmapDrawable nextDrawable() {
        BitmapDrawable drawable = getCurrentDrawable();
        // The cursor moves on only after a drawable has been stored with setCurrentDrawable. Until
        // then, repeated calls stay on the same frame.
        if (drawable != null) {
            advance();
        }
        return drawable;
    }

    /** The display time of every frame in milliseconds. */
    public int[] getFrameDurations() {
        // The array has one entry per frame, in frame order. It is empty when there are no frames.
        int[] durations = new int[frameCount];
        for (int i = 0; i < frameCount; i++) {
            durations[i] = getDelay(i);
        }
        return durations;
    }

    /** Drops the decoded pictures and the data. */
    public void release() {
        recycle();
    }
}
