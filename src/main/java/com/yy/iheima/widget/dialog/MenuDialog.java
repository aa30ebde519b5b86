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
 * A menu dialog that slides up from the bottom: an optional title and message, a column of
 * items numbered from 0 in the order they were added, optional custom views and a cancel row.
 * Clicking an item reports its index to the listener and closes the dialog; cancel (or back)
 * reports onCancel.
 */
public class MenuDialog extends Dialog {

    /**
     * Receives the index of the clicked item, or the cancel. Implementers override the one name
     * they use; each default passes the event on to the next name.
     */
    public interface OnMenuItemClickListener {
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

    protected final Context context;
    protected final LinearLayout root;
    protected final TextView headerView;
    protected final TextView messageView;
    protected final LinearLayout itemContainer;
    protected final TextView cancelView;
    protected final List<Button> items = new ArrayList<Button>();
    protected OnMenuItemClickListener itemListener;

    public MenuDialog(Context context) {
        // Popup style. The window is pinned to the bottom at full width further down.
        super(context, R.style.Dialog_Popup);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // Header and message stay hidden until a non-empty text is set.
        headerView = styleRow(new TextView(context), 16, Color.GRAY);
        headerView.setVisibility(View.GONE);
        root.addView(headerView, matchWrap());

        messageView = styleRow(new TextView(context), 14, Color.DKGRAY);
        messageView.setVisibility(View.GONE);
        root.addView(messageView, matchWrap());

        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        root.addView(itemContainer, matchWrap());

        cancelView = styleRow(new TextView(context), 18, Color.BLACK);
        cancelView.setText(R.string.cancel);
        // cancel() rather than dismiss(), so the cancel listener below reports onCancel. Back does
        // the same.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        root.addView(cancelView, matchWrap());

        setContentView(root);
        // Fires only on cancel. The dismiss() after an item click does not reach it.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (itemListener != null) {
                    itemListener.onCancel();
                }
            }
        });
        Window window = getWindow();
        // getWindow can be null; the gravity and width are then left as they are.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView styleRow(TextView view, int textSizeSp, int color) {
        // 14 dp on every side.
        int padding = dp(14);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        view.setTextColor(color);
        return view;
    }

    protected static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Truncates: 14 dp at density 2.0 gives 28 px, at 1.5 gives 21 px.
     */
    protected int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Adds an item row and returns it; its index is the number of items added before it. A
     * clickable row reports its index and closes the dialog.
     */
    protected Button appendItem(CharSequence text, int color, int textSizeSp, boolean clickable) {
        // The index is fixed at creation. Custom views do not count, and hiding an item does not
        // shift the others.
        final int index = items.size();
        Button row = new Button(context);
        row.setBackgroundColor(Color.TRANSPARENT);
        styleRow(row, textSizeSp, color);
        row.setText(text);
        if (clickable) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(index);
                }
            });
        } else {
            // A non-clickable row is disabled but still uses up an index.
            row.setEnabled(false);
        }
        items.add(row);
        itemContainer.addView(row, matchWrap());
        return row;
    }

    /** Reports the item to the listener, then closes the dialog. */
    protected void onItemClicked(int index) {
        // The listener runs before the dialog closes, so it can still read the dialog's views.
        if (itemListener != null) {
            itemListener.onItemClick(index);
        }
        dismiss();
    }

    public MenuDialog addItem(int resId) {
        return addItem(context.getString(resId));
    }

    public MenuDialog addItem(String text) {
        appendItem(text, Color.BLACK, 18, true);
        return this;
    }

    public MenuDialog addItem(String text, int color) {
        appendItem(text, color, 18, true);
        return this;
    }

    /** An item with an icon on its left. */
    public MenuDialog addItem(String text, Drawable icon) {
        Button row = appendItem(text, Color.BLACK, 18, true);
        if (icon != null) {
            // setCompoundDrawables needs bounds set on the drawable, or the icon is not drawn.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            row.setCompoundDrawables(icon, null, null, null);
            row.setCompoundDrawablePadding(dp(8));
        }
        return this;
    }

    /** Shows or hides the item at the index; a hidden item keeps its index. */
    public void setItemVisibility(int index, int visibility) {
        // Out-of-range indices are ignored.
        if (index >= 0 && index < items.size()) {
            items.get(index).setVisibility(visibility);
        }
    }

    /** Adds a view of the caller's own above the cancel row. */
    public void addCustomView(View view) {
        // Placed after the items added so far and before any items added later, always above the
        // cancel row. It gets no index.
        itemContainer.addView(view, matchWrap());
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.itemListener = listener;
    }

    /**
     * Both null and "" hide the header.
     */
    public MenuDialog setMenuTitle(String title) {
        headerView.setText(title);
        headerView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public MenuDialog setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public MenuDialog setCancelText(String text) {
        cancelView.setText(text);
        // Always shows the row, even for an empty text.
        cancelView.setVisibility(View.VISIBLE);
        return this;
    }

    public MenuDialog setCancelText(int resId) {
        return setCancelText(context.getString(resId));
    }
}
