package com.yy.iheima.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinning progress indicator, shown while a panel loads its content.
 */
public class WHProgress extends ProgressBar {

    public WHProgress(Context context) {
        super(context);
        // Every constructor forces indeterminate mode, so the bar spins whatever progress
        // attributes the XML sets.
        setIndeterminate(true);
    }

    public WHProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public WHProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setIndeterminate(true);
    }
}
