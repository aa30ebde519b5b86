package com.yy.iheima.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.util.Country;
import com.yy.iheima.util.CountryTable;
import com.yy.iheima.widget.AlphabetBar;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Picks the country of the phone number: the countries sorted by the pinyin of their names
 * under letter headers, an index bar, and a search field that filters by name, pinyin or
 * calling code. The pick goes back to the screen that asked (extra_from: 1 sign-up, 2 sign-in)
 * as extra_country_iso.
 */
public class CountrySelectionActivity extends BaseActivity {

    CountryAdapter adapter;
    /**
     * Every loaded row, headers included. Filtering always starts again from this list, while the
     * adapter shows only a subset.
     */
    final ArrayList<CountryListItem> allItems = new ArrayList<CountryListItem>();
    EditText searchEdit;
    View clearButton;
    CountryList countryList;
    /** 1 when asked by sign-up, 2 by sign-in. */
    int mode;
    Country selectedCountry;

    /** The list with the letter shown large while the index bar is touched. */
    static final class CountryList {
        final ListView listView;
        final CountryAdapter adapter;
        final TextView letterOverlay;

        CountryList(ListView listView, CountryAdapter adapter, TextView letterOverlay) {
            this.listView = listView;
            this.adapter = adapter;
            this.letterOverlay = letterOverlay;
        }

        /**
         * section indexes both the adapter's sections and AlphabetBar.LETTERS. The two must line
         * up, and an index outside LETTERS throws.
         */
        void selectSection(int section) {
            listView.setSelection(adapter.getPositionForSection(section));
            if (letterOverlay != null) {
                letterOverlay.setText(AlphabetBar.LETTERS[section]);
                letterOverlay.setVisibility(View.VISIBLE);
            }
        }

        void clearSelection() {
            if (letterOverlay != null) {
                letterOverlay.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_country_selection);
        // 0 when the extra is missing, which is neither sign-up nor sign-in.
        mode = getIntent().getIntExtra("extra_from", 0);
        String iso = getIntent().getStringExtra("extra_country_iso");
        // With no iso given, no country is preselected.
        if (!TextUtils.isEmpty(iso)) {
            selectedCountry = CountryTable.findCountryByCode(this, iso);
        }

        DefaultRightTopBar topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.select_country);

        adapter = new CountryAdapter(this);
        ListView listView = (ListView) findViewById(R.id.lv_country);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CountryItemClickListener(this));
        listView.setOnTouchListener(new CountryTouchHideKeyboardListener(this));
        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        if (overlay != null) {
            overlay.setVisibility(View.GONE);
        }
        countryList = new CountryList(listView, adapter, overlay);

        AlphabetBar sideBar = (AlphabetBar) findViewById(R.id.sideBar);
        sideBar.setListView(listView);
        sideBar.setOnSectionChangedListener(new AlphabetListener(this));

        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(new CountrySearchWatcher(this));
        clearButton = findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(new ClearTextClickListener(this));
        clearButton.setVisibility(View.GONE);

        new LoadCountryTask(this, adapter, allItems).execute(Boolean.FALSE);
    }

    /**
     * Shows only the countries whose name, pinyin or calling code contains the text; the
     * headers are left out while filtering.
     */
    void filterCountries(String text) {
        // Locale.ENGLISH keeps lower-casing independent of the device locale, e.g. the Turkish
        // dotless i.
        String key = text.toLowerCase(Locale.ENGLISH);
        // The leading + is dropped only for the code match, so "+86" and "86" both find code 86.
        String code = key.startsWith("+") ? key.substring(1) : key;
        // The adapter is emptied and refilled on every change. An empty text matches every country
        // that has a name, but still shows no headers.
        adapter.clear();
        for (CountryListItem item : allItems) {
            if (item.header) {
                continue;
            }
            Country c = (Country) item.data;
            // Name and pinyin match anywhere; the calling code only at its start, so "8" finds 86
            // but not 358.
            if ((c.name != null && c.name.toLowerCase(Locale.ENGLISH).contains(key))
                    || com.yy.iheima.util.PinyinUtil.getPinyin(this, c.name).contains(key)
                    || (c.phoneCode != null && c.phoneCode.startsWith(code))) {
                adapter.add(item);
            }
        }
    }

    void hideKeyboard() {
        hideKeyboard(searchEdit);
    }
}
