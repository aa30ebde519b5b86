package com.yy.iheima.widget.wheelview;

/** Told when the current item of a {@link WheelView} changes. */
public interface OnWheelChangedListener {
    void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
