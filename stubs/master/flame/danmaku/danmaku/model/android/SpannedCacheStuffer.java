// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku; the app bundled it under shrunk names, named here as the library names it where known), which no registry serves: draws items whose text may hold spans.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Measures and draws an item's text on one line; Spanned text (with image spans) is laid out
 * and drawn as such.
 */
public class SpannedCacheStuffer extends BaseCacheStuffer {
    private static final int PADDING = 4;

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        CharSequence text = danmaku.text == null ? "" : danmaku.text;
        applyPaint(danmaku, paint);
        float width = Layout.getDesiredWidth(text, paint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float height = fm.descent - fm.ascent;
        if (text instanceof Spanned) {
            StaticLayout layout = new StaticLayout(text, paint, (int) Math.ceil(width), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            height = Math.max(height, layout.getHeight());
        }
        danmaku.paintWidth = width + 2 * PADDING;
        danmaku.paintHeight = height + 2 * PADDING;
    }

    @Override
    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
    }

    /** Draws the stroke of one line of the item's text, with its baseline at top; this stand-in draws the line itself. */
    public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        canvas.drawText(lineText, left, top, paint);
    }

    @Override
    public void draw(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        drawBackground(danmaku, canvas, left, top);
        CharSequence text = danmaku.text == null ? "" : danmaku.text;
        applyPaint(danmaku, paint);
        if (text instanceof Spanned) {
            StaticLayout layout = new StaticLayout(text, paint, (int) Math.ceil(danmaku.paintWidth), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            canvas.save();
            canvas.translate(left + PADDING, top + PADDING);
            layout.draw(canvas);
            canvas.restore();
        } else {
            drawStroke(danmaku, text.toString(), canvas, left + PADDING, top + PADDING - paint.ascent(), paint);
        }
    }

    private static void applyPaint(BaseDanmaku danmaku, TextPaint paint) {
        if (danmaku.textSize > 0) {
            paint.setTextSize(danmaku.textSize);
        }
        paint.setColor(danmaku.textColor);
    }
}
