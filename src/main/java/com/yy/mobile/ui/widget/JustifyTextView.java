/*
 * TextView whose onDraw replaces the default drawing. It walks the lines of the existing Layout
 * and draws each one itself, spreading the characters so that a line not ending in a newline fills
 * the measured width. Lines that end with a newline keep their natural spacing.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class JustifyTextView extends TextView {

    private int lineY = 0;
    private int viewWidth;

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        viewWidth = getMeasuredWidth();
        // The cast requires the text to be a plain String.
        String text = (String) getText();

        lineY = 0;
        // The first baseline sits one text size below the top, and each following line moves down
        // by the line height.
        lineY += getTextSize();

        Layout layout = getLayout();

        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            String line = text.substring(lineStart, lineEnd);

            // Natural width of the line with the current paint, used to find the spare space.
            float width = StaticLayout.getDesiredWidth(text, lineStart,
                    lineEnd, getPaint());
            if (shouldJustify(line)) {
                drawJustifiedLine(canvas, lineStart, line, width);
            } else {
                canvas.drawText(line, 0, lineY, paint);
            }

            lineY += getLineHeight();
        }
    }

    private void drawJustifiedLine(Canvas canvas, int start, String line, float width) {
        float x = 0;
        if(hasIndent(start, line)) {
            // A two-space indent is drawn as is and left out of the spreading.
            canvas.drawText("  ", x, lineY, getPaint());
            x += StaticLayout.getDesiredWidth("  ", getPaint());
            line = line.substring(2);
        }
        float space = (viewWidth - width) / (line.length() - 1);
        
        for (int i = 0; i < line.length(); i++) {
            String c = String.valueOf(line.charAt(i));
            float cw = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, x, lineY, getPaint());
            x += cw + space;
        }
    }
    
    private boolean hasIndent(int start, String line) {
        return line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ';
    }

    private boolean shouldJustify(String line) {
        // Empty lines and lines ending in a newline are drawn normally.
        return line.length() != 0 && line.charAt(line.length() - 1) != '\n';
    }
}
