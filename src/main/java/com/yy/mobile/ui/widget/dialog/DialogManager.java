package com.yy.mobile.ui.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.InputFilter;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Shows the live screens' dialogs, one at a time: a new dialog closes the one before. Messages
 * are shown as HTML when they hold tags (links such as "channel:10" become tappable). Each dialog
 * reports what the user chose to its listener.
 */
public class DialogManager {

    /** Hears the OK button. */
    public interface OkDialogListener {
        void onOk();
    }

    /** Hears OK and Cancel (or the dialog cancelled). */
    public interface OkCancelDialogListener {
        void onOk();

        void onCancel();
    }

    /** Hears the text typed into an input dialog. */
    public interface InputDialogListener {
        void onConfirm(String input);

        void onCancel();
    }

    /** Hears which item of a single-choice dialog was picked. */
    public interface SingleChoiceListener {
        void onSelect(int which);

        void onCancel();
    }

    /** Hears which button of an option dialog was tapped. */
    public interface OptionDialogListener {
        void onOption(int which);

        void onCancel();
    }

    /** Hears a progress dialog cancelled by the user. */
    public interface ProgressDialogListener {
        void onCancel();
    }

    /** Hears a picture-code (captcha) dialog. */
    public interface VerifyCodeListener {
        void onCancel();

        void onConfirm(Dialog dialog, EditText input);

        void onRefresh(Dialog dialog);
    }

    /** Hears the dynamic token (one-time password) typed in. */
    public interface DynamicTokenListener {
        void onConfirm(Dialog dialog, String token);

        void onCancel();
    }

    private final Context context;
    private boolean cancelable;
    private boolean canceledOnTouchOutside;
    private Dialog dialog;
    private int dialogType;
    private ImageView picCodeImage;
    /**
     * Once true it stays true: canShow refuses every later dialog.
     */
    private boolean released;

    public DialogManager(Context context) {
        this(context, true, true);
    }

    public DialogManager(Context context, boolean cancelable, boolean canceledOnTouchOutside) {
        this.context = context;
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setCanceledOnClickOutside(boolean canceledOnClickOutside) {
        setCanceledOnTouchOutside(canceledOnClickOutside);
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** The type given to the dialog shown (0 unless showListDialog named one). */
    public int getDialogType() {
        return dialogType;
    }

    public boolean isShowing() {
        return isDialogShowing();
    }

    /** A spinner with message (e.g. "saving") until dismiss. */
    public void show(Context ctx, String message, boolean cancelable) {
        showProgressDialog(ctx, message, cancelable, null);
    }

    public void dismiss() {
        dismissDialog();
    }

    /** Closes the dialog; the manager shows nothing more afterwards. */
    public void release() {
        dismissDialog();
        // Set after closing, so the dialog shown last is still closed.
        released = true;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window went away with its activity
            }
        }
        // The fields are cleared even when nothing was showing. getDialogType then reads 0, and
        // updatePicCode stops updating.
        dialog = null;
        dialogType = 0;
        picCodeImage = null;
    }

