/*
 * Runnable that hides a FullScreenNotifyView and then tells its eventCallback. The listener
 * therefore sees the view already hidden.
 */
package com.yy.iheima.widget;

class NotifyViewRunnable implements Runnable {
    final FullScreenNotifyView view;

    NotifyViewRunnable(final FullScreenNotifyView view) {
        super();

        this.view = view;
    }

    @Override
    public void run() {
        view.hide();

        if (view.eventCallback != null) {
            view.eventCallback.onHidden();
        }
    }

}
