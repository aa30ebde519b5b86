package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;

/**
 * A settings row (layout xhalo_item_simple_item): a label on the left, a value on the right, and
 * an arrow after the value when the row can be edited. The texts and the editable flag may come
 * from the layout (attributes leftText, rightText, hint, editable).
 */
public class SimpleItemView extends FrameLayout {
    /**
     * Both text views are set by init, which every constructor calls, so they are never null after
     * construction.
     */
    private TextView leftTextView;
    private TextView rightTextView;

    public SimpleItemView(Context context) {
        super(context);
        // Built in code, the row reads no attributes and starts without the arrow.
        init(context, false);
    }

    public SimpleItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // defStyle is passed as the default style attribute, so a theme style can supply the
        // texts.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleItem, defStyle, 0);
        String leftText = a.getString(R.styleable.SimpleItem_leftText);
        String rightText = a.getString(R.styleable.SimpleItem_rightText);
        String hintText = a.getString(R.styleable.SimpleItem_hint);
        boolean editable = a.getBoolean(R.styleable.SimpleItem_editable, false);
        // All reads are done before the recycle; a TypedArray cannot be used once recycled.
        a.recycle();
        // init must come before the setText calls below, because it creates the text views they
        // use.
        init(context, editable);
        // An absent or empty attribute leaves the text the layout already has.
        if (!TextUtils.isEmpty(leftText)) {
            leftTextView.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightTextView.setText(rightText);
        }
        if (!TextUtils.isEmpty(hintText)) {
            rightTextView.setHint(hintText);
        }
    }

    /**
     * Called from the constructor, so an override must not rely on its own class's fields. The
     * layout must contain tx_item_left and tx_item_right.
     */
    protected int getLayoutRes() {
        return R.layout.xhalo_item_simple_item;
    }

    private void init(Context context, boolean editable) {
        View view = LayoutInflater.from(context).inflate(getLayoutRes(), this, false);
        leftTextView = (TextView) view.findViewById(R.id.tx_item_left);
        rightTextView = (TextView) view.findViewById(R.id.tx_item_right);
        addView(view);
        setItemEditable(editable);
    }

    public void setItemEditable(boolean editable) {
        if (editable) {
            // The intrinsic-bounds variant sizes the arrow to its drawable; the branch below
            // removes any drawable from the right view.
            Drawable arrow = getResources().getDrawable(R.drawable.xhalo_btn_setting_item_arrow);
            rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
        } else {
            rightTextView.setCompoundDrawables(null, null, null, null);
        }
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }
}
