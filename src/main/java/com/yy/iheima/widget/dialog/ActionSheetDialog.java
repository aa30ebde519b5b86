package com.yy.iheima.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

/**
 * The action sheet: the menu dialog of {@link ActionDialog} with chained builders, text and
 * coloured items, a count-down item, and a grid of icon entries (share channels). Items are
 * numbered from 0 in the order they are added.
 */
public class ActionSheetDialog extends ActionDialog {

    /**
     * Receives the picked item or the cancel. Implementers override the one name they use; each
     * default passes the event on to the next name.
     */
    public interface ActionSheetListener extends ItemClickCallback {
        /**
         * Pick chain: onItemSelected, onClick, onOptionSelected, onDialogItemClick, onChoice,
         * onPopDialogItemClick, onSelect. Overriding one name ends the chain there, so the names
         * after it are not called. With nothing overridden, a pick does nothing.
         */
        @Override
        default void onItemSelected(int index) {
            onClick(index);
        }

        default void onClick(int index) {
            onOptionSelected(index);
        }

        default void onOptionSelected(int index) {
            onDialogItemClick(index);
        }

        default void onDialogItemClick(int index) {
            onChoice(index);
        }

        default void onChoice(int index) {
            onPopDialogItemClick(index);
        }

        default void onPopDialogItemClick(int index) {
            onSelect(index);
        }

        default void onSelect(int index) {
        }

        /**
         * Cancel chain: onDialogDismissed, onCancelled, onOptionCancelled, onDialogCancel,
         * onPopDialogCancel, and the last does nothing. As with picks, overriding one name stops
         * the calls to the names after it.
         */
        @Override
        default void onDialogDismissed() {
            onCancelled();
        }

        default void onCancelled() {
            onOptionCancelled();
        }

        default void onOptionCancelled() {
            onDialogCancel();
        }

        default void onDialogCancel() {
            onPopDialogCancel();
        }

        default void onPopDialogCancel() {
        }
    }

    /** Refreshes the label of a count-down item once a second while the sheet shows. */
    public interface ButtonBinder extends ActionSheetListener {
        void bindButton(Button button);
    }

    /** Receives the index of a picked item or grid entry. */
    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    /** Receives the index of a picked item. */
    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * Milliseconds between two label refreshes.
     */
    private static final long COUNTDOWN_INTERVAL = 1000;

    /**
     * Bound to the main looper so each tick runs on the UI thread, where the button may be
     * changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Button countdownButton;
    private ButtonBinder countdownBinder;
    /**
     * Reposts itself every second. It stops posting once the sheet is not showing or no count-down
     * item is set, so the loop ends on its own.
     */
    private final Runnable countdownTick = new Runnable() {
        @Override
        public void run() {
            if (countdownButton != null && countdownBinder != null && isShowing()) {
                countdownBinder.bindButton(countdownButton);
                handler.postDelayed(this, COUNTDOWN_INTERVAL);
            }
        }
    };
    private int[] gridIcons;
    private int[] gridTitles;
    private AdapterView.OnItemClickListener gridListener;

    public ActionSheetDialog(Context context) {
        super(context);
    }

    @Override
    public ActionSheetDialog addItem(int resId) {
        super.addItem(resId);
        return this;
    }

    @Override
    public ActionSheetDialog addItem(String text) {
        super.addItem(text);
        return this;
    }

    @Override
    public ActionSheetDialog addItem(String text, int color) {
        super.addItem(text, color);
        return this;
    }

    public ActionSheetDialog addItemRes(int resId) {
        return addItem(resId);
    }

    public ActionSheetDialog addItemResId(int resId) {
        return addItem(resId);
    }

    public ActionSheetDialog addOption(String text) {
        return addItem(text);
    }

    public ActionSheetDialog addColoredItem(String text, int color) {
        return addItem(text, color);
    }

    public ActionSheetDialog addItemWithColor(String text, int color) {
        return addItem(text, color);
    }

    public ActionSheetDialog addItemWithIcon(String text, Drawable icon) {
        super.addItem(text, icon);
        return this;
    }

    /** A smaller grey item, still picked by its index. */
    public ActionSheetDialog addTextItem(String text) {
        appendItem(text, Color.GRAY, 14, true);
        return this;
    }

    /**
     * An item whose label the binder rewrites every second while the sheet shows (a wait that
     * counts down); a listener that is no {@link ButtonBinder} leaves the label as given.
     */
    public ActionSheetDialog addCountdownItem(String text, int color, ActionSheetListener binder) {
        Button button = appendItem(text, color, 18, true);
        // Only one count-down item is kept. A later ButtonBinder replaces the earlier button,
        // which then keeps its last label. A listener that is no ButtonBinder leaves an earlier
        // binder in place.
        if (binder instanceof ButtonBinder) {
            countdownButton = button;
            countdownBinder = (ButtonBinder) binder;
        }
        return this;
    }

