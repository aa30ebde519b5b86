/*
 * Search result screen: an editable search box prefilled from the keyWord intent extra, a back
 * button, a no-result area and a list backed by SearchResultAdapter. onCreate inflates the layout
 * and builds a wait dialog. initViews then wires the views and calls reqHotTagShenqu on the
 * SearchClient core, and onCreate finally shows the dialog. A search, started from the search icon
 * or the keyboard's search action, either jumps straight to a channel when the text is all digits,
 * or repeats the core request and shows the dialog again. The adapter turns each
 * SearchResultMarshall into a row with the keyword highlighted in its title and a click listener
 * carrying that row's channel ids.
 */
package com.yy.mobile.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.mobile.R;
import com.yy.mobile.image.ImageLoader;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.EasyClearEditText;
import com.yy.mobile.ui.widget.dialog.WaitDialog;
import com.yy.mobile.util.KeyboardUtils;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.CoreManager;
import com.garvato.core.search.SearchClient;
import com.garvato.core.search.SearchResultProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页面
 */
public class SearchResultActivity extends BaseActivity {

    /** 搜索框 */
    private EasyClearEditText searchInput;
    /** 搜索按钮 */
    private ImageView searchImg;
    /** 返回按钮 */
    private ImageView backImg;

    /** 无搜索结果界面 */
    private View noResultContainer;
    /** 无搜索结果提示 */
    private TextView noResultText;

    /** 搜索结果列表 */
    private ListView resultList;
    /** 搜索结果adapter */
    private SearchResultAdapter adapter;

    /** 等待弹窗 */
    private WaitDialog waitDialog;

