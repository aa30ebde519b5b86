package sg.bigo.xhalo.iheima.widget.wheelview;

/**
 * The city wheel turns: the ok button waits until it rests, then the district wheel follows the
 * city it rests on.
 */
class VipJoinCallback implements WheelScrollListener {
    final BaseBottomDialog dialog;

    VipJoinCallback(BaseBottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        // PptListCallback reads this flag to hold back district updates while the wheel turns.
        dialog.clickPending = true;
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        dialog.clickPending = false;
        // Both adapters are needed, because the province name is passed along with the city.
        if (dialog.cityAdapter != null && dialog.provinceAdapter != null) {
            int index = wheel.getCurrentItem();
            dialog.cityAdapter.setCurrentIndex(index);
            String province = dialog.provinceAdapter.getItemText(dialog.provinceWheel.getCurrentItem()).toString();
            dialog.updateDistrictWheel(province, dialog.cityAdapter.getItemText(index).toString());
        }
    }
}
