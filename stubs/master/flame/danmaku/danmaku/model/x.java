// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku, bundled under shrunk names), which no registry serves: one danmaku item.
package master.flame.danmaku.danmaku.model;

/**
 * One comment that flies across the danmaku view. The fields keep the names the callers use.
 */
public class x {
    /** When it appears, in milliseconds of the view's clock. */
    public long z;
    /** The text; may be Spanned, with image spans. */
    public CharSequence y_3;
    /** The kind of item the renderer draws (the callers use 5 for a red packet). */
    public byte f;
    /** The priority. */
    public byte g;
    /** Whether it was sent live. */
    public boolean n;
    /** The text size in pixels. */
    public float d;
    /** The text colour. */
    public int v;
    /** The border width. */
    public byte b;
    /** The tag the item is found by (a red packet id). */
    public String p;
    /** The measured width and height of the drawn item, in pixels. */
    public float h;
    public float i;
    /** The line it flies on, set when first shown. */
    public int line = -1;
    /** Whether the view has shown it yet. */
    public boolean shown;
    private final int type;

    public x(int type) {
        this.type = type;
    }

    /** How it moves: DanmakuFactory.TYPE_SCROLL_RL. */
    public int getType() {
        return type;
    }
}
