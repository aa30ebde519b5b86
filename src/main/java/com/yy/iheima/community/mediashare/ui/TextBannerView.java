package com.yy.iheima.community.mediashare.ui;

import android.content.Context;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.yymeet.R;

/**
 * Displays a text in {@link #textView}, sized so that it fits into the banner's content area.
 */
public class TextBannerView extends LinearLayout {

    /**
     * Bounds of the size search in px. fitText truncates them to int, so only whole sizes are
     * tried.
     */
    private float minTextSize = 3.0f;
    private float maxTextSize = 60.0f;

    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;

    private RectF textBounds = new RectF();
    private TextPaint textPaint;
    private TextView textView;

    private View bannerBgView;
    private RectF targetRect;
    private int contentHeight;
    private int contentWidth;

    public TextBannerView(Context context, int layoutId, int textColorId) {
        super(context);

        inflate(context, layoutId, this);
        bannerBgView = findViewById(R.id.ll_banner_bg);
        textView = (TextView) findViewById(R.id.tv_text);

        ViewGroup.LayoutParams lp = bannerBgView.getLayoutParams();
        // Content size is taken from the layout params minus padding, so the banner background
        // must declare a fixed width and height in px; wrap or match values would make these
        // negative.
        contentHeight = lp.height - bannerBgView.getPaddingBottom() - bannerBgView.getPaddingTop();
        contentWidth = lp.width - bannerBgView.getPaddingLeft() - bannerBgView.getPaddingRight();
        targetRect = new RectF();

        // The value is passed straight as a colour, not resolved as a resource id.
        textView.setTextColor(textColorId);

        // A copy of the view's paint, so the sizes tried while measuring don't change the text on
        // screen.
        textPaint = new TextPaint(textView.getPaint());
    }

    public String getText() {
        return textView.getText().toString();
    }

    public void setText(String text) {
        // Each new text refits the size, so a longer text can shrink it and a shorter one can grow
        // it.
        textView.setText(text);
        fitText(text);
    }

    /**
     * Picks the largest integer px size in [3, 59] whose wrapped text fits the content area.
     */
    private void fitText(String text) {
        int minSize = (int) minTextSize;
        int maxSize = (int) maxTextSize;
        // targetRect keeps left and top at 0, so only its right and bottom need setting.
        targetRect.right = contentWidth;
        targetRect.bottom = contentHeight;
        int newTextSize = findMaxTextSize(text, minSize, maxSize, targetRect);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
    }

    // binary search for the largest text size that still fits
    private int findMaxTextSize(String text, int minSize, int maxSize, RectF targetRect) {
        int lastGood = minSize;
        int low = minSize;
        // The upper bound is maxSize - 1, so the maximum size itself is never tried.
        int high = maxSize - 1;

        while (low <= high) {
            // The unsigned shift keeps the midpoint correct even if low + high overflowed int.
            int middle = (low + high) >>> 1;
            int fitValue = checkTextFit(text, middle, targetRect);
            if (fitValue < 0) {
                // Records low rather than middle, so the returned size can be below the largest
                // size that was seen to fit.
                lastGood = low;
                low = middle + 1;
            } else if (fitValue > 0) {
                high = middle - 1;
                lastGood = high;
            } else {
                return middle;
            }
        }
        return lastGood;
    }

    /**
     * Returns -1 when the text, wrapped at contentWidth, fits in targetRect, else 1; it never
     * returns 0, so the search runs to the end.
     */
    public int checkTextFit(String text, int textSize, RectF targetRect) {
        textPaint.setTextSize(textSize);
        // Wrapping at contentWidth means the width check sees the widest wrapped line, while the
        // height grows with every added line.
        StaticLayout layout = new StaticLayout(text, textPaint, contentWidth,
                Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);
        // textBounds is reused across calls: its left and top go back to 0 before the right and
        // bottom are set.
        textBounds.offsetTo(0, 0);
        textBounds.bottom = layout.getHeight();
        int textWidth = -1;
        // Line widths are cut to int, and the widest line decides the text width.
        for (int i = 0; i < layout.getLineCount(); i++) {
            if (textWidth < layout.getLineWidth(i)) {
                textWidth = (int) layout.getLineWidth(i);
            }
        }
        textBounds.right = textWidth;
        // contains() is false whenever targetRect is empty, so with a zero or negative content
        // size no size fits.
        return targetRect.contains(textBounds) ? -1 : 1;
    }

}
