package com.yy.mobile.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter that keeps each row's looked-up views in a holder: a subclass makes a holder for
 * a new row (onCreateViewHolder) and fills a holder for a position (bindItem); rows are reused
 * with their holders.
 */
public abstract class ViewHolderAdapter extends BaseAdapter {

    /** The views of one row. */
    public static class BaseViewHolder {
        /**
         * The row this holder belongs to; it also carries the holder as its tag, so getView can
         * find the holder again.
         */
        public final View itemView;

        public BaseViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public ViewHolderAdapter() {
    }

    /** A new row of the view type, with its holder. */
    public abstract BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    /** Shows the item at position in the row of holder. */
    public abstract void bindItem(BaseViewHolder holder, int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        // A recycled row whose tag is not a holder is not reused. A fresh row and holder are made
        // instead.
        if (convertView == null || !(convertView.getTag() instanceof BaseViewHolder)) {
            holder = onCreateViewHolder(parent, getItemViewType(position));
            // The tag is how a later getView gets this holder back from convertView.
            holder.itemView.setTag(holder);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }
        // Binding runs on both paths, so a reused row shows the item at position, not the one it
        // showed before.
        bindItem(holder, position);
        return holder.itemView;
    }
}
