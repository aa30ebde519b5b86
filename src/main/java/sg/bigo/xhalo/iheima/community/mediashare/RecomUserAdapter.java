package sg.bigo.xhalo.iheima.community.mediashare;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.community.mediashare.data.MSRecomItemInfo;
import sg.bigo.xhalo.iheima.community.mediashare.helper.UserInfoCache;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.DisplayUtils;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * Adapter for recommended users; each row's checkbox toggles the item's followed flag, which
 * getSelectedItems reads back.
 */
public class RecomUserAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
    Context context;
    List<MSRecomItemInfo> items = new ArrayList<MSRecomItemInfo>();
    private int maxNameWidth = 300;
    private long timestamp;
    RecomViewHolder holder;

    public RecomUserAdapter(Context context) {
        this.context = context;
        int totalWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Name width budget: screen width minus the small avatar, three left margins and 35dp.
        // E.g. a 1080px screen, 120px avatar, 30px margin and density 3 give 1080-120-90-105=765.
        this.maxNameWidth = totalWidth
                - context.getResources().getDimensionPixelSize(R.dimen.xhalo_avatar_small)
                - context.getResources().getDimensionPixelSize(R.dimen.xhalo_list_item_margin_left)
                * 3 - DisplayUtils.dpToPx(15) - DisplayUtils.dpToPx(20);
        // Never below half the screen width; a 720px screen gets at least 360px.
        this.maxNameWidth = Math.max(this.maxNameWidth, (totalWidth / 2));
    }

    public void setItems(List<MSRecomItemInfo> list, long fLastRefreshTime) {
        // Replaces the whole list with the given elements; a null list throws before anything is
        // added.
        items.clear();
        items.addAll(list);
        timestamp = fLastRefreshTime;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.xhalo_item_community_mediashare_focus_recom, null);
            holder = new RecomViewHolder();
            holder.avatar = (YYAvatar) view.findViewById(R.id.avatar);
            holder.nameText = (TextView) view.findViewById(R.id.tv_name);
            holder.addFocusCheckBox = (CheckBox) view.findViewById(R.id.cb_add_focus);
            holder.addFocusCheckBox.setTag(position);
            holder.addFocusCheckBox.setOnCheckedChangeListener(this);
            view.setTag(holder);
        }
        holder = (RecomViewHolder) view.getTag();
        // Reset on every bind because recycled rows serve other positions; onCheckedChanged reads
        // this tag as the item index.
        holder.addFocusCheckBox.setTag(position);

        MSRecomItemInfo recomInfo = (MSRecomItemInfo) getItem(position);
        if (recomInfo != null) {
            // Logged unsigned by masking the uid to 32 bits.
            LevelLogUtil.debug("ChooseFollowUserAdapter", "item uid :" + (recomInfo.getUid() & 0xFFFFFFFFL));
            // A missing avatar or nickname is looked up in the user info cache, with a callback
            // bound to this adapter and item.
            if (TextUtils.isEmpty(recomInfo.getAvatar()) || TextUtils.isEmpty(recomInfo.getNickName())) {
                UserInfoCache.CachedUserInfo cachedUser = UserInfoCache.getInstance().getUserInfo(
                        recomInfo.getUid(), new RecomAvatarLoadCallback(this, recomInfo));
                if (cachedUser != null) {
                    holder.avatar.setAvatarUrlWithGender(cachedUser.headIconUrl, cachedUser.gender);
                    holder.nameText.setText(cachedUser.nickName);
                }
            }
            holder.avatar.setAvatarUrlWithGender(recomInfo.getAvatar(), recomInfo.getGender());
            holder.nameText.setText(recomInfo.getNickName());
            // setChecked calls onCheckedChanged when the state changes, so the tag must already
            // hold this position or the wrong item is updated.
            holder.addFocusCheckBox.setChecked(recomInfo.isFollowed());

            holder.avatar.setOnClickListener(new RecomItemClickListener(this, recomInfo));
        }
        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Expects the Integer position tag set in getView.
        int pos = Integer.parseInt(buttonView.getTag().toString());
        if (!isChecked) {
            items.get(pos).setFollowed(false);
        } else {
            items.get(pos).setFollowed(true);
        }
    }

    class RecomViewHolder {
        YYAvatar avatar;
        TextView nameText;
        CheckBox addFocusCheckBox;
    }

    /**
     * Returns a new list of the items marked followed, in adapter order; empty when none are.
     */
    public ArrayList<MSRecomItemInfo> getSelectedItems() {
        ArrayList<MSRecomItemInfo> selectedItems = new ArrayList<MSRecomItemInfo>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isFollowed()) {
                selectedItems.add(items.get(i));
            }
        }
        return selectedItems;
    }
}
