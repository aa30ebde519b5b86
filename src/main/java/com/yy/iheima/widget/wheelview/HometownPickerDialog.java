package com.yy.iheima.widget.wheelview;

import android.content.Context;

/**
 * Picks the hometown (province, city, district). OK hands the place to the listeners: the place
 * string to {@link OnSelectListener}, its parts to {@link OnAddressSelectedListener} (or that no
 * place was picked).
 */
public class HometownPickerDialog extends RegionPickerDialog {

    /** Told the picked hometown as "province-city-district" ("" when none). */
    public interface OnSelectListener {
        void onHometownSelected(String hometown);
    }

    /** Told the parts of the picked place, or that none was picked. */
    public interface OnAddressSelectedListener {
        void onAddressSelected(HometownPickerDialog view, String country, String state, String city);

        void onNoAddressSelected(HometownPickerDialog view);
    }

    private OnSelectListener selectListener;
    private OnAddressSelectedListener addressListener;

    public HometownPickerDialog(Context context, int theme, String hometown) {
        super(context, theme, hometown, true);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        addressListener = listener;
    }

    @Override
    protected void onConfirm() {
        if (selectListener != null) {
            selectListener.onHometownSelected(getInputText("-"));
        }
        if (addressListener != null) {
            String province = getProvince();
            if (province == null) {
                addressListener.onNoAddressSelected(this);
            } else {
                String city = getDistrict() != null ? getDistrict() : getCity() != null ? getCity() : province;
                String state = getCity() != null && getDistrict() != null ? getCity() : province;
                addressListener.onAddressSelected(this, null, state, city);
            }
        }
    }
}
