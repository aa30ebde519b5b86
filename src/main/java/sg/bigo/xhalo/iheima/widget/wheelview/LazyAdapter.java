package sg.bigo.xhalo.iheima.widget.wheelview;

/**
 * The province wheel turns: the ok button waits until it rests, then the city wheel follows the
 * province it rests on.
 */
class LazyAdapter implements WheelScrollListener {
    final BaseBottomDialog dialog;

    LazyAdapter(BaseBottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        // While set, ProductListCallback only highlights, so the city wheel is not rebuilt at
        // every province passed.
        dialog.clickDisabled = true;
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        dialog.clickDisabled = false;
        if (dialog.provinceAdapter != null) {
            int index = wheel.getCurrentItem();
            dialog.provinceAdapter.setCurrentIndex(index);
            // The city wheel is rebuilt once, for the province the wheel rests on.
            dialog.updateCityWheel(dialog.provinceAdapter.getItemText(index).toString());
        }
    }
}
