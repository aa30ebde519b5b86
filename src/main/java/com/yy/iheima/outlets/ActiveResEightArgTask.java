/*
 * Holds the eight values for one CallbackActiveResListener.onResult call and delivers them when
 * run, turning a direct call into a Runnable that can be handed on and run later.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

final class ActiveResEightArgTask implements Runnable {

    final com.yy.sdk.dialback.CallbackActiveResListener target;
    final int first;
    final int second;
    final String text;
    final int third;
    final int fourth;
    final int fifth;
    final int sixth;
    final int seventh;

    /**
     * Arguments are kept in the order given here, with text between the second and third ints, and
     * run passes them to onResult in that same order.
     */
    ActiveResEightArgTask(com.yy.sdk.dialback.CallbackActiveResListener target, int first, int second, String text, int third, int fourth, int fifth, int sixth, int seventh) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.text = text;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
    }

    @Override
    public void run() {
        try {
            this.target.onResult(this.first, this.second, this.text, this.third, this.fourth, this.fifth, this.sixth, this.seventh);
        } catch (RemoteException e) {
            // A RemoteException from the listener is printed and not rethrown.
            e.printStackTrace();
        }
    }

}
