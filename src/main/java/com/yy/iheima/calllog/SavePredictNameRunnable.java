/*
 * PredictNameCallback posts this to the worker handler. It writes the holder's message back
 * through CallRecordUtils.updateItem; any exception is printed and swallowed, so the worker thread
 * keeps running.
 */
package com.yy.iheima.calllog;

import com.yy.iheima.content.CallRecordUtils;

class SavePredictNameRunnable implements Runnable {
    
    final PredictNameCallback callback;
    
    SavePredictNameRunnable(final PredictNameCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void run() {
        try {
        	// holder.message is read when this runs, not when it was posted.
        	CallRecordUtils.updateItem(this.callback.adapter.context, this.callback.holder.message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