    /**
     * Set once in initViews from the keyWord extra and copied into the search box.
     */
    private String keyWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_result);
        // Must exist before doSearch can run, since doSearch shows it without a null check.
        waitDialog = new WaitDialog(this, getString(R.string.str_wait_a_min_plz), 15000L);
        initViews();
        waitDialog.showDialog();
    }

    /**
     * initialize views.
     */
    private void initViews() {
        if (getIntent() != null) {
            keyWord = getIntent().getStringExtra("keyWord");
        }
        //搜索框
        searchImg = (ImageView) findViewById(R.id.search_img);
        searchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
            }
        });
        searchInput = (EasyClearEditText) findViewById(R.id.search_input);
        searchInput.setSmartIconClickListener(EasyClearEditText.getDefaultSmartIconClickListener());
        searchInput.setText(keyWord);
        searchInput.clearFocus();
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME search action is handled; returning false for any other action
                // leaves it to the default editor behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
        //返回按钮
        backImg = (ImageView) findViewById(R.id.search_back_img);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        noResultContainer = findViewById(R.id.no_search_result_container);
        noResultText = (TextView) findViewById(R.id.no_search_result);

        resultList = (ListView) findViewById(R.id.result_list);
        adapter = new SearchResultAdapter(getContext());
        resultList.setAdapter(adapter);

        SearchClient searchClient = CoreManager.getCore(SearchClient.class);
        searchClient.reqHotTagShenqu();
    }

    /**
     * Hides the keyboard first, then acts only when checkNetToast() returns true. Text made only
     * of digits is treated as a channel number: Integer.parseInt turns "12345" into 12345, and
     * navigation goes to that channel with 0L and "13000" as the remaining arguments. Digit
     * strings too large for an int, such as "3000000000", throw NumberFormatException and show a
     * toast instead. Any other text calls reqHotTagShenqu and shows the wait dialog.
     */
    final void doSearch() {
        KeyboardUtils.hideKeyboard(this);
        if (checkNetToast()) {
            String key = searchInput.getText().toString();
            if (StringUtils.isAllDigits(key)) {
                try {
                    NavigationUtils.toChannel(getContext(), Integer.parseInt(key), 0L, "13000");
                } catch (NumberFormatException e) {
                    Toast.makeText(getContext(), "仅支持频道号搜索~~", Toast.LENGTH_SHORT).show();
                }
            } else {
                SearchClient searchClient = CoreManager.getCore(SearchClient.class);
                searchClient.reqHotTagShenqu();
                waitDialog.showDialog();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Dismisses the dialog before super.onDestroy so it does not outlive the activity's window.
     */
    @Override
    public void onDestroy() {
        if (waitDialog != null) {
            waitDialog.dismissDialog();
        }
        super.onDestroy();
    }

    /**
     * 搜索结果列表adapter
     */
    class SearchResultAdapter extends BaseAdapter {

        /**
         * Highlight term read by getView; it is the adapter's own field and shadows the activity's
         * keyWord inside this class.
         */
        private String keyWord;

        private Context context;

        /** 数据集合 */
        private List<SearchResultProtocol.SearchResultMarshall> results;

        /**
         * Starts with an empty list, so getCount is 0 and no rows are drawn until results holds
         * entries.
         */
        public SearchResultAdapter(Context context) {
            results = new ArrayList<SearchResultProtocol.SearchResultMarshall>();
            this.context = context;
        }

        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions return null instead of throwing.
            if (position >= 0 && position < results.size()) {
                return results.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position itself serves as the id, so ids are not stable when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ResultViewHolder holder;
            // New rows are inflated and their child views cached in a ResultViewHolder stored as
            // the row's tag; recycled rows reuse the holder from the tag.
            if (convertView == null) {
                holder = new ResultViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result, parent, false);

                holder.title = (TextView) convertView.findViewById(R.id.serach_item_title);
                holder.channelNum = (TextView) convertView.findViewById(R.id.serach_item_channel_num);
                holder.icon = (RecycleImageView) convertView.findViewById(R.id.channel_icon);

                convertView.setTag(holder);
            } else {
                holder = (ResultViewHolder) convertView.getTag();
            }
            String title = results.get(position).title;
            SpannableString s = new SpannableString(title);

            // highlight every occurrence of the keyword in the title
            for (int i = 0; i < title.length() - keyWord.length() + 1 ; i++) {

                // Each i tests the window of keyWord.length() characters starting at i. The loop
                // runs title.length() - keyWord.length() + 1 times, so it does not run at all when
                // the keyword is longer than the title. When temp equals title.length(), the else
                // branch's substring(i) is that same window. On a match, i jumps by
                // keyWord.length() - 1 plus the loop step, so matches never overlap. With title
                // "abAbx" and keyword "ab": i = 0 matches, i moves to 2, "Ab" matches ignoring
                // case, and characters 0-1 and 2-3 are colored.
                int temp = i + keyWord.length();
                String temStr = "";
                if (temp <= title.length() - 1) {
                    temStr = title.substring(i, temp);
                } else {
                    temStr = title.substring(i);
                }

                if (temStr.equalsIgnoreCase(keyWord)) {
                    s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.top_bar_line_color)),
                        i, i + keyWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    i += keyWord.length() - 1;
                }
            }

            // When the title and keyword have the same length and match ignoring case, the whole
            // title gets the highlight color.
            if (title.length() == keyWord.length()) {
                if (title.equalsIgnoreCase(keyWord)) {
                    s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.top_bar_line_color)),
                        0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            holder.title.setText(s);
            holder.channelNum.setText(results.get(position).topCid);
            ImageLoader.getInstance().loadImage(results.get(position).icon,
                holder.icon,
                ImageOptions.defaultOptions(),
                R.drawable.icon_default_live,
                R.drawable.channel_icon_default);
            final long topChildId = results.get(position).getTopChid();
            final long subChid = results.get(position).getSubChid();

            // A fresh listener is set on every bind, replacing a recycled row's old one, so clicks
            // use this position's channel ids.
            convertView.setOnClickListener(new SearchResultItemClickListener(this, topChildId, subChid));
            return convertView;
        }

        /**
         * Holds the row's child views in the row's tag so findViewById runs only when a row is
         * first inflated.
         */
        class ResultViewHolder {

            /**
             * 搜索项标题
             */
            TextView title;
            /**
             * 频道号
             */
            TextView channelNum;
            /**
             * 频道图标
             */
            RecycleImageView icon;
        }
    }
}
