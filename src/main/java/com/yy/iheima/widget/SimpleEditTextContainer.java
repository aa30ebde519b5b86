/*
 * A frame that stacks an edit field under a chip made of a label and a delete icon, so a chosen
 * value can stand in for free typing. setViewText fills and shows the chip, disables the field,
 * hides the keyboard and blanks the field's hint. It then reports the change to a listener, using
 * the stored hint as the container name. getText returns the chip text while the chip is shown,
 * else the typed text. setEditText swaps in another field, moving the shared watcher and
 * rebuilding the children in the same order.
 */
package com.yy.iheima.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.SystemUtils;
import com.yy.yymeet.R;

public class SimpleEditTextContainer extends FrameLayout {
    static final String TAG = SimpleEditTextContainer.class.getSimpleName();

    TextViewWithX selectedTextView;
    LinearLayout selectedContainer;
    EditText editText;

    /**
     * Kept apart from the field's own hint because setViewText blanks the field hint, yet this
     * value is still passed as the container name.
     */
    String hint = "";
    private Context context;
    /**
     * Null until the first non-empty setViewText; once set, it marks that the chip's layout and
     * padding were adjusted, so that adjustment runs only once.
     */
    private ViewGroup.LayoutParams originalTextParams = null;
    OnTextChangedListener textChangedListener;
    /**
     * A single watcher instance, so setEditText can remove it from the old field before adding it
     * to the new one.
     */
    private TextWatcher textWatcher = new EditTextWatcher(this);

    public SimpleEditTextContainer(Context context) {
        super(context);
        init2(context);
    }

