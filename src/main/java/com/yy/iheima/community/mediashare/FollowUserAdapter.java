package com.yy.iheima.community.mediashare;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.iheima.community.mediashare.data.MSRecomItemInfo;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Followed users to pick from: avatar, name and a check mark; a tap picks or unpicks the user.
 * The picked users are kept in the screen's selection, in the order picked.
 */
class FollowUserAdapter extends BaseAdapter {
    final ChooseFollowUserActivity activity;
    final List<MSRecomItemInfo> items = new ArrayList<MSRecomItemInfo>();

    FollowUserAdapter(ChooseFollowUserActivity activity) {
        this.activity = activity;
    }

    void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Skips a uid already listed, so overlapping pages never add the same user twice; each add
     * scans the whole list.
     */
    void add(MSRecomItemInfo item) {
        for (MSRecomItemInfo known : items) {
            if (known.getUid() == item.getUid()) {
                return;
            }
        }
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * Returns a new list in the selection's order, so changing it leaves the screen's selection as
     * it is.
     */
    ArrayList<MSRecomItemInfo> getChosenItems() {
        return new ArrayList<MSRecomItemInfo>(activity.selectedUsers);
    }

    /**
     * The checked flag lives on the item; the selection is kept in step by adding or removing the
     * item at each flip.
     */
    final void toggle(MSRecomItemInfo item) {
        item.setChecked(!item.isChecked());
        if (item.isChecked()) {
            activity.selectedUsers.add(item);
        } else {
            activity.selectedUsers.remove(item);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the user's uid.
        return items.get(position).getUid();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row carries its Holder as the tag set in the Holder constructor.
        Holder holder = convertView == null ? new Holder() : (Holder) convertView.getTag();
        final MSRecomItemInfo item = items.get(position);
        holder.avatar.setAvatar(item.getmAvatar(), item.getmGender());
        // With no name the uid is shown unsigned, e.g. a uid of -1 reads "4294967295".
        holder.name.setText(TextUtils.isEmpty(item.getmName()) ? String.valueOf(item.getUid() & 0xFFFFFFFFL)
                : item.getmName());
        holder.check.setChecked(item.isChecked());
        // A new listener per bind captures this row's item, so a recycled row toggles the user it
        // now shows.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(item);
            }
        });
        return holder.root;
    }

    final class Holder {
        final LinearLayout root;
        final YYAvatar avatar;
        final TextView name;
        final CheckBox check;

        Holder() {
            int pad = DisplayUtils.dpToPx(10);
            root = new LinearLayout(activity);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            avatar = new YYAvatar(activity);
            int size = DisplayUtils.dpToPx(40);
            root.addView(avatar, new LinearLayout.LayoutParams(size, size));
            name = new TextView(activity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            lp.leftMargin = pad;
            root.addView(name, lp);
            check = new CheckBox(activity);
            // The box ignores taps so they reach the row, whose listener also updates the
            // selection.
            check.setClickable(false);
            check.setFocusable(false);
            root.addView(check);
            root.setTag(this);
        }
    }
}
