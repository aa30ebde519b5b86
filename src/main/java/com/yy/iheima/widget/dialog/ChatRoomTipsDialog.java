package com.yy.iheima.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.yy.yymeet.R;

/**
 * A one-time tip: shows a tip layout full screen over a dimmed window; the view with the given
 * id ("got it"), or a touch outside, closes it.
 */
public class ChatRoomTipsDialog extends Dialog {

    public ChatRoomTipsDialog(Context context, int layoutId, int closeViewId) {
        super(context, R.style.FullScreenDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With a null parent, the layout's root loses its layout_ attributes.
        View content = LayoutInflater.from(context).inflate(layoutId, null);
        View close = content.findViewById(closeViewId);
        // A layout without that id gets no close view, and then only a touch outside or back
        // closes the dialog.
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        setContentView(content);
        setCanceledOnTouchOutside(true);
    }
}
