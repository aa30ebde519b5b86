package com.yy.iheima.settings;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.iheima.util.SystemUtils;

/**
 * Labels laid out in rows that wrap, left to right. Each label is a {@link LabelWithCountView} (a
 * text and a small count badge). At most {@link #setMaxLines(int)} rows are shown; labels that
 * would fall in a later row are not laid out. A tap on a label goes to the
 * {@link OnLabelClickListener} with the label's position (the "add" label, when shown, reports -1).
 */
public class LabelContainerView extends ViewGroup {

    public interface OnLabelClickListener {
        void onLabelClick(int position, LabelWithCountView labelView);
    }

    /** One label: the text and, after it, a count badge. */
    public static class LabelWithCountView extends LinearLayout {
        private final TextView labelView;
        private final TextView countView;

        public LabelWithCountView(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            labelView = new TextView(context);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            labelView.setTextColor(Color.BLACK);
            labelView.setSingleLine(true);
            int h = SystemUtils.dipToPx(10);
            int v = SystemUtils.dipToPx(4);
            labelView.setPadding(h, v, h, v);
            addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            countView = new TextView(context);
            countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            countView.setTextColor(Color.WHITE);
            countView.setPadding(v, v, v, v);
            addView(countView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        public TextView getLabelView() {
            return labelView;
        }

        public TextView getCountView() {
            return countView;
        }
    }

    /**
     * Integer.MAX_VALUE means no limit. setMaxLines maps 0 or less to it.
     */
    private int maxLines = Integer.MAX_VALUE;
    private final int spacing = SystemUtils.dipToPx(8);
    private OnLabelClickListener labelClickListener;
    /**
     * Once made, the "add" label is always the last child. Label positions therefore equal child
     * indices.
     */
    private LabelWithCountView addLabel;
    /** Rows the labels need when not limited; set by the last measure. */
    private int fullLineCount;

    public LabelContainerView(Context context) {
        super(context);
    }

    public LabelContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        labelClickListener = listener;
    }

    public void setMaxLines(int lines) {
        maxLines = lines <= 0 ? Integer.MAX_VALUE : lines;
        requestLayout();
    }

    public int getMaxLines() {
        return maxLines;
    }

    /** Rows all labels take without the limit (known after a measure). */
    public int getFullLineCount() {
        return fullLineCount;
    }

    /** Adds a label at the end (before the "add" label, if any) and returns it. */
    public LabelWithCountView addLabel() {
        final LabelWithCountView label = new LabelWithCountView(getContext());
        label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (labelClickListener != null) {
                    // The position is looked up at tap time, so it stays right after labels before
                    // this one are removed.
                    labelClickListener.onLabelClick(indexOfLabel(label), label);
                }
            }
        });
        // Inserted before the "add" label so that it stays last.
        int index = addLabel == null ? getChildCount() : indexOfChild(addLabel);
        addView(label, index);
        return label;
    }

    /** The label at the position, counted without the "add" label; null if there is none. */
    public LabelWithCountView getLabel(int position) {
        if (position < 0 || position >= getLabelCount()) {
            return null;
        }
        // Every child below getLabelCount is an ordinary label, since the "add" label is last.
        return (LabelWithCountView) getChildAt(position);
    }

    public int getLabelCount() {
        return getChildCount() - (addLabel == null ? 0 : 1);
    }

    int indexOfLabel(LabelWithCountView label) {
        if (label == addLabel) {
            return -1;
        }
        return indexOfChild(label);
    }

    public void removeLabel(int position) {
        if (position >= 0 && position < getLabelCount()) {
            removeViewAt(position);
        }
    }

    /** Removes every label (the "add" label stays). */
    public void clearLabels() {
        // Removing from the end keeps the lower indices valid. The "add" label sits past
        // getLabelCount and is not touched.
        for (int i = getLabelCount() - 1; i >= 0; i--) {
            removeViewAt(i);
        }
    }

    /** The "add" label, always last; made on first use, its count badge hidden. */
    public LabelWithCountView getAddLabel() {
        if (addLabel == null) {
            final LabelWithCountView label = new LabelWithCountView(getContext());
            label.getCountView().setVisibility(GONE);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (labelClickListener != null) {
                        labelClickListener.onLabelClick(-1, label);
                    }
                }
            });
            addLabel = label;
            // Added at the end. addLabel() later inserts before it.
            addView(label);
        }
        return addLabel;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width means no wrapping. The padding is taken off the width the labels
        // may use.
        int available = (widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize)
                - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int lines = 0;
        int shownHeight = 0;
        int maxWidth = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child may be at most as wide as a row (never below 0 when the padding is wider
            // than the view) and as tall as it likes.
            measureChild(child, MeasureSpec.makeMeasureSpec(Math.max(available, 0), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // A new row starts at the first child, or when the child plus spacing does not fit
            // after something already in the row. A child wider than the row gets a row of its
            // own.
            if (lines == 0 || (lineWidth > 0 && lineWidth + spacing + cw > available)) {
                // The row just closed adds its height and the gap below it only if it is within
                // the limit.
                if (lines > 0 && lines <= maxLines) {
                    shownHeight += lineHeight + spacing;
                }
                lines++;
                lineWidth = cw;
                lineHeight = ch;
            } else {
                lineWidth += spacing + cw;
                lineHeight = Math.max(lineHeight, ch);
            }
            // The width counts only rows that are shown.
            if (lines <= maxLines) {
                maxWidth = Math.max(maxWidth, lineWidth);
            }
        }
        // Example: three rows 40 high, spacing 8, maxLines 2. Rows one and two add 48 each as they
        // close, giving 96. Row three is over the limit, so the trailing gap is taken off, giving
        // 88 (40 + 8 + 40).
        if (lines > 0 && lines <= maxLines) {
            shownHeight += lineHeight;
        } else if (lines > maxLines) {
            shownHeight = Math.max(0, shownHeight - spacing);
        }
        // All rows are counted, shown or not, so callers can tell whether labels are hidden
        // (getFullLineCount() > getMaxLines()).
        fullLineCount = lines;
        // EXACTLY takes the given width. Otherwise the widest shown row plus padding, capped by an
        // AT_MOST size.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(maxWidth + getPaddingLeft() + getPaddingRight(),
                        widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        int height = shownHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int lines = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            if (lines == 0) {
                lines = 1;
            } else if (x > getPaddingLeft() && x - getPaddingLeft() + cw > available) {
                lines++;
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            // Children in rows past the limit get an empty frame at 0,0, so they draw nothing and
            // take no taps.
            if (lines > maxLines) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + spacing;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
