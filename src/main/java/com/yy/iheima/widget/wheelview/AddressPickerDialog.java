package com.yy.iheima.widget.wheelview;

import android.content.Context;

/**
 * Picks a place of the resume (where one lives, where one wants to work): province, city and,
 * when asked for, district. OK tells the listener the place as "province-city[-district]".
 */
public class AddressPickerDialog extends RegionPickerDialog {

    /** Told the picked place ("" when none). */
    public interface OnPickListener {
        void onPicked(AddressPickerDialog dialog, String address);
    }

    private OnPickListener pickListener;

    public AddressPickerDialog(Context context, int theme, String address, boolean showDistrict) {
        super(context, theme, address, showDistrict);
    }

    public void setOnPickListener(OnPickListener listener) {
        pickListener = listener;
    }

    @Override
    protected void onConfirm() {
        if (pickListener != null) {
            pickListener.onPicked(this, getInputText("-"));
        }
    }
}
