package sg.bigo.xhalo.iheima.widget.wheelview;

/** Wheel item listener interface. */
public interface WheelItemListener {
	/** Wheel item is selected. */
	void onItemSelected(WheelView wheel, int index);
}
