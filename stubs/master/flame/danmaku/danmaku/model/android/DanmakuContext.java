// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku; the app bundled it under shrunk names, named here as the library names it where known), which no registry serves: the display settings of a danmaku view.
package master.flame.danmaku.danmaku.model.android;

/**
 * How danmaku are shown: text style, scroll speed and text scale, the renderer and its proxy,
 * and the factory that makes items.
 */
public class DanmakuContext {
    /** Text drawn with a stroke around it. */
    public static final int DANMAKU_STYLE_STROKEN = 2;

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    private int style;
    private float[] styleValues = new float[0];
    private boolean duplicateMergingEnabled;
    private float scrollSpeedFactor = 1f;
    private float scaleTextSize = 1f;
    private BaseCacheStuffer cacheStuffer = new SpannedCacheStuffer();
    private BaseCacheStuffer.Proxy cacheStufferProxy;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /** Sets the text style, e.g. DANMAKU_STYLE_STROKEN with the stroke width. */
    public DanmakuContext setDanmakuStyle(int style, float[] values) {
        this.style = style;
        this.styleValues = values == null ? new float[0] : values.clone();
        return this;
    }

    /** Whether items with the same text at nearly the same time are shown once. */
    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        this.duplicateMergingEnabled = enabled;
        return this;
    }

    /** Items take the base duration divided by this factor to cross the view. */
    public DanmakuContext setScrollSpeedFactor(float factor) {
        this.scrollSpeedFactor = factor;
        return this;
    }

    /** Text sizes are multiplied by this. */
    public DanmakuContext setScaleTextSize(float scale) {
        this.scaleTextSize = scale;
        return this;
    }

    /** The renderer of items and the proxy told when items are drawn and dropped. */
    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        this.cacheStuffer = stuffer;
        this.cacheStufferProxy = proxy;
        return this;
    }

    public int getStyle() {
        return style;
    }

    public float[] getStyleValues() {
        return styleValues.clone();
    }

    public boolean isDuplicateMergingEnabled() {
        return duplicateMergingEnabled;
    }

    public float getScrollSpeedFactor() {
        return scrollSpeedFactor;
    }

    public float getScaleTextSize() {
        return scaleTextSize;
    }

    public BaseCacheStuffer getCacheStuffer() {
        return cacheStuffer;
    }

    public BaseCacheStuffer.Proxy getCacheStufferProxy() {
        return cacheStufferProxy;
    }
}
