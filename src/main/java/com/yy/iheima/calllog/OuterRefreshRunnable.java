/*
 * Runnable that makes the activity, reached through the listener's owner, update its yellow page
 * layout.
 */
package com.yy.iheima.calllog;

class OuterRefreshRunnable implements Runnable {
    
    final RecognitionListener listener;
    
    OuterRefreshRunnable(final RecognitionListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        this.listener.owner.activity.updateYellowPageLayout();
    }
    
}
