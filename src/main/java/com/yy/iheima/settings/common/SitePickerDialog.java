package com.yy.iheima.settings.common;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.yy.iheima.widget.wheelview.RegionPickerDialog;

/**
 * Picks the site of the business card (province, city, district) and lets the user type the street
 * address under it. Save tells the listener the site ("province-city-district") and the full
 * location (the site's names without dashes followed by the street address).
 */
public class SitePickerDialog extends RegionPickerDialog {

    /** Told the edited site and location. */
    public interface SiteSelectListener {
        void onBusinessCardEdited(String site, String location);
    }

    private final EditText detailInput;
    private SiteSelectListener listener;

    public SitePickerDialog(Context context, int theme, String site) {
        super(context, theme, site, true);
        detailInput = new EditText(context);
        detailInput.setSingleLine(true);
        // The street address is cut at 100 characters as it is typed.
        detailInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        // The input is appended to the base dialog's content, below what it already holds.
        contentLayout.addView(detailInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The street address typed under the site. */
    public void setDetail(String detail) {
        detailInput.setText(detail);
    }

    public void setOnSaveListener(SiteSelectListener listener) {
        this.listener = listener;
        // A null listener also clears the save button's handler. Otherwise Save runs onConfirm.
        super.setOnSaveListener(listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            // Example: site "A-B-C" with "No. 5" typed gives location "ABCNo. 5". Every dash goes,
            // even one inside a name, and only the typed address is trimmed.
            String site = getInputText("-");
            listener.onBusinessCardEdited(site, site.replace("-", "") + detailInput.getText().toString().trim());
        }
    }
}
