/*
 * Contract with two callbacks, signalling start and stop.
 */
package com.yy.iheima.message;

public interface StateListener {
    void onStart();

    void onStop();
}
