package sg.bigo.xhalo.iheima.widget.listview;

/**
 * Lets a row view ask its adapter whether the list has stopped scrolling, so that expensive
 * work (avatar loads, region lookups) is only started for an idle list.
 */
public interface ScrollIdleChecker {
    /**
     * A false answer means the row should put off its expensive work.
     */
    boolean isIdle();
}
