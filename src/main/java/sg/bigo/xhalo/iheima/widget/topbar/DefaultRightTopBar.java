package sg.bigo.xhalo.iheima.widget.topbar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;

/**
 * The module's plain top bar: a back button on the left (R.id.layout_left, it closes the screen
 * unless another listener is set), the title in the middle (R.id.tv_title) and a row of views on
 * the right (R.id.layout_right), which starts with a hidden "next" button (R.id.btn_next).
 * The bars are built in setupViews, which runs inside the constructor, so their fields carry no
 * initializers.
 */
public class DefaultRightTopBar extends AbsTopBar {
    protected LinearLayout leftLayout;
    protected ImageView backButton;
    protected TextView titleText;
    protected LinearLayout rightLayout;
    protected Button nextButton;

    public DefaultRightTopBar(Context context) {
        super(context);
    }

    public DefaultRightTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultRightTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Converts dp to pixels for this screen and truncates toward zero; for example, 48 dp at
     * density 2.0 gives 96 px and at 1.5 gives 72 px.
     */
    protected final int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * mainLayout must already exist when this runs. The left, right and title blocks share one 48
     * dp height so they line up in it.
     */
    @Override
    public void setupViews() {
        Context ctx = getContext();
        int height = dp(48);

        leftLayout = new LinearLayout(ctx);
        leftLayout.setId(R.id.layout_left);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        leftLayout.setPadding(dp(8), 0, dp(8), 0);
        backButton = new ImageView(ctx);
        backButton.setId(R.id.btn_back);
        backButton.setImageResource(R.drawable.xhalo_chatroom_topbar_back_normal);
        leftLayout.addView(backButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Default back action, which setLeftClickListener replaces. Under a context that is not an
        // Activity the click does nothing.
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mainLayout.addView(leftLayout, lp);

        rightLayout = new LinearLayout(ctx);
        rightLayout.setId(R.id.layout_right);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        nextButton = new Button(ctx);
        nextButton.setId(R.id.btn_next);
        nextButton.setText(R.string.xhalo_next);
        // Hidden by default. addRightView with clearOthers never removes it, so it stays the first
        // child of the row.
        nextButton.setVisibility(View.GONE);
        rightLayout.addView(nextButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mainLayout.addView(rightLayout, lp);

        // The title is centred on the whole bar, not between the side layouts, so a long
        // single-line title can run under them.
        titleText = new TextView(ctx);
        titleText.setId(R.id.tv_title);
        titleText.setGravity(Gravity.CENTER);
        titleText.setSingleLine(true);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainLayout.addView(titleText, lp);
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public CharSequence getTitle() {
        return titleText.getText();
    }

    /** The listener of the left (back) button, in place of closing the screen. */
    public void setLeftClickListener(View.OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    /**
     * INVISIBLE keeps the space of the left layout; use setBackBtnVisibility to pass GONE.
     */
    public void setBackVisible(boolean visible) {
        leftLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setBackBtnVisibility(int visibility) {
        leftLayout.setVisibility(visibility);
    }

    public void setBackBtnBackground(int resId) {
        backButton.setImageResource(resId);
    }

    /** Adds a view to the right row; clearOthers removes what the row held (the next button stays). */
    public void addRightView(View view, boolean clearOthers) {
        if (clearOthers) {
            // Walks backwards so that removing a child does not shift the indexes still to be
            // visited.
            for (int i = rightLayout.getChildCount() - 1; i >= 0; i--) {
                if (rightLayout.getChildAt(i) != nextButton) {
                    rightLayout.removeViewAt(i);
                }
            }
        }
        // A view can have only one parent, so it is detached first. A view already in this row
        // moves to its end.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        rightLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void addRightView(View view) {
        addRightView(view, false);
    }

    /**
     * These three only forward to addRightView, so they add rather than replace unless clearOthers
     * is true.
     */
    public void addRightWidget(View view, boolean clearOthers) {
        addRightView(view, clearOthers);
    }

    public void addRightButton(View view, boolean clearOthers) {
        addRightView(view, clearOthers);
    }

    public void setRightView(View view, boolean clearOthers) {
        addRightView(view, clearOthers);
    }

    /**
     * Applies to the whole right row, next button included.
     */
    public void setRightVisibility(int visibility) {
        rightLayout.setVisibility(visibility);
    }

    public void hideRightLayout() {
        rightLayout.setVisibility(View.GONE);
    }
}
