/*
 * A location picker that nests one level per screen. With no "extra_result" extra it shows
 * provinces and also fetches hot cities from the service. With a ZoneInfo extra of province or
 * city type it shows that level's children, read from ZoneDatabase. Tapping a province or city
 * opens another instance for a result. Tapping a zone, or reaching a level with exactly one entry,
 * returns that ZoneInfo with RESULT_OK, and each parent passes an OK result on and finishes, so
 * the chain unwinds to the first caller. A search panel inflated from a stub filters allList by
 * name or pinyin prefix.
 */
package com.yy.iheima.recruit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.login.SearchResult;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.recruit.RecruitLocation.ZoneInfo;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.RecruitUtil;
import com.yy.iheima.util.ZoneDatabase;
import com.yy.iheima.util.ZoneDatabase.ZoneRecord;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.outlet.OutletServiceManager;
import com.yy.sdk.protocol.recruit.HotCityStruct;
import com.yy.sdk.util.HandlerUtil;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 选择地理位置
 */
public class RecruitLocationSelectActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener, AdapterView.OnItemClickListener, LocationAdapter.ZoneSelectListener {

    static final String TAG = RecruitLocationSelectActivity.class.getSimpleName();

    private MutilWidgetRightTopbar topBar;
    ScrollView scrollView;
    private LinearLayout mainLayout;
    private GridView hotCityGrid;
    private GridView addressGrid;
    View hotCityContainer;
    private InputMethodManager inputMethodManager;
    
    private LinearLayout searchLayout;
    
    private EditText searchEdit;
    EditText searchInput;
    private ImageView clearButton;
    private Button cancelButton;
    private ViewStub searchStub;
    private ListView searchList;
    private TextView searchTip;
    ProgressBar progressBar;

    /**
     * The searchable locations; while it is null, filterSearch only logs and leaves filterList as
     * it was.
     */
    List<RecruitLocation> allList;
    ZoneGridAdapter hotCityAdapter;
    private ZoneGridAdapter addressAdapter;
    LocationAdapter searchAdapter;
    /**
     * Handed to searchAdapter and refilled in place by filterSearch, followed by
     * notifyDataSetChanged.
     */
    private List<SearchResult> filterList = new LinkedList<SearchResult>();

    private boolean loaded = false;

