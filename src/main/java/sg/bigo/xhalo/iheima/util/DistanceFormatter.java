/*
 * Turns a distance in meters into a short label in meters or kilometers.
 */
package sg.bigo.xhalo.iheima.util;

import java.text.DecimalFormat;

public class DistanceFormatter {

    public static String formatDistance(int mDist){
        String text = null;
        //拼接
        if (mDist < 1000)
        {
            // Rounds up to the next hundred: 250 gives "300m", and an exact 300 also gives "400m".
            text = ((mDist / 100) + 1) * 100 + "m";
        }
        else if (mDist < 100000)
        {

            text = new DecimalFormat("#.0").format(mDist/1000f) + "km";
        }
        else
        {
            text = (mDist/1000) + "km";
        }

        return text;

    }

}
