// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku; the app bundled it under shrunk names, named here as the library names it where known), which no registry serves: measures and draws danmaku items.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Measures an item (setting its paintWidth and paintHeight) and draws it: first its background, then its text.
 */
public abstract class BaseCacheStuffer {

    /** Told when an item is about to be drawn for the first time and when it is dropped. */
    public abstract static class Proxy {

        /** The item is dropped. */
        public abstract void releaseResource(BaseDanmaku danmaku);

        /** The item is about to be drawn for the first time. */
        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);
    }

    /** Sets the item's paintWidth and paintHeight for the paint. */
    public abstract void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread);

    /** Draws the item's background with its top left corner at (left, top). */
    public abstract void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top);

    /** Draws the item with its top left corner at (left, top). */
    public abstract void draw(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint);
}
