package com.yy.iheima.settings.common;

import android.content.Context;

import com.yy.iheima.widget.wheelview.RegionPickerDialog;

/**
 * Picks the city of the personal page: province and city. OK hands the parts to the listener, or
 * tells it that no place was picked (the city is kept secret).
 */
public class AddressPickerDialog extends RegionPickerDialog {

    /** Told the parts of the picked place, or that none was picked. */
    public interface OnAddressSelectedListener {
        void onAddressSelected(AddressPickerDialog view, String country, String state, String city);

        void onNoAddressSelected(AddressPickerDialog view);
    }

    private OnAddressSelectedListener listener;

    public AddressPickerDialog(Context context, int theme, String city) {
        super(context, theme, city, false);
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm() {
        // With no listener, OK does nothing.
        if (listener == null) {
            return;
        }
        String province = getProvince();
        // No province means no place was picked.
        if (province == null) {
            listener.onNoAddressSelected(this);
        } else {
            // Country is always null. Without a city, the province stands in for it, so state and
            // city are then the same name.
            listener.onAddressSelected(this, null, province, getCity() != null ? getCity() : province);
        }
    }
}
