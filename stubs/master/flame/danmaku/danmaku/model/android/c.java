// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku, bundled under shrunk names), which no registry serves: draws items whose text may hold spans.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.x;

/**
 * Measures and draws an item's text on one line; Spanned text (with image spans) is laid out
 * and drawn as such.
 */
public class c extends y {
    private static final int PADDING = 4;

    @Override
    public void z(x danmaku, TextPaint paint, boolean fromWorkerThread) {
        CharSequence text = danmaku.y_3 == null ? "" : danmaku.y_3;
        applyPaint(danmaku, paint);
        float width = Layout.getDesiredWidth(text, paint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float height = fm.descent - fm.ascent;
        if (text instanceof Spanned) {
            StaticLayout layout = new StaticLayout(text, paint, (int) Math.ceil(width), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            height = Math.max(height, layout.getHeight());
        }
        danmaku.h = width + 2 * PADDING;
        danmaku.i = height + 2 * PADDING;
    }

    @Override
    public void z(x danmaku, Canvas canvas, float left, float top) {
    }

    /** Draws one line of the item's text with its baseline at y. */
    public void z(x danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        canvas.drawText(lineText, left, top, paint);
    }

    @Override
    public void draw(x danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        z(danmaku, canvas, left, top);
        CharSequence text = danmaku.y_3 == null ? "" : danmaku.y_3;
        applyPaint(danmaku, paint);
        if (text instanceof Spanned) {
            StaticLayout layout = new StaticLayout(text, paint, (int) Math.ceil(danmaku.h), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            canvas.save();
            canvas.translate(left + PADDING, top + PADDING);
            layout.draw(canvas);
            canvas.restore();
        } else {
            z(danmaku, text.toString(), canvas, left + PADDING, top + PADDING - paint.ascent(), paint);
        }
    }

    private static void applyPaint(x danmaku, TextPaint paint) {
        if (danmaku.d > 0) {
            paint.setTextSize(danmaku.d);
        }
        paint.setColor(danmaku.v);
    }
}
