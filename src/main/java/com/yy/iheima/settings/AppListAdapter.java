package com.yy.iheima.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.iheima.download.DownloadManager;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.msgapp.MsgAppInfo;
import com.yy.iheima.settings.MsgAppListAdepter.DownloadItem;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The grid of recommended apps: icon, name, the reward (free minutes) and, while the app is being
 * downloaded, the progress. An app not opened yet carries a "new" mark until it is tapped
 * ({@link #markClicked}; remembered in the preferences file "recommend_app_clicked").
 * The list and the downloads (by download id) are the fragment's own, handed over by
 * {@link #setData}.
 */
public class AppListAdapter extends BaseAdapter {
    private static final String PREFS = "recommend_app_clicked";

    private final Context context;
    private List<MsgAppInfo> apps = new ArrayList<MsgAppInfo>();
    private Map<Long, DownloadItem> downloadItems;
    private DownloadManager downloadManager;
    private final Set<String> clickedIds = new HashSet<String>();

    public AppListAdapter(Context context) {
        this.context = context;
        // Every key in the file is the id of an app already tapped; the values are never read.
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        clickedIds.addAll(sp.getAll().keySet());
    }

    public void setDownloadManager(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    public void setData(List<MsgAppInfo> apps, Map<Long, DownloadItem> downloadItems) {
        // A null list stands as empty, so getCount, getView and findPosition need no null check.
        this.apps = apps != null ? apps : new ArrayList<MsgAppInfo>();
        // May be null: then no app shows a download.
        this.downloadItems = downloadItems;
        notifyDataSetChanged();
    }

    /** The app was opened: its "new" mark goes. */
    public void markClicked(String id) {
        // Set.add is false on a duplicate, so an id already marked writes and redraws nothing.
        if (id == null || !clickedIds.add(id)) {
            return;
        }
        // apply writes in the background; the in-memory set already holds the id, so the redraw is
        // right at once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(id, true).apply();
        notifyDataSetChanged();
    }

    /** Position of the app with that id, -1 if it is not in the grid. */
    public int findPosition(String id) {
        if (id == null) {
            return -1;
        }
        for (int i = 0; i < apps.size(); i++) {
            if (id.equals(apps.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as id, so ids don't follow an app across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are reused. Every field below is set on each call, so a recycled row keeps nothing
        // of the app it showed before.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_recommend_app, null);
            holder = new ViewHolder();
            holder.icon = (YYAvatar) convertView.findViewById(R.id.item_app_icon);
            holder.name = (TextView) convertView.findViewById(R.id.item_app_name);
            holder.reward = (TextView) convertView.findViewById(R.id.item_app_reward);
            holder.state = (TextView) convertView.findViewById(R.id.item_app_state);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.item_app_progress);
            holder.newMark = convertView.findViewById(R.id.item_app_new);
            holder.icon.setDefaultImageResId(R.drawable.msgapp_icon_default);
            holder.icon.setErrorImageResId(R.drawable.msgapp_icon_default);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MsgAppInfo app = apps.get(position);
        holder.icon.setImageUrl(app.getIconUrl());
        holder.name.setText(app.getName());
        // The reward shows only while there are minutes not yet received; 5 minutes shows "+5".
        if (app.getMinute() > 0 && !app.isMinuteGot()) {
            holder.reward.setText("+" + app.getMinute());
            holder.reward.setVisibility(View.VISIBLE);
        } else {
            holder.reward.setVisibility(View.GONE);
        }
        // The mark shows only for a highlighted app whose id hasn't been tapped.
        holder.newMark.setVisibility(app.isHighlight() && !clickedIds.contains(app.getId()) ? View.VISIBLE : View.GONE);

        // Looked up by the app's download id. No entry means the app is offered for download.
        DownloadItem download = downloadItems == null ? null : downloadItems.get(app.getDownloadId());
        if (download == null) {
            holder.progress.setVisibility(View.GONE);
            holder.state.setText(R.string.msgapp_item_download);
        } else {
            switch (download.getStatus()) {
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    holder.progress.setVisibility(View.VISIBLE);
                    holder.progress.setProgress(download.getProgress());
                    // A progress of 42 shows "42%". A pending download is drawn like a running
                    // one.
                    holder.state.setText(download.getProgress() + "%");
                    break;
                case DownloadManager.STATUS_PAUSED:
                    holder.progress.setVisibility(View.VISIBLE);
                    holder.progress.setProgress(download.getProgress());
                    holder.state.setText(R.string.msgapp_item_continue);
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    holder.progress.setVisibility(View.GONE);
                    holder.state.setText(R.string.msgapp_item_install);
                    break;
                // Any other status, such as a failed download, offers the download again.
                default:
                    holder.progress.setVisibility(View.GONE);
                    holder.state.setText(R.string.msgapp_item_download);
                    break;
            }
        }
        return convertView;
    }

    private static final class ViewHolder {
        YYAvatar icon;
        TextView name;
        TextView reward;
        TextView state;
        ProgressBar progress;
        View newMark;
    }
}
