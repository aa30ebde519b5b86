package sg.bigo.xhalo.iheima.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import sg.bigo.xhalo.R;

/**
 * Tells a room's owner that the room's name can't be changed yet: it was last changed, to the
 * name shown, at the time shown (layout xhalo_dialog_modify_room_name_err).
 */
public class TimeUpdateDialog extends Dialog {

    public TimeUpdateDialog(Context context, String lastName, long updatedTime) {
        super(context, R.style.XhaloAlertDialog);
        // This must come before setContentView, because a window feature requested after the
        // content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xhalo_dialog_modify_room_name_err);
        // updatedTime is in milliseconds. The pattern gives the date and a 24-hour time to the
        // minute, in the device's time zone.
        String time = DateFormat.format("yyyy-MM-dd HH:mm", updatedTime).toString();
        ((TextView) findViewById(R.id.tv_content)).setText(
                context.getString(R.string.xhalo_chatroom_name_updated_at, lastName, time));
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing OK only closes the dialog and reports nothing.
                dismiss();
            }
        });
        setCanceledOnTouchOutside(true);
    }
}
