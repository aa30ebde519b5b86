/*
 * Drives a three-page area picker in which a ViewFlipper holds the country, province and city
 * lists, each with its own adapter and item click listener built with this activity. selectPage
 * switches the visible page and installs the matching back action on the top bar, starting at page
 * 0. Country data is loaded by LoadCountryTask off the UI thread once all lists are set up. The
 * loaded lists and the current picks at each level sit in package-private fields.
 */
package com.yy.iheima.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.util.City;
import com.yy.iheima.util.Country;
import com.yy.iheima.util.CountryListLoader;
import com.yy.iheima.util.CountryTable;
import com.yy.iheima.util.SectionItem;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.util.AsyncTask;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

public class CountryActivity extends BaseActivity {

    private DefaultRightTopBar topBar;
    private ViewFlipper viewFlipper;
    private ListView countryList;
    private ListView provinceList;
    private ListView cityList;

    /**
     * The current pick at each level; LoadCountryTask fills selectedCountry with the current
     * country only when it is still null.
     */
    Country selectedCountry;
    City selectedProvince;
    SectionItem selectedCity;

    private BaseAdapter countryAdapter;
    BaseAdapter provinceAdapter;
    BaseAdapter cityAdapter;

    List<Country> countries = new ArrayList<Country>();
    List<SectionItem> cities = new ArrayList<SectionItem>();
    List<City> provinces = new ArrayList<City>();

    /**
     * One back action per page; selectPage installs the one that matches the shown page.
     */
    private View.OnClickListener countryBackListener = new CloseClickListener(this);
    private View.OnClickListener provinceBackListener = new CountryTopClickListener(this);
    private View.OnClickListener cityBackListener = new CountrySubClickListener(this);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_country_select);
        topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTitle(getString(R.string.setting_area));
        viewFlipper = (ViewFlipper) findViewById(R.id.vf_container);
        countryList = (ListView) findViewById(R.id.lv_country);
        provinceList = (ListView) findViewById(R.id.lv_province);
        cityList = (ListView) findViewById(R.id.lv_city);

        setupCountryList();
        setupProvinceList();
        setupCityList();

        selectPage(0);

        // Started last, after the adapters exist, because onPostExecute notifies countryAdapter.
        new LoadCountryTask().execute();
    }

    /**
     * Index 1 is the province page and 2 the city page; any other index, including 0, gets the
     * country back listener, while the flipper is given the index unchanged.
     */
    void selectPage(int pageIndex) {
        viewFlipper.setDisplayedChild(pageIndex);
        switch (pageIndex) {
            case 1: {
                topBar.setLeftClickListener(provinceBackListener);
                break;
            }
            case 2: {
                topBar.setLeftClickListener(cityBackListener);
                break;
            }
            default: {
                topBar.setLeftClickListener(countryBackListener);
                break;
            }
        }
    }

    private void setupCountryList() {
        countryAdapter = new CountryAdapter(this);
        countryList.setAdapter(countryAdapter);
        countryList.setOnItemClickListener(new CountryItemClickListener(this));
    }

    private void setupProvinceList() {
        provinceAdapter = new SubCountryAdapter(this);
        provinceList.setAdapter(provinceAdapter);
        provinceList.setOnItemClickListener(new ProvinceItemClickListener(this));
    }

    private void setupCityList() {
        cityAdapter = new CityListAdapter(this);
        cityList.setAdapter(cityAdapter);
        cityList.setOnItemClickListener(new CityItemClickListener(this));
    }

    class LoadCountryTask extends AsyncTask<Boolean, Integer, Integer> {

        private List<Country> loadedCountries;

        @Override
        protected String getTaskName() {
            return "CountryActivity##LoadCountryTask";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Integer doInBackground(Boolean... args) {
            CountryListLoader loader = CountryListLoader.create(CountryActivity.this,
                    com.yy.iheima.R.raw.province, com.yy.iheima.R.raw.cities);
            // Loaded on the background thread; onPostExecute hands it to the adapter on the UI
            // thread and tells it the data changed.
            loadedCountries = loader.getCountries();
            // Only fills in a default when no country was set before the task ran.
            if (selectedCountry == null) {
                selectedCountry = CountryTable.getCurrentCountry(CountryActivity.this);
            }
            // The result is always 0, and onPostExecute does not use it.
            return 0;
        }

        @Override
        protected void onPostExecute(final Integer result) {
            // Skips the update once the activity is finishing, so a late result does not touch the
            // adapter of a closed screen.
            if (!CountryActivity.this.isFinishedOrFinishing()) {
                countries = loadedCountries;
                countryAdapter.notifyDataSetChanged();
            }
        }

    }
}
