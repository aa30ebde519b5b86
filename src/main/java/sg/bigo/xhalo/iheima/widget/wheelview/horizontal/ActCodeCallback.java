package sg.bigo.xhalo.iheima.widget.wheelview.horizontal;

/** Told when the horizontal wheel starts and stops scrolling. */
public interface ActCodeCallback {
    /**
     * Both calls name the wheel, so one callback can serve several wheels.
     */
    void onScrollingStarted(WheelViewH wheel);

    void onScrollingFinished(WheelViewH wheel);
}
