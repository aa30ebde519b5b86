package com.yy.iheima.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.yymeet.R;

/**
 * The call-choice dialog: a title, a tip, and the ways to reach the number: a free (network)
 * call with its own tip line, a phone call and a video call, then cancel. The free and video
 * calls are hidden until a caller shows them; the phone call shows until hidden. A choice goes
 * to the {@link CallDialogListener} and closes the dialog.
 */
public class CallChoiceDialog extends Dialog {

    /**
     * Receives the choice. Implementers override the names they use; each default passes the
     * event on to the next name.
     */
    public interface CallDialogListener {
        /**
         * The defaults chain the names: onFreeCall goes to onPositive, onPhoneCall to onCallAction
         * and then onNormalCall, and onCancel to onDismissed. Overriding a name earlier in a chain
         * stops it there.
         */
        default void onFreeCall() {
            onPositive();
        }

        default void onPositive() {
        }

        default void onPhoneCall() {
            onCallAction();
        }

        default void onCallAction() {
            onNormalCall();
        }

        default void onNormalCall() {
        }

        default void onVideoCall() {
        }

        default void onCancel() {
            onDismissed();
        }

        default void onDismissed() {
        }
    }

    private final Context context;
    private final TextView titleView;
    private final TextView tipView;
    private final Button freeCallButton;
    private final TextView freeCallTipView;
    private final Button phoneCallButton;
    private final Button videoCallButton;
    private CallDialogListener listener;

    public CallChoiceDialog(Context context) {
        super(context, R.style.Dialog_Popup);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // Views are added top to bottom, so this order is the on-screen order: title, tip, free
        // call with its tip, phone call, video call, cancel.
        titleView = addText(root, 18, Color.BLACK);
        tipView = addText(root, 14, Color.GRAY);
        tipView.setVisibility(View.GONE);

        freeCallButton = addButton(root, R.string.free_dial_call);
        freeCallButton.setVisibility(View.GONE);
        freeCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs. dismiss() does not fire the cancel
                // listener, so choosing a call never also reports onCancel.
                dismiss();
                if (listener != null) {
                    listener.onFreeCall();
                }
            }
        });
        freeCallTipView = addText(root, 13, Color.GRAY);
        freeCallTipView.setVisibility(View.GONE);

        phoneCallButton = addButton(root, R.string.dial_normal_phone);
        phoneCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onPhoneCall();
                }
            }
        });

        videoCallButton = addButton(root, R.string.video_call);
        videoCallButton.setVisibility(View.GONE);
        videoCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onVideoCall();
                }
            }
        });

        Button cancel = addButton(root, R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() runs the OnCancelListener set below. That is the only way onCancel is
                // reported, and the back key takes the same path.
                cancel();
            }
        });
        setContentView(root);
        // This covers both the cancel button and the back key, so a cancel is reported once either
        // way.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        Window window = getWindow();
        if (window != null) {
            // Docked at the bottom at full width, with the height following the visible rows.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView addText(LinearLayout root, int sizeSp, int color) {
        TextView view = new TextView(context);
        // Converted to pixels for the screen. For example, 10 dp at density 2.0 gives 20 px, and
        // any fraction is truncated by the cast.
        int padding = dp(10);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        root.addView(view, matchWrap());
        return view;
    }

    private Button addButton(LinearLayout root, int textResId) {
        Button button = new Button(context);
        button.setText(textResId);
        root.addView(button, matchWrap());
        return button;
    }

    private static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /**
     * A null or empty title leaves the title row visible but blank; only the tip rows hide when
     * empty.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** The tip under the title; an empty tip hides it. */
    public void setTip(String tip) {
        tipView.setText(tip);
        tipView.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
    }

    public void setTip(int resId) {
        // An empty string resource hides the tip, like an empty string does.
        setTip(context.getString(resId));
    }

    public void setTipText(int resId) {
        // Same as setTip(int).
        setTip(resId);
    }

    public void setHint(int resId) {
        // Same as setTip(int).
        setTip(resId);
    }

    public void setFreeCallVisibility(int visibility) {
        // Takes View.VISIBLE, INVISIBLE or GONE. Only the button is affected; its tip line follows
        // setFreeCallTip alone.
        freeCallButton.setVisibility(visibility);
    }

    public void setNetworkCallVisibility(int visibility) {
        // Same as setFreeCallVisibility.
        setFreeCallVisibility(visibility);
    }

    public void setFreeCallButtonVisibility(int visibility) {
        // Same as setFreeCallVisibility.
        setFreeCallVisibility(visibility);
    }

    /** The line under the free-call choice, e.g. why it is not offered. */
    public void setFreeCallTip(String tip) {
        freeCallTipView.setText(tip);
        freeCallTipView.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
    }

    public void setNetworkCallTip(String tip) {
        // Same as setFreeCallTip.
        setFreeCallTip(tip);
    }

    public void setPhoneCallVisibility(int visibility) {
        phoneCallButton.setVisibility(visibility);
    }

    public void setCallButtonVisibility(int visibility) {
        // Same as setPhoneCallVisibility.
        setPhoneCallVisibility(visibility);
    }

    public void setVideoCallVisibility(int visibility) {
        videoCallButton.setVisibility(visibility);
    }

    public void setListener(CallDialogListener listener) {
        // Only one listener is kept; a later call replaces it, and null silences the choices.
        this.listener = listener;
    }

    public void setOnActionListener(CallDialogListener listener) {
        // Same as setListener.
        setListener(listener);
    }

    public void setOnActionClickListener(CallDialogListener listener) {
        // Same as setListener.
        setListener(listener);
    }
}
