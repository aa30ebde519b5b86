package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;

/**
 * A bar with a message and two buttons (layout xhalo_layout_operation_view), made hidden; show
 * brings it up and refresh redraws it with the texts last set.
 */
public class OperationView extends LinearLayout {
    private TextView messageView;
    private TextView leftView;
    private TextView rightView;
    private CharSequence message;
    private CharSequence leftText;
    private CharSequence rightText;
    /**
     * Read on each click. While null, the button does nothing.
     */
    View.OnClickListener leftClickListener;
    View.OnClickListener rightClickListener;

    public OperationView(Context context) {
        this(context, null);
    }

    public OperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this view, so it must come before the findViewById calls below.
        View.inflate(context, R.layout.xhalo_layout_operation_view, this);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        messageView = (TextView) findViewById(R.id.tv_operation_msg);
        leftView = (TextView) findViewById(R.id.tv_operation_left);
        rightView = (TextView) findViewById(R.id.tv_operation_right);
        // Forwards to whichever listener is set at click time, so the setters can be called at any
        // point.
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClickListener != null) {
                    leftClickListener.onClick(v);
                }
            }
        });
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onClick(v);
                }
            }
        });
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
        // Sets the stored texts again after the bar becomes visible, then invalidates.
        refresh();
    }

    public void hide() {
        setVisibility(GONE);
    }

    /** Draws the bar again with the message and button texts last set. */
    public void refresh() {
        messageView.setText(message);
        leftView.setText(leftText);
        rightView.setText(rightText);
        invalidate();
    }

    public void setMessage(CharSequence text) {
        // Kept as well as shown, so refresh can put it back.
        message = text;
        messageView.setText(text);
    }

    public void setLeftViewText(CharSequence text) {
        leftText = text;
        leftView.setText(text);
    }

    public void setRightViewText(CharSequence text) {
        rightText = text;
        rightView.setText(text);
    }

    public void setOnLeftViewClickListener(View.OnClickListener l) {
        leftClickListener = l;
    }

    public void setOnRightViewClickListener(View.OnClickListener l) {
        rightClickListener = l;
    }
}
