/*
 * Lets the user pick one complaint reason for a contact from a string-array list and stores it as
 * that contact's report reason. The contact uid is read from the intent in onCreate. The contact's
 * details and previous reason are only read in onServiceBound, which also preselects that reason.
 * selectedIndex is shared by the activity and its adapter: item clicks change it, and the adapter
 * shows a check image on the matching row. The top bar's confirm button writes selectedIndex
 * through ContactDao, returns RESULT_OK and closes the screen.
 */
package com.yy.iheima.chat.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.content.ContactDao;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.util.StringUtil;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

public class ContactComplaintActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    public static final String EXTRA_UID = "uid";

    /**
     * Defaults to 0 when the intent has no uid extra.
     */
    private int uid;

    private TextView nameView;
    private TextView nickNameView;
    private TextView phoneView;
    private YYAvatar avatar;

    private MutilWidgetRightTopbar topbar;
    private TextView rightText;
    private RelativeLayout rightLayout;

    private ListView listView;

    private ComplaintAdapter adapter;

    /**
     * Position in the complaint array. It starts at 0, so the first reason shows as selected until
     * onServiceBound applies the stored one.
     */
    private int selectedIndex;

    private ContactInfoStruct contact;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_complaint);

        setupTopbar();

        nameView = (TextView) findViewById(R.id.tv_name);
        nickNameView = (TextView) findViewById(R.id.tv_nick_name);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        avatar = (YYAvatar) findViewById(R.id.iv_avatar);

        uid = getIntent().getIntExtra(EXTRA_UID, 0);

        listView = (ListView) findViewById(R.id.lv_complaint);
        adapter = new ComplaintAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicking the row that is already selected does nothing. Clicking another row moves the
        // selection and redraws the list.
        if (position != selectedIndex) {
            selectedIndex = position;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onServiceBound() {
        super.onServiceBound();
        contact = ContactInfoUtils.contactInfoByUid(this, uid);
        if (!StringUtil.isEmpty(contact.name)) {
            nameView.setText(contact.name);
        } else {
            StringUtil.showEmptyName(nameView);
        }
        // The nickname line is built from contact.name, the same value used on the name line,
        // inserted into a format string.
        nickNameView.setText(getString(R.string.chat_setting_blacklist_nickname, contact.name));
        phoneView.setText(contact.phone);
        avatar.setAvatar(contact.headIconUrl, contact.gender);

        // The stored report value is used directly as a list position. A value outside the
        // complaint array leaves every check image hidden.
        selectedIndex = contact.report;
        adapter.notifyDataSetChanged();

        topbar.refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_single_layout:
                submitComplaint();
                break;
            default:
                break;
        }
    }

    private void submitComplaint() {
        // The list position is saved as the reason with no mapping, so the order of the complaint
        // array decides what each stored number means.
        ContactDao.setReportReason(this, uid, selectedIndex);
        setResult(RESULT_OK);
        finish();
    }

    private void setupTopbar() {
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);

        View rightView = LayoutInflater.from(this).inflate(R.layout.topbar_right_textview, null);
        topbar.addRightView(rightView, true);

        rightLayout = (RelativeLayout) rightView.findViewById(R.id.right_single_layout);
        rightLayout.setOnClickListener(this);

        rightText = (TextView) rightView.findViewById(R.id.right_single_txt);
        topbar.setTitle(R.string.chat_setting_blacklist_report_abuse_content);
        rightText.setText(R.string.chat_setting_blacklist_add_popup_confirm);
    }

    /**
     * An inner class, so getView can read the activity's selectedIndex directly.
     */
    private class ComplaintAdapter extends BaseAdapter {

        private String[] complaints;

        public ComplaintAdapter() {
            complaints = getResources().getStringArray(R.array.complaint);
        }

        @Override
        public int getCount() {
            return complaints.length;
        }

        @Override
        public Object getItem(int position) {
            return complaints[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused: every call inflates a fresh row, so each
            // notifyDataSetChanged rebuilds all visible rows.
            View view = View.inflate(ContactComplaintActivity.this, R.layout.item_complaint, null);

            TextView txt = (TextView) view.findViewById(R.id.txt_complaint);
            ImageView img = (ImageView) view.findViewById(R.id.img_selected);

            txt.setText(complaints[position]);
            // Only the row at selectedIndex shows the check image.
            if (selectedIndex == position) {
                img.setVisibility(View.VISIBLE);
            } else {
                img.setVisibility(View.GONE);
            }

            return view;
        }
    }
}
