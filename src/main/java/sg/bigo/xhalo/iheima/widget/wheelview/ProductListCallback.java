package sg.bigo.xhalo.iheima.widget.wheelview;

/**
 * The province wheel moved to another province: its row is highlighted and, once it rests, the
 * city wheel shows that province's cities.
 */
class ProductListCallback implements WheelChangeListener {
    final BaseBottomDialog dialog;

    ProductListCallback(BaseBottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (dialog.provinceAdapter == null) {
            return;
        }
        dialog.provinceAdapter.setCurrentIndex(newValue);
        // While the province wheel turns, LazyAdapter sets clickDisabled; the highlight still
        // moves but the city wheel waits for it to rest.
        if (!dialog.clickDisabled) {
            dialog.updateCityWheel(dialog.provinceAdapter.getItemText(newValue).toString());
        }
    }
}
