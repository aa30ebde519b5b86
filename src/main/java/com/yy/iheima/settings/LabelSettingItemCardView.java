package com.yy.iheima.settings;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.iheima.util.SystemUtils;

/**
 * A card of labels: a header (a title on the left; on the right an arrow that expands or folds the
 * labels) over a {@link LabelContainerView}. Folded, the card shows at most
 * {@link #setMaxLineCount(int)} rows of labels (2 by default); expanded it shows them all. A card
 * set to {@link #setShouldExpand(boolean) always expand} shows every row and cannot fold.
 */
public class LabelSettingItemCardView extends LinearLayout {
    /**
     * Used when the fold limit passed to setMaxLineCount is zero or negative.
     */
    private static final int DEFAULT_MAX_LINES = 2;

    private TextView leftTextView;
    private TextView rightTextView;
    private LabelContainerView labelContainer;
    private boolean alwaysExpanded;
    private boolean expanded;
    private int maxLineCount = DEFAULT_MAX_LINES;

    public LabelSettingItemCardView(Context context) {
        super(context);
        init(context);
    }

    public LabelSettingItemCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = SystemUtils.dipToPx(12);
        setPadding(0, 0, 0, padding);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setMinimumHeight(SystemUtils.dipToPx(44));
        header.setPadding(padding, 0, padding, 0);
        leftTextView = new TextView(context);
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        leftTextView.setTextColor(Color.BLACK);
        leftTextView.setSingleLine(true);
        // Width 0 with weight 1 gives the title all the room the arrow does not take, so a long
        // title is cut off and never pushes the arrow out.
        header.addView(leftTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        rightTextView = new TextView(context);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightTextView.setTextColor(Color.GRAY);
        rightTextView.setCompoundDrawablePadding(SystemUtils.dipToPx(4));
        rightTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle is posted to run on a later pass of the UI thread, not inside the
                // click itself.
                post(new LabelSettingToggleTask(LabelSettingItemCardView.this));
            }
        });
        header.addView(rightTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        labelContainer = new LabelContainerView(context);
        labelContainer.setPadding(padding, 0, padding, 0);
        addView(labelContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The arrow must be set before applyExpanded, which only refreshes an arrow that is
        // already there; without this line the card would never show one.
        setArrow();
        applyExpanded();
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    /** The fold/expand toggle of the header. */
    public TextView getRightTextView() {
        return rightTextView;
    }

    public LabelContainerView getLabelContainer() {
        return labelContainer;
    }

    /** true: every row is always shown, and the card cannot fold. */
    public void setShouldExpand(boolean shouldExpand) {
        // Turning always-expand off leaves the card expanded until setExpanded(false) is called.
        alwaysExpanded = shouldExpand;
        if (shouldExpand) {
            expanded = true;
        }
        applyExpanded();
    }

    public boolean isAlwaysExpanded() {
        return alwaysExpanded;
    }

    /** Rows shown while folded. */
    public void setMaxLineCount(int count) {
        // A count of zero or less falls back to 2; for example, setMaxLineCount(0) shows 2 rows
        // while folded.
        maxLineCount = count > 0 ? count : DEFAULT_MAX_LINES;
        applyExpanded();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        // An always-expanded card stays expanded even when setExpanded(false) is called.
        this.expanded = expanded || alwaysExpanded;
        applyExpanded();
    }

    private void applyExpanded() {
        // Integer.MAX_VALUE acts as "no row limit".
        labelContainer.setMaxLines(expanded ? Integer.MAX_VALUE : maxLineCount);
        // the arrow follows the state; a caller that removed it keeps it removed
        if (rightTextView.getCompoundDrawables()[2] != null) {
            setArrow();
        }
    }

    private void setArrow() {
        Drawable arrow = getResources().getDrawable(expanded
                ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float);
        arrow.setBounds(0, 0, arrow.getIntrinsicWidth(), arrow.getIntrinsicHeight());
        rightTextView.setCompoundDrawables(null, null, arrow, null);
    }

    public void setOnItemClickListener(LabelContainerView.OnLabelClickListener listener) {
        labelContainer.setOnLabelClickListener(listener);
    }

    /** Adds a label at the end and returns it. */
    public LabelContainerView.LabelWithCountView addLabel() {
        return labelContainer.addLabel();
    }

    public LabelContainerView.LabelWithCountView getLabel(int position) {
        return labelContainer.getLabel(position);
    }

    public int getLabelCount() {
        return labelContainer.getLabelCount();
    }

    public LabelContainerView.LabelWithCountView getAddLabel() {
        return labelContainer.getAddLabel();
    }

    public void clearLabels() {
        labelContainer.clearLabels();
    }
}
