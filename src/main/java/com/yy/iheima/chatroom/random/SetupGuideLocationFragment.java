/*
 * Lets the user pick a province and a city on two wheels, prefilled from the region of the
 * account's phone number, and saves the choice locally and on the profile. onYYCreate loads the
 * contact record. Each onResume works out currentLocation and then calls initWheels. initWheels
 * binds the views, registers the wheel listeners, and starts LoadAddressTask, which loads the
 * address data off the UI thread and then fills and positions the wheels. The ok button saves the
 * pick through LocationPrefs, writes it to the business card's site and uploads the card as
 * "data6". Both ok and cancel finish the activity.
 */
package com.yy.iheima.chatroom.random;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.BaseFragment;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.contact.region.RegionHelper;
import com.yy.iheima.contacts.BusinessCard;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.sharepreference.LocationPrefs;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.RawResourceIndex;
import com.yy.iheima.widget.wheelview.WheelView;
import com.yy.iheima.widget.wheelview.adapter.TextWheelAdapter;
import com.yy.sdk.util.AsyncTask;
import com.yy.yymeet.R;

import java.util.HashMap;

public class SetupGuideLocationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Looked up from the activity's view hierarchy in initWheels, not from the fragment's own root
     * view.
     */
    WheelView provinceWheel;
    WheelView cityWheel;

    /**
     * Null until LoadAddressTask completes, which onClick checks before reading a selection; each
     * update method replaces them.
     */
    AddressWheelAdapter provinceAdapter;
    AddressWheelAdapter cityAdapter;

    private ContactInfoStruct contactInfo;
    private RawResourceIndex addressDataManager;
    /**
     * Holds "province-city" when a region was found for the phone number, and stays null
     * otherwise.
     */
    private String currentLocation;
    private Context appContext;
    private TextView okButton;
    private TextView cancelButton;
    private View.OnClickListener externalClickListener;
    /**
     * When either flag is true, onClick ignores the click completely, including
     * externalClickListener.
     */
    boolean clickLocked = false;
    boolean finishing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Stores the activity, which is used later by loadCurrentLocation, LocationPrefs and
        // RawResourceIndex.
        appContext = getActivity();
        return inflater.inflate(R.layout.layout_chatroom_random_setuplocation, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the address data is reloaded and the wheels are rebuilt each
        // time. currentLocation is set first so that onPostExecute can read it.
        loadCurrentLocation();
        initWheels();
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        // Stays 0 when the service is unbound, so the contact lookup then uses uid 0.
        int uid = 0;
        try {
            uid = ConfigOutlet.getChannel();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        contactInfo = ContactInfoUtils.contactInfoByUid(getActivity(), uid);
    }

    private void loadCurrentLocation() {
        RegionHelper.RegionInfo regionInfo = null;
        try {
            String number = PhoneNumUtil.formatPhoneNumber(appContext, ConfigOutlet.getPhoneNumber());
            // A number formatted with a leading "+" is reduced to its national number before the
            // region lookup.
            if (number.startsWith("+")) {
                number = String.valueOf(PhoneNumUtil.parseNationalNumber(number));
            }
            regionInfo = RegionHelper.findRegion(appContext, number);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (regionInfo != null) {
            // onPostExecute later splits this "province-city" string on "-".
            currentLocation = regionInfo.province + "-" + regionInfo.city + "";
        }
    }

    @Override
    public void onClick(View v) {
        if (clickLocked || finishing)
            return;
        if (externalClickListener != null) {
            externalClickListener.onClick(v);
        }
        switch (v.getId()) {
            case R.id.btn_ok:
                if ((provinceAdapter != null) && (cityAdapter != null)) {
                    // Dashes are stripped from the city text. An empty result shows a toast and
                    // returns without finishing the activity.
                    String province = provinceAdapter.getItemText(provinceWheel.getCurrentItem()).toString() + "";
                    String city = cityAdapter.getItemText(cityWheel.getCurrentItem())
                            .toString()
                            .replace("-", "");
                    if ("".equals(city)) {
                        Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    BaseLogger.debug("SetupGuideLocationFragment", "btn_ok " + province + " " + city);
                    // The pick is saved locally before the upload, so it is kept even when
                    // updateLocation2 returns early.
                    LocationPrefs.saveLocation(appContext, province, city);
                    updateLocation2(province + "-" + city);
                    reportEvent("RandomRoomFillLocationOK");
                }
                // Finishes even when the adapters are still null because the data has not loaded;
                // in that case nothing is saved.
                getActivity().finish();
                break;
            case R.id.btn_cancel:
                reportEvent("RandomRoomFillLocationCancel");
                getActivity().finish();
                break;
        }
    }

    /**
     * Returns with no message when the record or its business card is null. Otherwise it writes
     * the location into the card held by contactInfo before uploading it.
     */
    private void updateLocation2(String location) {
        ContactInfoStruct contactInfo0 = null;

        BaseLogger.debug("SetupGuideLocationFragment", "rowan updateLocation() : location = "
                + location);

        int userUid = 0;
        try {
            userUid = ConfigOutlet.getChannel();
            contactInfo0 = contactInfo;
            if (contactInfo0 == null || contactInfo0.businessCard == null)
                return;
            BusinessCard card = contactInfo.businessCard;
            card.site = location;

            uploadBusinessCard(userUid, card);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes the card to JSON under key "data6"; the callback receives the card and the uid.
     */
    private void uploadBusinessCard(int uid, BusinessCard card) throws YYServiceUnboundException {
        String value = card.toJsonString();
        HashMap<String, String> infos = new HashMap<String, String>();
        infos.put("data6", value);
        OutletsApi.updateUserInfo(infos, new UpdateBusinessCardCallback(this, card, uid));
    }

    /**
     * Must run after onCreateView has attached the layout, because every view is found through the
     * activity. Each wheel listener gets this fragment.
     */
    private void initWheels() {
        provinceWheel = (WheelView) getActivity().findViewById(R.id.wheel_province);
        cityWheel = (WheelView) getActivity().findViewById(R.id.wheel_city);
        okButton = (TextView) getActivity().findViewById(R.id.btn_ok);
        cancelButton = (TextView) getActivity().findViewById(R.id.btn_cancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        provinceWheel.setVisibleItems(10);
        cityWheel.setVisibleItems(10);
        provinceWheel.addChangingListener(new LocationWheelChangedListener(this));
        provinceWheel.addScrollingListener(new FirstWheelScrollListener(this));
        cityWheel.addChangingListener(new SecondWheelChangedListener(this));
        cityWheel.addScrollingListener(new SecondWheelScrollListener(this));

        addressDataManager = RawResourceIndex.getInstance(appContext);
        new LoadAddressTask().execute(new Boolean[] {});
    }

    /**
     * Loads the address data in doInBackground and fills the wheels in onPostExecute on the UI
     * thread. A failed load is only logged, and onPostExecute still runs.
     */
    class LoadAddressTask extends AsyncTask<Boolean, Integer, Integer> {

        @Override
        protected String getTaskName() {
            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Boolean... params) {
            if (!addressDataManager.load(com.yy.iheima.R.raw.jiaxiang)) {
                BaseLogger.error("", "JiaxiangParser load failed");
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            updateProvinceWheel();
            // Fills the cities for the province under the wheel, which updateProvinceWheel has
            // just reset to index 0.
            updateCityWheel(provinceAdapter.getItemText(provinceWheel.getCurrentItem()).toString());
            // One part needs a province index > 0. Two or three parts need a province index >= 0
            // and a city index > 0, and a third part is ignored. So "A-B" moves the city wheel
            // only if B is not the first city of A.
            if (!TextUtils.isEmpty(currentLocation)) {
                String[] splits = currentLocation.split("-");
                if (splits.length == 1) {
                    int position = addressDataManager.indexOfProvince(splits[0]);
                    if (position > 0) {
                        provinceWheel.setCurrentItem(position);
                        provinceAdapter.setSelectedIndex(position);
                    }
                } else if (splits.length == 2) {
                    int pPosition = addressDataManager.indexOfProvince(splits[0]);
                    if (pPosition >= 0) {
                        provinceWheel.setCurrentItem(pPosition);
                        provinceAdapter.setSelectedIndex(pPosition);
                        int cPosition = addressDataManager.indexOfCity(splits[0], splits[1]);
                        if (cPosition > 0) {
                            cityWheel.setCurrentItem(cPosition);
                            cityAdapter.setSelectedIndex(cPosition);
                        }
                    }
                } else if (splits.length == 3) {
                    int pPosition = addressDataManager.indexOfProvince(splits[0]);
                    if (pPosition >= 0) {
                        provinceWheel.setCurrentItem(pPosition);
                        provinceAdapter.setSelectedIndex(pPosition);
                        int cPosition = addressDataManager.indexOfCity(splits[0], splits[1]);
                        if (cPosition > 0) {
                            cityWheel.setCurrentItem(cPosition);
                            cityAdapter.setSelectedIndex(cPosition);
                        }
                    }
                }
            }
        }
    }

    /**
     * A null province list leaves the previous adapter and position as they were; otherwise the
     * selection goes back to index 0.
     */
    private void updateProvinceWheel() {
        BaseLogger.debug("", "WheelDialog# updateProvinceWheel");
        String[] provinces = addressDataManager.getProvinces();
        if (provinces == null) {
            BaseLogger.error("", "WheelDialog# updateProvinceWheel provinces == null");
            return;
        }
        provinceAdapter = new AddressWheelAdapter(getActivity(), provinces);
        provinceWheel.setViewAdapter(provinceAdapter);
        provinceWheel.setCurrentItem(0);
        provinceAdapter.setSelectedIndex(0);
    }

    /**
     * Styles each row by its distance from selectedIndex: the selected row is the largest and
     * darkest, its two neighbours are lighter, and all others are smaller and translucent. Sizes
     * are in sp (unit 2).
     */
    class AddressWheelAdapter extends TextWheelAdapter {
        private String[] items;
        private int selectedIndex;

        protected AddressWheelAdapter(Context context, String[] items) {
            super(context, R.layout.item_country_layout, 0);
            setItemTextResource(R.id.tv_country_name);
            this.items = items;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            TextView textView = (TextView) view.findViewById(R.id.tv_country_name);
            if (index == selectedIndex) {
                textView.setTextColor(0xff000000);
                textView.setTextSize(2, 16);
            } else if ((index == selectedIndex - 1) || (index == selectedIndex + 1)) {
                textView.setTextColor(0xffcccccc);
                textView.setTextSize(2, 14);
            } else {
                textView.setTextColor(0x66cccccc);
                textView.setTextSize(2, 13);
            }
            return view;
        }

        @Override
        public int getItemsCount() {
            // Arrays with fewer than two entries report 0 items, so a one-item list shows an empty
            // wheel.
            return (items != null && items.length > 1) ? items.length : 0;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // An index at or past the end of the array gives an empty string instead of throwing.
            if (items != null && index < items.length) {
                return items[index];
            }
            return "";
        }

        /**
         * Only stores the index; rows take the new style when the wheel next asks for their views.
         */
        public void setSelectedIndex(int position) {
            this.selectedIndex = position;
        }
    }

    /**
     * A null city list keeps the previous adapter; otherwise the city wheel gets a new adapter and
     * is reset to index 0.
     */
    final void updateCityWheel(String provinceName) {
        BaseLogger.debug("", "WheelDialog# updateCityWheel province:" + provinceName);
        String[] citys = addressDataManager.getCities(provinceName);
        if (citys == null) {
            BaseLogger.error("", "WheelDialog# updateCityWheel cities == null");
            return;
        }
        cityAdapter = new AddressWheelAdapter(getActivity(), citys);
        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.setCurrentItem(0);
        cityAdapter.setSelectedIndex(0);
    }

    /** Refills the district wheel of the fragment for the province and city chosen. */
    static void updateDistrictWheel(SetupGuideLocationFragment fragment, String provinceName, String cityName) {
        fragment.updateDistrictWheel(provinceName, cityName);
    }

    private void updateDistrictWheel(String provinceName, String cityName) {
        BaseLogger.debug("", "WheelDialog# updateDistrictWheel province:" + provinceName
                + ", prefecture:" + cityName);
        // Looks up districts for the pair and logs an error when the lookup returns null.
        String[] districts = addressDataManager.getDistricts(provinceName, cityName);
        if (districts == null) {
            BaseLogger.error("", "WheelDialog# updateDistrictWheel districts == null");
        }
    }

    /**
     * Both lookups share one catch, so if getAccountKey throws, the uid also stays 0. A null
     * gender is sent as "2", and any exception is caught so reporting does not throw.
     */
    private static void reportEvent(String eventName) {
        long userUid = 0;
        String sex = null;
        try {
            sex = ConfigOutlet.getAccountKey();
            userUid = ConfigOutlet.getChannel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Property property = new Property();
        property.putString("gender", sex == null ? "2" : sex);
        property.putString("uid", String.valueOf(userUid));
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, eventName, null, property);
    }
}
