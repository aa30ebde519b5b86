/*
 * Shows a long toast of the prize name, " +" and the bonus, followed by a fixed message, with a
 * null name treated as empty.
 */
package sg.bigo.xhalo.iheima.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    
    public static void showBonusToast(Context context, int bonus, String prizeName) {
        if (prizeName == null) {
            prizeName = "";
        }
        Toast.makeText(context, prizeName + " +" + bonus + "， 连续登陆，最高可获得300金币", Toast.LENGTH_LONG).show();
    }
    
}