    public SimpleEditTextContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init2(context);
    }

    public SimpleEditTextContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init2(context);
    }

    public void setTextChangedListener(OnTextChangedListener listener) {
        this.textChangedListener = listener;
    }

    private void init2(Context context) {
        this.context = context;

        editText = new EditText(this.context);

        editText.addTextChangedListener(textWatcher);

        setEditTextDefaultAttr(editText);

        selectedContainer = new LinearLayout(this.context);
        // The chip container overlays the field: it wraps its content in width, fills the height,
        // and sits 10 dp in from the left.
        android.widget.FrameLayout.LayoutParams containerParams = new android.widget.FrameLayout.LayoutParams(
                android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
        containerParams.setMargins(SystemUtils.dipToPx(countMarginLeft), 0, 0, 0);
        selectedContainer.setLayoutParams(containerParams);
        selectedTextView = new TextViewWithX(this.context);
        selectedContainer.addView(selectedTextView);

        selectedTextView.setDeleteClickListener(new DeleteIconClickListener(this));
        // Add order sets the drawing order: the field first, the chip container drawn on top of
        // it.
        addView(editText);
        addView(selectedContainer);
        selectedContainer.setVisibility(View.GONE);
    }

    /**
     * A null hint is ignored rather than converted.
     */
    public void setHint(CharSequence hint) {
        if (null != hint)
            setHint(hint.toString());
    }

    /**
     * Both the stored hint and the shown hint change only when the field exists.
     */
    public void setHint(String hint) {
        if (editText != null) {
            this.hint = hint;
            editText.setHint(hint);
        }
    }

    /**
     * Null or empty text becomes the empty string, which the String overload ignores, so such
     * input leaves the current chip state untouched.
     */
    public void setViewText(final CharSequence text) {
        if (text != null && text.length() > 0) {
            setViewText(text.toString());
        } else {
            setViewText("");
        }
    }

    public void setViewText(final String text) {
        if (selectedTextView != null && !TextUtils.isEmpty(text)) {
            selectedContainer.setVisibility(View.VISIBLE);
            selectedTextView.setText(text);

            if (textChangedListener != null) {
                // The listener fires before the layout adjustments below, with the hint as its
                // first argument.
                textChangedListener.onContentChanged(hint, text);
            }
            if (originalTextParams == null) {
                originalTextParams = selectedTextView.getLayoutParams();
                // The chip sits in a LinearLayout, so its params are of that type. They are
                // replaced by wrap-content params with 10 dp top and bottom margins and a 4 dp
                // right margin, centred.
                if (selectedTextView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    BaseLogger.debug(TAG, " setViewText() LinearLayout");
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, SystemUtils.dipToPx(10), SystemUtils.dipToPx(4),
                            SystemUtils.dipToPx(10));
                    params.gravity = Gravity.CENTER;
                    selectedTextView.setLayoutParams(params);
                }
                selectedTextView.setPadding(0, 0, 0, 0);
                selectedTextView.setGravity(Gravity.CENTER);
            }

            // While the chip shows, the field is disabled and the keyboard hidden; the field hint
            // is blanked while this.hint keeps its value.
            editText.setEnabled(false);
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

            editText.setHint("");
        }
    }

    /**
     * Returns the chip text when the container is shown and non-empty; isShown also requires
     * visible ancestors and attachment to a window. Otherwise it returns the field text, or null
     * if the field or its text is null.
     */
    public String getText() {
        if (selectedContainer != null && selectedContainer.isShown() && selectedTextView != null
                && !TextUtils.isEmpty(selectedTextView.getText2())) {
            return selectedTextView.getText2();
        } else {
            if (editText != null && editText.getText() != null)
                return editText.getText().toString();
            else
                return null;
        }
    }

    /**
     * Moves the shared watcher from the old field to the given one, then removes every child and
     * re-adds the new field under the same chip container. The given field does not receive the
     * default attributes.
     */
    public void setEditText(EditText text) {
        editText.removeTextChangedListener(textWatcher);
        this.editText = text;
        editText.addTextChangedListener(textWatcher);
        removeAllViews();
        addView(editText);
        addView(selectedContainer);
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Paddings come from the constants below, in dp: 10 dp left and right, 15 dp top and bottom.
     */
    public static void setEditTextDefaultAttr(EditText editText) {
        editText.setHintTextColor(Color.GRAY);
        editText.setBackgroundResource(R.drawable.textinput_inside_bg);
        editText.setPadding(SystemUtils.dipToPx(itemPaddingX), SystemUtils.dipToPx(itemPaddingY),
                SystemUtils.dipToPx(itemPaddingX), SystemUtils.dipToPx(itemPaddingY));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }

    /**
     * Sizes in dp, turned into pixels with SystemUtils.dipToPx where used.
     */
    static final int countMarginLeft = 10;
    static final int itemPaddingX = 10;
    static final int itemPaddingY = 15;

    /**
     * Inner, non-static class for the chip: a horizontal row of a label followed by a delete icon.
     */
    class TextViewWithX extends LinearLayout {
        LinearLayout.LayoutParams iconLayoutParams = null;
        ViewGroup.LayoutParams textLayoutParams = null;
        TextView textView;
        ImageView deleteIcon;

        public TextViewWithX(Context context) {
            super(context);
            init3(context);
        }

        private void init3(Context context) {
            BaseLogger.debug(TAG, "TextViewWithX init() ");
            setOrientation(LinearLayout.HORIZONTAL);
            textView = new TextView(context);
            deleteIcon = new ImageView(context);

            setBackgroundResource(R.drawable.btn_light_blue);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(SystemUtils.dipToPx(4), SystemUtils.dipToPx(2),
                    SystemUtils.dipToPx(4), SystemUtils.dipToPx(2));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(context.getResources().getColor(R.color.color_118eeb));
            deleteIcon.setBackgroundResource(0);
            deleteIcon.setPadding(SystemUtils.dipToPx(5), SystemUtils.dipToPx(2),
                    SystemUtils.dipToPx(4), SystemUtils.dipToPx(2));
            deleteIcon.setBackgroundResource(R.drawable.x_delete_icon);
            deleteIcon.setScaleType(ScaleType.CENTER);
            addView(textView);
            addView(deleteIcon);
        }

        /**
         * Returns the label text, or null if the label or its text is null.
         */
        public String getText2() {
            if (this.textView != null && this.textView.getText() != null) {
                return textView.getText().toString();
            } else {
                return null;
            }
        }

        /**
         * Sets the label text. On the first call where the icon already has LinearLayout params,
         * the icon is fixed at 12 by 12 dp with 5 dp side margins, centred; iconLayoutParams then
         * acts as the once-only flag.
         */
        public void setText(final String text) {
            if (textView != null && deleteIcon != null) {
                textView.setText(text);
                if (iconLayoutParams == null && deleteIcon.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    iconLayoutParams = new LinearLayout.LayoutParams(SystemUtils.dipToPx(12),
                            SystemUtils.dipToPx(12));
                    iconLayoutParams.setMargins(SystemUtils.dipToPx(5), 0,
                            SystemUtils.dipToPx(5), 0);
                    iconLayoutParams.gravity = Gravity.CENTER;
                    deleteIcon.setScaleType(ScaleType.CENTER);
                    deleteIcon.setLayoutParams(iconLayoutParams);
                }
            }
        }

        /**
         * Only clicks on the delete icon, not on the whole chip, reach the listener.
         */
        public void setDeleteClickListener(OnClickListener listener) {
            deleteIcon.setOnClickListener(listener);
        }
    }

    /** Hears the container's text change; the name is the container's hint. */
    public interface OnTextChangedListener {
        public void onContentChanged(String containerName, String newString);
    }
}
