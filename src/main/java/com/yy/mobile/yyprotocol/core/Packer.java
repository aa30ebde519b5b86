package com.yy.mobile.yyprotocol.core;

/**
 * The writer the entertainment messages use for their bodies: the Pack wire form.
 */
public class Packer extends Pack {

    public Packer() {
        super();
    }

    /**
     * Capacities below 16 are raised to 16 by Pack.
     */
    public Packer(int capacity) {
        super(capacity);
    }
}
