package sg.bigo.xhalo.iheima.widget.topbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The top bar whose right side holds several widgets (buttons, menus) next to each other.
 */
public class MutilWidgetRightTopbar extends DefaultRightTopBar {

    /**
     * Adds nothing to DefaultRightTopBar: the constructors only pass through and setupViews is
     * inherited.
     */
    public MutilWidgetRightTopbar(Context context) {
        super(context);
    }

    public MutilWidgetRightTopbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MutilWidgetRightTopbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
