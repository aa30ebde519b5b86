package sg.bigo.xhalo.iheima.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import sg.bigo.xhalo.R;

/**
 * A one-time tip over the screen, from the given layout; the view with the given id ("got it")
 * closes it, and so does a touch outside.
 */
public class ChatRoomTipsDialog extends Dialog {

    public ChatRoomTipsDialog(Context context, int layoutResId, int closeViewId) {
        super(context, R.style.XhaloAlertDialog);
        // Requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResId);
        View close = findViewById(closeViewId);
        // A layout without that id closes only by a touch outside or by the back key.
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        setCanceledOnTouchOutside(true);
    }
}
