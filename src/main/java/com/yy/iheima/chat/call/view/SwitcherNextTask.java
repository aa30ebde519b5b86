/*
 * Runnable that advances the given switcher with showNext when it runs.
 */
package com.yy.iheima.chat.call.view;

class SwitcherNextTask implements Runnable {

    final MarqueeTextSwitcher switcher;

    SwitcherNextTask(MarqueeTextSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public void run() {
        switcher.showNext();
    }
}
