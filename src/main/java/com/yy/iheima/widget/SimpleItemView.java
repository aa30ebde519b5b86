/*
 * A settings row showing a left and a right label from an inflated layout. The right label may
 * carry a trailing arrow drawable that marks the row as editable. The styled constructor reads the
 * editable flag, both texts and a hint from attributes, and setItemEditable switches the arrow on
 * or off later.
 */
package com.yy.iheima.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yy.yymeet.R;

/**
 * 设置item
 * 有左文字和右文字
 */

public class SimpleItemView extends FrameLayout {

    private TextView leftTextView, rightTextView;

    /**
     * Read from attribute index 0 in the styled constructor; setItemEditable changes only the
     * drawable, not this field.
     */
    private boolean editable; //需要判定是否可编辑

    public SimpleItemView(Context context) {
        super(context);
        init(context, false);
    }

    public SimpleItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by index: 0 editable, 1 left text, 2 right text, 3 right hint; empty
        // or missing strings leave the layout's own values in place.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SimpleItem, defStyle, 0);

        String leftText = typedArray.getString(1);
        String rightText = typedArray.getString(2);
        String hintText = typedArray.getString(3);
        editable = typedArray.getBoolean(0, false);

        init(context, editable);

        if (!TextUtils.isEmpty(leftText)) {
            leftTextView.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightTextView.setText(rightText);
        }
        if (!TextUtils.isEmpty(hintText)) {
            rightTextView.setHint(hintText);
        }
        typedArray.recycle();
    }

    private void init(Context context, boolean isEditable) {
        // Inflated with this view as parent for its layout params but not attached, then added
        // explicitly below.
        View view = LayoutInflater.from(context).inflate(R.layout.item_simple_item, this, false);
        leftTextView = (TextView) view.findViewById(R.id.tx_item_left);
        rightTextView = (TextView) view.findViewById(R.id.tx_item_right);
        // When the row is not editable, any compound drawables the layout gave the right label are
        // cleared.
        if (!isEditable) {
            rightTextView.setCompoundDrawables(null, null, null, null);
        }
        addView(view);
    }

    public void setItemEditable(boolean editable) {
        if (editable) {
            // The intrinsic-bounds setter sizes the arrow from the drawable itself and places it
            // at the right end of the label.
            Drawable drawable = getResources().getDrawable(R.drawable.btn_setting_item_arrow);
            rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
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
