/*
 * Shows the user's masked contacts in two sections, each headed by a text row, and lets the user
 * open a contact's feed or profile or ask to remove an entry. Loading starts in onYYCreate through
 * FeedManager.getMaskList, whose callback object is handed this activity; showMasks and
 * showLoadError are the entry points that put a result or a failure on screen. showMasks flattens
 * both lists into one List<Object> in which String entries are section headers and MaskListItem
 * entries are rows, and the adapter picks its view type by that class. Each row's view holder is
 * also its click listener and keeps the item it last bound, so clicks act on whatever a recycled
 * view currently shows.
 */
package com.yy.iheima.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.community.ui.FeedTextUtils;
import com.yy.iheima.contact.ProfileOpener;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.FeedManager;
import com.yy.iheima.outlets.NetworkState;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.sns.data.SnsMaskItem;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MaskListActivity extends BaseActivity implements View.OnClickListener {
    MaskAdapter adapter;

    ListView listView;
    ProgressBar loadingBar;
    TextView errorMsgView;
    TextView emptyMsgView;

    /**
     * The lists last passed to showMasks; either may be null when the server returned none.
     */
    List<SnsMaskItem> maskItems;
    List<SnsMaskItem> anonymousItems;

    MutilWidgetRightTopbar topBar;

    /**
     * Added to each anonymous user's uid when a stock avatar is picked; it starts at 0 in
     * onCreate, so with that value the uid alone decides the picture and a user keeps the same one
     * across rebinds.
     */
    private int avatarSeed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_masklist);
        this.topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        this.listView = (ListView) findViewById(R.id.lv_content);
        this.loadingBar = (ProgressBar) findViewById(R.id.pb_progress);
        this.errorMsgView = (TextView) findViewById(R.id.tv_err_msg);
        this.emptyMsgView = (TextView) findViewById(R.id.tv_empty_msg);
        // Both messages start hidden; the error text also works as a retry button through onClick.
        this.errorMsgView.setVisibility(View.GONE);
        this.emptyMsgView.setVisibility(View.GONE);
        this.errorMsgView.setOnClickListener(this);

        this.topBar.setTitle(R.string.community_mask_list_title);

        this.adapter = new MaskAdapter();
        this.listView.setAdapter(adapter);
        this.avatarSeed = 0;
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();

        // The first load runs here rather than in onCreate; the request can throw
        // YYServiceUnboundException, which is turned into the load error below.
        loadMaskList();
    }

    /**
     * Hides both messages and shows the spinner before every attempt, so a retry from the error
     * text starts from a clean screen.
     */
    private void loadMaskList() {
        this.errorMsgView.setVisibility(View.GONE);
        this.emptyMsgView.setVisibility(View.GONE);
        this.loadingBar.setVisibility(View.VISIBLE);

        // With no network the tappable error text is shown and no request is sent.
        if (!NetworkState.isAvailable()) {
            this.errorMsgView.setVisibility(View.VISIBLE);
            return;
        }

        try {
            // The callback is given this activity; if the call throws, the error path runs at
            // once.
            FeedManager.getMaskList((byte) 0, new MaskListLoadCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            showLoadError();
        }
    }

    /**
     * Only the spinner and error text change; the adapter keeps whatever items it already had.
     */
    final void showLoadError() {
        this.errorMsgView.setVisibility(View.VISIBLE);
        this.loadingBar.setVisibility(View.GONE);
    }

    /**
     * Example: 2 followed masks and 1 anonymous item give 5 adapter entries: header, 2 rows,
     * header, 1 row.
     */
    final void showMasks(final List<SnsMaskItem> maskItems, final List<SnsMaskItem> anonymousItems) {
        this.maskItems = maskItems;
        this.anonymousItems = anonymousItems;

        final List<Object> items = new ArrayList<Object>();
        // A header is added only when its list has at least one item, so no empty section is ever
        // shown.
        if (this.maskItems != null && this.maskItems.size() > 0) {
            items.add("人脉圈");
            for (SnsMaskItem i : this.maskItems) {
                MaskListItem mi = new MaskListItem();
                mi.anonymous = false;
                mi.maskItem = i;
                items.add(mi);
            }
        }

        if (this.anonymousItems != null && this.anonymousItems.size() > 0) {
            items.add("匿名用户");
            for (SnsMaskItem i : this.anonymousItems) {
                MaskListItem mi = new MaskListItem();
                mi.anonymous = true;
                mi.maskItem = i;
                items.add(mi);
            }
        }

        // The adapter's list is replaced as a whole, then notifyDataSetChanged redraws every row.
        this.adapter.items = items;
        this.adapter.notifyDataSetChanged();

        this.loadingBar.setVisibility(View.GONE);
        // Zero entries means both lists were null or empty; only then does the empty message show.
        if (items.size() == 0) {
            this.emptyMsgView.setVisibility(View.VISIBLE);
        } else {
            this.emptyMsgView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == this.errorMsgView) {
            loadMaskList();
        }
    }

    /**
     * Renders the mixed list: String entries are headers (type 0) and everything else is a row
     * (type 1); with getViewTypeCount returning 2, ListView hands back for recycling only views of
     * the same kind.
     */
    class MaskAdapter extends BaseAdapter {
        List<Object> items;

        @Override
        public int getCount() {
            // Before showMasks first runs, items is null and the list shows nothing.
            return this.items != null ? this.items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return this.items != null ? this.items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every id is 0, so nothing here may rely on stable item ids.
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position) instanceof String ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View se, ViewGroup parent) {
            int type = getItemViewType(position);
            Object item = getItem(position);
            MaskViewHolder holder;
            // Header path: a recycled type-0 view carries a holder in which only contentView is
            // set.
            if (type == 0) {
                if (se == null) {
                    se = View.inflate(MaskListActivity.this, R.layout.item_community_mask_section, null);
                    holder = new MaskViewHolder();
                    holder.contentView = (TextView) se.findViewById(R.id.tv_content);
                    se.setTag(holder);
                } else {
                    holder = (MaskViewHolder) se.getTag();
                }
                holder.contentView.setText(item + "");
            } else {
                // Row path: the holder is attached as listener to the row, its avatar and its
                // remove button once, at inflation; later binds only swap holder.item.
                if (se == null) {
                    se = View.inflate(MaskListActivity.this, R.layout.item_community_mask_item, null);
                    holder = new MaskViewHolder();
                    holder.avatarView = (YYAvatar) se.findViewById(R.id.image_item_avatar);
                    holder.contentView = (TextView) se.findViewById(R.id.tv_content);
                    holder.removeButton = (Button) se.findViewById(R.id.btn_remove);
                    holder.removeButton.setOnClickListener(holder);
                    se.setOnClickListener(holder);
                    se.setTag(holder);
                    holder.avatarView.setOnClickListener(holder);
                } else {
                    holder = (MaskViewHolder) se.getTag();
                }
                if (item instanceof MaskListItem) {
                    // Updating holder.item here is what makes the click handlers act on the row
                    // now displayed.
                    holder.item = (MaskListItem) item;

                    final SnsMaskItem mi = holder.item.maskItem;
                    if (holder.item.anonymous) {
                        // The stock avatar is chosen from maskUid plus avatarSeed; a resource id
                        // of 0 means none was found, and setImageUrl(null) is called instead.
                        final int anonymousResId = FeedTextUtils.getAnonymousAvatar(mi.maskUid + avatarSeed);
                        if (anonymousResId != 0) {
                            holder.avatarView.setImageResource(anonymousResId);
                        } else {
                            holder.avatarView.setImageUrl(null);
                        }

                        // Shows the "txt" field of the remark JSON; a null remark or text that
                        // fails to parse leaves greetingTxt null and the row empty, and with
                        // org.json a missing key gives an empty string. Example: remark
                        // {"txt":"hi"} shows formatContent of "hi".
                        String greetingTxt = null;
                        if (mi.remark != null) {
                            try {
                                JSONObject remark = new JSONObject(mi.remark);
                                greetingTxt = remark.optString("txt");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        holder.contentView.setText(greetingTxt != null ?
                            FeedTextUtils.formatContent(MaskListActivity.this, greetingTxt, null) : "");
                    } else {
                        // Non-anonymous rows load the real avatar by URL and gender and show
                        // maskName.
                        holder.avatarView.loadAvatar(mi.avatarUrl, mi.gender);
                        holder.contentView.setText(mi.maskName);
                    }
                }
            }

            return se;
        }

        class MaskViewHolder implements View.OnClickListener {
            TextView contentView;
            MaskListItem item;
            YYAvatar avatarView;
            Button removeButton;

            /**
             * Shows a wait dialog, then asks FeedManager to change the relation for maskUid with 1
             * when unFollow is set and 0 otherwise; RemoveMaskCallback receives this holder, the
             * flag and the item. If the service is unbound, a failure toast is shown and the
             * dialog closed.
             */
            final void toggleFollow(SnsMaskItem mi, boolean unFollow) {
                showProgressDialog(R.string.community_dialog_please_wait);
                try {
                    FeedManager.updateMaskRelation(mi.maskUid, unFollow ? (byte) 1 : (byte) 0, null, (byte) 1,
                        new RemoveMaskCallback(this, unFollow, mi));
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                    Toast.makeText(MaskListActivity.this, R.string.community_op_failed, Toast.LENGTH_SHORT).show();
                    hideProgressDialog();
                }
            }

            @Override
            public void onClick(View v) {
                // Dispatches on view id: remove button, avatar, or any other click on the row.
                int id = v.getId();
                if (id == R.id.btn_remove) {
                    if (this.item != null) {
                        // Nothing is removed here; the confirm dialog's listener is given this
                        // holder and acts only after the user answers.
                        final RemoveMaskDialogListener l = new RemoveMaskDialogListener(this);
                        showConfirmDialog(R.string.community_remove_mask_dialog_title,
                            R.string.community_remove_mask_dialog_message,
                            R.string.ok, R.string.cancel, l);
                    }
                } else if (id == R.id.image_item_avatar) {
                    // An avatar tap on a non-anonymous row opens the profile with extra data built
                    // from the mask item, passing 103 as given; anonymous rows fall through to the
                    // feed list instead.
                    if (this.item != null && !this.item.anonymous && this.item.maskItem != null) {
                        ContactInfoStruct relationship = ProfileOpener.buildExtra(this.item.maskItem);

                        ProfileOpener.openProfile(MaskListActivity.this,
                            this.item.maskItem.maskUid, true, false, 103, relationship);
                    } else if (this.item != null) {
                        final Intent i = new Intent(MaskListActivity.this, UserFeedListActivity.class);
                        // These three extras are the ones UserFeedListActivity reads.
                        i.putExtra("key_uid", this.item.maskItem.maskUid);
                        i.putExtra("key_anonymous", this.item.anonymous);
                        i.putExtra("key_from_mask", true);
                        MaskListActivity.this.startActivity(i);
                    }
                } else {
                    // A tap anywhere else on the row opens the same feed list as an anonymous
                    // avatar tap.
                    if (this.item != null) {
                        final Intent i = new Intent(MaskListActivity.this, UserFeedListActivity.class);
                        i.putExtra("key_uid", this.item.maskItem.maskUid);
                        i.putExtra("key_anonymous", this.item.anonymous);
                        i.putExtra("key_from_mask", true);
                        MaskListActivity.this.startActivity(i);
                    }
                }
            }
        }
    }

    /**
     * Pairs a server item with the section it came from; the flag decides avatar, text binding and
     * where clicks lead.
     */
    class MaskListItem {
        boolean anonymous;
        SnsMaskItem maskItem;
    }
}
