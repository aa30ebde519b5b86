package sg.bigo.xhalo.iheima.widget.wheelview;

/**
 * The city wheel moved to another city: its row is highlighted and, once it rests, the district
 * wheel shows that city's districts.
 */
class PptListCallback implements WheelChangeListener {
    final BaseBottomDialog dialog;

    PptListCallback(BaseBottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (dialog.cityAdapter == null || dialog.provinceAdapter == null) {
            return;
        }
        dialog.cityAdapter.setCurrentIndex(newValue);
        // While the city wheel turns, VipJoinCallback sets clickPending; the districts are then
        // left to its onScrollingFinished.
        if (!dialog.clickPending) {
            // The province is read from the province wheel's current item.
            String province = dialog.provinceAdapter.getItemText(dialog.provinceWheel.getCurrentItem()).toString();
            dialog.updateDistrictWheel(province, dialog.cityAdapter.getItemText(newValue).toString());
        }
    }
}
