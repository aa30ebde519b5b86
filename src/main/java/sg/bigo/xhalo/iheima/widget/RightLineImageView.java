package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.image.YYNormalImageView;

/**
 * An image view with a 1 px divider along its right edge, as the tabs of the emoji panel have.
 */
public class RightLineImageView extends YYNormalImageView {
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RightLineImageView(Context context) {
        super(context);
        initDivider();
    }

    public RightLineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDivider();
    }

    public RightLineImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDivider();
    }

    private void initDivider() {
        dividerPaint.setColor(getResources().getColor(R.color.xhalo_emoji_panel_selector_divider));
        dividerPaint.setStrokeWidth(1);
        dividerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // A right padding of 1 px keeps the image off the divider column. Any right padding set
        // before is replaced.
        setPadding(getPaddingLeft(), getPaddingTop(), 1, getPaddingBottom());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children at x = width - 1, the last pixel column, so the image never
        // covers it.
        canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight(), dividerPaint);
    }
}