    /**
     * Closes the dialog: with cancel, as if the user cancelled it (its cancel listener hears);
     * without, quietly.
     */
    public void dismissDialog(boolean cancel) {
        // cancel() makes the dialog's cancel listener, and so the caller's onCancel, hear it
        // before the fields are cleared.
        if (cancel && dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        dismissDialog();
    }

    private boolean canShow() {
        // A dialog cannot get a window from a finishing activity, so nothing is shown then.
        return !released && context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }

    private static CharSequence text(CharSequence s) {
        if (s == null) {
            return "";
        }
        String str = s.toString();
        // Only a plain String holding both "<" and ">" is parsed. "open <a
        // href=\"channel:10\">it</a>" becomes a link, "a < b" stays text, and styled text passes
        // unchanged.
        return s instanceof String && str.contains("<") && str.contains(">") ? Html.fromHtml(str) : s;
    }

    private AlertDialog.Builder builder(boolean cancel) {
        return new AlertDialog.Builder(context).setCancelable(cancel);
    }

    private Dialog showBuilt(AlertDialog.Builder b, boolean cancelOutside, int type) {
        // The dialog before is closed first, so at most one dialog is ever shown.
        dismissDialog();
        AlertDialog d = b.create();
        d.setCanceledOnTouchOutside(cancelOutside);
        dialog = d;
        dialogType = type;
        d.show();
        // The message view only exists after show(). Dialogs built with setView have none, so this
        // step is skipped for them.
        TextView message = d.findViewById(android.R.id.message);
        if (message != null) {
            message.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return d;
    }

    // ---- OK dialogs ----

    public void showOkDialog(CharSequence message, OkDialogListener listener) {
        // This overload is always cancelable, whatever setCancelable set. The outside-touch
        // setting comes from the manager.
        showOkDialog(message, null, true, canceledOnTouchOutside, listener);
    }

    public void showOkDialog(CharSequence message, boolean cancelable, OkDialogListener listener) {
        showOkDialog(message, null, cancelable, canceledOnTouchOutside, listener);
    }

    /**
     * Takes the same values as the next overload, with the listener in a different position.
     */
    public void showOkDialog(CharSequence message, boolean cancelable, OkDialogListener listener,
                             boolean canceledOnTouchOutside) {
        showOkDialog(message, null, cancelable, canceledOnTouchOutside, listener);
    }

    public void showOkDialog(CharSequence message, boolean cancelable, boolean canceledOnTouchOutside,
                             OkDialogListener listener) {
        showOkDialog(message, null, cancelable, canceledOnTouchOutside, listener);
    }

    public void showOkDialog(CharSequence message, String okText, boolean cancelable, boolean canceledOnTouchOutside,
                             final OkDialogListener listener) {
        if (!canShow()) {
            return;
        }
        // A null okText shows the system OK text. There is no cancel listener, so back or an
        // outside tap closes the dialog without the listener hearing anything.
        AlertDialog.Builder b = builder(cancelable).setMessage(text(message))
                .setPositiveButton(okText != null ? okText : context.getString(android.R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                if (listener != null) {
                                    listener.onOk();
                                }
                            }
                        });
        showBuilt(b, canceledOnTouchOutside, 0);
    }

    // ---- OK / Cancel dialogs ----

    public void showOkCancelDialog(CharSequence message, boolean cancelable, boolean canceledOnTouchOutside,
                                   OkCancelDialogListener listener) {
        // Null texts use the system OK and Cancel texts.
        showTitledOkCancelDialog(null, message, null, null, cancelable, canceledOnTouchOutside, listener);
    }

    public void showOkCancelDialog(CharSequence message, String okText, String cancelText, boolean cancelable,
                                   OkCancelDialogListener listener) {
        showTitledOkCancelDialog(null, message, okText, cancelText, cancelable, canceledOnTouchOutside, listener);
    }

    /** With a null okText only the cancel button shows. */
    public void showOkCancelDialog(String title, CharSequence message, String okText, String cancelText,
                                   boolean cancelable, OkCancelDialogListener listener) {
        // A null okText here removes the OK button instead of using the default text.
        showTitledOkCancelDialog(title, message, okText, cancelText, cancelable, canceledOnTouchOutside, listener,
                okText != null);
    }

    public void showTitledOkCancelDialog(String title, CharSequence message, String okText, String cancelText,
                                         boolean cancelable, boolean canceledOnTouchOutside,
                                         OkCancelDialogListener listener) {
        showTitledOkCancelDialog(title, message, okText, cancelText, cancelable, canceledOnTouchOutside, listener, true);
    }

    private void showTitledOkCancelDialog(String title, CharSequence message, String okText, String cancelText,
                                          boolean cancelable, boolean canceledOnTouchOutside,
                                          final OkCancelDialogListener listener, boolean withOk) {
        if (!canShow()) {
            return;
        }
        AlertDialog.Builder b = builder(cancelable).setMessage(text(message));
        // A null or empty title shows no title.
        if (title != null && !title.isEmpty()) {
            b.setTitle(title);
        }
        if (withOk) {
            b.setPositiveButton(okText != null ? okText : context.getString(android.R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (listener != null) {
                                listener.onOk();
                            }
                        }
                    });
        }
        // The Cancel button is always there. Tapping it dismisses without cancelling, so onCancel
        // is heard once, whether from the button or from the cancel listener.
        b.setNegativeButton(cancelText != null ? cancelText : context.getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
        b.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        showBuilt(b, canceledOnTouchOutside, 0);
    }

    /** OK and Cancel with their own text colors (0 keeps the theme's). */
    public void showColoredOkCancelDialog(CharSequence message, String okText, int okColor, String cancelText,
                                          int cancelColor, boolean cancelable, OkCancelDialogListener listener) {
        showTitledOkCancelDialog(null, message, okText, cancelText, cancelable, canceledOnTouchOutside, listener);
        // Buttons exist only once the dialog is shown, so the colors are set after showing.
        if (dialog instanceof AlertDialog) {
            Button ok = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
            Button cancel = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
            // A color is an ARGB int, and 0 means "keep the theme", so fully transparent black
            // cannot be chosen.
            if (ok != null && okColor != 0) {
                ok.setTextColor(okColor);
            }
            if (cancel != null && cancelColor != 0) {
                cancel.setTextColor(cancelColor);
            }
        }
    }

    public void showConfirmDialog(CharSequence message, String okText, int okColor, String cancelText, int cancelColor,
                                  boolean cancelable, OkCancelDialogListener listener) {
        showColoredOkCancelDialog(message, okText, okColor, cancelText, cancelColor, cancelable, listener);
    }

    /** The sub-channel could not be entered: OK leaves, Cancel stays. */
    public void showSubChannelErrorDialog(OkCancelDialogListener listener, boolean cancelable,
                                          boolean canceledOnTouchOutside) {
        // The message is fixed, and the buttons use the system OK and Cancel texts.
        showTitledOkCancelDialog(null, "\u65e0\u6cd5\u8fdb\u5165\u8be5\u5b50\u9891\u9053", null, null, cancelable,
                canceledOnTouchOutside, listener);
    }

    // ---- lists and choices ----

    /** A message over a column of buttons, the last one apart (e.g. quit). */
    public void showListDialog(int type, CharSequence message, List<DialogButton> buttons, DialogButton last) {
        if (!canShow()) {
            return;
        }
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText(text(message));
        // 16 dp of padding, which is 32 px at density 2.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        column.addView(text);
        if (buttons != null) {
            for (DialogButton button : buttons) {
                column.addView(listButton(button));
            }
        }
        if (last != null) {
            column.addView(listButton(last));
        }
        // type is kept for getDialogType until this dialog is closed.
        showBuilt(builder(cancelable).setView(column), canceledOnTouchOutside, type);
    }

    private View listButton(final DialogButton button) {
        Button b = new Button(context);
        b.setText(button.text);
        b.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing before calling the listener lets it open a new dialog without that
                // dialog being closed at once.
                dismissDialog();
                if (button.listener != null) {
                    button.listener.onClick();
                }
            }
        });
        return b;
    }

    public void showSingleChoiceDialog(String title, boolean cancelable, boolean canceledOnTouchOutside,
                                       final SingleChoiceListener listener, int checked, CharSequence... items) {
        if (!canShow()) {
            return;
        }
        // checked -1 marks no item. Picking an item closes the dialog before onSelect, for the
        // same reason as in listButton.
        AlertDialog.Builder b = builder(cancelable).setTitle(title)
                .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        dismissDialog();
                        if (listener != null) {
                            listener.onSelect(which);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
        showBuilt(b, canceledOnTouchOutside, 0);
    }

    /** A titled message with one button per option, in order. */
    public void showOptionDialog(String title, CharSequence message, boolean cancelable,
                                 boolean canceledOnTouchOutside, final OptionDialogListener listener,
                                 String[] options) {
        if (!canShow()) {
            return;
        }
        AlertDialog.Builder b = builder(cancelable).setTitle(title).setMessage(text(message))
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
        // At most three options map to the positive, neutral and negative buttons. Any further
        // options are dropped. onOption receives the option's index in options.
        int[] which = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE};
        for (int i = 0; options != null && i < options.length && i < which.length; i++) {
            final int index = i;
            DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int w) {
                    if (listener != null) {
                        listener.onOption(index);
                    }
                }
            };
            if (which[i] == DialogInterface.BUTTON_POSITIVE) {
                b.setPositiveButton(options[i], click);
            } else if (which[i] == DialogInterface.BUTTON_NEUTRAL) {
                b.setNeutralButton(options[i], click);
            } else {
                b.setNegativeButton(options[i], click);
            }
        }
        showBuilt(b, canceledOnTouchOutside, 0);
    }

    // ---- input ----

    /** A text field of at most maxLength characters under a hint. */
    public void showInputDialog(String hint, boolean cancelable, boolean canceledOnTouchOutside, int maxLength,
                                final InputDialogListener listener) {
        if (!canShow()) {
            return;
        }
        final EditText input = new EditText(context);
        input.setHint(hint);
        input.setSingleLine(true);
        // A maxLength of 0 or less sets no limit.
        if (maxLength > 0) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        AlertDialog.Builder b = builder(cancelable).setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            // The text is passed as typed, without trimming.
                            listener.onConfirm(input.getText().toString());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
        showBuilt(b, canceledOnTouchOutside, 0);
    }

    // ---- progress ----

    /** A spinner with message that the back key cancels. */
    public void showProgressDialog(Context ctx, String message) {
        showProgressDialog(ctx, message, true, null);
    }

    public void showProgressDialog(Context ctx, String message, boolean cancelable,
                                   final ProgressDialogListener listener) {
        if (!canShow()) {
            return;
        }
        // The dialog before is closed here, since this method does not use showBuilt.
        dismissDialog();
        // ctx is used when given. canShow only checks the manager's own context.
        android.app.ProgressDialog d = new android.app.ProgressDialog(ctx != null ? ctx : context);
        d.setMessage(message);
        d.setIndeterminate(true);
        d.setCancelable(cancelable);
        // Never closed by an outside touch, whatever the manager's setting is.
        d.setCanceledOnTouchOutside(false);
        d.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface di) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        dialog = d;
        // No link handling is set up for the message of a progress dialog.
        dialogType = 0;
        d.show();
    }

    /** Stops the progress dialog's spinner, showing it complete; the dialog stays until dismissed. */
    public void stopProgress() {
        if (dialog instanceof android.app.ProgressDialog) {
            android.app.ProgressDialog d = (android.app.ProgressDialog) dialog;
            // The bar shows full, for example 100 of the default 100.
            d.setIndeterminate(false);
            d.setProgress(d.getMax());
        }
    }

    // ---- sign-in checks ----

    /** The picture code (captcha) dialog: the picture, a field, refresh, OK and Cancel. */
    public void showPicCodeDialog(String tip, String okText, String cancelText, int codeId, Bitmap picture,
                                  VerifyCodeListener listener) {
        showVerifyDialog(tip, okText, cancelText, codeId, picture, listener);
    }

    public void showVerifyDialog(String tip, String okText, String cancelText, int codeId, Bitmap picture,
                                 final VerifyCodeListener listener) {
        if (!canShow()) {
            return;
        }
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        final ImageView image = new ImageView(context);
        image.setImageBitmap(picture);
        column.addView(image);
        final EditText input = new EditText(context);
        input.setSingleLine(true);
        column.addView(input);
        // Not cancelable: back and outside taps do nothing, and only Cancel or the listener closes
        // it. OK and refresh get no click listener until the dialog is shown.
        AlertDialog.Builder b = builder(false).setView(column)
                .setPositiveButton(okText != null ? okText : context.getString(android.R.string.ok), null)
                .setNeutralButton("\u6362\u4e00\u5f20", null)
                .setNegativeButton(cancelText != null ? cancelText : context.getString(android.R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                if (listener != null) {
                                    listener.onCancel();
                                }
                            }
                        });
        if (tip != null) {
            b.setTitle(tip);
        }
        // picCodeImage is set after showBuilt, because showBuilt's dismissDialog clears it.
        final Dialog d = showBuilt(b, false, 0);
        picCodeImage = image;
        if (d instanceof AlertDialog) {
            // OK and refresh keep the dialog open; the listener closes it when it is done.
            ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onConfirm(d, input);
                    }
                }
            });
            ((AlertDialog) d).getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRefresh(d);
                    }
                }
            });
        }
    }

    /** Puts a new picture into the picture-code dialog that is open. */
    public void updatePicCode(Bitmap picture) {
        // Works only while a dialog is showing and this dialog was the last one set up with a
        // picture.
        if (picCodeImage != null && isDialogShowing()) {
            picCodeImage.setImageBitmap(picture);
        }
    }

    /** The dynamic token dialog: what to type (tip), a field, and a link to get the code by SMS. */
    public void showDynamicTokenDialog(String title, String tip, String smsUrl, final DynamicTokenListener listener) {
        if (!canShow()) {
            return;
        }
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        TextView tipView = new TextView(context);
        tipView.setText(tip);
        column.addView(tipView);
        final EditText input = new EditText(context);
        input.setSingleLine(true);
        column.addView(input);
        if (smsUrl != null && !smsUrl.isEmpty()) {
            TextView link = new TextView(context);
            // smsUrl is used unchanged as both the link target and its text.
            link.setText(Html.fromHtml("<a href=\"" + smsUrl + "\">" + smsUrl + "</a>"));
            link.setMovementMethod(LinkMovementMethod.getInstance());
            column.addView(link);
        }
        // The array lets the click listener reach a dialog that does not exist yet. The array is
        // filled before any tap can happen.
        final Dialog[] shown = new Dialog[1];
        AlertDialog.Builder b = builder(false).setTitle(title).setView(column)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            // The token is trimmed. OK is a plain dialog button, so the dialog is
                            // already closing when the listener gets it.
                            listener.onConfirm(shown[0], input.getText().toString().trim());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
        shown[0] = showBuilt(b, false, 0);
    }
}
