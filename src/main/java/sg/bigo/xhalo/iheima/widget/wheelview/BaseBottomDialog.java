/*
 * Shows a bottom-anchored dialog with three cascading wheels for picking a province, a city and a
 * district from region data that is loaded off the main thread. Construction inflates the layout,
 * wires the wheel listeners and starts the background load. When the load finishes, the province
 * and city wheels are filled and an optional "-"-separated preset path is selected. Each wheel has
 * its own adapter whose current index is kept equal to the wheel's item, so the selected row is
 * highlighted. The OK button forwards to a single listener unless clicks are blocked, and callers
 * read the chosen place through getSelectedText.
 */
package sg.bigo.xhalo.iheima.widget.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.widget.wheelview.adapters.WheelTextAdapter;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.RegionDataManager;
import sg.bigo.drarimex.sdk.util.AsyncTask;

public class BaseBottomDialog extends Dialog implements View.OnClickListener {

    WheelView provinceWheel;
    WheelView cityWheel;
    WheelView districtWheel;
    private TextView okButton;

    /**
     * These adapters stay null until the background load fills them; getSelectedText and
     * onPostExecute both allow for that.
     */
    CountryWheelAdapter provinceAdapter;
    CountryWheelAdapter cityAdapter;
    CountryWheelAdapter districtAdapter;

    private RegionDataManager dataSource;

    // 确认地址
    private View.OnClickListener clickListener;
    /**
     * While this flag or clickPending is true, onClick drops taps without reaching the listener.
     */
    boolean clickDisabled = false;
    // 默认选择的地址
    private String selectedPath;
    /**
     * Kept so setupViews, which runs inside the constructor, can obtain the region data manager.
     */
    private Context context;

    boolean clickPending = false;

    public BaseBottomDialog(Context context, int theme, String selectedPath) {
        super(context, theme);
        this.context = context;

        // selectedPath is assigned before setupViews starts the load task, so it is in place when
        // onPostExecute reads it.
        this.selectedPath = selectedPath;

        // The load task starts here, when the dialog is built, not when it is shown.
        setupViews();
    }

    /**
     * Only one listener is held, so a later call replaces the earlier one; null stops forwarding.
     */
    public void setOnOkListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void setOnSaveClickListener(View.OnClickListener listener) {
        setOnOkListener(listener);
    }

    public void setOnSelectListener(View.OnClickListener listener) {
        setOnOkListener(listener);
    }

    /** The picked place joined by the separator; the separator alone when nothing is picked. */
    public String getValueOrDefault(String dot) {
        String text = getSelectedText(dot);
        return TextUtils.isEmpty(text) ? dot : text;
    }

    public String getSelection(String dot) {
        return getSelectedText(dot);
    }

