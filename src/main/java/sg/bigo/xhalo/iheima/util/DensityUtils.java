/*
 * Converts dp to pixels with a display density that is read from the first Context passed in and
 * then kept in a static field.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.Context;

// 像素单位转换
public class DensityUtils {

	private static float density = 0;
	public static int dpToPx(Context context, float dp) {
		if (Math.abs(density) < 1.0e-5f) {
			density = context.getResources().getDisplayMetrics().density;
		}
		// Adding 0.5 before the int cast rounds to the nearest pixel: density 2.0 and 1.3 dp give
		// 3.1, so 3 px.
		return (int) (density * dp + 0.5f);
	}

	public static float dpToPxFloat(Context context, float dp) {
		if (Math.abs(density) < 1.0e-5f) {
			density = context.getResources().getDisplayMetrics().density;
		}
		return dp * density;
	}

	public static float interpolateQuadratic(float start, float stop, long duration, long holdTime) {
		return holdTime < 0 || holdTime > duration ? stop : (stop - start) * 2.0f / (duration * duration) * holdTime * (holdTime >> 1) + start;
	}

}
