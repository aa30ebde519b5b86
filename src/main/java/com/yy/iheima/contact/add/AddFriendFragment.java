/*
 * Builds an add-friend screen as one list with three titled sections: address-book rows whose
 * phone is in ContactPool's friend-phone set, recommended people taken from FriendRequestCache,
 * and address-book rows to invite. A background QueryTask reads the local contact database, then
 * swaps its results into contactFriends and inviteContacts on the main thread. FriendRequestCache
 * pushes notices through onRequestsChanged into recommendedContacts. FriendListAdapter lays the
 * three lists out behind section-title rows and turns taps on row buttons into accept, add or
 * invite actions through the service outlets. Photo, user-info and request callbacks rerun the
 * query or rebuild sections so the list follows the caches.
 */
package com.yy.iheima.contact.add;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.BaseFragment;
import com.yy.iheima.contact.ContactUtils;
import com.yy.iheima.contact.LinkCheck;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.contacts.cache.ContactPhotoCache;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.contacts.cache.FriendRequestCache;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.FriendRequestUtils;
import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.ListenerOutlet;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.qrcode.ScanQRCodeActivity;
import com.yy.iheima.sharepreference.InvitePreference;
import com.yy.iheima.util.FriendRequest;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.StringUtils;
import com.yy.iheima.widget.dialog.ContactSelectDialog;
import com.yy.iheima.widget.listview.BounceListView;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.module.app.AddBuddyFlags;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;
import com.yy.sdk.util.AsyncTask;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;
import com.yy.yymeet.helper.TextHighlighter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Fragment listing contacts to add or invite as friends.
 */
public final class AddFriendFragment extends BaseFragment implements View.OnClickListener, FriendRequestCache.FriendRequestListener {

    public final int listLimit = 3;
    /**
     * Screen width in pixels minus 179 units scaled by xdpi/160, set by computeListWidth.
     */
    private int contentWidth;
    private ProgressBar progressBar;
    private DefaultRightTopBar topBar;
    private BounceListView listView;
    private TextView emptyView;
    FriendListAdapter adapter;
    boolean hasLoaded = false;
    /**
     * One listener instance is shared by the three header buttons wired in onCreateView.
     */
    private View.OnTouchListener touchListener = new ButtonTouchListener(this);
    /**
     * Number of contact-friend rows that have no visible friend request, copied from the last
     * successful QueryTask.
     */
    int friendCount = 0;
    int requestCount = 0;
    private int pendingLimit = 3;
    /**
     * Kind-1 rows from the last successful query, shown as the first section of the adapter.
     */
    private List<AddFriendItem> contactFriends = new ArrayList<AddFriendItem>();
    /**
     * Kind-2 rows from the last successful query, shown as the last section.
     */
    private List<AddFriendItem> inviteContacts = new ArrayList<AddFriendItem>();
    /**
     * Type-6 friend-request notices not yet accepted or denied, shown as the middle section and
     * filled by FriendListAdapter.setRecommended.
     */
    List<ContactNotice> recommendedContacts = new ArrayList<ContactNotice>();