    /**
     * Reads the text under each wheel and joins the non-empty parts with the separator. Dashes are
     * stripped from the city and district names only. Province "A", city "B" and empty district
     * with dot "/" give "A/B".
     */
    public String getSelectedText(String dot) {
        String address = "";
        String province = "";
        String city = "";
        String district = "";
        try {
            province = provinceAdapter.getItemText(provinceWheel.getCurrentItem()).toString();
            city = cityAdapter.getItemText(cityWheel.getCurrentItem()).toString().replace("-", "");
            district = districtAdapter.getItemText(districtWheel.getCurrentItem()).toString().replace("-", "");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // An empty city hides the district as well, even if the district text is set.
        if (!TextUtils.isEmpty(city)) {
            if (TextUtils.isEmpty(district)) {
                address = province + dot + city;
            } else {
                address = province + dot + city + dot + district;
            }
        } else {
            address = province;
        }
        return address;
    }

    @Override
    public void onClick(View v) {
        if (clickDisabled || clickPending) {
            return;
        }
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    private void setupViews() {
        setContentView(R.layout.xhalo_dialog_wheel);

        final Window window = getWindow();
        // Applied after setContentView: the window is full width and content height, pinned to the
        // bottom edge with its own animation.
        final WindowManager.LayoutParams params = window.getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
        window.setWindowAnimations(R.style.XhaloDialogAnimation);

        provinceWheel = (WheelView) findViewById(R.id.wheel_province);
        cityWheel = (WheelView) findViewById(R.id.wheel_city);
        districtWheel = (WheelView) findViewById(R.id.wheel_district);
        okButton = (TextView) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);

        provinceWheel.setVisibleItems(10);
        cityWheel.setVisibleItems(10);
        districtWheel.setVisibleItems(10);

        // Both wheels upstream of the district get two listeners each, and the district wheel gets
        // one.
        provinceWheel.addListener(new ProductListCallback(this));
        provinceWheel.addListener(new LazyAdapter(this));

        cityWheel.addListener(new PptListCallback(this));
        cityWheel.addListener(new VipJoinCallback(this));

        districtWheel.addListener(new VipTrialCallback(this));

        // The data source must be assigned before the task starts, since doInBackground reads it.
        // The wheels stay empty until onPostExecute.
        dataSource = RegionDataManager.getInstance(context);
        new LoadJiaxiangTask().execute();
    }

    /**
     * On null data the previous adapter is kept; on first load it stays null, which onPostExecute
     * checks for.
     */
    private void updateProvinceWheel() {
        LevelLogUtil.debug("xhalo-app", "WheelDialog# updateProvinceWheel");
        String[] provinces = dataSource.getProvinces();
        if (provinces == null) {
            LevelLogUtil.error("xhalo-app", "WheelDialog# updateProvinceWheel provinces == null");
            return;
        }

        provinceAdapter = new CountryWheelAdapter(getContext(), provinces);
        provinceWheel.setViewAdapter(provinceAdapter);
        // The wheel item and the adapter's highlight index are both reset to 0 so they agree.
        provinceWheel.setCurrentItem(0);
        provinceAdapter.setCurrentIndex(0);
    }

    /**
     * Replaces the city adapter with a fresh one for the given province and selects its first row;
     * null data leaves the wheel unchanged.
     */
    final void updateCityWheel(String province) {
        LevelLogUtil.debug("xhalo-app", "WheelDialog# updateCityWheel province:" + province);
        String[] cities = dataSource.getCities(province);
        if (cities == null) {
            LevelLogUtil.error("xhalo-app", "WheelDialog# updateCityWheel cities == null");
            return;
        }
        cityAdapter = new CountryWheelAdapter(getContext(), cities);
        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.setCurrentItem(0);
        cityAdapter.setCurrentIndex(0);
    }

    /**
     * The district wheel is filled from here only when the preset path has three parts.
     */
    final void updateDistrictWheel(String province, String prefecture) {
        LevelLogUtil.debug("xhalo-app", "WheelDialog# updateDistrictWheel province:" + province
                + ", prefecture:" + prefecture);
        String[] districts = dataSource.getDistricts(province, prefecture);
        if (districts == null) {
            LevelLogUtil.error("xhalo-app", "WheelDialog# updateDistrictWheel districts == null");
            return;
        }
        districtAdapter = new CountryWheelAdapter(getContext(), districts);
        districtWheel.setViewAdapter(districtAdapter);
        districtWheel.setCurrentItem(0);
        districtAdapter.setCurrentIndex(0);
    }

    class LoadJiaxiangTask extends
            AsyncTask<Boolean, Void, Integer> {
        @Override
        protected Integer doInBackground(Boolean... params) {
            // A failed load is only logged; onPostExecute still runs, and the update methods log
            // and return when the getters yield null.
            if (!dataSource.loadRegions(R.raw.jiaxiang)) {
                LevelLogUtil.error("xhalo-app", "JiaxiangParser load failed");
            }
            // The result value is not read by onPostExecute.
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            updateProvinceWheel();
            // Null here means no province list was available, so nothing else can be filled.
            if (provinceAdapter == null) {
                return;
            }
            Object prov = provinceAdapter.getItemText(provinceWheel.getCurrentItem());
            // Fills the city wheel for the first province, so it is not empty even without a
            // preset path.
            updateCityWheel(prov.toString());

            // Preselect the "province-city-district" path given to the dialog
            if (!TextUtils.isEmpty(selectedPath)) {
                // For example "A-B-C" splits into three parts and takes the branch that also fills
                // and selects the district.
                String[] address = selectedPath.split("-");
                if (address.length == 1) {
                    int index = dataSource.getProvinceIndex(address[0]);
                    // Only an index above 0 changes anything, since item 0 is already selected.
                    if (index > 0) {
                        provinceWheel.setCurrentItem(index);
                        provinceAdapter.setCurrentIndex(index);
                    }

                } else if (address.length == 2) {
                    int provIndex = dataSource.getProvinceIndex(address[0]);
                    // The city lookup runs only when the province was found, and it uses the
                    // province name from the path.
                    if (provIndex >= 0) {
                        provinceWheel.setCurrentItem(provIndex);
                        provinceAdapter.setCurrentIndex(provIndex);

                        int cityIndex = dataSource.getCityIndex(address[0], address[1]);
                        if (cityIndex > 0) {
                            cityWheel.setCurrentItem(cityIndex);
                            cityAdapter.setCurrentIndex(cityIndex);
                        }

                    }
                } else if (address.length == 3) {
                    int provIndex = dataSource.getProvinceIndex(address[0]);
                    if (provIndex >= 0) {
                        provinceWheel.setCurrentItem(provIndex);
                        provinceAdapter.setCurrentIndex(provIndex);

                        int cityIndex = dataSource.getCityIndex(address[0], address[1]);
                        if (cityIndex >= 0) {
                            cityWheel.setCurrentItem(cityIndex);
                            cityAdapter.setCurrentIndex(cityIndex);
                            // The district wheel is built for the preset province and city before
                            // the district index is looked up.
                            updateDistrictWheel(address[0], address[1]);

                            int districtIndex = dataSource.getDistrictIndex(address[0], address[1], address[2]);
                            // Index 0 is skipped because updateDistrictWheel has already selected
                            // it.
                            if (districtIndex > 0) {
                                districtWheel.setCurrentItem(districtIndex);
                                districtAdapter.setCurrentIndex(districtIndex);
                            }
                        }
                    }
                }
            }
        }

        @Override
        protected String getTag() {
            return "WheelDialog##LoadJiaxiangTask";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Text adapter over a fixed array that styles each row by its distance from currentIndex.
     */
    class CountryWheelAdapter extends WheelTextAdapter {
        private String[] countries;
        /**
         * Starts at 0 and must be set by the caller whenever the wheel's item changes.
         */
        private int currentIndex;

        protected CountryWheelAdapter(Context context, String[] countries) {
            super(context, R.layout.xhalo_item_country_layout, 0);
            setItemTextResource(R.id.tv_country_name);
            this.countries = countries;
        }

        @Override
        public View getItem(int index, View cachedView,
                      ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);

            TextView tv = (TextView) view.findViewById(R.id.tv_country_name);
            // With currentIndex 3, row 3 is black at 16sp, rows 2 and 4 are light grey at 14sp,
            // and all other rows are translucent grey at 13sp.
            if (index == currentIndex) {
                tv.setTextColor(0xFF000000);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else if (index == currentIndex - 1 || index == currentIndex + 1) {
                tv.setTextColor(0xFFCCCCCC);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                tv.setTextColor(0x66CCCCCC);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            }

            return view;
        }

        @Override
        public int getItemsCount() {
            // An array of length 0 or 1 reports no items, so a single entry is never shown.
            if (countries == null || countries.length <= 1) {
                return 0;
            }
            return countries.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // An index at or past the end yields an empty string, which getSelectedText treats as
            // no selection.
            if (countries != null && index < countries.length) {
                return countries[index];
            }

            return "";
        }

        /**
         * Only the field changes; rows already built keep their styling until getItem builds them
         * again.
         */
        public void setCurrentIndex(int index) {
            currentIndex = index;
        }
    }
}
