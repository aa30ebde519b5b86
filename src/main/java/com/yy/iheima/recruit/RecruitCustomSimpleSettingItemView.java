package com.yy.iheima.recruit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.sdk.util.DisplayUtil;
import com.yy.yymeet.R;

/**
 * A row of the resume: the field's name on the left, its value (or hint) on the right with the
 * arrow of an editable row. Reads leftText, rightText and rightHint of SimpleSettingItem.
 */
public class RecruitCustomSimpleSettingItemView extends RelativeLayout {
    private TextView leftTextView;
    private TextView rightTextView;

    public RecruitCustomSimpleSettingItemView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RecruitCustomSimpleSettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RecruitCustomSimpleSettingItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * All three constructors end here; rows built in code (attrs null) start with both texts
     * empty.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        // The sides get 12dp of padding. The 48dp minimum keeps a row tall enough to tap when its
        // texts are short.
        int padding = DisplayUtil.dip2px(context, 12);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(DisplayUtil.dip2px(context, 48));

        leftTextView = new TextView(context);
        // The ids let the right text be placed RIGHT_OF the left one.
        leftTextView.setId(R.id.tx_item_left);
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        leftTextView.setTextColor(Color.BLACK);
        leftTextView.setSingleLine(true);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftTextView, leftParams);

        rightTextView = new TextView(context);
        rightTextView.setId(R.id.tx_item_right);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // The right text fills from the left text to the parent's edge and lines up on the right,
        // before the arrow.
        rightTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_setting_item_arrow, 0);
        rightTextView.setCompoundDrawablePadding(DisplayUtil.dip2px(context, 6));
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        rightParams.addRule(RIGHT_OF, R.id.tx_item_left);
        rightParams.leftMargin = DisplayUtil.dip2px(context, 10);
        addView(rightTextView, rightParams);

        if (attrs != null) {
            // The styled values are read before recycle; the TypedArray must not be used after it.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleSettingItem, defStyle, 0);
            String leftText = a.getString(R.styleable.SimpleSettingItem_leftText);
            String rightText = a.getString(R.styleable.SimpleSettingItem_rightText);
            String rightHint = a.getString(R.styleable.SimpleSettingItem_rightHint);
            a.recycle();
            leftTextView.setText(leftText);
            // An empty value is not set, so the hint stays visible.
            if (!TextUtils.isEmpty(rightText)) {
                rightTextView.setText(rightText);
            }
            if (!TextUtils.isEmpty(rightHint)) {
                rightTextView.setHint(rightHint);
            }
        }
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }
}
