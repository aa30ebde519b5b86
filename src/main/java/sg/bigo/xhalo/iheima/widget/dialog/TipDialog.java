package sg.bigo.xhalo.iheima.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;

/**
 * The dialog before a call: who is called, a subtitle and a tip, and the ways to call. In button
 * mode 0 it offers the free call and the phone call, otherwise the phone call only; the dialog
 * closes on a button and its dismiss listener reads which one was pressed (getClickedButton).
 */
public class TipDialog extends Dialog {
    /** What the user pressed. */
    public static final int BUTTON_NONE = 0;
    public static final int BUTTON_FREE_CALL = 1;
    public static final int BUTTON_PHONE_CALL = 2;

    /** Button modes. */
    public static final int MODE_FREE_AND_PHONE = 0;
    public static final int MODE_PHONE_ONLY = 1;

    private final TextView titleView;
    private final TextView subtitleView;
    private final TextView messageView;
    private final Button freeCallButton;
    private final Button phoneCallButton;
    /**
     * The press is recorded before dismiss runs, so a dismiss listener reads it. The value stays
     * BUTTON_NONE when the dialog is cancelled.
     */
    private int clickedButton = BUTTON_NONE;
    private int style = 0;

    public TipDialog(Context context) {
        super(context, R.style.XhaloAlertDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This is 12 dp in pixels, cast down to an int. For example, at density 3 it is 36 px.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        root.addView(titleView);
        subtitleView = new TextView(context);
        // The subtitle is hidden until setSubtitle gets non-empty text.
        subtitleView.setVisibility(View.GONE);
        root.addView(subtitleView);
        messageView = new TextView(context);
        // The message is hidden until setMessage is called.
        messageView.setVisibility(View.GONE);
        root.addView(messageView);
        freeCallButton = new Button(context);
        freeCallButton.setId(DialogButtonIds.positiveId);
        freeCallButton.setText(R.string.xhalo_free_dial_call);
        // The free-call button is hidden until setButtonMode selects MODE_FREE_AND_PHONE. The
        // phone button is never hidden.
        freeCallButton.setVisibility(View.GONE);
        root.addView(freeCallButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        phoneCallButton = new Button(context);
        phoneCallButton.setId(DialogButtonIds.negativeId);
        phoneCallButton.setText(R.string.xhalo_dial_call);
        root.addView(phoneCallButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        freeCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The press is set before dismiss, so the dismiss listener already sees it.
                clickedButton = BUTTON_FREE_CALL;
                dismiss();
            }
        });
        phoneCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedButton = BUTTON_PHONE_CALL;
                dismiss();
            }
        });
        setContentView(root);
        setCanceledOnTouchOutside(true);
    }

    /** The look: 0 the plain one, any other the emphasised one (a bold title). */
    public void setStyle(int style) {
        this.style = style;
        titleView.setTypeface(null, style == 0 ? android.graphics.Typeface.NORMAL : android.graphics.Typeface.BOLD);
    }

    public int getStyle() {
        return style;
    }

    /** MODE_FREE_AND_PHONE shows the free call too; any other mode the phone call only. */
    public void setButtonMode(int mode) {
        freeCallButton.setVisibility(mode == MODE_FREE_AND_PHONE ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setSubtitle(CharSequence subtitle) {
        subtitleView.setText(subtitle);
        // Null or empty text hides the row, so no blank line is left.
        subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
        // Once a message is set, the row stays visible; no call here hides it again.
        messageView.setVisibility(View.VISIBLE);
    }

    /** Which button closed the dialog; BUTTON_NONE when it was cancelled. */
    public int getClickedButton() {
        return clickedButton;
    }

    @Override
    public void show() {
        // The result is cleared on every show, so a reused dialog that is then cancelled does not
        // report a press from an earlier showing.
        clickedButton = BUTTON_NONE;
        super.show();
    }
}
