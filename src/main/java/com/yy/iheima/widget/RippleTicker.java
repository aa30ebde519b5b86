package com.yy.iheima.widget;

/** Starts the next round of a {@link RippleView}: the first ring grows again from the base radius. */
public class RippleTicker implements Runnable {
    private final RippleView view;

    public RippleTicker(RippleView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // A stopped view starts no new round.
        if (!view.animating) {
            return;
        }
        view.ring1Radius = RippleView.baseRadius;
        view.ring1Alpha = 40;
        // Rings 2 and 3 restart from 0 and all done flags clear, so every ring runs again after
        // the redraw.
        view.ring2Radius = 0;
        view.ring3Radius = 0;
        view.ring1Done = false;
        view.ring2Done = false;
        view.ring3Done = false;
        view.invalidate();
    }
}
