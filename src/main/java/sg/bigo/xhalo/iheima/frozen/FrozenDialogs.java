/*
 * Shows countdown dialogs telling the user an action is blocked. Each message entry formats a
 * string resource with a whole number of hours and passes it to showDialog. showDialog builds a
 * dialog with a fixed title and one confirm button.
 */
package sg.bigo.xhalo.iheima.frozen;

import android.content.Context;
import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.widget.dialog.CustomDialog;

public class FrozenDialogs {
    public static void showNoCallDialog(Context ctx, int minutes, int duration) {
        // Integer division truncates: 7199 gives 1, and anything below 3600 gives 0.
        int hourLeft = minutes / 3600;
        String message = String.format(ctx.getString(R.string.xhalo_frozen_can_no_call), hourLeft);
        showMessageDialog(ctx, minutes, duration, message);
    }

    public static void showNoRoomDialog(Context ctx, int minutes, int duration) {
        int hourLeft = minutes / 3600;
        String message = String.format(ctx.getString(R.string.xhalo_frozen_can_no_use_room), hourLeft);
        showMessageDialog(ctx, minutes, duration, message);
    }

    public static void showFrozenDialog(Context ctx, int minutes, int duration) {
        // Same as the enter-room dialog with no listener, so it stays cancelable.
        showNoEnterRoomDialog(ctx, minutes, duration, null);
    }

    public static void showNoEnterRoomDialog(Context ctx, int minutes, int duration, View.OnClickListener listener) {
        int hourLeft = minutes / 3600;
        String message = String.format(ctx.getString(R.string.xhalo_frozen_can_no_enter_room), hourLeft);
        showDialog(ctx, minutes, duration, message, listener);
    }

    public static void showMessageDialog(Context ctx, int minutes, int duration, String message) {
        showDialog(ctx, minutes, duration, message, null);
    }

    public static void showDialog(Context ctx, int minutes, int duration, String message, View.OnClickListener listener) {
        CustomDialog dialog = new CustomDialog(ctx, duration);
        dialog.setMessage(message);
        dialog.setTitle(R.string.xhalo_frozen_countdown);
        // With a listener, the dialog is made not cancelable, so it closes through the button,
        // which dismisses it and then runs the listener.
        if (listener != null) {
            dialog.setCancelable(false);
        } else {
            dialog.setCancelable(true);
        }
        dialog.setPositiveButton(ctx.getString(R.string.xhalo_frozen_tips_gotit), new DialogClickListener(dialog, listener));
        dialog.show();
    }
}
