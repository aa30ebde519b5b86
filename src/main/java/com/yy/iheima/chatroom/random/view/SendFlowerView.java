package com.yy.iheima.chatroom.random.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yy.yymeet.R;

/**
 * The full-screen notice of the flower this user sent in a random room: who it went to.
 */
public class SendFlowerView extends FrameLayout {
    private final TextView text;

    public SendFlowerView(Context context) {
        super(context);
        // Inflated into this frame; the layout must hold a TextView with id txt.
        View.inflate(context, R.layout.widget_room_flower_send, this);
        text = (TextView) findViewById(R.id.txt);
    }

    public void setParameters(String info) {
        // The text is shown as given; the caller builds it.
        text.setText(info);
    }
}
