package com.yy.mobile.ui.widget.emoticons;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ArrayAdapter;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoticon panel of the chat input: a grid of the live chat's emoticons and a delete key,
 * shown in the panel layout the screen gives; a tap goes to the callback with the emoticon
 * (which puts it in the input box).
 */
public class EmoticonsView {

    /** Hears taps on the panel. */
    public interface EmoticonsCallback {
        void onEmoticonSelected(String emoticon, EditText input);

        void onDelete(EditText input);
    }

    /**
     * Marks the delete cell, added after the emoticons. An emoticon equal to it would be taken for
     * delete.
     */
    static final String DELETE = "\u232b";
    private static final int COLUMNS = 8;

    private final View panel;
    private final EditText input;
    private final EmoticonsCallback callback;

    public EmoticonsView(Activity activity, View panelLayout, EmoticonsCallback callback, EditText input) {
        this.panel = panelLayout;
        this.input = input;
        this.callback = callback;
        // A panel that is not a ViewGroup gets no grid; only the visibility calls act on it.
        if (panelLayout instanceof ViewGroup) {
            build(activity, (ViewGroup) panelLayout);
        }
    }

    private void build(Activity activity, ViewGroup parent) {
        // A copy, since the table's list is unmodifiable. The delete cell is appended last.
        final List<String> cells = new ArrayList<>(EmoticonTable.get(activity));
        cells.add(DELETE);
        GridView grid = new GridView(activity);
        grid.setNumColumns(COLUMNS);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, cells) {
            @Override
            public View getView(int position, View convertView, ViewGroup p) {
                // simple_list_item_1 is a TextView, so this cast holds.
                TextView tv = (TextView) super.getView(position, convertView, p);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                return tv;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (callback == null) {
                    return;
                }
                // cells is the list the adapter shows, so position indexes it directly and the
                // last position is delete.
                String cell = cells.get(position);
                if (DELETE.equals(cell)) {
                    callback.onDelete(input);
                } else {
                    callback.onEmoticonSelected(cell, input);
                }
            }
        });
        // Replaces whatever the panel layout held before.
        parent.removeAllViews();
        parent.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setPanelVisibility(int visibility) {
        if (panel != null) {
            panel.setVisibility(visibility);
        }
    }

    public int getPanelVisibility() {
        // Without a panel it reports GONE.
        return panel == null ? View.GONE : panel.getVisibility();
    }
}
