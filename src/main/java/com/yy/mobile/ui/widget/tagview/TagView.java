package com.yy.mobile.ui.widget.tagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags laid out in lines that wrap, each a rounded label coloured by its mark (hot red,
 * recommended orange, premium purple, plain grey; highlighted ones bold); a tap tells the
 * listener.
 */
public class TagView extends ViewGroup {
    static final int COLOR_PLAIN = 0xff999999;
    static final int COLOR_HOT = 0xffff4e4e;
    static final int COLOR_RECOMMEND = 0xffff8900;
    static final int COLOR_PREMIUM = 0xff9b59ff;

    /**
     * Kept in the same order as the child labels; only addTag and removeAllTags change both
     * together.
     */
    private final List<TagViewItem> tags = new ArrayList<TagViewItem>();
    private TagViewItem.OnTagClickListener listener;
    private final int spacing;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(8);
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setOnTagClickListener(TagViewItem.OnTagClickListener listener) {
        this.listener = listener;
    }

    /**
     * The live list, not a copy; editing it adds, removes or restyles no label.
     */
    public List<TagViewItem> getTags() {
        return tags;
    }

    /** The colour of a tag's mark. */
    static int colorOf(TagViewItem item) {
        // The order sets precedence: a tag that is both hot and premium is red.
        if (item.hot) {
            return COLOR_HOT;
        }
        if (item.recommend) {
            return COLOR_RECOMMEND;
        }
        if (item.premium) {
            return COLOR_PREMIUM;
        }
        return COLOR_PLAIN;
    }

    public void addTag(final TagViewItem item) {
        tags.add(item);
        TextView label = new TextView(getContext());
        label.setText(item.text);
        // Colour and weight are read once, so marks changed after adding do not restyle the label.
        int color = colorOf(item);
        label.setTextColor(color);
        label.setTypeface(item.highlight ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        label.setPadding(dp(10), dp(4), dp(10), dp(4));
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(12));
        // A 1-pixel stroke, not 1 dp, in the same colour as the text.
        bg.setStroke(1, color);
        bg.setColor(Color.TRANSPARENT);
        label.setBackground(bg);
        label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTagItemClick(item);
                }
            }
        });
        addView(label);
    }

    public void removeAllTags() {
        tags.clear();
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // An UNSPECIFIED width has no limit, so every tag stays on one line.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each tag is measured at its natural size and never wrapped or shrunk; a tag wider
            // than the line overflows.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            // x > 0 keeps an oversized tag first on its own line rather than leaving an empty
            // line.
            if (bounded && x > 0 && x + w > maxWidth) {
                height += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            // x carries the trailing spacing into the next test. With maxWidth 300, spacing 8 and
            // tags of 140, 140, 20: the second fits (148+140=288), and the third wraps
            // (296+20>300).
            x += w + spacing;
            // widest leaves out the trailing spacing after the last tag.
            widest = Math.max(widest, x - spacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The last line adds no spacing below it; with no tags the height is only the padding.
        height += lineHeight;
        // When bounded (AT_MOST included), the view takes the full offered width even if its tags
        // are narrower.
        int width = bounded ? MeasureSpec.getSize(widthMeasureSpec) : widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The same wrap rule as onMeasure, offset by the left padding, so the lines match the
        // measured height.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
