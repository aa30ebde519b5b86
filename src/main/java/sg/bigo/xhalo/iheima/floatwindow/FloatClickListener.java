package sg.bigo.xhalo.iheima.floatwindow;

import android.view.View;

/**
 * Click listener of the floating windows and in-room bars: a view click handed on to the window's
 * owner.
 */
public interface FloatClickListener extends View.OnClickListener {
}
