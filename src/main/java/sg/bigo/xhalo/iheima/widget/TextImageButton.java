package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An {@link android.widget.ImageButton} that draws centered text beneath its image.
 */
public class TextImageButton extends ImageButton {
    
    private String text = "";

    /**
     * Holds a color value for Paint; this default is opaque black.
     */
    private int color  = android.graphics.Color.BLACK;

    private float textSize = 0;

    private Paint paint = new Paint();

    public TextImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param text - text drawn in the center
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * @param color - color of the text
     */
    public void setColor(int color) {
        this.color = color;
    }

    /**
     * @param textSize - size of the text
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    @Override
	protected void onDraw(Canvas canvas) {
        // With center alignment and y at half the height, the baseline sits at the middle, so the
        // text is drawn above center.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(this.color);
        paint.setTextSize(textSize);
        canvas.drawText(text, canvas.getWidth() / 2, canvas.getHeight() / 2, paint);

        // Image drawn after the text, so it can cover the text.
        super.onDraw(canvas);
    }
}
