/*
 * Drives the share contact search. After each edit it cancels a running search and stores the
 * trimmed text. For empty text it restores the history list; otherwise it starts a new
 * ContactSearchTask.
 */
package com.yy.iheima.contact;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.yy.sdk.util.AsyncTask;

class SearchTextWatcher implements TextWatcher {

    final ShareContactActivity activity;

    SearchTextWatcher(ShareContactActivity word1) {
        activity = word1;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only a task in the RUNNING state is cancelled before the field is replaced.
        if (activity.searchTask != null && activity.searchTask.getStatus() == AsyncTask.Status.RUNNING)
            activity.searchTask.cancel(true);
        // Trimming means text of only spaces, such as "  ", counts as empty and brings back the
        // history list.
        activity.searchText = editable.toString().trim();
        if (TextUtils.isEmpty(activity.searchText)) {
            activity.clearSearchView.setVisibility(View.GONE);
            activity.listView.setAdapter(activity.contactAdapter);
            activity.contactAdapter.setContacts(activity.historyList);
            activity.searchResultAdapter.clearItems();
            // Focus returns to the search box once the history list is restored.
            activity.searchEditText.requestFocus();
        } else {
            activity.clearSearchView.setVisibility(View.VISIBLE);
            activity.searchTask = activity.new ContactSearchTask();
            activity.searchTask.execute(new Void[0]);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    @SuppressLint({"DefaultLocale"})
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
