package com.yy.iheima.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.contacts.BusinessCard;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.location.LocationHelper;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.iheima.widget.wheelview.RegionPickerDialog;
import com.yy.yymeet.R;

import java.util.HashMap;

/**
 * Edits the address of the user's business card: the region (province, city, district) picked on
 * wheels and the street typed, or the address where the phone is found to be now. The card keeps
 * the region with dashes as its site and the region and street without them as its location.
 */
public class ModifyAddressActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = ModifyAddressActivity.class.getSimpleName();

    private MutilWidgetRightTopbar topbar;
    TextView regionText;
    EditText detailAddressInput;
    RegionPickerDialog regionDialog;
    /** The picked region, its parts joined with nothing. */
    String selectedRegion;

    ProgressBar locatingProgress;
    TextView locationStatusText;
    View locatedAddressLayout;
    TextView locatedAddressText;
    String locatedStreet;
    String locatedRegion;
    String locatedRegionPlain;

    private ContactInfoStruct contactInfo;
    private BusinessCard businessCard;
    private boolean located;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_address);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.setting_modify_address_title);
        Button save = (Button) topbar.findViewById(R.id.btn_next);
        save.setVisibility(View.VISIBLE);
        save.setText(R.string.ok);
        save.setOnClickListener(this);

        findViewById(R.id.rl_region).setOnClickListener(this);
        regionText = (TextView) findViewById(R.id.tv_region);
        detailAddressInput = (EditText) findViewById(R.id.et_detail_address);
        detailAddressInput.setHint(R.string.setting_modify_address_input_hint);
        locatingProgress = (ProgressBar) findViewById(R.id.pb_locating);
        locationStatusText = (TextView) findViewById(R.id.tv_location_status);
        locatedAddressLayout = findViewById(R.id.ll_located_address);
        locatedAddressLayout.setOnClickListener(this);
        locatedAddressLayout.setVisibility(View.GONE);
        locatedAddressText = (TextView) findViewById(R.id.tv_located_address);
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        topbar.refresh();
        // The card is loaded only once, because onServiceBound can run again and reloading would
        // overwrite what the user has typed.
        if (contactInfo == null) {
            loadAddress();
        }
        // The location is requested once per screen, even if the service binds again.
        if (!located) {
            located = true;
            locatingProgress.setVisibility(View.VISIBLE);
            locationStatusText.setText(R.string.location_str);
            LocationHelper.getInstance().getLocation(new ModifyAddressLocationCallback(this), false);
        }
    }

    /** Shows the address the card holds: its site and, after it, the street. */
    private void loadAddress() {
        try {
            // If the service is unbound, contactInfo stays null, and save refuses with a toast.
            contactInfo = ContactInfoUtils.contactInfoByUid(this, ConfigOutlet.getChannel());
        } catch (YYServiceUnboundException e) {
            contactInfo = null;
        }
        // When there is no card, an empty one is used, so every field reads as an empty string.
        businessCard = contactInfo == null || contactInfo.businessCard == null ? new BusinessCard()
                : contactInfo.businessCard;
        String site = businessCard.site == null ? "" : businessCard.site;
        // The site keeps the region with dashes, for example "A-B-C"; the location starts with the
        // same region without them, "ABC".
        selectedRegion = site.replace("-", "");
        regionText.setText(site);
        String location = businessCard.location == null ? "" : businessCard.location;
        // Only the street is shown: with site "A-B-C" and location "ABC12 Road", the input gets
        // "12 Road". A location that does not start with the region is shown whole.
        detailAddressInput.setText(location.startsWith(selectedRegion)
                ? location.substring(selectedRegion.length()) : location);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_region:
                // The dialog is built once, from the region text shown at that moment; later taps
                // reopen the same dialog.
                if (regionDialog == null) {
                    regionDialog = new RegionPickerDialog(this, R.style.AlertDialog,
                            regionText.getText().toString(), true);
                    regionDialog.setOnSaveListener(new ModifyAddressClearListener(this));
                }
                regionDialog.show();
                break;
            case R.id.ll_located_address:
                // The located region goes to the label with dashes and to selectedRegion without
                // them, keeping the same pair of forms that loadAddress produces.
                regionText.setText(locatedRegion);
                selectedRegion = locatedRegionPlain;
                detailAddressInput.setText(locatedStreet);
                break;
            case R.id.btn_next:
                save();
                break;
            default:
                break;
        }
    }

    private void save() {
        // A null contactInfo means the card was never loaded, so there is nothing to update yet.
        if (contactInfo == null) {
            Toast.makeText(this, R.string.setting_profile_loading_userinfo, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!checkNetworkAvailable()) {
            return;
        }
        String site = regionText.getText().toString();
        String street = detailAddressInput.getText().toString().trim();
        businessCard.site = site;
        // This rebuilds the location in the form loadAddress splits, the plain region followed by
        // the trimmed street; for example "ABC" + "12 Road".
        businessCard.location = (TextUtils.isEmpty(selectedRegion) ? "" : selectedRegion) + street;
        HashMap<String, String> values = new HashMap<String, String>();
        // The whole card is sent as JSON under the key "data6".
        values.put("data6", businessCard.toJsonString());
        hideKeyboard(detailAddressInput);
        try {
            OutletsApi.updateUserInfo(values, new ModifyAddressUpdateCallback(this, businessCard, contactInfo.uid));
        } catch (YYServiceUnboundException e) {
            Toast.makeText(this, R.string.setting_modify_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
