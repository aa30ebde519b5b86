package com.yy.iheima.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import java.util.ArrayList;
import java.util.List;

/**
 * A menu dialog that slides up from the bottom: an optional header and message, a column of
 * items numbered from 0 in the order they were added, optional custom views, optional
 * positive/negative buttons and a cancel row. Clicking an item reports its index to the item
 * callback and closes the dialog; cancel (or back) reports onCancel.
 */
public class ActionDialog extends Dialog {

    /** Button ids handed to {@link ActionDialogListener}. */
    public static final int BTN_POSITIVE = DialogInterface.BUTTON_POSITIVE;
    public static final int BTN_NEGATIVE = DialogInterface.BUTTON_NEGATIVE;

    /**
     * Receives the index of the clicked item, or the cancel. Implementers override the one name
     * they use; each default passes the event on to the next name.
     */
    public interface ItemClickCallback {
        default void onItemClick(int index) {
            onItemClicked(index);
        }

        default void onItemClicked(int index) {
            onItemSelected(index);
        }

        default void onItemSelected(int index) {
        }

        default void onCancel() {
            onDialogDismissed();
        }

        default void onDialogDismissed() {
        }
    }

    /** Receives the clicks on the positive and negative buttons. */
    public interface ActionDialogListener {
        void onActionDialogButtonClick(int buttonId);
    }

    protected final Context context;
    protected final LinearLayout root;
    protected final TextView headerView;
    protected final TextView messageView;
    protected final LinearLayout itemContainer;
    protected final LinearLayout buttonRow;
    protected final TextView cancelView;
    protected final List<TextView> items = new ArrayList<TextView>();
    protected ItemClickCallback itemCallback;
    private ActionDialogListener buttonListener;
    private Button positiveButton;
    private Button negativeButton;

    public ActionDialog(Context context) {
        super(context, R.style.Dialog_Popup);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        headerView = newRow(16, Color.GRAY);
        headerView.setVisibility(View.GONE);
        root.addView(headerView, matchWrap());

        messageView = newRow(14, Color.DKGRAY);
        messageView.setVisibility(View.GONE);
        root.addView(messageView, matchWrap());

        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        root.addView(itemContainer, matchWrap());

        buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setVisibility(View.GONE);
        root.addView(buttonRow, matchWrap());

        cancelView = newRow(18, Color.BLACK);
        cancelView.setText(R.string.cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        root.addView(cancelView, matchWrap());

        setContentView(root);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (itemCallback != null) {
                    itemCallback.onCancel();
                }
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView newRow(int textSizeSp, int color) {
        TextView view = new Button(context);
        view.setBackgroundColor(Color.TRANSPARENT);
        int padding = dp(14);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        view.setTextColor(color);
        return view;
    }

    private static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Adds an item row and returns it; its index is the number of items added before it. A
     * clickable row reports its index and closes the dialog.
     */
    protected TextView appendItem(CharSequence text, int color, int textSizeSp, boolean clickable) {
        final int index = items.size();
        TextView row = newRow(textSizeSp, color);
        row.setText(text);
        if (clickable) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(index);
                }
            });
        } else {
            row.setEnabled(false);
        }
        items.add(row);
        itemContainer.addView(row, matchWrap());
        return row;
    }

    /** Reports the item to the callback, then closes the dialog. */
    protected void onItemClicked(int index) {
        if (itemCallback != null) {
            itemCallback.onItemClick(index);
        }
        dismiss();
    }

    public ActionDialog addItem(int resId) {
        return addItem(context.getString(resId));
    }

    public ActionDialog addMenuItem(int resId) {
        return addItem(resId);
    }

    public ActionDialog addItem(String text) {
        appendItem(text, Color.BLACK, 18, true);
        return this;
    }

    public ActionDialog addItem(String text, int color) {
        appendItem(text, color, 18, true);
        return this;
    }

    /** An item in its own colour and size; an item that is not clickable is only a label. */
    public ActionDialog addStyledItem(String text, int color, int textSizeSp, boolean clickable) {
        appendItem(text, color, textSizeSp, clickable);
        return this;
    }

    /** An item with an icon on its left. */
    public ActionDialog addIconItem(String text, Drawable icon) {
        TextView row = appendItem(text, Color.BLACK, 18, true);
        if (icon != null) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            row.setCompoundDrawables(icon, null, null, null);
            row.setCompoundDrawablePadding(dp(8));
        }
        return this;
    }

    /** Adds a view of the caller's own above the cancel row. */
    public void addCustomView(View view) {
        itemContainer.addView(view, matchWrap());
    }

    public void setItemClickCallback(ItemClickCallback callback) {
        this.itemCallback = callback;
    }

    public void setCallback(ItemClickCallback callback) {
        setItemClickCallback(callback);
    }

    public void setOnItemClickListener(ItemClickCallback callback) {
        setItemClickCallback(callback);
    }

    public ActionDialog setHeader(String header) {
        headerView.setText(header);
        headerView.setVisibility(TextUtils.isEmpty(header) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ActionDialog setTitle(String title) {
        return setHeader(title);
    }

    @Override
    public void setTitle(CharSequence title) {
        setHeader(title == null ? null : title.toString());
    }

    @Override
    public void setTitle(int resId) {
        setHeader(context.getString(resId));
    }

    public ActionDialog setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ActionDialog setCancelText(String text) {
        cancelView.setText(text);
        cancelView.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionDialog setCancelText(int resId) {
        return setCancelText(context.getString(resId));
    }

    public void setListener(ActionDialogListener listener) {
        this.buttonListener = listener;
    }

    public ActionDialog setPositiveButton(int resId) {
        positiveButton = addButton(positiveButton, resId, BTN_POSITIVE);
        return this;
    }

    public ActionDialog setNegativeButton(int resId) {
        negativeButton = addButton(negativeButton, resId, BTN_NEGATIVE);
        return this;
    }

    /** The buttons replace the cancel row; each reports its id to the listener and closes. */
    private Button addButton(Button button, int resId, final int buttonId) {
        if (button == null) {
            button = new Button(context);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buttonListener != null) {
                        buttonListener.onActionDialogButtonClick(buttonId);
                    }
                    dismiss();
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            if (buttonId == BTN_NEGATIVE) {
                buttonRow.addView(button, 0, lp);
            } else {
                buttonRow.addView(button, lp);
            }
        }
        button.setText(resId);
        buttonRow.setVisibility(View.VISIBLE);
        cancelView.setVisibility(View.GONE);
        return button;
    }

    /** The number of items added so far. */
    public int getItemCount() {
        return items.size();
    }
}
