package sg.bigo.xhalo.iheima.widget.imageview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/** An image span drawn centred on the line's text (not on its baseline). */
public class CenterImageSpan extends ImageSpan {

    public CenterImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        android.graphics.Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            // For example, ascent -30 and descent 8 give fontHeight 38 and centerY -11.
            int fontHeight = pfm.descent - pfm.ascent;
            int drawableHeight = rect.bottom - rect.top;
            // Grow the line so that the image fits, spreading the extra above and below the text.
            int centerY = pfm.ascent + fontHeight / 2;
            // A 50 px image then gives ascent -36 and descent 14. A shorter image leaves the
            // font's own metrics.
            fm.ascent = Math.min(pfm.ascent, centerY - drawableHeight / 2);
            fm.descent = Math.max(pfm.descent, centerY + drawableHeight / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The span is as wide as the drawable's right bound.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable d = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int drawableHeight = d.getBounds().bottom - d.getBounds().top;
        // y is the baseline, and (descent + ascent) / 2 is the text's centre relative to it, so
        // the image's middle lands on that centre.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawableHeight / 2;
        canvas.save();
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
