/*
 * Shows a user ranking list from HLUserInfo entries, which setUsers replaces all at once. For each
 * row, getView reuses or creates a RankItemHolder, writes the 1-based rank and the score, and then
 * binds the user's contact. The contact comes from UserInfoLoader's cache, or is requested and
 * passed back to bindContact by ContactCallback. bindContact limits avatar downloads by the scroll
 * state from BaseListAdapter. It resolves the family name through this adapter's GroupInfoCache,
 * and through FamilyGroupCallback when the name is not cached.
 */
package sg.bigo.xhalo.iheima.settings.gift;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.family.GroupInfoCache;
import sg.bigo.xhalo.iheima.image.avatar.AvatarPrefetcher;
import sg.bigo.xhalo.iheima.util.CountFormatter;
import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.xhalo.iheima.widget.listview.BaseListAdapter;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.protocol.gift.HLUserInfo;
import sg.bigo.drarimex.sdk.protocol.groupchat.SimpleGroupInfo;

public class RankingAdapter extends BaseListAdapter {

    private Context context;
    /**
     * 1 labels the score as charm and 2 as contribution; other values set neither the title nor
     * the score.
     */
    private int rankType;
    private ArrayList<HLUserInfo> users = new ArrayList<HLUserInfo>();

	/**
	 * Created per adapter instance and looked up by familyGid in bindContact.
	 */
	private GroupInfoCache familyManager = new GroupInfoCache();

    public RankingAdapter(int rankType, Context context) {
        this.rankType = rankType;
        this.context = context;
    }

    public void setUsers(List<HLUserInfo> users) {
        // Copies the entries into the adapter's own list, so later changes to the caller's list
        // are not shown.
        this.users.clear();
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankItemHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.xhalo_item_rank, null);
            // New rows start with their description icons removed; recycled rows are reset
            // instead, which clears the stale text and ids of the previous user.
            holder = new RankItemHolder(convertView, true);
            holder.clearDescriptionIcons();
            convertView.setTag(holder);
        } else {
            holder = (RankItemHolder) convertView.getTag();
            holder.reset();
        }
        // Positions are 0-based and ranks 1-based, so position 0 shows "01".
        holder.setPosition(position + 1);

        final HLUserInfo user = (HLUserInfo) getItem(position);
        bindItem(holder, user, position);

        return convertView;
    }

    private void bindItem(final RankItemHolder holder, final HLUserInfo user, final int position) {
        if (rankType == 1) {
            holder.setRightTitle(R.string.xhalo_rank_charm_value_title);
            holder.countView.setText(CountFormatter.formatInt(user.value));
        } else if (rankType == 2) {
            holder.setRightTitle(R.string.xhalo_rank_contribute_value_title);
            holder.countView.setText(CountFormatter.formatInt(user.value));
        }
        // Cleared here as well, because a newly created holder has not gone through reset.
        holder.descriptionView.setText("");
        holder.nameView.setText("");
        // Set before the lookup so ContactCallback can tell whether the row still belongs to this
        // user.
        holder.uid = user.uid;
        LevelLogUtil.debug("RankingAdapter", "get user info at position:" + position);
        ContactInfoStruct contact = UserInfoLoader.getInstance().getUserInfoFromCache(user.uid);
        if (contact != null) {
            bindContact(holder, contact, position);
        } else {
            // Clears the recycled row's old avatar while the contact loads.
            holder.avatarView.setImageURI(null);
            UserInfoLoader.getInstance().getUserInfoByUidMultiple(user.uid, new ContactCallback(this, holder, position));
        }
    }

    void bindContact(final RankItemHolder holder, ContactInfoStruct contact, int position) {
        if (contact != null) {
            holder.descriptionView.setText(TextUtils.isEmpty(contact.personalStatus) ? "" : contact.personalStatus);
            if (AvatarPrefetcher.isCached(contact.headIconUrl)) { // 如果头像已经缓存在本地，就直接拿来用
                holder.avatarView.setAvatarUrlWithGender(contact.headIconUrl, contact.gender);
            } else { // 如果没有缓存，则只在列表停止滚动或触摸滚动且条目可见时，才加载之
                LevelLogUtil.debug(
                        "RankingAdapter",
                        "position:" + position + ", isScrollStop:" + isScrollStop() + ", isTouchScroll:" + isTouchScroll()
                            + ", isItemVisiable:" + isItemVisible(position)
                );
                // An uncached avatar is fetched only when the list is at rest or being dragged and
                // this position is on screen; otherwise only the gender default is shown.
                if ((isScrollStop() || isTouchScroll()) && isItemVisible(position)) {
                    holder.avatarView.setAvatarUrlWithGender(contact.headIconUrl, contact.gender);
                } else {
                    holder.avatarView.setAvatarUrlWithGender((String) null, contact.gender);
                }
            }
            holder.nameView.setText(contact.name);

            // familyGid is updated only when the contact carries a status; otherwise it stays 0,
            // as reset or construction left it.
            if (contact != null && contact.contactStatus != null) {
                holder.familyGid = contact.contactStatus.familyGid;
                if (holder.familyGid != 0) {
                	SimpleGroupInfo cached = familyManager.getCachedGroupInfo(holder.familyGid);
                	// A cache hit shows the name at once; a miss fetches it, and
                	// FamilyGroupCallback fills it in if the row still shows this family.
                	if (cached != null) {
                        holder.familyNameView.setVisibility(View.VISIBLE);
                        holder.familyNameView.setText(cached.groupName);
                    } else {
                    	familyManager.fetchGroupInfo(holder.familyGid, new FamilyGroupCallback(
                                this, holder
                        ));
                    }
                }
            }
        }
    }

}
