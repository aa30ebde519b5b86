package com.yy.iheima.contact.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A titled card of the profile pages: a divider, a title line (with an expand button) and the
 * item rows below it. Subclasses make the rows.
 */
public class CardView extends LinearLayout {
    protected View dividerView;
    protected TextView titleView;
    protected ImageView expandButton;
    protected LinearLayout itemContainer;
    /**
     * Rows are enabled only when editable and not read-only. Read-only wins over
     * setEditable(true).
     */
    private boolean editable = true;
    private boolean readOnly = false;
    private boolean hasExpandBtn = true;
    /**
     * Cards start expanded.
     */
    private boolean expanded = true;

    public CardView(Context context) {
        super(context);
        init(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        dividerView = new View(context);
        dividerView.setBackgroundColor(0xFFE5E5E5);
        // This is an 8 dp gap that setDividerVisible can hide.
        addView(dividerView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(8)));

        LinearLayout titleLine = new LinearLayout(context);
        titleLine.setOrientation(HORIZONTAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setPadding(dp(12), dp(8), dp(12), dp(8));
        // Zero width with weight 1 makes the title take all the space left of the expand button.
        titleLine.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        expandButton = new ImageView(context);
        expandButton.setImageResource(android.R.drawable.arrow_up_float);
        expandButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(!expanded);
            }
        });
        titleLine.addView(expandButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(titleLine, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(VERTICAL);
        addView(itemContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Sets the arrow to match the starting expanded state.
        updateExpandButton();
    }

    protected int dp(int value) {
        // Converts dp to px at the screen density, truncated. For example, 8 dp at a density of
        // 1.5 is 12 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setCardTitle(String title) {
        titleView.setText(title);
    }

    public CharSequence getCardTitle() {
        return titleView.getText();
    }

    /** The gap above the card shows only when a card above it is shown. */
    public void setDividerVisible(boolean visible) {
        dividerView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void clearItems() {
        itemContainer.removeAllViews();
    }

    public int getItemCount() {
        return itemContainer.getChildCount();
    }

    public View getItemAt(int index) {
        return itemContainer.getChildAt(index);
    }

    protected <T extends View> T addItemRow(T row) {
        // A new row takes the card's current state. Later changes reach it through setEditable.
        row.setEnabled(editable && !readOnly);
        itemContainer.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    /** Whether the rows may be edited (the card of one's own profile). */
    public void setEditable(boolean editable) {
        this.editable = editable;
        // Rows already added are updated as well.
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            itemContainer.getChildAt(i).setEnabled(editable && !readOnly);
        }
    }

    public boolean isEditable() {
        return editable && !readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        // Reapplies the current editable flag so the rows pick up the new read-only state.
        setEditable(editable);
    }

    public void setHasExpandBtn(boolean hasExpandBtn) {
        this.hasExpandBtn = hasExpandBtn;
        // Without the button the card could not be reopened, so it is forced open.
        if (!hasExpandBtn) {
            setExpanded(true);
        }
        updateExpandButton();
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Only the rows hide. The divider and title stay.
        itemContainer.setVisibility(expanded ? VISIBLE : GONE);
        updateExpandButton();
    }

    public boolean isExpanded() {
        return expanded;
    }

    private void updateExpandButton() {
        expandButton.setVisibility(hasExpandBtn ? VISIBLE : GONE);
        expandButton.setImageResource(expanded ? android.R.drawable.arrow_up_float
                : android.R.drawable.arrow_down_float);
    }
}
