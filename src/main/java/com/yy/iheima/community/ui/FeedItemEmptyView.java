/*
 * A placeholder row for an empty feed, whose only action is a share button that opens the publish
 * screen. Every constructor inflates the layout and wires the button in init.
 */
package com.yy.iheima.community.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.yy.iheima.community.PublishActivity;
import com.yy.yymeet.R;

public class FeedItemEmptyView extends RelativeLayout implements View.OnClickListener {

    public FeedItemEmptyView(Context context) {
        super(context);
        init(context);
    }

    public FeedItemEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FeedItemEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.item_community_empty, this);

        findViewById(R.id.bt_share_now).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the share button is registered, so other views never reach this handler.
        if (v.getId() == R.id.bt_share_now) {
            Intent intent = new Intent(getContext(), PublishActivity.class);
            getContext().startActivity(intent);
        }
    }
}
