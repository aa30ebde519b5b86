// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku; the app bundled it under shrunk names, named here as the library names it where known), which no registry serves: one danmaku item.
package master.flame.danmaku.danmaku.model;

/**
 * One comment that flies across the danmaku view. The fields keep the names the callers use.
 */
public class BaseDanmaku {
    /** When it appears, in milliseconds of the view's clock. */
    public long time;
    /** The text; may be Spanned, with image spans. */
    public CharSequence text;
    /** The padding around the text, in pixels (the callers use 5 for a red packet). */
    public byte padding;
    /** The priority. */
    public byte priority;
    /** Whether it was sent live. */
    public boolean isLive;
    /** The text size in pixels. */
    public float textSize;
    /** The text colour. */
    public int textColor;
    /** The colour of the stroke around the text; 0 for none. */
    public byte textShadowColor;
    /** The tag the item is found by (a red packet id). */
    public String tag;
    /** The measured width and height of the drawn item, in pixels. */
    public float paintWidth;
    public float paintHeight;
    /** The line it flies on, set when first shown. */
    public int line = -1;
    /** Whether the view has shown it yet. */
    public boolean shown;
    private final int type;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    /** How it moves: DanmakuFactory.TYPE_SCROLL_RL. */
    public int getType() {
        return type;
    }
}
