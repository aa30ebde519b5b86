/*
 * Feeds a list view of nearby people. Each row shows the avatar, name, gender and age, status,
 * formatted distance and an in-room marker, plus a family name when the contact carries a non-zero
 * family gid. Contacts arrive through addContacts, which drops uids already seen, or through
 * replaceContacts, which resets the list, the uid set and the group-info cache together.
 * markRoomStatus then flags the contacts found in a room map. getView recycles rows through
 * ViewHolder and takes family names from GroupInfoCache, either at once from its cache or later
 * through a callback that first checks the row still shows that family.
 */
package sg.bigo.xhalo.iheima.Neighborhood;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.family.GroupInfoCache;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.DisplayUtils;
import sg.bigo.xhalo.iheima.util.DistanceFormatter;
import sg.bigo.xhalo.iheima.widget.textview.GenderAndAgeTextView;
import sg.bigo.drarimex.iheima.contacts.NeighborhoodContactInfoStruct;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.StringUtils;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.protocol.groupchat.SimpleGroupInfo;

public class NeighborhoodAdapter extends BaseAdapter {

    /**
     * Backing list in display order. getView reads it by position, and each method here that
     * changes it ends with notifyDataSetChanged so the list view redraws.
     */
    List<NeighborhoodContactInfoStruct> contacts = new ArrayList<NeighborhoodContactInfoStruct>();
    Context context;
    /**
     * Widest a name may be drawn, in pixels. The constructor replaces the 300 default with a value
     * derived from the screen width.
     */
    private int nameMaxWidth = 300;

    static final String TAG = NeighborhoodAdapter.class.getSimpleName();

    /**
     * Uids currently in contacts, kept in step with the list so addContacts can skip duplicates
     * with a set lookup. Every method here that clears or refills contacts also rebuilds this set.
     */
    private Set<Integer> loadedUids = new HashSet<Integer>();
    /**
     * Group info per family gid. replaceContacts clears it so that a fresh list fetches its names
     * again.
     */
    private GroupInfoCache familyGroupManager = new GroupInfoCache();

    /**
     * Caches one row's child views and is stored as the row's tag. It also remembers which contact
     * the row last showed, so a late group-info callback can tell whether the row has been reused.
     */
    class ViewHolder {
        View rootView;
        YYAvatar avatarView;
        TextView nameView;
        GenderAndAgeTextView genderAgeView;
        TextView statusView;
        TextView distanceView;

        ImageView inRoomIcon;
        TextView familyNameView;

        NeighborhoodContactInfoStruct contact;

        private ViewHolder() {
        }

        /**
         * Fills every per-contact view except the family name, which getView handles. The in-room
         * icon uses INVISIBLE rather than GONE, so it keeps its space. Storing contact here,
         * before getView starts any family fetch, gives that fetch's callback something to compare
         * against.
         */
        public void bind(int position, NeighborhoodContactInfoStruct neighborhoodContact) {
            avatarView.setColorIndex(position);
            avatarView.setAvatarUrlWithGender(neighborhoodContact.headIconUrl,
                    neighborhoodContact.gender);
            nameView.setText(neighborhoodContact.name);
            nameView.setMaxWidth(nameMaxWidth);
            genderAgeView.setGenderAndAge(neighborhoodContact.gender,
                    neighborhoodContact.birthday);
            statusView.setText(neighborhoodContact.personalStatus);
            distanceView.setText(DistanceFormatter
                    .formatDistance(neighborhoodContact.distance));

            if (neighborhoodContact.isInRoom) {
                inRoomIcon.setVisibility(View.VISIBLE);
            } else {
                inRoomIcon.setVisibility(View.INVISIBLE);
            }

            contact = neighborhoodContact;
        }

        /**
         * Recycled rows call this first, so a family name left from the previous contact does not
         * show on a contact that has none.
         */
        public void hideFamilyName() {
            familyNameView.setVisibility(View.GONE);
        }
    }

    public NeighborhoodAdapter(Context context) {
        this.context = context;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Space left for the name after the avatar, three left margins and two fixed dp gaps. For
        // example, on a 1080-pixel screen with a 120-pixel avatar, a 30-pixel margin and dp
        // conversions of 45 and 60 pixels: 1080 - 120 - 90 - 45 - 60 = 765.
        nameMaxWidth = screenWidth - context.getResources().getDimensionPixelSize(
                R.dimen.xhalo_avatar_small)
                - context.getResources().getDimensionPixelSize(R.dimen.xhalo_list_item_margin_left)
                * 3 - DisplayUtils.dpToPx(15) - DisplayUtils.dpToPx(20);
        // Floors the width at half the screen, so large dimensions cannot shrink the name's room
        // below that or make it negative. With 1080 pixels the floor is 540, so 765 stands.
        nameMaxWidth = Math.max(nameMaxWidth, screenWidth / 2);
    }