    @Override
    public ActionSheetDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public ActionSheetDialog setCancelText(String text) {
        super.setCancelText(text);
        return this;
    }

    @Override
    public ActionSheetDialog setCancelText(int resId) {
        super.setCancelText(resId);
        return this;
    }

    public ActionSheetDialog setCancelButton(String text) {
        return setCancelText(text);
    }

    public ActionSheetDialog setCancelButton(int resId) {
        return setCancelText(resId);
    }

    public ActionSheetDialog setCancelItem(String text) {
        return setCancelText(text);
    }

    public ActionSheetDialog setCancelItem(int resId) {
        return setCancelText(resId);
    }

    public ActionSheetDialog addCancelItem(String text) {
        return setCancelText(text);
    }

    public ActionSheetDialog addCancelItem(int resId) {
        return setCancelText(resId);
    }

    public ActionSheetDialog addCancelButton(String text) {
        return setCancelText(text);
    }

    public ActionSheetDialog addCancelButton(int resId) {
        return setCancelText(resId);
    }

    /**
     * This and the setters below all set the same single callback, so the last one called replaces
     * the others.
     */
    public void setOnItemClickListener(ActionSheetListener listener) {
        setItemClickCallback(listener);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        // A null listener is passed on as null rather than wrapped, so no wrapper calls into null.
        setItemClickCallback(listener == null ? null : new ItemClickCallback() {
            @Override
            public void onItemClick(int index) {
                listener.onItemClick(index);
            }
        });
    }

    public void setOnSheetItemClickListener(final OnSheetItemClickListener listener) {
        setItemClickCallback(listener == null ? null : new ItemClickCallback() {
            @Override
            public void onItemClick(int index) {
                listener.onClick(index);
            }
        });
    }

    public void setActionSheetListener(ActionSheetListener listener) {
        setItemClickCallback(listener);
    }

    public void setListener(ActionSheetListener listener) {
        setItemClickCallback(listener);
    }

    public void setActionListener(ActionSheetListener listener) {
        setItemClickCallback(listener);
    }

    public void setOnItemSelectedListener(ActionSheetListener listener) {
        setItemClickCallback(listener);
    }

    public void setOnMenuItemClickListener(ActionSheetListener listener) {
        setItemClickCallback(listener);
    }

    public void addListener(ActionSheetListener listener) {
        setItemClickCallback(listener);
    }

    /**
     * Sets up a grid of entries, icon over title, in the given order; a pick is reported by its
     * position. {@link #build()} lays the grid out.
     */
    public void setup(Context context, int[] icons, int[] titles, String cancelText,
            AdapterView.OnItemClickListener listener) {
        // The arrays are kept, not copied, and the adapter reads them each time an entry is drawn,
        // so changing them later changes the grid. The titles alone set the entry count, and icons
        // may be fewer.
        gridIcons = icons;
        gridTitles = titles;
        gridListener = listener;
        // A null cancelText keeps the cancel text set before.
        if (cancelText != null) {
            setCancelText(cancelText);
        }
    }

    public void setItems(Context context, int[] icons, int[] titles, String cancelText,
            final OnItemClickListener listener) {
        setup(context, icons, titles, cancelText, listener == null ? null
                : new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        listener.onItemClick(position);
                    }
                });
    }

    /** Lays out the grid given to {@link #setup}; a picked entry also closes the sheet. */
    public void build() {
        // Without titles there is no grid, and icons given alone are ignored.
        if (gridTitles == null) {
            return;
        }
        GridView grid = new GridView(context);
        // Four entries a row, so eight titles make two rows.
        grid.setNumColumns(4);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new GridAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (gridListener != null) {
                    gridListener.onItemClick(parent, view, position, id);
                }
                // Closes after the listener ran, also when none is set.
                dismiss();
            }
        });
        addCustomView(grid);
    }

    @Override
    public void show() {
        super.show();
        // Removing first keeps a second show() from starting a second loop that would refresh
        // twice a second. The tick is posted after super.show(), so isShowing() already holds when
        // it runs.
        if (countdownBinder != null) {
            handler.removeCallbacks(countdownTick);
            handler.post(countdownTick);
        }
    }

    @Override
    public void dismiss() {
        // Drops the pending tick so no refresh runs against a closed sheet.
        handler.removeCallbacks(countdownTick);
        super.dismiss();
    }

    /** Entries of the grid: the icon above its title. */
    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return gridTitles.length;
        }

        @Override
        public Object getItem(int position) {
            return gridTitles[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled TextView, and anything else gets a new one.
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, dp(8), 0, dp(8));
            view.setText(gridTitles[position]);
            // Icons may be fewer than titles, and the check keeps the index inside gridIcons.
            if (gridIcons != null && position < gridIcons.length) {
                view.setCompoundDrawablesWithIntrinsicBounds(0, gridIcons[position], 0, 0);
            }
            return view;
        }
    }
}
