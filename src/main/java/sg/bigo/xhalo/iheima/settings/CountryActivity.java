/*
 * Lets the user pick a country, a province and a city from three lists held in a ViewFlipper,
 * shown one at a time by showPage. Each page installs its own top bar left-click listener.
 * RegionLoadTask reads the region tables from raw resources off the UI thread, replaces the
 * country list and defaults the selection to the current country. It then refreshes the country
 * adapter unless the activity is ending. finishWithResult returns whichever picks exist as intent
 * extras.
 */
package sg.bigo.xhalo.iheima.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.drarimex.iheima.util.ConfigTable;
import sg.bigo.drarimex.iheima.util.Country;
import sg.bigo.drarimex.iheima.util.CountryManager;
import sg.bigo.drarimex.iheima.util.ModelRelation;
import sg.bigo.drarimex.iheima.util.PageGroup;
import sg.bigo.drarimex.sdk.util.AsyncTask;

public class CountryActivity extends BaseActivity {

	private DefaultRightTopBar topBar;

	private ViewFlipper viewFlipper;

	private ListView countryList;

	private ListView provinceList;

	private ListView cityList;
	
	/**
	 * Current picks; any may be null, in which case finishWithResult leaves out its extras.
	 */
	Country selectedCountry;

	PageGroup selectedProvince;

	ModelRelation selectedCity;

	private BaseAdapter countryAdapter;

	BaseAdapter provinceAdapter;

	BaseAdapter cityAdapter;

	/**
	 * Replaced wholesale by RegionLoadTask rather than filled in place.
	 */
	List<Country> countries = new ArrayList<Country>();

	List<PageGroup> provinces = new ArrayList<PageGroup>();

	List<ModelRelation> cities = new ArrayList<ModelRelation>();

	private View.OnClickListener finishListener = new RebindCancelListener(this);

	private View.OnClickListener backToCountryListener = new CallSessionManager(
			this);

	private View.OnClickListener backToProvinceListener = new ResendOptionClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xhalo_activity_country_select);
		topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
		topBar.setTitle(getString(R.string.xhalo_setting_area));
		viewFlipper = (ViewFlipper) findViewById(R.id.vf_container);
		countryList = (ListView) findViewById(R.id.lv_country);
		provinceList = (ListView) findViewById(R.id.lv_province);
		cityList = (ListView) findViewById(R.id.lv_city);
		initCountryList();
		initProvinceList();
		initCityList();
		// The country page shows first; region data arrives later from the task.
		showPage(0);
		// The Boolean argument array is empty, and doInBackground ignores its params.
		new RegionLoadTask().execute(new Boolean[0]);
	}

	@Override
	public void onServiceBound() {
		super.onServiceBound();
		topBar.refreshStatus();
	}

	final void showPage(int pageNum) {
		viewFlipper.setDisplayedChild(pageNum);
		// The three lists are shown one at a time, also where they are not children of the flipper.
		if (countryList.getParent() != viewFlipper) {
			countryList.setVisibility(pageNum == 0 ? View.VISIBLE : View.GONE);
			provinceList.setVisibility(pageNum == 1 ? View.VISIBLE : View.GONE);
			cityList.setVisibility(pageNum == 2 ? View.VISIBLE : View.GONE);
		}
		// Page 1 gets backToCountryListener and page 2 gets backToProvinceListener; page 0 and any
		// other number get finishListener.
		switch (pageNum) {
		case 1:
			topBar.setLeftClickListener(backToCountryListener);
			break;
		case 2:
			topBar.setLeftClickListener(backToProvinceListener);
			break;
		case 0:
		default:
			topBar.setLeftClickListener(finishListener);
			break;
		}
	}

	private void initCountryList() {
		countryAdapter = new ContactCache(this);
		countryList.setAdapter(countryAdapter);
		countryList.setOnItemClickListener(new RebindResultCallback(this));
	}

	private void initProvinceList() {
		provinceAdapter = new CallSession(this);
		provinceList.setAdapter(provinceAdapter);
		provinceList.setOnItemClickListener(new ProvinceItemClickListener(this));
	}

	private void initCityList() {
		cityAdapter = new StrangerFilterHelper(this);
		cityList.setAdapter(cityAdapter);
		cityList.setOnItemClickListener(new CityItemClickListener(this));
	}

	/**
	 * Ends the picker with the chosen region: "extra_country_code", "extra_country",
	 * "extra_province" and "extra_city" (the last two may be missing).
	 */
	final void finishWithResult() {
		android.content.Intent data = new android.content.Intent();
		if (selectedCountry != null) {
			data.putExtra("extra_country_code", selectedCountry.code);
			data.putExtra("extra_country", selectedCountry.name);
		}
		if (selectedProvince != null) {
			data.putExtra("extra_province", selectedProvince.getName());
		}
		if (selectedCity != null) {
			data.putExtra("extra_city", selectedCity.getName());
		}
		setResult(RESULT_OK, data);
		finish();
	}

	/** 地域数据加载异步任务 */
	class RegionLoadTask extends AsyncTask<Boolean, Void, Integer> {

		@Override
		protected String getTag() {
			return "";
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Boolean... params) {
			// Parses the province and city raw resources on the worker thread.
			final ConfigTable ct = ConfigTable.create(CountryActivity.this,
					R.raw.province, R.raw.cities);
			countries = ct.getGroups();
			// Keeps a country that was already chosen; otherwise falls back to the current
			// country.
			if (selectedCountry == null) {
				selectedCountry = CountryManager.getCurrentCountry(CountryActivity.this);
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// A result that arrives after the activity has finished is dropped.
			if (CountryActivity.this.isFinishedOrFinishing()) return;
			countryAdapter.notifyDataSetChanged();
		}

	}
}
