package com.yy.iheima.community.mediashare.staggeredgridview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.iheima.community.mediashare.data.MSRecomItemInfo;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Users recommended to follow when the user follows nobody: all picked at first; unpicking the
 * last one asks the listener to offer the alternatives.
 */
public class RecommendAdapter extends BaseAdapter {

    /** Told that no recommended user is picked any more. */
    public interface RecommendAdapterListener {
        void showFollowDialog();
    }

    final Context context;
    List<MSRecomItemInfo> items = new ArrayList<MSRecomItemInfo>();
    RecommendAdapterListener listener;

    public RecommendAdapter(Context context) {
        this.context = context;
    }

    public void setListener(RecommendAdapterListener listener) {
        this.listener = listener;
    }

    /** Shows these users, all picked. */
    public void setItems(List<MSRecomItemInfo> recommended) {
        // Keeps the caller's list and sets the picked flag on its items, so the caller's objects
        // change too.
        this.items = recommended;
        for (MSRecomItemInfo item : recommended) {
            item.setChecked(true);
        }
        notifyDataSetChanged();
    }

    /** The uids of all recommended users, or only of the picked ones. */
    public int[] getSelectedUids(boolean all) {
        List<Integer> picked = new ArrayList<Integer>();
        for (MSRecomItemInfo item : items) {
            if (all || item.isChecked()) {
                picked.add(item.getUid());
            }
        }
        int[] uids = new int[picked.size()];
        for (int i = 0; i < uids.length; i++) {
            uids[i] = picked.get(i);
        }
        return uids;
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
        // Every row view is built by Holder, so the tag is always a Holder.
        Holder holder = convertView == null ? new Holder() : (Holder) convertView.getTag();
        final MSRecomItemInfo item = items.get(position);
        holder.avatar.setAvatar(item.getmAvatar(), item.getmGender());
        holder.name.setText(TextUtils.isEmpty(item.getmName()) ? "" : item.getmName());
        // The old listener is removed first. Otherwise setChecked on a recycled box would change
        // the previous row's item and could open the dialog.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(item.isChecked());
        // Bound to this row's item.
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setChecked(isChecked);
                // Only unpicking the last picked user opens the dialog. For example, with three
                // users, it opens at the third uncheck.
                if (!isChecked && getSelectedUids(false).length == 0 && listener != null) {
                    listener.showFollowDialog();
                }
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
            root = new LinearLayout(context);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            avatar = new YYAvatar(context);
            int size = DisplayUtils.dpToPx(40);
            root.addView(avatar, new LinearLayout.LayoutParams(size, size));
            name = new TextView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            lp.leftMargin = pad;
            root.addView(name, lp);
            check = new CheckBox(context);
            root.addView(check);
            root.setTag(this);
        }
    }
}
