/*
 * Checked exception with an optional message, declared by outlet calls such as setChatRoomInfo.
 */
package com.yy.iheima.outlets;

public class YYServiceUnboundException extends Exception {
    public YYServiceUnboundException(String msg) {
        super(msg);
    }

    public YYServiceUnboundException() {
        super();
    }
}
