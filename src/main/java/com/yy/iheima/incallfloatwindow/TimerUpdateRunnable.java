/*
 * Carries an elapsed-seconds value fixed at construction. When run, it shows that value in the
 * floating window's state text as mm:ss or hh:mm:ss.
 */
package com.yy.iheima.incallfloatwindow;

class TimerUpdateRunnable implements Runnable{
    final CallStateListener owner;
    final int seconds;

    TimerUpdateRunnable(CallStateListener owner, int seconds){
        this.owner = owner;
        this.seconds = seconds;
    }

    @Override
    public void run() {
        InCallFloatManager.updateTimer(seconds);
    }
}
