package com.yy.mobile.ui.channel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.mobile.R;
import com.garvato.core.channel.richesttop.RichestGiftInfo;
import com.garvato.core.channel.richesttop.RichestTopInfo;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigParser;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageLoader;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.ui.utils.NobleIconUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The channel's rank lists in one list: the contribution rank (place, face, nick, amount and the
 * noble mark of the givers the noble query answered), then under its own title, with a red dot
 * while there is news, the biggest gifts (giver, anchor, gift and count).
 */
public class ContributionListAdapter extends BaseAdapter {
    /**
     * These values index the list's recycled rows, so they must stay 0 to getViewTypeCount() - 1
     * and match its count of 3.
     */
    private static final int TYPE_TOP = 0;
    private static final int TYPE_GIFT_TITLE = 1;
    private static final int TYPE_GIFT = 2;

    private final Context context;
    private final List<RichestTopInfo> topList = new ArrayList<RichestTopInfo>();
    private final List<RichestGiftInfo> giftList = new ArrayList<RichestGiftInfo>();
    /** uid -> noble level, from the noble query of the rank's givers */
    private final Map<Long, Integer> nobleLevels = new HashMap<Long, Integer>();
    private boolean showRedRot;

    /**
     * The lists are copied into the adapter's own lists, so later changes to the caller's lists
     * are not seen.
     */
    public ContributionListAdapter(Context context, List<RichestTopInfo> topList, List<RichestGiftInfo> giftList,
                                   boolean showRedRot) {
        this.context = context;
        setRichestTopList(topList);
        setRichestGiftList(giftList);
        this.showRedRot = showRedRot;
    }

    /** Replaces the contribution rank; null empties it. */
    public void setRichestTopList(List<RichestTopInfo> list) {
        topList.clear();
        if (list != null) {
            topList.addAll(list);
        }
    }

    /** Replaces the gift rank; null empties it. */
    public void setRichestGiftList(List<RichestGiftInfo> list) {
        giftList.clear();
        if (list != null) {
            giftList.addAll(list);
        }
    }

    /**
     * This is the live list, not a copy; changing it changes what the next refresh shows.
     */
    public List<RichestTopInfo> getRichestTopList() {
        return topList;
    }

    public List<RichestGiftInfo> getRichestGiftList() {
        return giftList;
    }

    /** Takes the noble levels ("uid", "noble") of the noble query's answer. */
    public void setNobleInfoList(List<Map<String, String>> list) {
        if (list == null) {
            return;
        }
        for (Map<String, String> info : list) {
            try {
                // A missing uid makes parseLong throw NumberFormatException, which the catch below
                // drops.
                long uid = Long.parseLong(info.get("uid"));
                int level = info.get("noble") == null ? 0 : Integer.parseInt(info.get("noble"));
                nobleLevels.put(uid, level);
            } catch (NumberFormatException e) {
                // an entry without a numeric uid or level names nobody
            }
        }
    }

    public void setShowRedRot(boolean show) {
        if (showRedRot != show) {
            showRedRot = show;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // The title row only exists with gifts. For example, 3 givers and 2 gifts give 3 + 1 + 2 =
        // 6 rows: 0 to 2 givers, 3 the title, 4 and 5 gifts.
        return topList.size() + (giftList.isEmpty() ? 0 : giftList.size() + 1);
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < topList.size()) {
            return TYPE_TOP;
        }
        return position == topList.size() ? TYPE_GIFT_TITLE : TYPE_GIFT;
    }

    @Override
    public Object getItem(int position) {
        switch (getItemViewType(position)) {
            case TYPE_TOP:
                return topList.get(position);
            case TYPE_GIFT:
                // Skips the givers and the title row, so with 3 givers position 4 is gift 0.
                return giftList.get(position - topList.size() - 1);
            default:
                return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // The title row is not tappable.
        return getItemViewType(position) != TYPE_GIFT_TITLE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Rows are recycled by type, so a convertView here is always a title view and has no
        // ViewHolder.
        if (type == TYPE_GIFT_TITLE) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_contribution_list_title, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_title)).setText("豪气礼物榜");
            convertView.findViewById(R.id.redDot).setVisibility(showRedRot ? View.VISIBLE : View.GONE);
            return convertView;
        }
        // Giver and gift rows share one layout, so each bind must set the visibility of every view
        // the other bind hides.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_contribution_list_item, parent, false);
            holder = new ViewHolder();
            holder.rank = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.portrait = (CircleImageView) convertView.findViewById(R.id.iv_portrait);
            holder.nick = (TextView) convertView.findViewById(R.id.tv_nick_name);
            holder.noble = (ImageView) convertView.findViewById(R.id.iv_noble);
            holder.detail = (TextView) convertView.findViewById(R.id.tv_contribution);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (type == TYPE_TOP) {
            bindTop(holder, topList.get(position));
        } else {
            bindGift(holder, giftList.get(position - topList.size() - 1));
        }
        return convertView;
    }

    private void bindTop(ViewHolder holder, RichestTopInfo info) {
        holder.rank.setVisibility(View.VISIBLE);
        holder.rank.setText(String.valueOf(info.rank));
        holder.portrait.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().loadImage(info.icon, holder.portrait, ImageOptions.getPortraitOptions(),
                R.drawable.icon_default_portrait_online);
        holder.nick.setText(info.nick);
        holder.detail.setText(String.valueOf(info.contribution));
        Integer level = nobleLevels.get(info.uid);
        // A level from the noble query wins over the rank's own level, even when it is 0.
        int nobleLevel = level != null ? level : info.nobleLevel;
        if (nobleLevel > 0) {
            holder.noble.setVisibility(View.VISIBLE);
            holder.noble.setImageResource(NobleIconUtil.getNobleMedal(nobleLevel));
        } else {
            holder.noble.setVisibility(View.GONE);
        }
    }

    private void bindGift(ViewHolder holder, RichestGiftInfo info) {
        holder.rank.setVisibility(View.GONE);
        holder.portrait.setVisibility(View.GONE);
        holder.noble.setVisibility(View.GONE);
        holder.nick.setText(info.nick + " → " + info.anchorNick);
        GiftConfigItemBase gift = GiftConfigParser.getInstance().getGiftItem(info.giftId);
        // A gift the config does not know is shown by its id.
        String giftName = gift != null && gift.name != null ? gift.name : String.valueOf(info.giftId);
        holder.detail.setText(giftName + " x" + info.count);
    }

    static class ViewHolder {
        TextView rank;
        CircleImageView portrait;
        TextView nick;
        ImageView noble;
        TextView detail;
    }
}
