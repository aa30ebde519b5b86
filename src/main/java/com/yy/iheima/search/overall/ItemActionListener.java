/*
 * Callback contract a search list uses to report clicks, touches and long presses on items of type
 * T.
 */
package com.yy.iheima.search.overall;

import android.view.View;

public interface ItemActionListener<T> {

    void onItemClick(View view, T item);

    void onItemTouch(View view, T item);

    boolean onItemLongClick(View view, T item);
}
