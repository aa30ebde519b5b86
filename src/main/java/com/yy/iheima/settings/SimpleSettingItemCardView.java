package com.yy.iheima.settings;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.iheima.util.SystemUtils;

/**
 * A profile card: a header (a title on the left, an action text on the right), then the action
 * rows (e.g. "add a work experience"), then the content rows (one per entry) and a hint shown
 * while there are none. Each row has two lines of text. A tap on a row goes to the item listener
 * with the row's kind and its index among the rows of that kind.
 */
public class SimpleSettingItemCardView extends LinearLayout {

    public interface OnCardItemClickListener {
        /**
         * @param isAction true for an action row, false for a content row
         * @param position the row's index among the rows of its kind, in the order they were added
         */
        void onItemClick(SimpleSettingItemCardView card, SimpleSettingCardItemView item, boolean isAction, int position);
    }

    private TextView leftTextView;
    private TextView rightTextView;
    private LinearLayout actionView;
    private LinearLayout contentView;
    private TextView emptyTextView;
    private OnCardItemClickListener itemClickListener;

    public SimpleSettingItemCardView(Context context) {
        super(context);
        init(context);
    }

    public SimpleSettingItemCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // 12 dp side padding, shared with the hint, which uses half of it (6 dp) above and below.
        int padding = SystemUtils.dipToPx(12);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setMinimumHeight(SystemUtils.dipToPx(44));
        header.setPadding(padding, 0, padding, 0);
        leftTextView = new TextView(context);
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        leftTextView.setTextColor(Color.BLACK);
        leftTextView.setSingleLine(true);
        // Zero width with weight 1 gives the title only the room the action text leaves, so the
        // action text is never squeezed.
        header.addView(leftTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        rightTextView = new TextView(context);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightTextView.setTextColor(Color.GRAY);
        rightTextView.setSingleLine(true);
        header.addView(rightTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        actionView = new LinearLayout(context);
        actionView.setOrientation(VERTICAL);
        addView(actionView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        contentView = new LinearLayout(context);
        contentView.setOrientation(VERTICAL);
        // Hidden until the first content row is added.
        contentView.setVisibility(GONE);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        emptyTextView = new TextView(context);
        emptyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        emptyTextView.setTextColor(Color.GRAY);
        emptyTextView.setPadding(padding, padding / 2, padding, padding / 2);
        // Hidden until the caller shows it. addContentItem() hides it again, and clearItems()
        // leaves its visibility as it is.
        emptyTextView.setVisibility(GONE);
        addView(emptyTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    /** The container of the content rows. */
    public LinearLayout getContentView() {
        return contentView;
    }

    public TextView getEmptyTextView() {
        return emptyTextView;
    }

    public void setOnItemClickListener(OnCardItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Removes every action and content row; the content area is hidden until rows are added. */
    public void clearItems() {
        actionView.removeAllViews();
        contentView.removeAllViews();
        contentView.setVisibility(GONE);
    }

    public int getActionItemCount() {
        return actionView.getChildCount();
    }

    public int getContentItemCount() {
        return contentView.getChildCount();
    }

    /**
     * Gives null for an index outside the content rows.
     */
    public SimpleSettingCardItemView getContentItem(int index) {
        return (SimpleSettingCardItemView) contentView.getChildAt(index);
    }

    public SimpleSettingCardItemView getActionItem(int index) {
        return (SimpleSettingCardItemView) actionView.getChildAt(index);
    }

    public SimpleSettingCardItemView addActionItem() {
        return addItem(actionView, true);
    }

    public SimpleSettingCardItemView addContentItem() {
        // The first content row shows the content area and hides the empty hint.
        contentView.setVisibility(VISIBLE);
        emptyTextView.setVisibility(GONE);
        return addItem(contentView, false);
    }

    private SimpleSettingCardItemView addItem(LinearLayout parent, final boolean isAction) {
        final SimpleSettingCardItemView item = new SimpleSettingCardItemView(getContext());
        item.isAction = isAction;
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The index is taken at click time, so it stays right after earlier rows of
                    // the same kind are removed.
                    LinearLayout owner = isAction ? actionView : contentView;
                    itemClickListener.onItemClick(SimpleSettingItemCardView.this, item, isAction,
                            owner.indexOfChild(item));
                }
            }
        });
        parent.addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return item;
    }

    /** One row of the card: a first line (the title) and a second line (the detail). */
    public static class SimpleSettingCardItemView extends LinearLayout {
        private final TextView firstTextView;
        private final TextView secondTextView;
        boolean isAction;

        public SimpleSettingCardItemView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            // Rows are at least 56 dp high, with 12 dp side padding and 6 dp above and below.
            setMinimumHeight(SystemUtils.dipToPx(56));
            setGravity(Gravity.CENTER_VERTICAL);
            int padding = SystemUtils.dipToPx(12);
            setPadding(padding, padding / 2, padding, padding / 2);
            firstTextView = new TextView(context);
            firstTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            firstTextView.setTextColor(Color.BLACK);
            firstTextView.setSingleLine(true);
            // Each line stays on one line and is cut with an ellipsis at its end.
            firstTextView.setEllipsize(TextUtils.TruncateAt.END);
            addView(firstTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            secondTextView = new TextView(context);
            secondTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            secondTextView.setTextColor(Color.GRAY);
            secondTextView.setSingleLine(true);
            secondTextView.setEllipsize(TextUtils.TruncateAt.END);
            addView(secondTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        public TextView getFirstTextView() {
            return firstTextView;
        }

        public TextView getSecondTextView() {
            return secondTextView;
        }

        public boolean isActionItem() {
            return isAction;
        }
    }
}
