/*
 * Click listener that deletes the adapter record at the position captured when it was created. The
 * position is never re-read, so a listener is only right for the row it was made for.
 */
package com.yy.iheima.calllog;

import android.view.View;

class PositionClickListener implements View.OnClickListener {
    
    final CallLogAdapter adapter;
    final int position;
    
    PositionClickListener(final CallLogAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        this.adapter.deleteRecord(this.position);
    }
    
}
