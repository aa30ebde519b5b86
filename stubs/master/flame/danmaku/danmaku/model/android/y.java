// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku, bundled under shrunk names), which no registry serves: measures and draws danmaku items.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.x;

/**
 * Measures an item (setting its h and i) and draws it: first its background, then its text.
 */
public abstract class y {

    /** Told when an item is about to be drawn for the first time and when it is dropped. */
    public abstract static class z_2 {

        /** The item is dropped. */
        public abstract void z(x danmaku);

        /** The item is about to be drawn for the first time. */
        public abstract void z(x danmaku, boolean fromWorkerThread);
    }

    /** Sets the item's width h and height i for the paint. */
    public abstract void z(x danmaku, TextPaint paint, boolean fromWorkerThread);

    /** Draws the item's background with its top left corner at (left, top). */
    public abstract void z(x danmaku, Canvas canvas, float left, float top);

    /** Draws the item with its top left corner at (left, top). */
    public abstract void draw(x danmaku, Canvas canvas, float left, float top, TextPaint paint);
}
