/*
 * Runnable that sets the held fragment's needHandleCameraChange to true whenever run; it never
 * clears the flag.
 */
package com.yy.iheima.amap;

class ReadyFlagRunnable implements Runnable {

    final SelectLocationFragment fragment;

    ReadyFlagRunnable(SelectLocationFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.needHandleCameraChange = true;
    }

}
