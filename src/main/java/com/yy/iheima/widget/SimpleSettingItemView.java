package com.yy.iheima.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.iheima.util.SystemUtils;
import com.yy.yymeet.R;

/**
 * A row of a settings or profile form: an optional icon and a label on the left, the value on the
 * right (a text, or a text field in an editable row) and an image after it (the arrow by default).
 * Layout attributes: leftText, rightText, rightHint, editable, hasIcon (the icon), rightImage.
 */
public class SimpleSettingItemView extends LinearLayout {
    private ImageView iconView;
    private TextView leftTextView;
    private TextView rightTextView;
    private EditText rightEditText;
    private ImageView rightImageView;
    private boolean editable;

    public SimpleSettingItemView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public SimpleSettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public SimpleSettingItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Children in order: icon, label, text, field, image. The text and the field share the middle,
     * and setEditable shows only one of them.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // At least 48dp high, with 12dp side padding and none above or below.
        setMinimumHeight(SystemUtils.dipToPx(48));
        int padding = SystemUtils.dipToPx(12);
        setPadding(padding, 0, padding, 0);

        iconView = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.rightMargin = SystemUtils.dipToPx(8);
        addView(iconView, iconParams);

        leftTextView = new TextView(context);
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        leftTextView.setTextColor(Color.BLACK);
        leftTextView.setSingleLine(true);
        addView(leftTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Width 0 with weight 1 gives the value all remaining width, so a long value is cut with
        // "..." instead of pushing the image out.
        LayoutParams valueParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        valueParams.leftMargin = SystemUtils.dipToPx(10);
        rightTextView = new TextView(context);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightTextView.setTextColor(Color.GRAY);
        rightTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        rightTextView.setSingleLine(true);
        rightTextView.setEllipsize(TextUtils.TruncateAt.END);
        addView(rightTextView, valueParams);

        rightEditText = new EditText(context);
        rightEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightEditText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Replaces the default field background, so the field draws no box or underline.
        rightEditText.setBackgroundColor(Color.TRANSPARENT);
        rightEditText.setSingleLine(true);
        addView(rightEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        rightImageView = new ImageView(context);
        LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageParams.leftMargin = SystemUtils.dipToPx(6);
        addView(rightImageView, imageParams);

        String leftText = null;
        String rightText = null;
        String rightHint = null;
        Drawable icon = null;
        // The arrow is the default; a rightImage attribute replaces it, and a null drawable hides
        // the image.
        Drawable rightImage = getResources().getDrawable(R.drawable.btn_setting_item_arrow);
        boolean isEditable = false;
        if (attrs != null) {
            // defStyle is passed as the default style attribute.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleSettingItem, defStyle, 0);
            leftText = a.getString(R.styleable.SimpleSettingItem_leftText);
            rightText = a.getString(R.styleable.SimpleSettingItem_rightText);
            rightHint = a.getString(R.styleable.SimpleSettingItem_rightHint);
            isEditable = a.getBoolean(R.styleable.SimpleSettingItem_editable, false);
            if (a.hasValue(R.styleable.SimpleSettingItem_hasIcon)) {
                icon = a.getDrawable(R.styleable.SimpleSettingItem_hasIcon);
            }
            if (a.hasValue(R.styleable.SimpleSettingItem_rightImage)) {
                rightImage = a.getDrawable(R.styleable.SimpleSettingItem_rightImage);
            }
            // The array must not be read after recycle.
            a.recycle();
        }
        iconView.setImageDrawable(icon);
        iconView.setVisibility(icon != null ? VISIBLE : GONE);
        rightImageView.setImageDrawable(rightImage);
        rightImageView.setVisibility(rightImage != null ? VISIBLE : GONE);
        leftTextView.setText(leftText);
        // Visibility is set before the texts; both views get the same value, so switching mode
        // later shows it either way.
        setEditable(isEditable);
        // An empty attribute leaves the text and hint of both views as they are.
        if (!TextUtils.isEmpty(rightText)) {
            rightTextView.setText(rightText);
            rightEditText.setText(rightText);
        }
        if (!TextUtils.isEmpty(rightHint)) {
            rightTextView.setHint(rightHint);
            rightEditText.setHint(rightHint);
        }
    }

    /** An editable row shows a text field for its value instead of a text. */
    public void setEditable(boolean editable) {
        this.editable = editable;
        // The two views are never synced: text typed in the field is not copied to the text view.
        rightEditText.setVisibility(editable ? VISIBLE : GONE);
        rightTextView.setVisibility(editable ? GONE : VISIBLE);
    }

    public boolean isEditable() {
        return editable;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    /** The text field of the value; asking for it makes the row an editable one. */
    public EditText getRightEditText() {
        // Any call switches the row to editable, even just to read the field.
        if (!editable) {
            setEditable(true);
        }
        return rightEditText;
    }

    public ImageView getRightImageView() {
        return rightImageView;
    }

    /** Limits the value (text and text field) to the given number of characters. */
    public void setTextLenghtLimit(int maxLength) {
        // One stateless LengthFilter is shared by both views.
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(maxLength)};
        rightTextView.setFilters(filters);
        rightEditText.setFilters(filters);
    }

    /** Puts the cursor at the end of the value's text field. */
    public void requestEditFocus() {
        // Going through the getter makes the row editable before focusing.
        EditText edit = getRightEditText();
        edit.requestFocus();
        // Selecting at the text length puts the cursor after the last character.
        edit.setSelection(edit.getText().length());
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(edit, 0);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
        // a click on the value's field belongs to the row too (the field exists once constructed)
        if (rightEditText != null) {
            // A null listener clears the field's listener too; otherwise a click on the field
            // reports the row.
            rightEditText.setOnClickListener(l == null ? null : new ForwardingClick(this, l));
        }
    }

    /** Passes a click on a child to the row's listener with the row as the view. */
    private static final class ForwardingClick implements View.OnClickListener {
        private final View row;
        private final View.OnClickListener listener;

        ForwardingClick(View row, View.OnClickListener listener) {
            this.row = row;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // The row, not the field, is passed, so the listener's view checks see the row.
            listener.onClick(row);
        }
    }
}