    /**
     * Set when the hot-city request finds the service unbound; onServiceBound clears it and
     * retries once.
     */
    private boolean hotCitiesPending = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recruit_location_select);

        topBar = (MutilWidgetRightTopbar) findViewById(R.id.top_bar);
        topBar.setTitle(R.string.recruit_select_zone);

        scrollView = (ScrollView) findViewById(R.id.scrollview);
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        
        //热门城市
        hotCityContainer = findViewById(R.id.hot_city_container);
        hotCityGrid = (GridView) findViewById(R.id.gv_hot_city);
        
        //地区
        addressGrid = (GridView) findViewById(R.id.gv_address);
        
        hotCityAdapter = new ZoneGridAdapter(this);
        addressAdapter = new ZoneGridAdapter(this);
        hotCityGrid.setAdapter(hotCityAdapter);
        addressGrid.setAdapter(addressAdapter);
        hotCityGrid.setOnItemClickListener(this);
        addressGrid.setOnItemClickListener(this);
        
        searchEdit = (EditText) findViewById(R.id.contact_search_et);
        searchEdit.setOnClickListener(this);
        
        progressBar = (ProgressBar) findViewById(R.id.progress);;
        searchStub = (ViewStub) findViewById(R.id.stub_search);
        
        // The extra decides the first level shown, before any search data task is posted.
        initFromExtra();
        
        fetchZoneData();
        // The keyboard helpers use this manager only after a click, so fetching it last in
        // onCreate is enough.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        if (hotCitiesPending) {
            hotCitiesPending = false;
            requestHotCities();
        }
        
    }

    /**
     * Null extra gives provinces plus hot cities; TYPE_PROVINCE gives cities; TYPE_CITY gives
     * areas. Any other addrType leaves the grid empty, and every non-null extra hides the hot-city
     * block.
     */
    private void initFromExtra() {
        Intent intent = getIntent();
        ZoneInfo zoneInfo = (ZoneInfo) intent.getSerializableExtra("extra_result");
        
        if (zoneInfo == null) {
            //主界面显示
            loadProvinces();
            requestHotCities();
        } else {
            //下级城市显示
            hotCityContainer.setVisibility(View.GONE);
            if (zoneInfo.addrType == ZoneInfo.TYPE_PROVINCE) {
                loadCities(zoneInfo);
            } else if (zoneInfo.addrType == ZoneInfo.TYPE_CITY){
                loadAreas(zoneInfo);
            }
        }
        
        
    }
    
    /**
     * Each entry carries only provinceId and TYPE_PROVINCE, with no name or code.
     */
    private void loadProvinces() {
        Integer[] provinceIds = RecruitUtil.getProvinceIds();
        List<ZoneInfo> zoneInfos = new ArrayList<ZoneInfo>();
        for (Integer id : provinceIds) {
            ZoneInfo info = new ZoneInfo();
            info.provinceId = id;
            info.addrType = ZoneInfo.TYPE_PROVINCE;
            zoneInfos.add(info);
        }
        displayZones(zoneInfos, false);
    }
    
    private void loadCities(ZoneInfo zoneInfo) {
        List<ZoneRecord> records = ZoneDatabase.getInstance(
                this).getCities(zoneInfo.provinceId);
        List<ZoneInfo> zoneInfos = new ArrayList<ZoneInfo>();
        for (ZoneRecord record : records) {
            ZoneInfo info = new ZoneInfo();
            info.provinceId = zoneInfo.provinceId;
            info.cityCode = record.code;
            info.addrType = ZoneInfo.TYPE_CITY;
            zoneInfos.add(info);
        }
        // A province with exactly one city skips the city list and goes straight to that city's
        // areas.
        if (zoneInfos.size() == 1) {
            zoneInfo = zoneInfos.get(0);
            loadAreas(zoneInfo);
        } else{
            displayZones(zoneInfos, false);
        }
    }
    
    /**
     * Each area becomes a TYPE_ZONE entry with the parent's province and city. For example, a
     * one-city province whose city has one area returns that area and finishes without showing any
     * grid.
     */
    private void loadAreas(ZoneInfo zoneInfo) {
        List<ZoneRecord> records = ZoneDatabase.getInstance(
                this).getAreas(zoneInfo.provinceId, zoneInfo.cityCode);
        List<ZoneInfo> zoneInfos = new ArrayList<ZoneInfo>();
        // A null list is logged and treated as empty.
        if (records == null) {
            AppLog.debug(TAG, "");
            records = new ArrayList<ZoneRecord>();
        }
        for (ZoneRecord record : records) {
            ZoneInfo info = new ZoneInfo(zoneInfo.provinceId, zoneInfo.cityCode, record.name, record.longitude, record.latitude, record.code);
            info.areaCode = record.code;
            info.addrType = ZoneInfo.TYPE_ZONE;
            zoneInfos.add(info);
        }
        
        // A single area is returned at once through selectZone, which finishes this screen.
        if (zoneInfos.size() == 1) {
            zoneInfo = zoneInfos.get(0);
            selectZone(zoneInfo);
        } else {
            // Scrolling is turned on only for the area level.
            displayZones(zoneInfos, true);
        }
    }
    
    
    /**
     * The progress bar is shown before the request; an unbound service hides it and the request
     * is made again once the service is bound.
     */
    private void requestHotCities() {
        // The bar is shown before the call and hidden only in the unbound case here.
        progressBar.setVisibility(View.VISIBLE);
        try {
            OutletServiceManager.getInstance().fetchHotCities(new HotCityCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            hotCitiesPending = true;
        }
    }
    
    /**
     * Each hot city is looked up by provinceId and name to get its code. The result is a TYPE_CITY
     * entry, so tapping it opens that city's areas. The list is handed over through postZones, not
     * applied directly.
     */
    final void loadHotCities(List<HotCityStruct> hotCities) {
        List<ZoneInfo> hotZoneInfos = new ArrayList<ZoneInfo>();
        for (HotCityStruct city : hotCities) {
            ZoneRecord zoneRecord = ZoneDatabase.getInstance(
                    RecruitLocationSelectActivity.this).findCity(city.provinceId, city.cityName);
            ZoneInfo info = new ZoneInfo();
            info.provinceId = city.provinceId;
            info.cityCode = zoneRecord.code;
            info.addrType = ZoneInfo.TYPE_CITY;
            
            hotZoneInfos.add(info);
        }
        
        postZones(hotZoneInfos);
        
    }

    /**
     * Wraps the list in a ZoneListPoster and posts it to the activity's handler, so the list
     * reaches the UI on the handler's next turn.
     */
    public void postZones(List<ZoneInfo> zoneInfos) {
        handler.post(new ZoneListPoster(
                RecruitLocationSelectActivity.this, zoneInfos));
    }

    final void scheduleRefresh() {
        handler.post(new ZoneRefreshTask(
                RecruitLocationSelectActivity.this));
    }

    /**
     * Updates only the address grid; hot cities live in hotCityAdapter.
     */
    public void displayZones(List<ZoneInfo> list, boolean scroll) {
        addressAdapter.setScroll(scroll);
        addressAdapter.setData(list);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both grids share this listener, so the tapped item's addrType decides the action, not
        // which grid it came from.
        ZoneInfo info = (ZoneInfo) parent.getAdapter().getItem(position);
        switch (info.addrType) {
        case ZoneInfo.TYPE_PROVINCE:
        case ZoneInfo.TYPE_CITY:
            openSubZones(info);
            break;
        case ZoneInfo.TYPE_ZONE:
            selectZone(info);
            break;

        default:
            break;
        }
        
    }
    
    private void openSubZones(ZoneInfo info) {
        Intent intent = new Intent(this, RecruitLocationSelectActivity.class);
        intent.putExtra("extra_result", info);
        // The result is returned to onActivityResult, which does not check this request code.
        startActivityForResult(intent, 155);
    }
    
    /**
     * Returns the chosen ZoneInfo under "extra_result", the same key used to pass a level down to
     * a child screen.
     */
    private void selectZone(ZoneInfo info) {
        Intent intent = new Intent();
        intent.putExtra("extra_result", info);
        setResult(RESULT_OK, intent);
        finish();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The clear and cancel ids exist only after initSearchView has inflated the stub.
        case R.id.contact_search_et:// 搜索栏
            showSearch();
            break;
        case R.id.clear_search_iv1:// 清除文本框内容
            clearSearchText();
            break;
        case R.id.recruit_search_cancel_btn: // 取消搜索
            hideSearch();
            hideKeyboard();
            break;
        default:
            break;
        }
        
    }
    
    private void showSearch() {
        // Must run first: searchLayout and searchInput stay null until the stub is inflated. The
        // setText("") below fires afterTextChanged with empty text, which shows the prompt tip.
        initSearchView();
        mainLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        searchInput.setText("");
        searchInput.requestFocus();
        showKeyboard(searchInput);
    }

    private void hideSearch() {
        // Clearing first means the next showSearch starts with the prompt tip, not old results.
        searchInput.setText("");
        mainLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
    }

    private void clearSearchText() {
        searchInput.setText("");
    }
    
    private void fetchZoneData() {
        // Posted to the handler from HandlerUtil, not the activity's own handler used by
        // postZones.
        HandlerUtil.getHandler().post(new HotCityLoadTask(this));
    }
    
    final void postRefresh() {
        handler.post(new ZoneSortTask(this));
    }

    private void initSearchView() {
        // A ViewStub inflates only once; this null check keeps repeated showSearch calls on the
        // first inflated layout.
        if (searchLayout == null) {
            searchLayout = (LinearLayout) searchStub.inflate();

            searchInput = (EditText) searchLayout.findViewById(R.id.contact_search_et1);
            searchInput.addTextChangedListener(this);

            cancelButton = (Button) searchLayout.findViewById(R.id.recruit_search_cancel_btn);
            clearButton = (ImageView) searchLayout.findViewById(R.id.clear_search_iv1);

            cancelButton.setOnClickListener(this);
            clearButton.setOnClickListener(this);
            
            searchList = (ListView) searchLayout.findViewById(R.id.lv_recruit_location);
            searchAdapter = new LocationAdapter(this, 0, filterList);
            searchAdapter.setItemLayout(R.layout.item_recruit_location);
            searchAdapter.setZoneSelectListener(this);
            searchList.setAdapter(searchAdapter);
            searchTip = (TextView) searchLayout.findViewById(R.id.tv_recruit_search_tip);
            
            searchList.setOnItemClickListener(new SearchItemClickListener(this));
        }
    }


    /**
     * A type 2 city result with more than one zone expands in the list instead of returning.
     * Anything else returns its first zone, forced to TYPE_ZONE. A type 3 result from filterSearch
     * carries exactly one zone, so that zone is what is returned.
     */
    final void handleSearchResult(SearchResult result) {
        RecruitLocation recruitLocation = (RecruitLocation) result.data;
        if (result.type ==  2 &&  recruitLocation.zoneInfos.size() > 1) {
            searchAdapter.expandCity(recruitLocation.name);
        } else {
            ZoneInfo zoneInfo = recruitLocation.zoneInfos.get(0);
            zoneInfo.addrType = ZoneInfo.TYPE_ZONE;
            selectZone(zoneInfo);
        }
    }
    

    private void hideKeyboard() {
        // Uses the window token of the main search field.
        inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }
    
    private void showKeyboard(TextView v) {
        inputMethodManager.showSoftInput(v, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is passed up whatever the request code, so a zone chosen deep in the chain
        // reaches the first caller; a cancelled child leaves this level open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
    
    @Override
    public void onZoneSelected(ZoneInfo info) {
        // Rows picked through LocationAdapter leave the screen by the same path as grid taps.
        selectZone(info);
    }
    

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming makes whitespace-only input count as empty, so it shows the prompt tip.
        String key = s.toString().trim();

        if (key != null && !key.equalsIgnoreCase("")) {
            if (searchList.getVisibility() != View.VISIBLE)
                searchList.setVisibility(View.VISIBLE);
            if (searchTip.getVisibility() == View.VISIBLE)
                searchTip.setVisibility(View.GONE);
            clearButton.setVisibility(View.VISIBLE);
            // The keyword is set on the adapter before filterList is refilled, and the adapter is
            // notified once both are done.
            searchAdapter.setKeyword(key);
            filterSearch(key);
            searchAdapter.notifyDataSetChanged();
        } else {
            searchList.setVisibility(View.GONE);
            searchTip.setText("请输入城市名进行搜索");
            searchTip.setVisibility(View.VISIBLE);
        }
        
    }
    
    private void filterSearch(String keyword) {
        // Only the keyword, pinyin and zone names are upper-cased; location.name is matched with
        // contains against the upper-cased keyword as stored.
        keyword = keyword.toUpperCase();
        
        if (allList == null) {
            AppLog.debug(TAG, "allList is null");
        } else {
            filterList.clear();
            // Each location can add one type 2 entry for itself, plus one type 3 entry for each
            // matching zone.
            for (RecruitLocation location : allList) {
                if (location.name.contains(keyword) || location.pinyin.toUpperCase().startsWith(keyword)) {
                    SearchResult result = new SearchResult();
                    result.data = location;
                    result.type = 2;//显示在城市搜索列表
                    filterList.add(result);
                }
                // Starts at index 1, so the zone at index 0 is never matched here.
                for (int i = 1; i < location.zoneInfos.size(); i++) {
                    ZoneInfo zoneInfo = location.zoneInfos.get(i);
                    if (zoneInfo.zone.toUpperCase().contains(keyword) || zoneInfo.pinyinOfZone.toUpperCase().startsWith(keyword)) {
                        // A copy with a fresh one-item list keeps the source location's shared
                        // zone list unchanged. For example, a location with zones [z0, z1, z2]
                        // whose z2 pinyin starts with the keyword adds a type 3 result holding
                        // only z2.
                        RecruitLocation recruitLocation = location.copy2();
                        recruitLocation.zoneInfos = new ArrayList<ZoneInfo>();
                        recruitLocation.zoneInfos.add(zoneInfo);
                        
                        SearchResult result = new SearchResult();
                        result.data = recruitLocation;
                        result.type = 3;//显示在地区搜索列表
                        filterList.add(result);
                    }
                }
            }
            AppLog.debug(TAG, "AllList:" + allList.size() + " filterList:" +filterList.size() );
        }
    }

}
