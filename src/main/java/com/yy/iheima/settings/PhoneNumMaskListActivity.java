package com.yy.iheima.settings;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.module.app.AddBuddyFlags;
import com.yy.sdk.protocol.userinfo.BuddyPrivacyMap;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends the user's phone number is hidden from (added, say, from a chat room with the
 * number masked). A tap asks whether to show them the number after all.
 */
public class PhoneNumMaskListActivity extends BaseActivity {

    private DefaultRightTopBar topbar;
    private ListView listView;
    View loadingView;
    View emptyView;
    MaskAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_phone_mask_list);
        topbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.setting_phone_mask_list);
        listView = (ListView) findViewById(R.id.lv_mask);
        loadingView = findViewById(R.id.pb_loading);
        emptyView = findViewById(R.id.tv_empty);
        // The empty text starts hidden and is shown only once it is known that there are no
        // friends to ask about.
        emptyView.setVisibility(View.GONE);
        adapter = new MaskAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        topbar.refresh();
        // The friends are asked about only after binding, because getUserMask throws
        // YYServiceUnboundException while the service is not bound.
        refreshMaskList(ContactPool.getInstance().getAllFriends());
    }

    /** Asks the server which of the given friends the number is hidden from. */
    final void refreshMaskList(List<SimpleContactStruct> friends) {
        // The friends are copied into a list owned here, and the callback gets that copy; a null
        // friend list counts as no friends.
        ArrayList<SimpleContactStruct> list = new ArrayList<SimpleContactStruct>();
        if (friends != null) {
            list.addAll(friends);
        }
        // With no friends, no request is made: the list is emptied and the empty text replaces the
        // spinner.
        if (list.isEmpty()) {
            adapter.setData(list);
            adapter.notifyDataSetChanged();
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        // uids[i] is the uid of list.get(i), so the uids keep the order of the list handed to the
        // callback.
        int[] uids = new int[list.size()];
        for (int i = 0; i < uids.length; i++) {
            uids[i] = list.get(i).uid;
        }
        loadingView.setVisibility(View.VISIBLE);
        try {
            OutletsApi.getUserMask(uids, new UserMaskCallback(this, list, true));
        } catch (YYServiceUnboundException e) {
            // When the service is unbound nothing is asked and no answer will come, so the spinner
            // goes; the empty text stays hidden.
            loadingView.setVisibility(View.GONE);
        }
    }

    /** The friends the number is hidden from. */
    class MaskAdapter extends BaseAdapter {
        final PhoneNumMaskListActivity activity;
        List<SimpleContactStruct> items = new ArrayList<SimpleContactStruct>();

        MaskAdapter(PhoneNumMaskListActivity activity) {
            this.activity = activity;
        }

        void setData(List<SimpleContactStruct> data) {
            items = data;
        }

        @Override
        public int getCount() {
            // A null list counts as no rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MaskItemHolder holder;
            // A holder is made once per inflated row and kept in its tag; a recycled row is only
            // bound again.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_phone_mask, null);
                holder = new MaskItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MaskItemHolder) convertView.getTag();
            }
            holder.bind(items.get(position));
            return convertView;
        }

        /** One friend of the list; a tap asks to show him the number. */
        class MaskItemHolder implements View.OnClickListener {
            final MaskAdapter outer = MaskAdapter.this;
            final YYAvatar avatarView;
            final TextView nameView;
            SimpleContactStruct contact;

            MaskItemHolder(View view) {
                avatarView = (YYAvatar) view.findViewById(R.id.iv_avatar);
                nameView = (TextView) view.findViewById(R.id.tv_name);
                view.setOnClickListener(this);
            }

            void bind(SimpleContactStruct contact) {
                // Rows are reused, so a tap always acts on the contact bound last, not the one the
                // row was made for.
                this.contact = contact;
                avatarView.setImageUrl(contact.headiconUrl);
                nameView.setText(contact.displayname);
            }

            @Override
            public void onClick(View v) {
                // The dialog gets this holder, so a confirm acts on the contact bound at the time
                // of the tap.
                activity.showCommonAlert(0, R.string.setting_phone_mask_remove, R.string.ok, R.string.cancel,
                        new MaskDialogClickListener(this));
            }

            /** Shows the friend the number again. */
            void removeMask(SimpleContactStruct contact) {
                BuddyPrivacyMap privacy = new BuddyPrivacyMap();
                // The hide-phone flag is set to 0 for this one friend only; the uid and privacy
                // arrays below pair up by index.
                privacy.privacy.put((byte) AddBuddyFlags.MASK_HIDE_PHONE, (byte) 0);
                activity.showProgress(R.string.please_wait);
                try {
                    OutletsApi.setBuddyPrivacy(new int[]{contact.uid}, new BuddyPrivacyMap[]{privacy},
                            new MaskRemoveCallback(this, contact));
                } catch (YYServiceUnboundException e) {
                    // The call failed, so no answer will come and the progress started above would
                    // otherwise stay up.
                    activity.hideProgress();
                }
            }
        }
    }
}
