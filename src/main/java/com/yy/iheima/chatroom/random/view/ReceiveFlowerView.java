package com.yy.iheima.chatroom.random.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yy.yymeet.R;

/**
 * The full-screen notice of a flower this user received in a random room: who sent it.
 */
public class ReceiveFlowerView extends FrameLayout {
    private final TextView text;

    public ReceiveFlowerView(Context context) {
        super(context);
        // Inflated into this frame; the layout must hold a TextView with id txt.
        View.inflate(context, R.layout.widget_room_flower_receive, this);
        text = (TextView) findViewById(R.id.txt);
    }

    public void setParameters(String info) {
        // The text is shown as given; the caller builds it.
        text.setText(info);
    }
}
