package sg.bigo.drarimex.iheima.animation;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import sg.bigo.drarimex.iheima.animation.gif.GifDecoder;

/**
 * The GIF decoder of an AnimatedImageSpan: decodes the frame at framePointer and keeps each
 * frame's drawable once made, so a played frame is not decoded again.
 */
class FrameDecoder extends GifDecoder {

    /** The picture of the frame at framePointer; null when it can't be decoded. */
    Bitmap getBitmap() {
        // Each call composes again and returns a new Bitmap from the canvas.
        decode();
        return getFrame();
    }

    /** Keeps the drawable made of the frame at framePointer. */
    void setDrawable(BitmapDrawable drawable) {
        // A pointer outside the frames keeps nothing.
        if (framePointer >= 0 && framePointer < frameCount) {
            frameList.get(framePointer).image = drawable;
        }
    }

    /** The kept drawable of the frame at framePointer, or null. */
    BitmapDrawable getCurrentDrawable() {
        if (framePointer >= 0 && framePointer < frameCount) {
            return frameList.get(framePointer).image;
        }
        return null;
    }

    /** The kept drawable of the frame at framePointer or, failing that, of the nearest one before it. */
    BitmapDrawable getBufferedDrawable() {
        // The pointer is clamped to the last frame. With no frames the loop starts at -1 and null
        // is returned.
        for (int i = Math.min(framePointer, frameCount - 1); i >= 0; i--) {
            BitmapDrawable drawable = frameList.get(i).image;
            if (drawable != null) {
                return drawable;
            }
        }
        return null;
    }
}
