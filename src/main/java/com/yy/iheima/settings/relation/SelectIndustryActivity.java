/*
 * Lets the user pick an industry from a list and then hands off to SelectDirectionActivity for its
 * domain. onCreate shows the cached industries and asks the server for a list when the cache is
 * empty or stale; onIndustryList replaces the adapter contents and posts a SaveIndustryTask. A tap
 * marks the row and opens the domain screen with the industry's name, id and domain version, and a
 * RESULT_OK from it closes this screen too.
 */
package com.yy.iheima.settings.relation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.sharepreference.IndustryAndDomainPref;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.module.relationship.GetIndustryListListener;
import com.yy.sdk.module.relationship.RelationshipManager;
import com.yy.sdk.module.relationship.data.IndustryInfoStruct;
import com.yy.sdk.protocol.relationship.RelationshipConfig;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SelectIndustryActivity extends BaseActivity implements AdapterView.OnItemClickListener, GetIndustryListListener {

    private ProgressBar  progressBar;
    private TextView     emptyView;
    private ListView     listView;
    private IndustryAdapter adapter;
    private boolean      isRandomRoomEdit; // from RandomRoomUserInfoEdit

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_profession);
        DefaultRightTopBar topbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.select_industry);
        emptyView = (TextView) findViewById(R.id.tv_result_empty);
        progressBar = (ProgressBar) findViewById(com.yy.iheima.R.id.progress_bar);
        listView = (ListView) findViewById(R.id.lv_industry);
        listView.setOnItemClickListener(this);
        adapter = new IndustryAdapter(this);
        listView.setAdapter(adapter);
        // The value from RelationshipConfig.Client.getType, named uid here, keys the cached
        // industries, their version and their update time.
        int uid = RelationshipConfig.Client.getType(this);
        Collection<IndustryInfoStruct> struct = IndustryAndDomainPref.getIndustries(this, uid);
        adapter.setIndustries(struct);
        isRandomRoomEdit = getIntent().getBooleanExtra("random_room_user_info_edit", false);
        // refresh when nothing is cached or the cache is older than 12 hours
        if (adapter.getCount() == 0
                || System.currentTimeMillis() - IndustryAndDomainPref.getUpdateTime(this, "key_industry_", uid, 0) > 43200000L) {
            // Reached when the adapter is empty or the stamp saved by SaveIndustryTask is more
            // than 43,200,000 ms old, which is 12 × 60 × 60 × 1000.
            uid = RelationshipConfig.Client.getType(this);
            // An empty cache asks from version 0 whatever version is stored; otherwise the stored
            // version is sent.
            int version = adapter.getCount() == 0 ? 0 : IndustryAndDomainPref.getVersion(this, true, uid, 0);
            progressBar.setVisibility(View.VISIBLE);
            RelationshipManager.getInstance().fetchSnsDiscover(version, uid, this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IndustryInfoStruct struct = (IndustryInfoStruct) adapter.getItem(position);
        // The tapped row shows its check box after the redraw; selectedId compares industry ids,
        // not positions.
        adapter.selectedId = struct.id;
        adapter.notifyDataSetChanged();
        Intent intent = new Intent(this, SelectDirectionActivity.class);
        intent.putExtra("key_industry", struct.name);
        intent.putExtra("key_industry_id", struct.id);
        // SelectDirectionActivity compares this version with its cached domain version to decide
        // whether to fetch.
        intent.putExtra("key_domain_ver", struct.version);
        intent.putExtra("random_room_user_info_edit", isRandomRoomEdit);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever the request code, closes this screen; backing out of the domain
        // screen leaves it open for another pick.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onIndustryList(int version, List<IndustryInfoStruct> industries, int userId) throws RemoteException {
        // A null list only hides the progress bar and keeps the cached rows.
        if (industries == null) {
            if (!isActivityDestroyed()) {
                progressBar.setVisibility(View.GONE);
            }
            return;
        }
        Context context = MyApplication.getContext();
        int old = IndustryAndDomainPref.getVersion(context, true, userId, 0);
        // Same rule as for domains: save when the version rose or the list has entries. Example:
        // stored 5 and reply 5 with no entries only hides the progress bar; reply 6 with no
        // entries saves, shows the empty text and empties the list.
        if (version > old || industries.size() > 0) {
            // Posted before the view check, so the list is saved even after the activity is
            // destroyed.
            ThreadUtil.getHandler().post(new SaveIndustryTask(this, version, old, context, userId, industries));
            if (!isActivityDestroyed()) {
                progressBar.setVisibility(View.GONE);
                if (industries == null || industries.size() < 1) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                adapter.setIndustries(industries);
            }
        } else {
            if (!isActivityDestroyed()) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFailed(int errCode) throws RemoteException {
        // Shows the empty text even when cached rows are listed.
        if (!isActivityDestroyed() && !isFinishing()) {
            progressBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    /**
     * Kept in each row's tag so a recycled row reuses its views without another findViewById.
     */
    private static class IndustryViewHolder {
        public CheckBox checkBox;
        public TextView nameView;

        public void bindViews(View root) {
            checkBox = (CheckBox) root.findViewById(R.id.cb_industry_item);
            nameView = (TextView) root.findViewById(R.id.tv_department_father_name);
        }
    }

    private class IndustryAdapter extends BaseAdapter {

        private List<IndustryInfoStruct> industries;
        private Context               context;
        /**
         * Id of the tapped industry, or -1 for none; matched against each row's industry id in
         * getView.
         */
        public int                 selectedId = -1;

        public IndustryAdapter(Activity activity) {
            industries = new ArrayList<IndustryInfoStruct>();
            context = activity;
        }

        public void setIndustries(Collection<IndustryInfoStruct> infoStructs) {
            // Null is ignored and the old rows stay; an empty collection clears them.
            if (infoStructs != null) {
                industries.clear();
                industries.addAll(infoStructs);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return industries.size();
        }

        @Override
        public Object getItem(int position) {
            return industries.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so an id names a different industry after setIndustries
            // reorders the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IndustryViewHolder holder;
            // A recycled row still carries the holder set when it was inflated, so only new rows
            // are inflated and bound.
            if (convertView == null) {
                holder = new IndustryViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_industry, null);
                holder.bindViews(convertView);
                convertView.setTag(holder);
            } else {
                holder = (IndustryViewHolder) convertView.getTag();
            }
            IndustryInfoStruct industry = industries.get(position);
            holder.nameView.setText(industry.name);
            // Both branches set visibility and checked state, since a recycled row may carry the
            // other state.
            if (selectedId == industry.id) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setVisibility(View.GONE);
                holder.checkBox.setChecked(false);
            }
            return convertView;
        }
    }
}
