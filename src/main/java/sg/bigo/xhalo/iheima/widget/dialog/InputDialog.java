package sg.bigo.xhalo.iheima.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;

/**
 * A dialog that asks for one line of text (a room name, a password, a note): a title, a subtitle,
 * the input with its hint, a tip under it and the cancel and confirm buttons. On confirm the
 * listeners get the text; a listener that answers true keeps the dialog open (to correct the
 * input), otherwise it closes.
 */
public class InputDialog extends Dialog {

    /**
     * Gets the text on confirm; true keeps the dialog open. The screens name the event in several
     * ways; each name hands on to the next one.
     */
    public interface InputListener {
        /**
         * Each default hands on to the next; overriding one name ends the chain there. A listener
         * that overrides none returns false from send, so the dialog closes.
         */
        default boolean onInput(String text) {
            return onInputConfirmed(text);
        }

        default boolean onInputConfirmed(String text) {
            return onConfirm(text);
        }

        default boolean onConfirm(String text) {
            return onPasswordInput(text);
        }

        default boolean onPasswordInput(String text) {
            return onInputConfirm(text);
        }

        default boolean onInputConfirm(String text) {
            return send(text);
        }

        default boolean send(String text) {
            return false;
        }
    }

    /** Told on confirm, or just before the dialog closes; true keeps the dialog open. */
    public interface DialogConfirmListener {
        /**
         * A listener overriding neither method returns false and lets the dialog close.
         */
        default boolean onConfirm() {
            return onBeforeDismiss();
        }

        default boolean onBeforeDismiss() {
            return false;
        }
    }

    private final Context context;
    private final TextView titleView;
    private final TextView subTitleView;
    private final TextView messageView;
    private final EditText inputView;
    private final TextView tipView;
    private final Button negativeButton;
    private final Button positiveButton;

    private InputListener inputListener;
    private DialogConfirmListener confirmListener;
    private DialogConfirmListener dismissListener;

    /**
     * @param listener gets the text on confirm, may be null
     * @param hint the hint in the empty input
     * @param cancelText the cancel button; null leaves it out
     * @param confirmText the confirm button; null uses OK
     */
    public InputDialog(Context context, InputListener listener, String title, String subTitle, String hint,
            String cancelText, String confirmText) {
        super(context, R.style.XhaloAlertDialog);
        this.context = context;
        this.inputListener = listener;
        // Must come before setContentView, as a window feature cannot be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        root.addView(titleView);
        subTitleView = new TextView(context);
        root.addView(subTitleView);
        messageView = new TextView(context);
        messageView.setVisibility(View.GONE);
        root.addView(messageView);
        inputView = new EditText(context);
        inputView.setHint(hint);
        root.addView(inputView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tipView = new TextView(context);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tipView.setVisibility(View.GONE);
        root.addView(tipView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        negativeButton = new Button(context);
        negativeButton.setId(DialogButtonIds.negativeId);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel goes through Dialog.cancel, so none of this class's listeners is told;
                // only the Dialog cancel and dismiss listeners hear of it.
                cancel();
            }
        });
        buttons.addView(negativeButton);
        positiveButton = new Button(context);
        positiveButton.setId(DialogButtonIds.positiveId);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        buttons.addView(positiveButton);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        setTitle(title);
        setSubTitle(subTitle);
        // A null or empty cancel text hides the cancel button.
        setNegativeButton(cancelText);
        // A null confirm text falls back to the OK string.
        positiveButton.setText(confirmText != null ? confirmText : context.getString(R.string.xhalo_ok));
    }

    /** The confirm button: the listeners get the text, and the dialog closes unless one keeps it. */
    final void confirm() {
        String text = getText();
        boolean keepOpen = false;
        if (inputListener != null) {
            // The |= calls both listeners even when the first asks to stay open; either answering
            // true keeps the dialog.
            keepOpen |= inputListener.onInput(text);
        }
        if (confirmListener != null) {
            keepOpen |= confirmListener.onConfirm();
        }
        if (!keepOpen) {
            if (dismissListener != null) {
                // Its answer is ignored; it runs only when a confirm closes the dialog, never on
                // cancel.
                dismissListener.onBeforeDismiss();
            }
            dismiss();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setSubTitle(CharSequence subTitle) {
        subTitleView.setText(subTitle);
        subTitleView.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /** A line under the input, such as how often the name may change. */
    public void setTip(CharSequence tip) {
        tipView.setText(tip);
        tipView.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
    }

    public void setNegativeButton(CharSequence text) {
        negativeButton.setText(text);
        negativeButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setPositiveButton(CharSequence text) {
        positiveButton.setText(text);
    }

    /** Only the confirm button. */
    public void useSingleButton() {
        negativeButton.setVisibility(View.GONE);
    }

    /** The cancel and the confirm buttons. */
    public void useDoubleButton() {
        // Fills in the default cancel label only when no text was set, so a caller's label is
        // kept.
        if (TextUtils.isEmpty(negativeButton.getText())) {
            negativeButton.setText(context.getString(R.string.xhalo_cancel));
        }
        negativeButton.setVisibility(View.VISIBLE);
    }

    public EditText getInputView() {
        return inputView;
    }

    public String getText() {
        // Returned untrimmed, as typed.
        return inputView.getText().toString();
    }

    /** Puts text in the input, the cursor at its end; null empties it. */
    public void setText(String text) {
        inputView.setText(text);
        if (text != null) {
            inputView.setSelection(text.length());
        }
    }

    public void setInputText(String text) {
        setText(text);
    }

    public void setInputType(int type) {
        inputView.setInputType(type);
    }

    public void setMaxLength(int maxLength) {
        // Replaces every filter on the input, so an earlier filter is dropped. The limit counts
        // chars, so an emoji can take two of them.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setSingleLine(boolean singleLine) {
        inputView.setSingleLine(singleLine);
    }

    /** The input of a room password: digits, hidden as they are typed. */
    public void initInputView() {
        // Digits only, masked as they are typed.
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    /** Shows the password as it is typed. */
    public void setVisibleState() {
        // Keeps digits only, now shown as typed.
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_NORMAL);
    }

    /** Readies the input for a password and starts the dialog with it empty. */
    public void prepare() {
        initInputView();
        // Empties the input, so a password typed before is not left in it.
        setText(null);
    }

    public void setInputListener(InputListener listener) {
        // There is one input listener; this and the setters below that take an InputListener each
        // replace it.
        inputListener = listener;
    }

    public void setOnInputListener(InputListener listener) {
        inputListener = listener;
    }

    public void setConfirmListener(DialogConfirmListener listener) {
        // The overloads go by argument type: a DialogConfirmListener sets the confirm listener, an
        // InputListener the input listener.
        confirmListener = listener;
    }

    public void setConfirmListener(InputListener listener) {
        inputListener = listener;
    }

    public void setOnConfirmListener(DialogConfirmListener listener) {
        confirmListener = listener;
    }

    public void setOnConfirmListener(InputListener listener) {
        inputListener = listener;
    }

    /** Told just before the dialog closes after a confirm. */
    public void setDismissListener(DialogConfirmListener listener) {
        // Not told when the dialog is cancelled.
        dismissListener = listener;
    }

    public void showDialog() {
        show();
    }
}
