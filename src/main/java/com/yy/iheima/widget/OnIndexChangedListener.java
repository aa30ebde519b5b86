/*
 * Callback that receives the new index whenever the selected index changes.
 */
package com.yy.iheima.widget;

public interface OnIndexChangedListener {
    public void onIndexChanged(int index);
}
