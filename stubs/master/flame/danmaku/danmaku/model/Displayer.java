// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku; the app bundled it under shrunk names, named here as the library names it where known), which no registry serves: the display a parser lays items out for.
package master.flame.danmaku.danmaku.model;

/**
 * The display the danmaku are drawn on.
 */
public class Displayer {
    private final float scale;

    public Displayer(float scale) {
        this.scale = scale;
    }

    /** The text scale: screen density times the context's text scale. */
    public float getDensity() {
        return scale;
    }
}
