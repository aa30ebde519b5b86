package sg.bigo.xhalo.iheima.widget.wheelview;

/**
 * The district wheel moved: the district it shows is highlighted.
 */
class VipTrialCallback implements WheelChangeListener {
    final BaseBottomDialog dialog;

    VipTrialCallback(BaseBottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Nothing happens while the dialog has no district adapter; the invalidate redraws the
        // wheel with the new highlight.
        if (dialog.districtAdapter != null) {
            dialog.districtAdapter.setCurrentIndex(newValue);
            wheel.invalidate();
        }
    }
}
