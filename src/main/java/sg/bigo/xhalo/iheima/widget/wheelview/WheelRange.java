/*
 * Describes a run of consecutive integer values from minValue, itemCount long, so the maximum is
 * minValue + itemCount - 1; for example, (3, 4) covers 3 to 6. The default (0, 0) has a maximum of
 * -1 and contains no value.
 */
package sg.bigo.xhalo.iheima.widget.wheelview;

public class WheelRange {
	
	private int minValue;
	private int itemCount;

	public WheelRange() {
		this(0, 0);
	}
	
	public WheelRange(int minValue, int itemCount) {
		this.minValue = minValue;
		this.itemCount = itemCount;
	}

	public int getMinValue() {
		return minValue;
	}

	public int getMaxValue() {
		return getMinValue() + getItemCount() - 1;
	}
	
	public int getItemCount() {
		return itemCount;
	}

	public boolean contains(int value) {
		return value >= getMinValue() && value <= getMaxValue();
	}
}
