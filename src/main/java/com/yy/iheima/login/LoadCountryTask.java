/*
 * Loads countries off the UI thread and turns them into a sorted list with a letter header before
 * each group. It also recounts the adapter's per-letter totals. onPreExecute shows progress;
 * doInBackground picks hot or all countries, builds entries, sorts them with headers and counts
 * them. onPostExecute copies the result into the caller's item list and the adapter, then hides
 * progress. buildEntries and sortWithHeaders are static and hold no task state.
 */
package com.yy.iheima.login;

import android.content.Context;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.util.Country;
import com.yy.iheima.util.CountryTable;
import com.yy.iheima.util.PinyinUtil;
import com.yy.sdk.util.AsyncTask;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

public class LoadCountryTask extends AsyncTask<Boolean, Void, ArrayList<CountryListItem>> {
	public static final Object LOCK = new Object();

	private CountryAdapter adapter;
	private ArrayList<CountryListItem> items;
	private BaseActivity activity;

	public LoadCountryTask(BaseActivity activity, CountryAdapter adapter,
			ArrayList<CountryListItem> items) {
		this.activity = activity;
		this.adapter = adapter;
		this.items = items;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		activity.showProgress(R.string.loading);
	}

	@Override
	protected String getTaskName() {
		return "LoadCountryTask##LoadCountryTask";
	}

	@Override
	protected ArrayList<CountryListItem> doInBackground(Boolean... args) {

		// Passing true selects the hot-country list. At least one argument is required, or args[0]
		// throws.
		ArrayList<Country> countries = args[0] ? CountryTable
				.getHotCountries(activity) : CountryTable
				.getCountries(activity);

		ArrayList<CountryListItem> ret = new ArrayList<CountryListItem>();
		sortWithHeaders(buildEntries(activity, countries), ret);

		// Recount the number of list items per index letter.
		int counts[] = adapter.getLetterCounts();
		// The array belongs to the adapter and is reused, so it is zeroed in place before
		// counting.
		for (int i = 0; i < counts.length; i++) {
			counts[i] = 0;
		}

		for (CountryListItem item : ret) {

			// Each header and each country adds one to the slot getLetterIndex returns for its
			// name. Headers are looked up by their letter string and countries by the country
			// name.
			if (item.header) {
				counts[adapter.getLetterIndex(item.name)]++;
			} else {
				Country c = (Country) item.data;
				counts[adapter.getLetterIndex(c.name)]++;
			}

		}

		return ret;
	}

	@Override
	protected void onPostExecute(ArrayList<CountryListItem> result) {
		// Refresh country list.
		items.clear();
		items.addAll(result);
		adapter.clear();
		if (result != null) {
			for (CountryListItem accountInfo : result) {
				adapter.add(accountInfo);
			}
		}

		activity.dismissProgress();
	}

	/**
	 * Pairs a list item with its pinyin sort key and the key's first character; that character
	 * decides which header group the item falls under.
	 */
	static class Entry {
		public CountryListItem item;
		public String sortKey;
		public char initial;

		public Entry(CountryListItem item, String sortKey, char initial) {
			this.item = item;
			this.sortKey = sortKey;
			this.initial = initial;
		}
	}

	public static LinkedList<Entry> buildEntries(Context context,
			ArrayList<Country> countries) {

		LinkedList<Entry> workList = new LinkedList<Entry>();

		for (Country c : countries) {
			CountryListItem item = new CountryListItem(c.name, false, c);
			String sortKey = PinyinUtil.getPinyin(context, c.name);
			// Takes the first character of the key, so an empty pinyin string would throw
			// StringIndexOutOfBoundsException here.
			char pinyin = sortKey.charAt(0);
			workList.add(new Entry(item, sortKey, pinyin));
		}

		return workList;
	}

	public static void sortWithHeaders(LinkedList<Entry> workList,
			ArrayList<CountryListItem> dst) {
		// Sorts workList in place, so the caller's list is reordered.
		Collections.sort(workList, new EntryComparator());

		// Starts as char 0, so the first entry opens a header unless its initial is also 0.
		char currentBlock = 0;

		// Insert a header item whenever the initial letter changes.
		for (LoadCountryTask.Entry ce : workList) {

			// Example: keys "alpha", "apex", "beta" give header "a", two items, header "b", one
			// item. Initials are compared exactly, so 'a' and 'A' would form separate groups.
			if (currentBlock != ce.initial) {
				currentBlock = ce.initial;
				dst.add(new CountryListItem(currentBlock + "", true, null));
			}

			dst.add(ce.item);
		}
	}
}
