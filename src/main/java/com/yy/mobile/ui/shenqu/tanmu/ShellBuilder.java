package com.yy.mobile.ui.shenqu.tanmu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

/**
 * Draws one barrage line ("shell") into a bitmap: for a noble line the medals first (when shown)
 * and the text on a rounded translucent band; a normal line is the text alone, with a dark
 * outline so it reads over video.
 */
public class ShellBuilder {

    /** The kind of barrage line. */
    public enum DanmuType {
        normal,
        noble
    }

    private DanmuType type = DanmuType.normal;
    private float textSizePx = 28f;
    private boolean showMedal;
    private int padding = 8;

    public ShellBuilder setType(DanmuType type) {
        // A null type falls back to normal, so build never sees null.
        this.type = type == null ? DanmuType.normal : type;
        return this;
    }

    public DanmuType getType() {
        return type;
    }

    public ShellBuilder setTextSize(float px) {
        this.textSizePx = px;
        return this;
    }

    public ShellBuilder setShowMedal(boolean show) {
        this.showMedal = show;
        return this;
    }

    public ShellBuilder setPadding(int px) {
        this.padding = px;
        return this;
    }

    /** The bitmap of a line of text in color, after the medals (scaled to the text height). */
    public Bitmap build(String text, int color, List<Bitmap> medals) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSizePx);
        Paint.FontMetrics fm = paint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        int height = textHeight + padding * 2;
        // Medals are square and as tall as the text.
        int medalSize = textHeight;
        int medalWidth = 0;
        // Medals are drawn only when all hold: medals are shown, the type is noble, and the list
        // is non-empty.
        boolean drawMedals = showMedal && type == DanmuType.noble && medals != null && !medals.isEmpty();
        if (drawMedals) {
            // Each medal takes its size plus half the padding. Example: 2 medals, text height 20,
            // padding 8 gives 2 * (20 + 4) = 48 px. A null medal keeps its slot in the width but
            // is skipped when drawing.
            medalWidth = medals.size() * (medalSize + padding / 2);
        }
        int textWidth = (int) Math.ceil(paint.measureText(text));
        // At least 1 px wide, since createBitmap rejects a zero width (for example empty text with
        // padding 0).
        int width = Math.max(1, padding * 2 + medalWidth + textWidth);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (type == DanmuType.noble) {
            Paint band = new Paint(Paint.ANTI_ALIAS_FLAG);
            band.setColor(0x66000000);
            // A corner radius of half the height gives the band round ends.
            canvas.drawRoundRect(new RectF(0, 0, width, height), height / 2f, height / 2f, band);
        }
        float x = padding;
        if (drawMedals) {
            for (Bitmap medal : medals) {
                if (medal == null) {
                    continue;
                }
                RectF dst = new RectF(x, padding, x + medalSize, padding + medalSize);
                canvas.drawBitmap(medal, null, dst, null);
                x += medalSize + padding / 2;
            }
        }
        // The ascent is negative, so the top of the text sits exactly at the padding.
        float baseline = padding - fm.ascent;
        if (type == DanmuType.normal) {
            // The outline is drawn first, so the fill covers its inner half.
            Paint stroke = new Paint(paint);
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setStrokeWidth(2f);
            stroke.setColor(Color.BLACK);
            canvas.drawText(text, x, baseline, stroke);
        }
        paint.setColor(color);
        canvas.drawText(text, x, baseline, paint);
        return bitmap;
    }
}
