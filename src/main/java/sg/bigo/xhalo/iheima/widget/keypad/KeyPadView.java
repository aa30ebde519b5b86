/*
 * One dial key: a clickable horizontal row with a letter label and a number label, both using
 * fonts cached once for all keys. Construction builds the labels first, because attribute handling
 * writes to them. The attributes supply the two label texts, an optional size that collapses the
 * key to one centered label, the value the panel inserts on click, and the key's tone.
 */
package sg.bigo.xhalo.iheima.widget.keypad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;

/**
 * 拨号键盘视
 */
public final class KeyPadView extends LinearLayout {
    private static Typeface arialTypeface;
    private static Typeface centuryGothicTypeface;

    /**
     * Lazily fills the static typeface cache from the app assets, so each font is read once and
     * then shared by every key.
     */
    private static void loadTypefaces(Context ctx) {
        if (centuryGothicTypeface == null)
            centuryGothicTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/CenturyGothic.ttf");
        if (arialTypeface == null)
            arialTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/Arial.ttf");
    }

    private TextView alphaView;
    private TextView numberView;
    /**
     * -1 marks a key without a tone; it stays -1 when there are no attributes or the tone
     * attribute is absent.
     */
    private int toneId = -1;
    /**
     * Text the panel inserts when this key is clicked; it comes from the alpha attribute and stays
     * null for keys built without attributes.
     */
    private String value;

    public KeyPadView(Context ct) {
        super(ct);
        initViews();
    }

    public KeyPadView(Context ct, AttributeSet attrs) {
        super(ct, attrs);
        initViews();
        applyAttributes(attrs);
    }

    @SuppressLint("NewApi")
    public KeyPadView(Context ct, AttributeSet attrs, int defStyle) {
        super(ct, attrs, defStyle);
        initViews();
        applyAttributes(attrs);
    }

    private void initViews() {
        loadTypefaces(getContext());
        configureLayout();
        View.inflate(getContext(), R.layout.xhalo_view_dail_key, this);

        alphaView = (TextView) findViewById(R.id.tv_alpha);
        numberView = (TextView) findViewById(R.id.tv_number);
        alphaView.setTypeface(centuryGothicTypeface, Typeface.BOLD);
        numberView.setTypeface(arialTypeface, Typeface.BOLD);
        // Equal weights make the two labels share the row's spare width evenly.
        LinearLayout.LayoutParams lpar = (LinearLayout.LayoutParams) alphaView.getLayoutParams();
        lpar.weight = 1.0f;
        alphaView.setLayoutParams(lpar);

        lpar = (LinearLayout.LayoutParams) numberView.getLayoutParams();
        lpar.weight = 1.0f;
        numberView.setLayoutParams(lpar);
    }
    
    /**
     * Only the letter label's enabled state follows the key; the number label is left unchanged.
     */
    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        alphaView.setEnabled(enable);
    }

    private void configureLayout() {
        setBackgroundResource(R.drawable.xhalo_dial_btn_bg);
        setClickable(true);
        setSoundEffectsEnabled(false);
        setOrientation(LinearLayout.HORIZONTAL);
        setBaselineAligned(false);
        setGravity(Gravity.CENTER);
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.KeyPadView);

            String alpha = a.getString(R.styleable.KeyPadView_alpha);
            String number = a.getString(R.styleable.KeyPadView_number);
            setLabels(alpha, number);

            // A nonzero text_size turns the key into a single centered label, in the default bold
            // font at that size in sp, and hides the number label; 0 means the attribute is absent
            // and both labels stay.
            int textsize = a.getInteger(R.styleable.KeyPadView_text_size, 0);
            if (textsize != 0) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) alphaView.getLayoutParams();
                lp.gravity = Gravity.CENTER;

                alphaView.setTextSize(textsize);
                alphaView.setGravity(Gravity.CENTER);
                alphaView.setLayoutParams(lp);
                alphaView.setTypeface(Typeface.DEFAULT_BOLD);

                numberView.setVisibility(View.GONE);
            }

            // The value inserted on click is the alpha label's text, not the number label's.
            value = alpha;

            toneId = a.getInt(R.styleable.KeyPadView_tone, -1);
            a.recycle();
        }
    }

    public void setLabels(String alphaLabel, String numberLabel) {
        alphaView.setText(alphaLabel);
        numberView.setText(numberLabel);
    }

    public int getToneId() {
        return toneId;
    }

    public String getValue() {
        return value;
    }

}