    /**
     * Converts 179 density units to pixels using the horizontal dpi, then subtracts them from the
     * screen width. With widthPixels 1080 and xdpi 320 this gives 1080 - round(2.0 * 179) = 722.
     */
    private void computeListWidth() {
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        contentWidth = dm.widthPixels - Math.round(dm.xdpi / 160.0F * 179.0F);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_add_friends, container, false);
        topBar = (DefaultRightTopBar) root.findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.title_add_friend);
        topBar.setLeftClickListener(new CloseKeyboardClickListener(this));
        progressBar = (ProgressBar) root.findViewById(R.id.pg_load_contact);
        listView = (BounceListView) root.findViewById(R.id.listView);
        emptyView = (TextView) root.findViewById(R.id.tv_empty);
        View search = inflater.inflate(R.layout.fragment_add_friends_title_btn, null);
        search.findViewById(R.id.btn_search).setOnClickListener(this);
        search.findViewById(R.id.btn_search).setOnTouchListener(touchListener);
        search.findViewById(R.id.tv_add_nearby_friend).setOnClickListener(this);
        search.findViewById(R.id.tv_add_nearby_friend).setOnTouchListener(touchListener);
        search.findViewById(R.id.tv_scan_qrcode).setOnClickListener(this);
        search.findViewById(R.id.tv_scan_qrcode).setOnTouchListener(touchListener);
        // The search, nearby and scan buttons sit in a non-selectable header above the adapter's
        // rows, so ListView positions passed to the item listeners include this header.
        listView.addHeaderView(search, null, false);
        adapter = new FriendListAdapter((BaseActivity) getActivity());
        // Highlighting of unread recommended rows is turned off for this screen.
        adapter.setHighlight(false);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new FriendListScrollListener(this));
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        // The spinner stays up until QueryTask.onPostExecute hides it, whether or not the query
        // succeeded.
        progressBar.setVisibility(View.VISIBLE);
        computeListWidth();
        // The first load starts here, and onResume starts another one, so a fresh fragment
        // normally runs the query twice.
        new QueryTask().execute();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks type-6 friend requests, the kind listed in the middle section, as read once the
        // screen is destroyed.
        FriendRequestUtils.markType6Read(getActivity().getApplicationContext());
        // Removes the listener added in onServiceBound so the cache stops calling into a destroyed
        // fragment.
        FriendRequestCache.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requeries on every resume so contacts changed while another screen was on top show up.
        new QueryTask().execute();
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        // Registers for later changes first, then shows the current requests right away unless the
        // cache is still loading. In that case the middle section waits for onRequestsChanged.
        FriendRequestCache.getInstance().addListener(this);
        if (!FriendRequestCache.getInstance().isLoading()) {
            showCommonFriends(FriendRequestCache.getInstance().getRequests());
        }
        refreshFriendList();
    }

    /**
     * Invited phones come from preferences. When none are stored, an InvitedPhonesCallback is
     * registered with ListenerOutlet instead. When they are stored, they are normalized and given
     * to the adapter for the invite section's labels.
     */
    private void refreshFriendList() {
        String[] phones = InvitePreference.getInvitedPhones(getActivity().getApplicationContext());
        if (phones == null) {
            try {
                requestContacts();
            } catch (YYServiceUnboundException e) {
                // Without a bound service, invitedPhones stays as it was, so invite rows keep the
                // not-invited label.
                e.printStackTrace();
            }
        } else {
            adapter.setInvitedPhones(toFormattedPhones(phones));
        }
    }

    private void requestContacts() throws YYServiceUnboundException {
        ListenerOutlet.register(new InvitedPhonesCallback(this));
    }

    /**
     * Normalizes each phone with PhoneNumUtil.formatPhone so it can be compared with the query's
     * format_phone column. A null array gives an empty set, and duplicates collapse into one
     * entry.
     */
    private HashSet<String> toFormattedPhones(String[] phones) {
        HashSet<String> newPhones = new HashSet<String>();
        if (phones != null) {
            for (String phone : phones) {
                newPhones.add(PhoneNumUtil.formatPhone(phone));
            }
        }
        return newPhones;
    }

    @Override
    public void onClick(View v) {
        // Each header button opens its screen with the single-top flag, so repeated taps do not
        // stack a second copy of an activity already on top.
        switch (v.getId()) {
            case R.id.btn_search:
                Intent it = new Intent(getActivity(), AddFriendSearchActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(it);
                break;

            case R.id.tv_add_nearby_friend:
                ((NearbyCallback)getActivity()).openNearbyFriends();
                break;

            case R.id.tv_scan_qrcode:
                Intent i = new Intent();
                i.setClass(getActivity(), ScanQRCodeActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestsChanged(List<ContactNotice> requests) {
        // Called by FriendRequestCache whenever its request list changes, and rebuilds the middle
        // section.
        showCommonFriends(requests);
    }

    /**
     * One address-book row from QueryTask's union query. The constructor reads columns 1 to 5 by
     * position, so it depends on the select-list order contact_id, uid, name, phone, type.
     */
    public static final class AddFriendItem {
        public long contactId;
        public int uid;
        public String name;
        public String phone;
        public int kind;

        public AddFriendItem(Cursor result) {
            contactId = result.getLong(1);
            uid = result.getInt(2);
            name = result.getString(3);
            phone = result.getString(4);
            kind = result.getInt(5);
            // Kind 1 and 2 rows select NULL as uid. For kind 1 the uid is looked up by phone in
            // ContactPool so the row can be linked to a user and to that user's friend request.
            if (kind == 1) {
                // fetch uid
                uid = ContactPool.getInstance().getUidOfPhone(phone);
            }
        }
    }

    /**
     * Reads the address-book groups off the main thread into task-local lists. The fragment's own
     * lists are only touched in onPostExecute, on the main thread.
     */
    class QueryTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Kind-1 rows that have no request to show; becomes friendCount.
         */
        private int strangerCount = 0;
        private List<AddFriendItem> friendResults = new ArrayList<AddFriendItem>();
        private List<AddFriendItem> inviteResults = new ArrayList<AddFriendItem>();

        @Override
        protected String getTaskName() {
            return "AddFriendFragment##QueryTask";
        }

        @Override
        protected Boolean doInBackground(Void... nothing) {
            SystemClock.uptimeMillis();
            // If the helper yields no database, the task reports failure and onPostExecute leaves
            // the current lists as they are.
            DatabaseHelper.init(getActivity());
            SQLiteDatabase database = DatabaseHelper.getDatabase();
            if (database == null) {
                return false;
            }
            // Each friend phone becomes one ? placeholder. For example, phones {a, b} build "?,?"
            // and add a and b to the arguments in that order.
            Set<String> phones = ContactPool.getInstance().getFriendPhones();
            List<String> selectionArgs = new ArrayList<String>();
            StringBuilder filterPhone = new StringBuilder();
            if (phones != null && !phones.isEmpty()) {
                for (String phone : phones) {
                    filterPhone.append('?').append(',');
                    selectionArgs.add(String.valueOf(phone));
                }
                // Drops the trailing comma left by the loop.
                filterPhone.deleteCharAt(filterPhone.length() - 1);
            }

            // These contact ids go into the SQL text as numbers instead of being bound, so they
            // add no placeholders.
            List<Long> blockedContacts = ContactPool.getInstance().getContactIds();
            StringBuilder bLock = new StringBuilder();
            if (blockedContacts != null && !blockedContacts.isEmpty()) {
                for (Long contactId : blockedContacts) {
                    bLock.append(contactId).append(',');
                }
                bLock.deleteCharAt(bLock.length() - 1);
            }

            // The self phone is compared in both of the first two branches, so it is bound twice.
            // Without it, a constant literal takes the place of both placeholders and no argument
            // is added, which keeps the placeholder and argument counts equal.
            String selfPhone = ContactPool.getInstance().getSelfPhone();
            String selfFilter = "''";
            if (selfPhone != null) {
                selfFilter = "?";
                selectionArgs.add(selfPhone);
                selectionArgs.add(selfPhone);
            }

            // Three branches are tagged by the type column. Type 1 is rows whose phone is a friend
            // phone, one per phone. Type 2 is rows whose contact id is not in the id list and
            // whose name is not in excluded_contacts, one per contact. Type 3 is rows whose phone
            // matches a contacts_info entry with friend=1, one per contact. Branches 1 and 2 skip
            // the self phone. Every branch keeps only rows where linked_raw_contact_id equals
            // raw_contact_id, and the result is sorted by type then sort_name. Arguments follow
            // placeholder order: friend phones, then the self phone twice.
            String sql = String
                    .format(" SELECT _id, contact_id, NULL AS uid, name, format_phone AS phone, 1 AS type, pinyin1 AS pinyin, sort_pinyin_name as sort_name "
                                    + " FROM sub_phonebook WHERE format_phone IN (%s) AND format_phone <> %s AND linked_raw_contact_id = raw_contact_id GROUP BY phone UNION ALL"
                                    + " SELECT _id, contact_id, NULL AS uid, name, format_phone AS phone, 2 AS type, pinyin1 AS pinyin, sort_pinyin_name as sort_name "
                                    + " FROM sub_phonebook WHERE contact_id NOT IN (%s) AND format_phone <> %s AND linked_raw_contact_id = raw_contact_id "
                                    + " AND NOT EXISTS (SELECT contact_name FROM excluded_contacts as te WHERE te.contact_name = name) GROUP BY contact_id "
                                    + " UNION ALL "
                                    + " SELECT t1._id AS _id, t1.contact_id, t2.uid, t1.name, t1.format_phone AS phone, 3 AS type, t1.pinyin1 AS pinyin, t1.sort_pinyin_name as sort_name "
                                    + " FROM sub_phonebook AS t1 LEFT JOIN contacts_info AS t2 ON t2.friend=1 AND t1.format_phone = t2.phone WHERE t2.uid NOT NULL AND linked_raw_contact_id = raw_contact_id "
                                    + " GROUP BY t1.contact_id ORDER BY type, sort_name", filterPhone.toString(),
                            selfFilter, bLock.toString(), selfFilter);
            Cursor result = database.rawQuery(sql, selectionArgs.toArray(new String[selectionArgs.size()]));
            if (result == null) {
                return false;
            }
            friendResults.clear();
            inviteResults.clear();
            int total = 0;
            strangerCount = 0;
            // Only kinds 1 and 2 are collected; kind-3 rows match neither branch and are read but
            // not kept.
            while (result.moveToNext()) {
                AddFriendItem item = new AddFriendItem(result);
                if (item != null && item.kind == 1) {
                    total++;
                    friendResults.add(item);
                    ContactNotice notice = FriendRequestCache.getInstance().getRequestById(item.uid);
                    // A friend counts here when the request cache has no notice for its uid or the
                    // notice is not meant to be shown.
                    if (notice == null || !notice.needShow) {
                        strangerCount++;
                    }
                } else if (item != null && item.kind == 2) {
                    total++;
                    inviteResults.add(item);
                }
            }
            result.close();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // On failure the old lists stay, but the spinner is still hidden and the empty view is
            // recomputed.
            if (result) {
                contactFriends.clear();
                inviteContacts.clear();
                friendCount = 0;
                // The lists are replaced as a whole on the main thread, so the adapter never sees
                // a half-filled list.
                contactFriends.addAll(friendResults);
                inviteContacts.addAll(inviteResults);
                friendCount = strangerCount;
            }
            adapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
            emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Tag stored on a contact row's action button. It tells FriendListAdapter.onClick whether to
     * accept a pending request or send a new one. extra carries the request's action type, which
     * feeds both the accept call and AddBuddyFlags.getSource.
     */
    public static class ActionTag {
        public static int TYPE_ADD = 0;
        public static int TYPE_ACCEPT = 1;

        public int type = TYPE_ADD;
        public int uid;
        public int extra;

        /**
         * The two-argument form leaves extra at 0 and is used for plain add actions.
         */
        public ActionTag(int type, int uid) {
            this.type = type;
            this.uid = uid;
            this.extra = 0;
        }

        public ActionTag(int type, int uid, int extra) {
            this.type = type;
            this.uid = uid;
            this.extra = extra;
        }
    }

    /**
     * Presents contactFriends, recommendedContacts and inviteContacts as one list, with a title
     * row before each section; positions map to sections as in getItem and getItemAt. It is also
     * the click target for contact-row buttons, the photo callback for invite avatars and the
     * user-info callback for friends whose profile is not yet stored locally.
     */
    class FriendListAdapter extends BaseAdapter
            implements View.OnClickListener, ContactPhotoCache.PhotoCallback, UserInfoPuller.UserInfoCallback {

        /**
         * Uids already requested from UserInfoPuller, so rebinding a row does not send a second
         * pull for the same user. This class only adds to the set.
         */
        private Set<Integer> pendingUids = new HashSet<Integer>();
        /**
         * Formatted phones already invited. This is null until refreshFriendList supplies them,
         * and then every invite row reads as not invited.
         */
        private HashSet<String> invitedPhones;
        private boolean showHighlight = true;
        /**
         * Profile info for recommended notices, keyed by msgId. PreloadTask fills it, and it is
         * cleared whenever the recommended list is replaced.
         */
        SparseArray<ContactInfoStruct> infoCache = new SparseArray<ContactInfoStruct>();
        /**
         * Only mode 0 lets the photo and user-info callbacks requery; any other value suppresses
         * those refreshes.
         */
        private int tabMode = 0;
        BaseActivity activity;

        public FriendListAdapter(BaseActivity act) {
            activity = act;
        }

        AddFriendFragment getOwner() {
            return AddFriendFragment.this;
        }

        /**
         * Setting mode 0 also redraws right away; other modes only store the value.
         */
        public void setMode(int mod) {
            tabMode = mod;
            if (tabMode == 0) {
                notifyDataSetChanged();
            }
        }

        /**
         * Accepted (handled 1) and denied (handled 2) notices are dropped, so the section holds
         * only pending and waiting ones. A null list empties the section. The info cache is
         * cleared first, so rows show phones until preloading fills it again.
         */
        public void setRecommended(List<ContactNotice> recommendList) {
            recommendedContacts.clear();
            infoCache.clear();
            if (recommendList != null) {
                for (ContactNotice notice : recommendList) {
                    if (notice.handled == 1 || notice.handled == 2) {
                        continue;
                    }
                    recommendedContacts.add(notice);
                }
            }
            notifyDataSetChanged();
            // Preloading needs the service. With an unbound service the rows keep their phone-only
            // labels.
            if (!recommendedContacts.isEmpty() && ServiceStatus.isBound()) {
                preloadInfo();
            }
        }

        /**
         * Loads the recommended contacts' info in the background.
         */
        private void preloadInfo() {
            ThreadUtil.getWorkerHandler().post(new PreloadTask(this));
        }

        public void setHighlight(boolean highlight) {
            showHighlight = highlight;
        }

        /**
         * Replaces the set as a whole and redraws, so invite labels switch between invited and not
         * invited.
         */
        public void setInvitedPhones(HashSet<String> phones) {
            invitedPhones = phones;
            notifyDataSetChanged();
        }

        @Override
        public void onClick(View v) {
            // Contact-row buttons carry the ActionTag set in bindFriend. A null tag means the row
            // has no action.
            if (v.getId() == R.id.btn_accept) {
                ActionTag tag = (ActionTag) v.getTag();
                if (tag == null) {
                    return;
                }
                // Accepting answers the pending request directly. The tag's extra is passed both
                // as the reply extra and as the key for the source.
                if (tag.type == ActionTag.TYPE_ACCEPT) {
                    String name = ContactPool.getInstance().getNameByUid(tag.uid);
                    try {
                        OutletsApi.replyAddMeReq(tag.uid, ENUM_ADD_BUDDY_OP.ACCEPT.byteValue(),
                                name, null, tag.extra, AddBuddyFlags.getSource(tag.extra),
                                new AcceptRequestCallback(this, tag));
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A new request first goes through ContactSelectDialog, whose
                    // AddConfirmCallback receives the tag to continue the add.
                    ContactSelectDialog.show(activity, null,
                            AddBuddyFlags.getSource(1),
                            new AddConfirmCallback(this, tag));
                }
            } else if (v.getId() == R.id.friend_req) {
                // Rows tagged with an AddFriendItem open a profile for kinds 1 and 3, or the
                // invite screen with the contact id for kind 2.
                if (v.getTag() instanceof AddFriendItem) {
                    AddFriendItem item = (AddFriendItem) v.getTag();
                    if (item == null) {
                        return;
                    }
                    if (item.kind == 1 || item.kind == 3) {
                        ContactUtils.openContactDetailByInfo(AddFriendFragment.this.getActivity(),
                                item.uid, ContactUtils.toContactInfoFromAddFriend(item), 0);
                    } else if (item.kind == 2) {
                        Intent intent = new Intent(AddFriendFragment.this.getActivity(),
                                InviteFromContactActivity.class);
                        intent.putExtra("contactId", item.contactId);
                        AddFriendFragment.this.startActivity(intent);
                    }
                } else {
                    // Any other friend_req view is cast to the ViewHolder that getView stores as
                    // the view tag. The recommended notice is read from the name view's tag, and
                    // its msgId is used as the uid.
                    ViewHolder holder = (ViewHolder) v.getTag();
                    ContactNotice tag = (ContactNotice) holder.nameView.getTag();
                    if (tag == null) {
                        return;
                    }
                    ContactUtils.openContactDetailByInfo(activity, tag.msgId,
                            ContactUtils.toContactInfoFromBrief(tag), 0);
                }
            }
        }

        /**
         * Shows a progress dialog, then sends a request with the caller's source and extra. The
         * avatar URL is added only while the service is bound, and the name falls back to an empty
         * string when no local info exists. The dialog is closed here only when sending throws
         * because the service is unbound.
         */
        final void sendFriendRequest(int uid, String source, int extra) {
            activity.showProgress(R.string.loading);
            String avatar = "";
            if (ServiceStatus.isBound()) {
                try {
                    avatar = ConfigOutlet.getAvatarUrl();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
            ContactInfoStruct struct = ContactInfoUtils.getBasicContactInfo(activity, uid);
            String name = struct != null ? struct.name : "";
            try {
                FriendRequest.send(uid, name, avatar, source, (byte) 1, extra,
                        new RequestResultCallback(this, uid));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                activity.hideProgress();
            }
        }

        /**
         * A decoded photo triggers a full requery instead of rebinding one row, which redraws the
         * invite rows with the now-cached avatar. Null bitmaps are ignored.
         */
        @Override
        public void onPhotoLoaded(long contactId, BitmapDrawable bmp) {
            BaseLogger.info("AddFromContactActivity", "Contact photo decoded");
            if (tabMode == 0 && bmp != null) {
                new QueryTask().execute();
            }
        }

        @Override
        public void onFailed() {
        }

        @Override
        public void onUsersLoaded(HashMap<Integer, ContactInfoStruct> users) {
            // A finished pull triggers a requery, so bindFriend runs again and reads the user
            // through getBasicContactInfo.
            BaseLogger.info("AddFromContactActivity", "User pulled");
            if (tabMode == 0) {
                new QueryTask().execute();
            }
        }

        @Override
        public int getCount() {
            // Three title rows are always counted, even for empty sections. For example, 2
            // friends, 1 recommendation and 2 invites give 2+1+1+1+1+2 = 8 rows.
            return contactFriends.size() + 1 + 1 + recommendedContacts.size() + 1 + inviteContacts.size();
        }

        @Override
        public Object getItem(int position) {
            // With F friends and R recommendations, positions F+2 to F+R+1 return a notice, title
            // row F+1 returns null, and everything else goes to getItemAt. For example, with F=2
            // and R=1, position 4 gives recommendedContacts.get(4-2-2), which is get(0).
            if (position >= contactFriends.size() + 1
                    && position < contactFriends.size() + recommendedContacts.size() + 2) {
                if (position <= contactFriends.size() + 1
                        || position >= recommendedContacts.size() + contactFriends.size() + 2) {
                    return null;
                }
                return recommendedContacts.get(position - contactFriends.size() - 2);
            } else {
                return getItemAt(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = null;
            // Title rows and content rows use the same layout, so any recycled view can be reused.
            // The ViewHolder is kept in the view's tag.
            if (convertView == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_request, null);
                holder = new ViewHolder();
                holder.bindViews(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // Each title row hides the content group and shows its title only when its section has
            // rows, so an empty section shows nothing.
            if (position == 0) {
                holder.titleView.setText(String.format(getString(R.string.addfriend2_title_contact), contactFriends.size()));
                holder.contentView.setVisibility(View.GONE);
                holder.titleView.setVisibility(contactFriends.size() > 0 ? View.VISIBLE : View.GONE);
            } else if (position == contactFriends.size() + 1) {
                holder.titleView.setText(String.format(getString(R.string.addfriend2_title_mayknow), recommendedContacts.size()));
                holder.contentView.setVisibility(View.GONE);
                holder.titleView.setVisibility(recommendedContacts.size() > 0 ? View.VISIBLE : View.GONE);
            } else if (position == contactFriends.size() + recommendedContacts.size() + 2) {
                holder.titleView.setText(String.format(getString(R.string.addfriend2_title_invite), inviteContacts.size()));
                holder.contentView.setVisibility(View.GONE);
                holder.titleView.setVisibility(inviteContacts.size() > 0 ? View.VISIBLE : View.GONE);
            } else {
                holder.contentView.setVisibility(View.VISIBLE);
                holder.titleView.setVisibility(View.GONE);
                holder.avatar.setPosition(position);
                // Positions between the middle title and the invite title are recommended notices.
                if (position > contactFriends.size() + 1
                        && position < contactFriends.size() + recommendedContacts.size() + 2) {
                    holder.statusView.setTextColor(holder.actionButton.getContext().getResources()
                            .getColor(R.color.friend_request_ok_tips));
                    holder.requestView.setVisibility(View.VISIBLE);
                    ContactNotice item = (ContactNotice) getItem(position);
                    // Preloaded profile info is used when present. Otherwise the name falls back
                    // to the phone and then to the placeholder no-name text, with no avatar.
                    ContactInfoStruct info = infoCache.get(item.msgId);
                    holder.nameView.setTag(item);
                    if (info != null) {
                        if (!StringUtils.isBlank(info.name)) {
                            holder.nameView.setText(info.name);
                        } else if (!StringUtils.isBlank(item.phone)) {
                            holder.nameView.setText(item.phone);
                        } else {
                            TextHighlighter.setNoNameText(holder.nameView);
                        }
                        holder.avatar.setAvatar(info.headIconUrl, info.gender);
                    } else {
                        if (!StringUtils.isBlank(item.phone)) {
                            holder.nameView.setText(item.phone);
                        } else {
                            TextHighlighter.setNoNameText(holder.nameView);
                        }
                        holder.avatar.setImageUrl(null);
                    }
                    // Type-0 notices get the verify button; every other type gets the add button
                    // with a reason line.
                    if (item.type == 0) {
                        holder.bindMayKnow(item);
                    } else {
                        holder.bindCommonFriend(item, parent.getContext(), info);
                    }
                    // Unread notices get the highlighted background only while showHighlight is
                    // on. The else branch resets the background because the view may be recycled.
                    if (item.readFlag != 1 && showHighlight) {
                        view.setBackgroundResource(R.drawable.listview_item_highlight);
                    } else {
                        view.setBackgroundResource(R.drawable.listview_item_btn);
                    }
                } else {
                    // The button style is reset for contact rows because a recycled view may still
                    // carry the recommended-row colors.
                    holder.actionButton.setTextColor(holder.actionButton.getResources().getColorStateList(
                            R.drawable.blue_frame_btn_text));
                    holder.actionButton.setBackgroundResource(R.drawable.frame_btn_gray);
                    AddFriendItem item = getItemAt(position);
                    if (item != null) {
                        holder.nameView.setText(item.name);
                        holder.bindItem(item);
                    }
                    // The adapter itself handles this button and reads the ActionTag that
                    // bindFriend put on it.
                    holder.actionButton.setOnClickListener(this);
                }
            }
            return view;
        }

        /**
         * Holds one row's views and binds either a notice or an address-book item into them. It
         * also hosts requestAdd, the send step used by the row click listeners.
         */
        class ViewHolder {
            YYAvatar avatar;
            TextView nameView;
            TextView requestView;
            TextView statusView;
            Button actionButton;
            TextView titleView;
            ViewGroup contentView;

            private ViewHolder() {
            }

            FriendListAdapter getAdapter() {
                return FriendListAdapter.this;
            }

            public void bindViews(View view) {
                avatar = (YYAvatar) view.findViewById(R.id.iv_avatar);
                nameView = (TextView) view.findViewById(R.id.tv_name);
                requestView = (TextView) view.findViewById(R.id.tv_request);
                statusView = (TextView) view.findViewById(R.id.tv_hasHandle);
                actionButton = (Button) view.findViewById(R.id.btn_accept);
                titleView = (TextView) view.findViewById(R.id.tv_session);
                contentView = (ViewGroup) view.findViewById(R.id.item_content);
                // Unfocusable so the button does not take focus from the list row, which keeps row
                // clicks working.
                actionButton.setFocusable(false);
            }

            final void showSending() {
                if (!activity.isFinishing()) {
                    activity.showProgress(R.string.sending_request);
                }
            }

            final void dismissLoading() {
                activity.hideProgress();
            }

            /**
             * A null subtitle falls back to the default request text. handled 0 shows the verify
             * button wired to PassVerifyClickListener, while 1, 2 and 3 hide the button and show
             * accepted, denied or waiting.
             */
            public void bindMayKnow(ContactNotice item) {
                if (item.subtitle == null) {
                    requestView.setText(R.string.friendrequest_default);
                } else {
                    requestView.setText(item.subtitle);
                }
                if (item.handled == 0) {
                    statusView.setVisibility(View.GONE);
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText(R.string.friendrequest_pass_verify);
                    actionButton.setTextColor(actionButton.getResources().getColorStateList(
                            R.drawable.green_frame_btn_text));
                    actionButton.setBackgroundResource(R.drawable.frame_btn_gray);
                    actionButton.setOnClickListener(new PassVerifyClickListener(this, item));
                } else if (item.handled == 1) {
                    statusView.setText(R.string.friendrequest_has_accepted);
                    actionButton.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                } else if (item.handled == 2) {
                    statusView.setText(R.string.friendrequest_has_denied);
                    actionButton.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                } else if (item.handled == 3) {
                    statusView.setText(R.string.str_friendreq_wait_response);
                    actionButton.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                }
            }

            /**
             * The reason line depends on the type. Types 1 and 3 name the local contact for msgId
             * when ContactPool knows it, type 6 formats badgeCount into the common-friends text,
             * and type 7 sets no text. handled 0 shows the add button wired to AddClickListener
             * with the preloaded info, which may be null; 3, 1 and 2 show waiting, accepted or
             * denied.
             */
            public void bindCommonFriend(ContactNotice item, Context ctx,
                    ContactInfoStruct info) {
                if (item.type == 1) {
                    String name = ContactPool.getInstance().getNameByUid(item.msgId);
                    if (!TextUtils.isEmpty(name)) {
                        requestView.setText(ctx.getString(R.string.str_friendreq_both_contact_param, name));
                    } else {
                        requestView.setText(R.string.str_friendreq_both_contact);
                    }
                } else if (item.type == 3) {
                    String name = ContactPool.getInstance().getNameByUid(item.msgId);
                    if (!TextUtils.isEmpty(name)) {
                        requestView.setText(ctx.getString(R.string.str_friendreq_phone_contact_param, name));
                    } else {
                        requestView.setText(R.string.str_friendreq_phone_contact);
                    }
                } else if (item.type == 6) {
                    requestView.setText(activity.getString(R.string.str_friendreq_have_common_friends, item.badgeCount));
                } else if (item.type == 7) {
                }
                if (item.handled == 0) {
                    statusView.setVisibility(View.GONE);
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText(R.string.str_friendreq_add_to_friend);
                    actionButton.setTextColor(actionButton.getResources().getColorStateList(
                            R.drawable.blue_frame_btn_text));
                    actionButton.setBackgroundResource(R.drawable.frame_btn_gray);
                    actionButton.setOnClickListener(new AddClickListener(this, info, item));
                } else if (item.handled == 3) {
                    statusView.setText(R.string.str_friendreq_wait_response);
                    actionButton.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                } else if (item.handled == 1) {
                    statusView.setText(R.string.friendrequest_has_accepted);
                    actionButton.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                } else if (item.handled == 2) {
                    statusView.setText(R.string.friendrequest_has_denied);
                    actionButton.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                }
            }

            /**
             * Sends only when LinkCheck reports a connection or there is no activity. The notice's
             * msgId is the target uid, and its phone is passed as the second argument. The sending
             * dialog is closed here only if the service turns out to be unbound.
             */
            void requestAdd(ContactNotice item, String source, int extra) {
                if (activity == null || LinkCheck.isConnected(activity)) {
                    showSending();
                    try {
                        FriendRequest.send(item.msgId, item.phone, ConfigOutlet.getAvatarUrl(),
                                source, (byte) 1, extra,
                                new RequestAddCallback(this, item));
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                        dismissLoading();
                    }
                }
            }

            /**
             * Dispatches on kind; any other kind binds nothing.
             */
            public void bindItem(AddFriendItem item) {
                if (item.kind == 1) {
                    bindFriend(item);
                } else if (item.kind == 2) {
                    bindInvite(item);
                } else if (item.kind == 3) {
                    bindAdded(item);
                }
            }

            /**
             * With local profile info, the info's name goes on the second line along with the
             * avatar. Without it, that line is hidden and a pull is started once per uid; its
             * callback leads to a requery and a rebind.
             */
            private void bindFriend(AddFriendItem item) {
                statusView.setTextColor(actionButton.getContext().getResources()
                        .getColor(R.color.friend_request_ok_tips));
                ContactInfoStruct info = ContactInfoUtils.getBasicContactInfo(nameView.getContext(),
                        item.uid);
                if (info != null) {
                    requestView.setVisibility(View.VISIBLE);
                    requestView.setText(info.name);
                    avatar.setAvatar(info.headIconUrl, info.gender);
                } else {
                    requestView.setVisibility(View.GONE);
                    avatar.setAvatar((String) null, (String) null);
                    if (!pendingUids.contains(item.uid)) {
                        pendingUids.add(item.uid);
                        try {
                            UserInfoPuller.getInstance(activity).pullUsers(
                                    new int[] {item.uid}, FriendListAdapter.this);
                        } catch (YYServiceUnboundException e) {
                            e.printStackTrace();
                        }
                    }
                }
                nameView.setText(item.name);
                statusView.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                // For a shown type-0 notice, handled 3, 1 and 2 map to status text, 0 maps to an
                // accept button tagged TYPE_ACCEPT with the notice's actionType, and any other
                // value maps to an add button. A notice that is not shown still maps 3, 1 and 2 to
                // text. No notice, or any other state, gives the add button.
                ContactNotice tag = FriendRequestCache.getInstance()
                        .getRequestById(item.uid);
                if (tag != null && tag.needShow && tag.type == 0) {
                    if (tag.handled == 3) {
                        statusView.setText(R.string.str_friendreq_wait_response);
                    } else if (tag.handled == 1) {
                        statusView.setText(R.string.friendrequest_has_accepted);
                    } else if (tag.handled == 2) {
                        statusView.setText(R.string.friendrequest_has_denied);
                    } else if (tag.handled == 0) {
                        statusView.setVisibility(View.GONE);
                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setText(R.string.friendrequest_pass_verify);
                        actionButton.setTag(new ActionTag(ActionTag.TYPE_ACCEPT, item.uid, tag.actionType));
                    } else {
                        statusView.setVisibility(View.GONE);
                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setText(R.string.str_friendreq_add_to_friend);
                        actionButton.setTag(new ActionTag(ActionTag.TYPE_ADD, item.uid));
                    }
                } else if (tag != null && tag.handled == 3) {
                    statusView.setText(R.string.str_friendreq_wait_response);
                } else if (tag != null && tag.handled == 1) {
                    statusView.setText(R.string.friendrequest_has_accepted);
                } else if (tag != null && tag.handled == 2) {
                    statusView.setText(R.string.friendrequest_has_denied);
                } else {
                    statusView.setVisibility(View.GONE);
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText(R.string.str_friendreq_add_to_friend);
                    actionButton.setTag(new ActionTag(ActionTag.TYPE_ADD, item.uid));
                }
            }

            public void bindInvite(AddFriendItem item) {
                // Shows a cached photo at once and also asks ContactPool for the avatar with this
                // adapter as the callback, so a later decode reaches onPhotoLoaded.
                BitmapDrawable bmp = ContactPool.getInstance()
                        .getAvatarCached(item.contactId);
                ContactPool.getInstance().getAvatar(item.contactId,
                        FriendListAdapter.this);
                if (bmp != null) {
                    avatar.setImageDrawable(bmp);
                } else {
                    avatar.setAvatar((String) null, (String) null);
                }
                nameView.setText(item.name);
                requestView.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                statusView.setTextColor(actionButton.getResources().getColor(R.color.blue));
                actionButton.setVisibility(View.GONE);

                // item.phone is the query's format_phone, which is compared with phones normalized
                // by toFormattedPhones.
                if (invitedPhones != null && invitedPhones.contains(item.phone)) {
                    statusView.setText(R.string.invited_friend);
                } else {
                    statusView.setText(R.string.s_invite);
                }
            }

            /**
             * Shows an inert already-added label. The button's tag is cleared, it is disabled, and
             * it loses its frame background.
             */
            private void bindAdded(AddFriendItem item) {
                statusView.setTextColor(actionButton.getContext().getResources()
                        .getColor(R.color.friend_request_ok_tips));
                ContactInfoStruct info = ContactInfoUtils.getBasicContactInfo(nameView.getContext(),
                        item.uid);
                if (info != null) {
                    requestView.setVisibility(View.VISIBLE);
                    requestView.setText(info.name);
                    avatar.setAvatar(info.headIconUrl, info.gender);
                } else {
                    requestView.setVisibility(View.GONE);
                    avatar.setImageUrl(null);
                }
                nameView.setText(item.name);
                actionButton.setTag(null);
                actionButton.setEnabled(false);
                actionButton.setTag(null);
                actionButton.setEnabled(false);
                actionButton.setText(activity.getResources()
                        .getString(R.string.str_friendreq_already_added));
                // Opaque grey written in ARGB form.
                actionButton.setTextColor(0xFF929292);
                actionButton.setBackgroundDrawable(null);
            }
        }
    }

    /**
     * Keeps only type-6 notices for the middle section. A null input stays a null list, which
     * setRecommended treats as empty.
     */
    private void showCommonFriends(List<ContactNotice> contacts) {
        List<ContactNotice> group = null;
        if (contacts != null) {
            group = new ArrayList<ContactNotice>();
            for (ContactNotice item : contacts) {
                if (item.type == 6) {
                    group.add(item);
                }
            }
        }
        adapter.setRecommended(group);
    }

    /**
     * Maps a list position to the first or last section and returns null for title rows and the
     * middle section. With F=2 and R=1, positions 1 and 2 give contactFriends 0 and 1, and
     * position 6 gives inviteContacts.get(6-1-2-3), which is get(0).
     */
    private AddFriendItem getItemAt(int position) {
        if (position <= contactFriends.size()) {
            position -= 1;
            if (position >= 0 && position < contactFriends.size()) {
                return contactFriends.get(position);
            }
        } else if (position > contactFriends.size() + recommendedContacts.size() + 2) {
            position = position - recommendedContacts.size() - contactFriends.size() - 3;
            if (position >= 0 && position < inviteContacts.size()) {
                return inviteContacts.get(position);
            }
        }
        return null;
    }

    /**
     * Contract the hosting activity implements so the nearby-friends header button can hand off to
     * it.
     */
    public interface NearbyCallback {
        void openNearbyFriends();
    }
}
