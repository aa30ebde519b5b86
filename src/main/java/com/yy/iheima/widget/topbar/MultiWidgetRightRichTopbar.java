package com.yy.iheima.widget.topbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The top bar of the community tab: the bar with right widgets ({@link MutilWidgetRightTopbar}).
 */
public class MultiWidgetRightRichTopbar extends MutilWidgetRightTopbar {

    /**
     * Every constructor passes straight through, so this bar behaves exactly like its parent bar.
     */
    public MultiWidgetRightRichTopbar(Context context) {
        super(context);
    }

    public MultiWidgetRightRichTopbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiWidgetRightRichTopbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
