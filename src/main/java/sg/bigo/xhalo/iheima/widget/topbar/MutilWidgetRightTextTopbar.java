package sg.bigo.xhalo.iheima.widget.topbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;

/**
 * The top bar with a text action on the right ("save", "done"...): the action is the layout
 * R.id.right_single_layout holding the text R.id.right_single_txt; its listener tells it apart
 * by getIdRightLayout().
 */
public class MutilWidgetRightTextTopbar extends MutilWidgetRightTopbar {
    private RelativeLayout rightTextLayout;
    private TextView rightText;

    public MutilWidgetRightTextTopbar(Context context) {
        super(context);
    }

    public MutilWidgetRightTextTopbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MutilWidgetRightTextTopbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The id of the right text action, for the click listener. */
    public static int getIdRightLayout() {
        return R.id.right_single_layout;
    }

    /**
     * super.setupViews creates rightLayout, so it must run first. The text action then lands after
     * the hidden next button.
     */
    @Override
    public void setupViews() {
        super.setupViews();
        rightTextLayout = new RelativeLayout(getContext());
        rightTextLayout.setId(R.id.right_single_layout);
        rightTextLayout.setPadding(dp(12), 0, dp(12), 0);
        rightText = new TextView(getContext());
        rightText.setId(R.id.right_single_txt);
        rightText.setGravity(Gravity.CENTER);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        rightTextLayout.addView(rightText, lp);
        // MATCH_PARENT height makes the full height of the row clickable, not just the text.
        rightLayout.addView(rightTextLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setRightText(int resId) {
        rightText.setText(resId);
    }

    public void setRightText(CharSequence text) {
        rightText.setText(text);
    }

    public void setOnClickRightListener(View.OnClickListener listener) {
        rightTextLayout.setOnClickListener(listener);
    }

    /** Shows or hides the right text action. */
    public void setRightVisibility(boolean visible) {
        rightTextLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The text is disabled too, so a state-dependent text colour follows the layout.
     */
    public void setRightEnabled(boolean enabled) {
        rightTextLayout.setEnabled(enabled);
        rightText.setEnabled(enabled);
    }
}
