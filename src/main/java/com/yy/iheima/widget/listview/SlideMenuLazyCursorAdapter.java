package com.yy.iheima.widget.listview;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

/**
 * A scroll-aware cursor adapter whose rows are made in one step from the cursor and the recycled
 * row: subclasses override {@link #getItemView} (or {@link #newView(Context, Cursor, View)}, the same
 * step under the contact chooser's name), called with the cursor on the row's position.
 */
public abstract class SlideMenuLazyCursorAdapter extends LazyCursorAdatper {

    /**
     * The cursor passed in is owned by the base adapter; autoRequery is passed on unchanged.
     */
    public SlideMenuLazyCursorAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }

    /** The row for the cursor's current position, reusing convertView when given. */
    public View getItemView(Context context, Cursor cursor, View convertView) {
        return newView(context, cursor, convertView);
    }

    /** The same step as {@link #getItemView}; a subclass overrides one of the two. */
    public View newView(Context context, Cursor cursor, View convertView) {
        // The default getItemView calls this method, so a subclass that overrides neither fails
        // here on its first row.
        throw new IllegalStateException(getClass().getName() + " overrides neither getItemView nor newView");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Cursor cursor = getCursor();
        if (cursor == null || cursor.isClosed()) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        // getItemView reads the row at the cursor's current position, so the cursor must be moved
        // here first. A failed move means the position is past the cursor's rows.
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        return getItemView(mContext, cursor, convertView);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Passing null means a fresh row is built. bindView passes the recycled row instead, so
        // both paths share the one subclass step.
        return getItemView(context, cursor, null);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        getItemView(context, cursor, view);
    }
}
