/*
 * Holds one process-wide square size, computed once from the display density as 45 times the
 * density, or 160 when no context or resources are available.
 */
package sg.bigo.drarimex.iheima.util;

import android.content.Context;

public class DisplaySize {

    public static int defaultWidth = 0;
    public static int defaultHeight = 0;

    public static void initDefaultSize(Context ctx) {
        // Zero means not yet set, so later calls keep the first value. For example, density 2.0
        // sets both sides to 90.
        if (defaultWidth == 0) {
            if (ctx != null && ctx.getResources() != null ) {
                float density = ctx.getResources().getDisplayMetrics().density;
                int size = (int) (45f * density);
                defaultWidth = defaultHeight = size;
            } else {
                defaultWidth = defaultHeight = 160;
            }
        }
    }
}
