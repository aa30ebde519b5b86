package com.yy.mobile.ui.channel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.mobile.R;
import com.garvato.core.media.SpeakerInfo;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageLoader;
import com.yy.mobile.image.ImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The speakers of a free-mode channel, one cell each on the video: face, nick and a mic mark
 * while the user is speaking.
 */
public class FreeMicAdapter extends BaseAdapter {
    private final Context context;
    private final List<SpeakerInfo> speakers = new ArrayList<SpeakerInfo>();

    public FreeMicAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the speakers shown; null shows none. */
    public void setData(List<SpeakerInfo> list) {
        speakers.clear();
        if (list != null) {
            speakers.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return speakers.size();
    }

    @Override
    public SpeakerInfo getItem(int position) {
        return speakers.get(position);
    }

    /**
     * The id is the speaker's uid, not the row.
     */
    @Override
    public long getItemId(int position) {
        return speakers.get(position).uid;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_free_mic_item, parent, false);
            holder = new ViewHolder();
            holder.portrait = (CircleImageView) convertView.findViewById(R.id.iv_portrait);
            holder.nickName = (TextView) convertView.findViewById(R.id.tv_nick_name);
            holder.micIcon = (ImageView) convertView.findViewById(R.id.iv_icon_mic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SpeakerInfo info = getItem(position);
        // Every bind loads the face again, since a reused cell still holds the last speaker's
        // face.
        ImageLoader.getInstance().loadImage(info.iconUrl, holder.portrait, ImageOptions.getPortraitOptions(),
                R.drawable.icon_default_portrait_online);
        holder.nickName.setText(info.nickName);
        // INVISIBLE rather than GONE keeps the mark's space, so the cell does not shift when
        // speaking starts or stops.
        holder.micIcon.setVisibility(info.speaking ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    static class ViewHolder {
        CircleImageView portrait;
        TextView nickName;
        ImageView micIcon;
    }
}
