/*
 * Runnable that makes the call log adapter redraw through notifyDataSetChanged, so it belongs on
 * the UI thread, as adapter notifications must run there.
 */
package com.yy.iheima.calllog;

class NotifyDataSetRunnable implements Runnable {
    
    final CallLogAdapter.PositionRecognizedCallback callback;
    final CallLogAdapter adapter;
    
    NotifyDataSetRunnable(final CallLogAdapter.PositionRecognizedCallback callback, final CallLogAdapter adapter) {
        this.callback = callback;
        this.adapter = adapter;
    }
    
    @Override
    public void run() {
        this.adapter.notifyDataSetChanged();
    }
    
}
