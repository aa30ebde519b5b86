// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku, bundled under shrunk names), which no registry serves: the source of a view's first danmaku.
package master.flame.danmaku.danmaku.z;

import master.flame.danmaku.danmaku.model.Displayer;
import master.flame.danmaku.danmaku.model.f;

/**
 * Gives a danmaku view the items it starts with (v), laid out for its display (y).
 */
public abstract class z_2 {
    private Displayer displayer;
    private f danmakus;

    /** Makes the items the view starts with. */
    protected abstract f v();

    /** The display the items are laid out for; null until a view has prepared this parser. */
    public Displayer y() {
        return displayer;
    }

    /** Called by the view: sets the display and returns the parsed items (parsed once). */
    public f load(Displayer displayer) {
        this.displayer = displayer;
        if (danmakus == null) {
            danmakus = v();
        }
        return danmakus;
    }
}
