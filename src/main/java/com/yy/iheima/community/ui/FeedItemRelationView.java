/*
 * Shows a horizontal strip of suggested contacts for a feed item and lets the user open a profile,
 * send a friend request or dismiss a suggestion. setFeedItem hands the item's relation list to
 * RelationAdapter, which reports one more cell than there are contacts; that last cell has a null
 * item and is drawn as a show-all cell. Clicks on the whole view or on the trailing cell open
 * NewFriendsActivity, while the add and remove buttons go to each row's RelationViewHolder.
 * Whether a contact was already requested is read from the static addedUserIds set that every
 * instance shares.
 */
package com.yy.iheima.community.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.community.model.FeedItem;
import com.yy.iheima.contact.NewFriendsActivity;
import com.yy.iheima.contact.ProfileOpener;
import com.yy.iheima.content.ContactDao;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.outlets.NetworkState;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceHelper;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stats.HiidoConfig;
import com.yy.iheima.widget.dialog.AddFriendDialog;
import com.yy.iheima.widget.imageview.PreviewImageView;
import com.yy.iheima.widget.listview.HorizontalListView;
import com.yy.sdk.module.relationship.BuddyRequestLimiter;
import com.yy.sdk.module.relationship.data.RelationSnsContactStruct;
import com.yy.sdk.outlet.UserSession;
import com.yy.sdk.util.HandlerUtil;
import com.yy.yymeet.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FeedItemRelationView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Static and shared by every instance, so a uid in it shows the tick icon in every strip in
     * the process; bind only reads it.
     */
    public static Set<Integer> addedUserIds = new HashSet<Integer>();

    TextView relationCountText;

    HorizontalListView relationList;

    FeedItem feedItem;

    /**
     * Set from outside and may stay null; when it is null, bind always loads avatars from their
     * URL.
     */
    StateMonitor stateMonitor;

    public void setStateMonitor(StateMonitor m) {
        stateMonitor = m;
    }

    public FeedItemRelationView(Context context) {
        super(context);
        initView(context);
    }

    public FeedItemRelationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @SuppressLint("NewApi")
    public FeedItemRelationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    RelationAdapter adapter;

    /**
     * Each constructor calls this, so adapter and relationList are non-null before setFeedItem or
     * any click runs; the view registers itself as click listener for the show-all action.
     */
    private void initView(Context context) {
        inflate(context, R.layout.item_community_relation_advice, this);
        relationCountText = (TextView)findViewById(R.id.tv_relation_count);
        relationList = (HorizontalListView)findViewById(R.id.lv_horizontal_relation_list);
        relationList.setOnItemClickListener(this);
        adapter = new RelationAdapter();
        relationList.setAdapter(adapter);
        setOnClickListener(this);
    }

    /**
     * A null item is ignored, leaving the previous relations and feedItem in place. The adapter
     * keeps the list reference getRelations returned, so dismissing a row in the holder removes it
     * from that same list.
     */
    public void setFeedItem(FeedItem item) {
        if (item != null) {
            adapter.relations = item.getRelations();
            adapter.notifyDataSetChanged();
            feedItem = item;
        }
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the view itself are handled, as registered in initView.
        if (v == this) {
            Intent intent = new Intent(getContext(), NewFriendsActivity.class);
            getContext().startActivity(intent);
            HiidoSDK.getInstance().reportEvent(HiidoConfig.reportKey, "CommShowAllMayKnow", null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem returns null for the trailing cell: with 3 relations, position 3 falls outside
        // 0..2 and takes the else branch.
        RelationSnsContactStruct contact = (RelationSnsContactStruct)adapter.getItem(position);
        if (contact != null) {
            ProfileOpener.openProfile(getContext(), contact.uid, true, false, 103,
                    ProfileOpener.buildExtra(contact));
        } else {
            // the trailing cell has no contact and opens the full list
            Intent intent = new Intent(getContext(), NewFriendsActivity.class);
            getContext().startActivity(intent);
            HiidoSDK.getInstance().reportEvent(HiidoConfig.reportKey, "CommViewAllMayKnow", null);
        }
    }

    class RelationAdapter extends BaseAdapter {

        /**
         * Null until setFeedItem supplies a list; while it is null the strip still has one cell,
         * the show-all cell.
         */
        List<RelationSnsContactStruct> relations;

        @Override
        public int getCount() {
            // one extra cell at the end for "show all"
            return relations == null ? 1 : relations.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Any position outside the list, including the extra last one and every position while
            // relations is null, yields null.
            return relations != null && position >= 0 && position < relations.size() ? relations.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The context must be a BaseActivity, since it is cast to reach the progress methods. The
         * limiter is checked before any request; when it refuses, the toast text is formatted with
         * 10 and the progress is hidden. Otherwise the request name is the locally stored contact
         * name, then the suggestion's name, then an empty string. This method hides the progress
         * only on the refused and unbound-service paths; the callback gets the tapped view and the
         * contact of that row.
         */
        final void sendAddRequest(RelationSnsContactStruct contact, int uid, String remark, final View view) {
            final BaseActivity context = (BaseActivity)getContext();

            final ContactInfoStruct info = ContactDao.getContactInfo(context, uid);
            context.showProgress(R.string.loading);
            try {
                final int myUid = YYServiceHelper.getMyUid();
                if (!BuddyRequestLimiter.canAddBuddy(context, myUid, uid)) {
                    String error = String.format(context.getString(R.string.community_exceed_add_buddy_limited),
                            Integer.valueOf(10));
                    context.hideProgress();
                    Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                    return;
                }
                OutletsApi.requestAddBuddy(uid, info != null ? info.name
                        : (contact.name != null ? contact.name : ""), YYServiceHelper.getAccountName(), remark,
                        (byte)2, 0, new AddFriendResultCallback(this, context, myUid, uid, view, contact));

            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                context.hideProgress();
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: listeners and avatar styling are set once when a row is inflated
            // and the holder is stored as the tag, so a reused row only runs bind. Because the
            // holder is the click listener, a recycled row's buttons act on whatever contact bind
            // last gave it.
            RelationViewHolder holder = null;
            if (convertView == null) {
                convertView = inflate(getContext(), R.layout.item_community_advice_user, null);
                holder = new RelationViewHolder();
                holder.avatarView = (PreviewImageView)convertView.findViewById(R.id.image_item_avatar);
                holder.nameText = (TextView)convertView.findViewById(R.id.tv_user_name);
                holder.commonFriendsText = (TextView)convertView.findViewById(R.id.tv_common_friends);
                holder.addFriendButton = (ImageView)convertView.findViewById(R.id.btn_add_friend);
                holder.showAllView = convertView.findViewById(R.id.view_show_all);
                holder.contentLayout = convertView.findViewById(R.id.ll_content);
                holder.removeButton = (ImageView)convertView.findViewById(R.id.iv_remove);

                holder.addFriendButton.setOnClickListener(holder);
                holder.removeButton.setOnClickListener(holder);

                holder.avatarView.setDrawRound(false);
                holder.avatarView.setBackgroundColor(getContext().getResources().getColor(R.color.community_photo_default_bg));

                convertView.setTag(holder);
            } else {
                holder = (RelationViewHolder)convertView.getTag();
            }

            holder.bind((RelationSnsContactStruct)getItem(position));
            return convertView;
        }

        /**
         * Holds one row's subviews and its current contact, and serves as the click listener for
         * that row's add and remove buttons.
         */
        class RelationViewHolder implements OnClickListener {

            PreviewImageView avatarView;
            TextView nameText;
            TextView commonFriendsText;
            ImageView addFriendButton;
            View showAllView;
            View contentLayout;
            ImageView removeButton;

            RelationSnsContactStruct contact;

            /**
             * A null contact means the trailing cell: the content becomes INVISIBLE rather than
             * GONE, so it keeps its space while the show-all view appears. Without a head icon URL
             * the default avatar is picked by gender, "1" giving the female image and any other
             * value, null included, the male one.
             */
            public void bind(RelationSnsContactStruct contact) {
                this.contact = contact;
                if (contact != null) {
                    contentLayout.setVisibility(View.VISIBLE);
                    showAllView.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(contact.headIconUrl)) {
                        if (TextUtils.equals("1", contact.gender)) {
                            avatarView.setImageResource(R.drawable.ic_community_def_head_female);
                        } else {
                            avatarView.setImageResource(R.drawable.ic_community_def_head_male);
                        }
                    } else {
                        com.android.volley.toolbox.ImageLoader.ImageCache imageCache = ImageCacheManager.getInstance().getCache();
                        // while the monitor reports active, only cached bitmaps are shown
                        if (stateMonitor != null && stateMonitor.isActive() && imageCache != null) {
                            Bitmap bitmap = imageCache.getBitmap(contact.headIconUrl);
                            if (bitmap != null && !bitmap.isRecycled()) {
                                avatarView.setImageBitmap(bitmap);
                            } else {
                                // A cache miss while the monitor is active clears the URL instead
                                // of starting a load.
                                avatarView.setImageUrl(null);
                            }
                        } else {
                            avatarView.setImageUrl(contact.headIconUrl);
                        }
                    }
                    nameText.setText(contact.name);
                    commonFriendsText.setText(contact.relation != null ? contact.relation : "");
                    // Tick icon when this uid is in the shared addedUserIds set, otherwise the
                    // add-friend button image.
                    if (addedUserIds.contains(contact.uid)) {
                        addFriendButton.setImageResource(R.drawable.ic_community_tick);
                    } else {
                        addFriendButton.setImageResource(R.drawable.btn_community_add_friend);
                    }
                } else {
                    contentLayout.setVisibility(View.INVISIBLE);
                    showAllView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onClick(final View v) {
                // Clicks on the show-all cell, whose contact is null, do nothing here.
                if (contact != null) {
                    int id = v.getId();

                    if (id == R.id.image_item_avatar) {
                        ProfileOpener.openProfile(getContext(), contact.uid, true, false, 103,
                                ProfileOpener.buildExtra(contact));
                    } else if (id == R.id.btn_add_friend) {
                        // Without a network a short toast is shown and no dialog opens.
                        if (!NetworkState.isNetworkAvailable()) {
                            Toast.makeText(getContext(), R.string.nonetwork, Toast.LENGTH_SHORT).show();
                        } else {

                            AddFriendDialog
                                    .show(getContext(),
                                            new AddFriendDialog.AddFriendCallback() {

                                                @Override
                                                public void onAddFriendWithRemark(String remark,
                                                        final AddFriendDialog dialog) {
                                                    // v is the add button that was tapped; it is passed
                                                    // on to the result callback.
                                                    sendAddRequest(contact, contact.uid, remark, v);
                                                }
                                            });

                        }
                    } else if (id == R.id.iv_remove) {
                        // The dismissal goes to the service first; if the service is unbound the
                        // error is only printed and the row is still removed locally.
                        try {
                            UserSession.ignoreUser((byte)0, contact.uid, null);
                        } catch (YYServiceUnboundException e) {
                            e.printStackTrace();
                        }
                        // Removes the contact from the list shared with the feed item, then
                        // refreshes; the stats event is posted to the main handler, so it runs
                        // after this click returns.
                        relations.remove(contact);
                        adapter.notifyDataSetChanged();
                        HandlerUtil.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                HiidoSDK.getInstance().reportEvent(HiidoConfig.reportKey, "CommunityFeedDetailRemove", null);
                            }
                        });
                    }
                }
            }

        }

    }
}
