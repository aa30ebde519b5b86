package sg.bigo.xhalo.iheima.widget.dialog;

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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;

/**
 * The menu dialogs of the module: a title, a message or a view of the caller's, a list of items
 * (text, with a color and an icon), the user the menu is about, a check box, two buttons and a
 * cancel item at the foot. A picked item closes the dialog and goes to the listeners with its
 * position among the items; the cancel item, the back key or a touch outside go to onCancel.
 *
 * @param <T> the dialog's own class, so the setters can be chained
 */
public abstract class AbsMenuDialog<T extends AbsMenuDialog<T>> extends Dialog {

    /** One item of the list. */
    static class MenuItem {
        final CharSequence text;
        final int color;
        final Drawable icon;
        final float textSizeSp;

        MenuItem(CharSequence text, int color, Drawable icon, float textSizeSp) {
            this.text = text;
            this.color = color;
            this.icon = icon;
            this.textSizeSp = textSizeSp;
        }
    }

    protected final Context context;
    private final TextView titleView;
    private final TextView messageView;
    private final FrameLayout customContainer;
    private final ListView listView;
    private final CheckBox checkBox;
    private final LinearLayout buttonRow;
    private final Button positiveButton;
    private final Button negativeButton;
    private final TextView cancelView;
    private final List<MenuItem> items = new ArrayList<MenuItem>();
    private final ItemAdapter adapter = new ItemAdapter();

    private ItemChoiceListener choiceListener;
    private AdapterView.OnItemClickListener itemClickListener;
    private View.OnClickListener buttonListener;
    /** The uid of the user the menu is about, and its flags; 0 when none. */
    protected int targetUid;
    protected int targetFlags;
    /**
     * Set by a pick, so a cancel arriving after it does not also report onCancel; show clears it.
     */
    private boolean picked;

