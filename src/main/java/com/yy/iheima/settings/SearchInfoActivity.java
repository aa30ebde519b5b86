package com.yy.iheima.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.relationship.SearchAdviceListener;
import com.yy.sdk.module.relationship.data.SearchAdviceStruct;
import com.yy.sdk.outlet.RelationLet;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a school, a faculty or a company name: the user types, the server suggests names that
 * match (as they type, after a short pause), and a tap on a suggestion, or "OK" on the typed text,
 * ends the screen with RESULT_OK and the extras "search_type" (the type it was started with) and
 * "content" (the picked name).
 * <p>
 * Extras in: "search_type" (a {@link SearchType} name, required), "limit_count" (the longest name
 * allowed), "edu_level" (the level the school search is for), "search_extend" (the school a
 * faculty search is scoped to), "search_content" (the text to start from).
 * Without a network the suggestions just stay empty; the typed text can still be used.
 */
public class SearchInfoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SearchInfoActivity";
    /**
     * The pause, in milliseconds, after the last keystroke before the server is asked for
     * suggestions.
     */
    private static final long SEARCH_DELAY = 300;

    /** What is searched; {@link #code} is the kind of name the server is asked about. */
    public enum SearchType {
        /**
         * All school kinds share code 1. The server can tell them apart only by "edu_level"; the
         * type itself goes back only in the result.
         */
        SEARCH_PRIMARY_SCHOOL(1),
        SEARCH_MIDDLE_SCHOOL(1),
        SEARCH_HIGH_SCHOOL(1),
        SEARCH_POLYTECH_SCHOOL(1),
        SEARCH_COLLEGE(1),
        SEARCH_ACADEMY(2),
        SEARCH_COMPANY(3);

        public final int code;

        SearchType(int code) {
            this.code = code;
        }
    }

    private SearchType searchType;
    private int limitCount;
    private int eduLevel;
    private String searchExtend;

    private EditText inputView;
    private ListView resultList;
    private TextView emptyView;
    private RelativeLayout okLayout;
    private ArrayAdapter<String> adapter;
    private final List<String> advices = new ArrayList<String>();
    private String pendingQuery;

    private final Runnable searchTask = new Runnable() {
        @Override
        public void run() {
            requestAdvice(pendingQuery);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing or unknown "search_type" throws here, and the screen fails to start.
        searchType = SearchType.valueOf(intent.getStringExtra("search_type"));
        // A limit of 0 or less puts no cap on the length of the input.
        limitCount = intent.getIntExtra("limit_count", 0);
        eduLevel = intent.getIntExtra("edu_level", 0);
        searchExtend = intent.getStringExtra("search_extend");
        String content = intent.getStringExtra("search_content");

        setContentView(R.layout.activity_search_info);
        MutilWidgetRightTopbar topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(titleOf(searchType));
        View rightView = LayoutInflater.from(this).inflate(R.layout.topbar_right_textview, null);
        topbar.addRightView(rightView, true);
        okLayout = (RelativeLayout) rightView.findViewById(R.id.right_single_layout);
        okLayout.setOnClickListener(this);
        ((TextView) rightView.findViewById(R.id.right_single_txt)).setText(R.string.ok);

        inputView = (EditText) findViewById(R.id.et_search_input);
        if (limitCount > 0) {
            inputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(limitCount) });
        }
        emptyView = (TextView) findViewById(R.id.tv_search_empty);
        resultList = (ListView) findViewById(R.id.lv_search_result);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, advices);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position outside the current suggestions is ignored.
                if (position >= 0 && position < advices.size()) {
                    finishWith(advices.get(position));
                }
            }
        });
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so spaces alone count as empty and send no request.
                scheduleSearch(s.toString().trim());
            }
        });
        // setText() fires the watcher, so a starting text starts a search after the usual delay.
        // The cursor is then put at the end.
        if (!TextUtils.isEmpty(content)) {
            inputView.setText(content);
            inputView.setSelection(inputView.getText().length());
        }
    }

    private int titleOf(SearchType type) {
        switch (type) {
            case SEARCH_ACADEMY:
                return R.string.relation_academy;
            case SEARCH_COMPANY:
                return R.string.relation_company;
            default:
                return R.string.relation_school;
        }
    }

    final void scheduleSearch(String query) {
        // Each change cancels the search still waiting and restarts the delay, so only text left
        // for 300 ms is sent. Empty text clears the list at once.
        uiHandler.removeCallbacks(searchTask);
        pendingQuery = query;
        if (TextUtils.isEmpty(query)) {
            showAdvices(null);
            return;
        }
        uiHandler.postDelayed(searchTask, SEARCH_DELAY);
    }

    private void requestAdvice(final String query) {
        // An empty query is never sent.
        if (TextUtils.isEmpty(query)) {
            return;
        }
        try {
            RelationLet.fetchInputAdvice(searchType.code, query, (byte) eduLevel,
                    searchExtend == null ? "" : searchExtend, new SearchAdviceListener() {
                        @Override
                        public void onSearchAdvice(boolean success, int code, int type, String input,
                                                   List<SearchAdviceStruct> adviceList) throws RemoteException {
                            // When the answer carries no input, the query it was sent for is used
                            // to match it against the field.
                            onAdvice(success, code, input == null ? query : input, adviceList);
                        }

                        @Override
                        public IBinder asBinder() {
                            return null;
                        }
                    });
        } catch (YYServiceUnboundException e) {
            BaseLogger.error(TAG, "search advice: service unbound");
        }
    }

    final void onAdvice(boolean success, int code, String input, List<SearchAdviceStruct> adviceList) {
        // An answer that arrives after the screen is closing is ignored.
        if (isFinishedOrFinishing()) {
            return;
        }
        // An answer to an older query than the text now typed is dropped.
        if (!TextUtils.equals(input, inputView.getText().toString().trim())) {
            return;
        }
        // A failed search shows no suggestions; the empty hint shows if text is typed.
        if (!success) {
            BaseLogger.debug(TAG, "search advice failed: " + code);
            showAdvices(null);
            return;
        }
        showAdvices(adviceList);
    }

    private void showAdvices(List<SearchAdviceStruct> adviceList) {
        advices.clear();
        if (adviceList != null) {
            for (SearchAdviceStruct s : adviceList) {
                // Null entries, empty names and repeated names are skipped, and the order of first
                // appearance is kept.
                if (s != null && !TextUtils.isEmpty(s.mAdviceItem) && !advices.contains(s.mAdviceItem)) {
                    advices.add(s.mAdviceItem);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The empty hint shows only when text is typed and nothing matched, so a blank field shows
        // neither list nor hint.
        boolean typed = inputView.getText().toString().trim().length() > 0;
        emptyView.setVisibility(typed && advices.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == okLayout) {
            // "OK" on blank text shows a toast naming the field and keeps the screen open.
            String text = inputView.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(this, getString(R.string.str_not_null, getString(titleOf(searchType))),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            finishWith(text);
        }
    }

    private void finishWith(String content) {
        Intent data = new Intent();
        // The type is returned by name, so the caller can map it back with SearchType.valueOf.
        data.putExtra("search_type", searchType.name());
        data.putExtra("content", content);
        setResult(RESULT_OK, data);
        hideKeyboard(inputView);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending search so it can't run after the screen is gone.
        uiHandler.removeCallbacks(searchTask);
        super.onDestroy();
    }
}
