package sg.bigo.xhalo.iheima.widget.wheelview;

/** Wheel changed listener interface. */
public interface WheelChangeListener {
	/** Wheel changed
	 * 
	 * @param oldValue
	 *            the old wheel value
	 * @param newValue
	 *            the new wheel value */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