    private void recordUids(List<NeighborhoodContactInfoStruct> contacts) {
        for (NeighborhoodContactInfoStruct contact : contacts) {
            loadedUids.add(contact.uid);
        }
    }

    /**
     * Appends a page of contacts. A uid already in loadedUids, including one repeated within the
     * same page, is logged and skipped, so this path never adds a second entry for a uid.
     */
    public void addContacts(List<NeighborhoodContactInfoStruct> contacts) {
        for (NeighborhoodContactInfoStruct contact : contacts) {
            if (loadedUids.contains(contact.uid)) {
                LevelLogUtil.debug(TAG, "addData has contain repeat uid:" + contact.uid);
                continue;
            }
            this.contacts.add(contact);
            loadedUids.add(contact.uid);
        }
        notifyDataSetChanged();
    }

    public void clearContacts() {
        contacts.clear();
        loadedUids.clear();
        notifyDataSetChanged();
    }

    /**
     * Only ever sets isInRoom to true, and only for uids present in the map; contacts absent from
     * it keep their previous flag. A null map changes nothing but still triggers a redraw.
     */
    public void markRoomStatus(Map<Integer, RoomInfo> uid2Rooms) {
        if (uid2Rooms != null) {
            for (NeighborhoodContactInfoStruct contact : contacts) {
                RoomInfo room = uid2Rooms.get(contact.uid);
                if (room != null) {
                    contact.isInRoom = true;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Copies the given list rather than keeping it, then rebuilds loadedUids from it. Unlike
     * addContacts, it keeps duplicate uids that appear in the input.
     */
    public void replaceContacts(List<NeighborhoodContactInfoStruct> contacts) {
        this.contacts.clear();
        this.contacts.addAll(contacts);
        loadedUids.clear();
        familyGroupManager.clearCache();
        recordUids(contacts);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts == null ? null : contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // First use of a row: inflate the layout and look up the child views once, then keep the
        // holder as the tag so later calls skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.xhalo_item_neighborhood_person, null);
            holder = new ViewHolder();
            holder.rootView = convertView;
            holder.avatarView = (YYAvatar) convertView.findViewById(R.id.image_item_avatar);
            holder.genderAgeView = (GenderAndAgeTextView) convertView
                    .findViewById(R.id.tv_gender_age);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_personal_status);
            holder.distanceView = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.inRoomIcon = (ImageView) convertView.findViewById(R.id.iv_in_room);
            holder.familyNameView = (TextView) convertView.findViewById(R.id.tv_family_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.hideFamilyName();
        }
        // Zero means no family. It stays zero when the item is not a contact or has no
        // contactStatus, and that skips the lookup below.
        long familyGid = 0;
        Object item = getItem(position);
        if (item instanceof NeighborhoodContactInfoStruct) {
            NeighborhoodContactInfoStruct contact = (NeighborhoodContactInfoStruct) item;
            holder.bind(position, contact);
            if (contact.contactStatus != null) {
                familyGid = contact.contactStatus.familyGid;
            }
        }
        if (familyGid != 0) {
            LevelLogUtil.debug(TAG, "contact family gid:" + familyGid);
            SimpleGroupInfo groupInfo = familyGroupManager.getCachedGroupInfo(familyGid);
            // A cached entry with an empty name counts as a miss and is fetched again.
            if (groupInfo == null || TextUtils.isEmpty(groupInfo.groupName)) {
                // The callback writes into the captured holder. It only shows the name when the
                // result is non-null and has a non-empty name; otherwise the view is left as it
                // is.
                familyGroupManager.fetchGroupInfo(familyGid, new GroupInfoCache.GroupInfoCallback() {
                    @Override
                    public void onResult(long gid, SimpleGroupInfo simpleGroupInfo) {
                        // The row may have been recycled for another contact meanwhile
                        if (holder.contact == null || holder.contact.contactStatus == null
                                || holder.contact.contactStatus.familyGid != gid) {
                            return;
                        }
                        LevelLogUtil.debug(TAG, "get family name by gid return result:"
                                + (simpleGroupInfo == null ? "info null" : simpleGroupInfo.groupName));
                        if (simpleGroupInfo != null
                                && !StringUtils.isEmpty(simpleGroupInfo.groupName)) {
                            holder.familyNameView.setVisibility(View.VISIBLE);
                            holder.familyNameView.setText(simpleGroupInfo.groupName);
                        }
                    }
                });
            } else {
                // Cache hit: the name is shown within this same getView call.
                holder.familyNameView.setVisibility(View.VISIBLE);
                holder.familyNameView.setText(groupInfo.groupName);
            }
        }
        return convertView;
    }

}