    public AbsMenuDialog(Context context) {
        super(context, R.style.XhaloAlertDialog);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // 12 dp, e.g. 36 px at a density of 3.0.
        int pad = dp(12);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setPadding(pad, pad, pad, pad / 2);
        titleView.setVisibility(View.GONE);
        root.addView(titleView, matchWrap());

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setPadding(pad, pad / 2, pad, pad / 2);
        messageView.setVisibility(View.GONE);
        root.addView(messageView, matchWrap());

        customContainer = new FrameLayout(context);
        customContainer.setVisibility(View.GONE);
        root.addView(customContainer, matchWrap());

        listView = new ListView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Inside the ScrollView the list would be measured one row tall, so it is given an
                // AT_MOST height large enough for every row. The value is shifted right by two
                // because the top two bits of a MeasureSpec hold the mode.
                super.onMeasure(widthMeasureSpec,
                        View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(parent, view, position, id);
            }
        });
        root.addView(listView, matchWrap());

        checkBox = new CheckBox(context);
        checkBox.setVisibility(View.GONE);
        root.addView(checkBox, matchWrap());

        buttonRow = new LinearLayout(context);
        buttonRow.setGravity(Gravity.END);
        buttonRow.setVisibility(View.GONE);
        negativeButton = new Button(context);
        // The ids let a shared button listener tell the two buttons apart.
        negativeButton.setId(DialogButtonIds.negativeId);
        negativeButton.setVisibility(View.GONE);
        buttonRow.addView(negativeButton);
        positiveButton = new Button(context);
        positiveButton.setId(DialogButtonIds.positiveId);
        positiveButton.setVisibility(View.GONE);
        buttonRow.addView(positiveButton);
        root.addView(buttonRow, matchWrap());

        cancelView = new TextView(context);
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        cancelView.setPadding(pad, pad, pad, pad);
        cancelView.setVisibility(View.GONE);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        root.addView(cancelView, matchWrap());

        // The whole dialog scrolls as one, so a long menu scrolls with its title and buttons.
        ScrollView scroll = new ScrollView(context);
        scroll.addView(root);
        setContentView(scroll);
        setCanceledOnTouchOutside(true);

        // Dialog keeps a single cancel listener, so a caller's later setOnCancelListener replaces
        // this one, and onCancel then no longer reaches choiceListener.
        super.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (choiceListener != null && !picked) {
                    choiceListener.onCancel();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    protected final T self() {
        // Holds as long as each subclass passes its own class as T.
        return (T) this;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void pick(AdapterView<?> parent, View view, int position, long id) {
        // The flag is set first and the dialog closed before the listeners run, so a listener may
        // show another dialog.
        picked = true;
        dismiss();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
        if (choiceListener != null) {
            choiceListener.onChoice(position);
        }
    }

    /** Picks the item at the position, as a tap on it does. */
    public void performItemClick(int position) {
        // Out-of-range positions are ignored. The view passed on is null, and the id equals the
        // position, as in the adapter.
        if (position >= 0 && position < items.size()) {
            pick(listView, null, position, position);
        }
    }

    // ---- items ----

    public T addItem(int resId) {
        return addItem(context.getText(resId));
    }

    public T addItem(CharSequence text) {
        return addItem(text, 0);
    }

    /** An item in the given text color (0 for the default). */
    public T addItem(CharSequence text, int color) {
        return addItem(text, null, color);
    }

    public T addItem(CharSequence text, Drawable icon, int color) {
        // Default text size is 17 sp. A color of 0 is drawn black.
        items.add(new MenuItem(text, color, icon, 17));
        adapter.notifyDataSetChanged();
        return self();
    }

    /**
     * An item with its own color and text size. A tap picks it whatever enabled says: the video
     * menu reports through its first, grey item.
     */
    public T addStyledItem(CharSequence text, int color, int textSizeSp, boolean enabled) {
        items.add(new MenuItem(text, color, null, textSizeSp));
        adapter.notifyDataSetChanged();
        return self();
    }

    public T addOption(CharSequence text) {
        return addItem(text);
    }

    public T addMenuItem(int resId) {
        return addItem(resId);
    }

    public int getItemCount() {
        return items.size();
    }

    /** The text of the item at the position, or null when there is none. */
    public String getItemText(int position) {
        // A null item text comes back as the string "null".
        return position >= 0 && position < items.size() ? String.valueOf(items.get(position).text) : null;
    }

    /** The user the menu is about: the title shows the uid when no title was given. */
    public T addItem(int uid, int flags) {
        // Two int arguments land here rather than in addItem(text, color), so a string resource
        // with a color must be passed as text.
        targetUid = uid;
        targetFlags = flags;
        // The uid becomes the title only when no title is showing and the uid is not 0. It is
        // shown unsigned: -1 reads 4294967295. A later setTitle replaces it.
        if (titleView.getVisibility() != View.VISIBLE && uid != 0) {
            setTitle(String.valueOf(uid & 0xFFFFFFFFL));
        }
        return self();
    }

    public T bindUser(int uid, int flags) {
        return addItem(uid, flags);
    }

    public T addUidItem(int uid, int flags) {
        return addItem(uid, flags);
    }

    public T setTargetUid(int uid, int flags) {
        return addItem(uid, flags);
    }

    public int getTargetUid() {
        return targetUid;
    }

    // ---- title, message, view ----

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // Null or empty text hides the title.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(int resId) {
        setTitle(context.getText(resId));
    }

    public T setTitleText(CharSequence title) {
        setTitle(title);
        return self();
    }

    public T setDialogTitle(CharSequence title) {
        setTitle(title);
        return self();
    }

    public T setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return self();
    }

    public T setMessage(int resId) {
        return setMessage(context.getText(resId));
    }

    /** A view of the caller's in place of the list. */
    public T setCustomView(View view) {
        // Holds at most one view at a time; null hides the container.
        customContainer.removeAllViews();
        if (view != null) {
            customContainer.addView(view);
            customContainer.setVisibility(View.VISIBLE);
        } else {
            customContainer.setVisibility(View.GONE);
        }
        return self();
    }

    public T setCheckBoxText(CharSequence text) {
        checkBox.setText(text);
        return self();
    }

    public T setCheckBoxVisible(boolean visible) {
        checkBox.setVisibility(visible ? View.VISIBLE : View.GONE);
        return self();
    }

    public boolean isChecked() {
        // A hidden box always reads false, whatever its checked state.
        return checkBox.getVisibility() == View.VISIBLE && checkBox.isChecked();
    }

    // ---- cancel item and buttons ----

    public T setCancelText(CharSequence text) {
        cancelView.setText(text);
        // Null or empty text hides the cancel item.
        cancelView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return self();
    }

    public T setCancelText(int resId) {
        return setCancelText(context.getText(resId));
    }

    public T setCancelTextRes(int resId) {
        return setCancelText(resId);
    }

    public T setCancelButton(int resId) {
        return setCancelText(resId);
    }

    public T setCancelItem(int resId) {
        return setCancelText(resId);
    }

    public T setCancelOption(CharSequence text) {
        return setCancelText(text);
    }

    /**
     * A button under the list. It goes to its listener, or to the listener of setOnButtonClickListener;
     * either tells the two buttons apart by DialogButtonIds.positiveId and negativeId. A button
     * without a listener only closes the dialog.
     */
    public T setPositiveButton(CharSequence text, View.OnClickListener listener) {
        bindButton(positiveButton, text, listener);
        return self();
    }

    public T setNegativeButton(CharSequence text, View.OnClickListener listener) {
        bindButton(negativeButton, text, listener);
        return self();
    }

    public T setPositiveText(CharSequence text) {
        return setPositiveButton(text, null);
    }

    public T setNegativeText(CharSequence text) {
        return setNegativeButton(text, null);
    }

    public T setOnButtonClickListener(View.OnClickListener listener) {
        buttonListener = listener;
        return self();
    }

    private void bindButton(Button button, CharSequence text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        buttonRow.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own listener wins over the shared one. A listener replaces the
                // default dismiss, so the dialog stays open unless that listener closes it.
                View.OnClickListener l = listener != null ? listener : buttonListener;
                if (l != null) {
                    l.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    // ---- listeners ----

    /** The listener of the picks and of the cancel, under the names the screens use. */
    public T setListener(ItemChoiceListener listener) {
        // Every name below sets this one field; the last call wins.
        choiceListener = listener;
        return self();
    }

    public T setOnItemClickListener(ItemChoiceListener listener) {
        return setListener(listener);
    }

    /**
     * Kept apart from the choice listener. On a pick, both are called, this one first.
     */
    public T setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
        return self();
    }

    public T setChoiceListener(ItemChoiceListener listener) {
        return setListener(listener);
    }

    public T setOnOptionClickListener(ItemChoiceListener listener) {
        return setListener(listener);
    }

    public T setOptionListener(ItemChoiceListener listener) {
        return setListener(listener);
    }

    public T setItemClickListener(ItemChoiceListener listener) {
        return setListener(listener);
    }

    public T setItemSelectListener(ItemChoiceListener listener) {
        return setListener(listener);
    }

    public T setCallback(ItemChoiceListener listener) {
        return setListener(listener);
    }

    public T addAction(ItemChoiceListener listener) {
        return setListener(listener);
    }

    @Override
    public void show() {
        // Cleared so a dialog shown again reports a cancel again.
        picked = false;
        super.show();
    }

    public void showDialog() {
        show();
    }

    /** Shows the menu's items as rows. */
    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, so every attribute is set each time; otherwise a row would keep the
            // previous item's look.
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            MenuItem item = items.get(position);
            int pad = dp(12);
            view.setPadding(pad, pad, pad, pad);
            view.setGravity(Gravity.CENTER);
            view.setText(item.text);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSizeSp);
            // A color of 0 means black here, so fully transparent text cannot be asked for.
            view.setTextColor(item.color != 0 ? item.color : Color.BLACK);
            // The icon goes left of the text at its own size; null removes the icon a reused row
            // had.
            view.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
            return view;
        }
    }
}
