// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku; the app bundled it under shrunk names, named here as the library names it where known), which no registry serves: the source of a view's first danmaku.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.Displayer;
import master.flame.danmaku.danmaku.model.IDanmakus;

/**
 * Gives a danmaku view the items it starts with (parse), laid out for its display (getDisplayer).
 */
public abstract class BaseDanmakuParser {
    private Displayer displayer;
    private IDanmakus danmakus;

    /** Makes the items the view starts with. */
    protected abstract IDanmakus parse();

    /** The display the items are laid out for; null until a view has prepared this parser. */
    public Displayer getDisplayer() {
        return displayer;
    }

    /** Called by the view: sets the display and returns the parsed items (parsed once). */
    public IDanmakus load(Displayer displayer) {
        this.displayer = displayer;
        if (danmakus == null) {
            danmakus = parse();
        }
        return danmakus;
    }
}
