package sg.bigo.xhalo.iheima.widget.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

import sg.bigo.xhalo.R;

/**
 * Shows a number, optionally after a "+". Without a style it is drawn with the digit pictures
 * (number_0 .. number_9, plus); after {@link #setNumberStyle} it is drawn as bold text in the
 * given colour and placed by the given gravity.
 */
public class NumberImageView extends ImageView {

    private String number = "";
    private boolean showPlus;
    private int textColor;
    private int gravity = Gravity.CENTER;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberImageView(Context context) {
        super(context);
    }

    public NumberImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setNumber(String num, boolean showPlus) {
        // A null number is stored as an empty string, so the text built in onDraw never reads
        // "null" and getNumber never returns null.
        this.number = num == null ? "" : num;
        this.showPlus = showPlus;
        invalidate();
    }

    public void setNumber(int num, boolean showPlus) {
        setNumber(String.valueOf(num), showPlus);
    }

    public String getNumber() {
        return number;
    }

    /** Draws the number as text in color, placed in the view by gravity (Gravity constants). */
    public void setNumberStyle(int color, int gravity) {
        this.textColor = color;
        this.gravity = gravity;
        invalidate();
    }

    private static int digitRes(char c) {
        switch (c) {
            case '0': return R.drawable.number_0;
            case '1': return R.drawable.number_1;
            case '2': return R.drawable.number_2;
            case '3': return R.drawable.number_3;
            case '4': return R.drawable.number_4;
            case '5': return R.drawable.number_5;
            case '6': return R.drawable.number_6;
            case '7': return R.drawable.number_7;
            case '8': return R.drawable.number_8;
            case '9': return R.drawable.number_9;
            case '+': return R.drawable.plus;
            default: return 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The "+" is added only when drawing, so getNumber returns the number without it.
        String text = (showPlus ? "+" : "") + number;
        // Nothing is drawn for an empty text or before the view has a size. A non-empty text also
        // keeps the slot count in drawDigits above zero.
        if (text.isEmpty() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // A colour of 0 means no style has been set. In the layout editor the text is always
        // drawn, in black when no colour is set.
        if (textColor != 0 || isInEditMode()) {
            drawText(canvas, text);
        } else {
            drawDigits(canvas, text);
        }
    }

    private void drawText(Canvas canvas, String text) {
        paint.setColor(textColor != 0 ? textColor : 0xFF000000);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // The text is 70% of the view height, e.g. 28 px for a 40 px high view.
        paint.setTextSize(getHeight() * 0.7f);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        float textWidth = paint.measureText(text);
        float x;
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.LEFT || horizontal == Gravity.START) {
            x = getPaddingLeft();
        } else if (horizontal == Gravity.RIGHT || horizontal == Gravity.END) {
            x = getWidth() - getPaddingRight() - textWidth;
        } else {
            x = (getWidth() - textWidth) / 2f;
        }
        // This baseline centres the glyph bounds vertically, e.g. height 40 and bounds height 20
        // give y = 30.
        float y = (getHeight() + bounds.height()) / 2f;
        canvas.drawText(text, x, y, paint);
    }

    /** Equal slots per glyph, glyphs 0.68 as wide as high, the strip centred. */
    private void drawDigits(Canvas canvas, String text) {
        int count = text.length();
        // Example: width 300 and "+12" give slots of 100 x 147. If the view is only 100 high, the
        // slots become 68 x 100 and the strip starts at dx = (300 - 204) / 2 = 48.
        int wUnit = getWidth() / count;
        int hUnit = (int) (wUnit / 0.68f);
        if (getHeight() < hUnit) {
            hUnit = getHeight();
            wUnit = (int) (hUnit * 0.68f);
        }
        // Many glyphs on a narrow view can round the slot down to zero.
        if (wUnit <= 0 || hUnit <= 0) {
            return;
        }
        float dx = (getWidth() - wUnit * count) / 2f;
        float dy = (getHeight() - hUnit) / 2f;
        Rect dst = new Rect();
        for (int i = 0; i < count; i++) {
            int res = digitRes(text.charAt(i));
            // A character other than a digit or "+" leaves its slot empty, but dx still advances
            // for it.
            if (res != 0) {
                Bitmap b = BitmapFactory.decodeResource(getResources(), res);
                if (b != null) {
                    dst.set((int) dx, (int) dy, (int) dx + wUnit, (int) dy + hUnit);
                    canvas.drawBitmap(b, null, dst, null);
                    // A hardware-accelerated canvas may use the bitmap after drawBitmap returns,
                    // so it is recycled only when drawing in software. Each glyph is decoded again
                    // on every draw.
                    if (!canvas.isHardwareAccelerated()) {
                        b.recycle();
                    }
                }
            }
            dx += wUnit;
        }
    }
}
