package sg.bigo.xhalo.iheima.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.AlphabetBar;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.drarimex.iheima.util.Country;
import sg.bigo.drarimex.iheima.util.CountryManager;
import sg.bigo.drarimex.iheima.util.PinyinUtil;

/**
 * Picks the country of a phone number: the countries sorted by (the pinyin of) their names under
 * letter headers, an A to Z bar, and a search field that filters by name, pinyin or calling code.
 * Extras: extra_country_iso (the current country, checked in the list), extra_from (1 sign-up, 2
 * sign-in). The pick goes back as extra_country_iso with RESULT_OK.
 */
public class CountrySelectionActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    CountryListAdapter adapter;
    final ArrayList<CountryListItem> allItems = new ArrayList<CountryListItem>();
    EditText searchEdit;
    View searchClearView;
    ListView listView;
    int mode;
    Country selectedCountry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_layout_country_selection);
        // A missing extra gives 0. The value is handed back unchanged with the pick.
        mode = getIntent().getIntExtra("extra_from", 0);
        String iso = getIntent().getStringExtra("extra_country_iso");
        if (!TextUtils.isEmpty(iso)) {
            // An unknown or missing ISO leaves nothing checked and no scroll.
            selectedCountry = CountryManager.findCountryByCode(this, iso);
        }

        DefaultRightTopBar topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        if (topBar != null) {
            topBar.setTitle(R.string.xhalo_setting_area);
        }

        buildItems();
        adapter = new CountryListAdapter(this, R.layout.xhalo_item_country_layout,
                new ArrayList<CountryListItem>(allItems));
        adapter.setItemLayout(R.layout.xhalo_item_country_layout);
        adapter.setSelectedValue(selectedCountry);
        // This must run after the adapter exists, since the counts live in the adapter's array.
        countSections();

        listView = (ListView) findViewById(R.id.lv_country);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The keyboard is hidden on the first touch. Returning false lets the list still
                // scroll and take clicks.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyboard(searchEdit);
                }
                return false;
            }
        });

        AlphabetBar sideBar = (AlphabetBar) findViewById(R.id.sideBar);
        if (sideBar != null) {
            sideBar.setListView(listView);
        }

        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(new CountrySearchWatcher(this));
        searchClearView = findViewById(R.id.clear_search_iv);
        searchClearView.setOnClickListener(new ClearTextClickListener(this));
        // The clear button starts hidden, since the field starts empty.
        searchClearView.setVisibility(View.GONE);

        if (selectedCountry != null) {
            int index = adapter.getPosition(findItem(selectedCountry));
            // Position 0 is already at the top, and a negative position means the country is not
            // in the list.
            if (index > 0) {
                listView.setSelection(index);
            }
        }
    }

    private CountryListItem findItem(Country country) {
        for (CountryListItem item : allItems) {
            // Headers are skipped because their value is null.
            if (!item.header && country.equals(item.value)) {
                return item;
            }
        }
        return null;
    }

    /** The key a country is sorted and grouped by: its name's pinyin, upper case. */
    String sortKey(Country c) {
        // A null name sorts as an empty key.
        String name = c.name == null ? "" : c.name;
        String[] parts = PinyinUtil.splitPinyin(this, name);
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (String p : parts) {
                sb.append(p);
            }
        }
        // With no pinyin the name itself is the key. Locale.ENGLISH keeps upper-casing the same on
        // every device locale, Turkish included.
        String key = sb.length() > 0 ? sb.toString() : name;
        return key.toUpperCase(Locale.ENGLISH);
    }

    /** Every country under the header of its first letter, A to Z, then "#". */
    void buildItems() {
        allItems.clear();
        List<Country> countries = CountryManager.getCountries(this);
        if (countries == null) {
            return;
        }
        final ArrayList<Country> sorted = new ArrayList<Country>(countries);
        // Each key is computed once per country, so the comparator does not redo the pinyin lookup
        // on every comparison.
        final java.util.HashMap<Country, String> keys = new java.util.HashMap<Country, String>();
        for (Country c : sorted) {
            keys.put(c, sortKey(c));
        }
        Collections.sort(sorted, new Comparator<Country>() {
            @Override
            public int compare(Country a, Country b) {
                return keys.get(a).compareTo(keys.get(b));
            }
        });
        String currentHeader = null;
        for (Country c : sorted) {
            String key = keys.get(c);
            // An empty key, and any key not starting with A to Z (a digit or a non-Latin letter),
            // goes under "#".
            char first = key.isEmpty() ? '#' : key.charAt(0);
            String header = (first >= 'A' && first <= 'Z') ? String.valueOf(first) : "#";
            // A header is added only when the letter changes, so this relies on the sort above
            // keeping each letter's rows together.
            if (!header.equals(currentHeader)) {
                currentHeader = header;
                allItems.add(new CountryListItem(header, true, null));
            }
            allItems.add(new CountryListItem(c.name, false, c));
        }
    }

    /** Fills the adapter's rows-per-letter counts, which its section index is built from. */
    void countSections() {
        // The array belongs to the adapter and can hold earlier numbers, so it is zeroed first.
        // Each header counts as a row of its own letter.
        int[] counts = adapter.getSectionCounts();
        for (int i = 0; i < counts.length; i++) {
            counts[i] = 0;
        }
        for (CountryListItem item : allItems) {
            String name = item.header ? item.label : ((Country) item.value).name;
            counts[adapter.getSectionIndexForName(name)]++;
        }
    }

    /**
     * Shows only the countries whose name, pinyin or calling code contains the text; the headers
     * are left out while filtering.
     */
    void filterCountries(String text) {
        // The text is lower-cased with ENGLISH, so the match ignores case. Empty text matches
        // every country, and the headers still stay out.
        String key = text.toLowerCase(Locale.ENGLISH);
        // For the calling code only, a leading "+" is dropped, so "+86" matches "86". Name and
        // pinyin are matched against the text with the "+" kept.
        String code = key.startsWith("+") ? key.substring(1) : key;
        adapter.clear();
        for (CountryListItem item : allItems) {
            if (item.header) {
                continue;
            }
            Country c = (Country) item.value;
            if ((c.name != null && c.name.toLowerCase(Locale.ENGLISH).contains(key))
                    || sortKey(c).toLowerCase(Locale.ENGLISH).contains(key)
                    || (c.phoneCode != null && c.phoneCode.startsWith(code))) {
                adapter.add(item);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CountryListItem item = adapter.getItem(position);
        // Header taps and positions out of range do nothing.
        if (item == null || item.header) {
            return;
        }
        Country country = (Country) item.value;
        Intent data = new Intent();
        // The ISO code goes back, not the calling code, and extra_from goes back unchanged so the
        // caller can tell sign-up from sign-in.
        data.putExtra("extra_country_iso", country.code);
        data.putExtra("extra_from", mode);
        setResult(RESULT_OK, data);
        // The keyboard is hidden before finishing, so it does not stay over the screen below.
        hideKeyboard(searchEdit);
        finish();
    }
}
