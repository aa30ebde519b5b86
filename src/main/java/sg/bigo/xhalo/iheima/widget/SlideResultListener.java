package sg.bigo.xhalo.iheima.widget;

/**
 * Told where a slide of the incoming-call slider ended: the slot the thumb was let go on.
 */
public interface SlideResultListener {
    /**
     * Called with the slot under the thumb when it was let go.
     */
    void onSlideResult(int slot);
}
