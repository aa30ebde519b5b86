package com.yy.iheima.widget.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * A wheel adapter of text items: each item is the given layout (or a plain text view when the
 * layout is 0), with the item's text put in the text view of the given id (or the layout itself
 * when the id is 0). Subclasses give the count and the text.
 */
public abstract class TextWheelAdapter implements WheelViewAdapter {
    protected final Context context;
    protected final LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    protected int emptyItemResourceId;
    /**
     * Made on the first registration; until then, notifying does nothing.
     */
    private List<DataSetObserver> observers;
    /** The item the wheel shows as current (adapters highlight it). */
    protected int currentIndex;

    protected TextWheelAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public void setEmptyItemResource(int emptyItemResourceId) {
        this.emptyItemResourceId = emptyItemResourceId;
    }

    /** The wheel's current item changed to index. */
    public void setCurrentIndex(int index) {
        // Goes through setSelectedIndex, so a subclass overriding that one sees both calls.
        setSelectedIndex(index);
    }

    /** The item to show as the current one. */
    public void setSelectedIndex(int index) {
        currentIndex = index;
    }

    /** The text of the item at the index. */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An index outside 0..getItemsCount()-1 gets no view at all, not an empty item.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A recycled view is reused whatever layout it came from; only its text is reset below.
        if (convertView == null) {
            convertView = getView(itemResourceId, parent);
        }
        TextView textView = getTextView(convertView, itemTextResourceId);
        if (textView != null) {
            CharSequence text = getItemText(index);
            // A null text is shown as empty, so a recycled view never keeps the previous item's
            // text.
            textView.setText(text == null ? "" : text);
        }
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With no empty layout set, the ends use the item layout, with the text cleared below.
            convertView = getView(emptyItemResourceId != 0 ? emptyItemResourceId : itemResourceId, parent);
        }
        TextView textView = getTextView(convertView, itemTextResourceId);
        if (textView != null) {
            textView.setText("");
        }
        return convertView;
    }

    private TextView getTextView(View view, int textResource) {
        // Id 0 means the item view itself is the text view; a non-TextView then gets no text.
        if (textResource == 0 && view instanceof TextView) {
            return (TextView) view;
        }
        if (textResource != 0) {
            View v = view.findViewById(textResource);
            return v instanceof TextView ? (TextView) v : null;
        }
        return null;
    }

    private View getView(int resource, ViewGroup parent) {
        if (resource == 0) {
            return new TextView(context);
        }
        return inflater.inflate(resource, parent, false);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new LinkedList<DataSetObserver>();
        }
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    /** The items changed: the wheels redraw them. */
    protected void notifyDataChangedEvent() {
        if (observers != null) {
            for (DataSetObserver observer : observers) {
                observer.onChanged();
            }
        }
    }
}
