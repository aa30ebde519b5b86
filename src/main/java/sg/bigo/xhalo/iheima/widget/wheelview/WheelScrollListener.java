package sg.bigo.xhalo.iheima.widget.wheelview;

/** Scrolling listener interface. */
public interface WheelScrollListener {
	/** Scrolling is started. */
	void onScrollingStarted(WheelView wheel);

	/** Scrolling is finished. */
	void onScrollingFinished(WheelView wheel);
}
