/*
 * Builds and fills the rows of a track list. Each row shows a TrackInfo's title, file path and
 * duration, and the first match of a keyword in the title or path is drawn in red. In edit mode a
 * row shows a checkbox; otherwise it shows a delete button and, on the playing row, a play
 * animation. Rows are inflated once and then reused through a ViewHolder kept as the view's tag. A
 * click on the delete button is passed to onClick, which reads the row position from the button's
 * tag. Callers change items, ids or the playing position and must then call notifyDataSetChanged
 * themselves; only removeItem notifies on its own.
 */
package sg.bigo.xhalo.iheima.musicplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.sdk.util.AssertUtil;

/**
 * Adapter for list view of music list.
 */
public class MusicListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Gets the clicked delete button, the row position stored in its tag, and the track at that
     * position.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position, TrackInfo item);
    }

    /**
     * Holds a row's child views so a reused row is bound without calling findViewById again.
     * animation keeps the drawable last started on this row, so a later bind can stop it.
     */
    static class ViewHolder {
        RelativeLayout leftLayout;
        ImageView playAnimationView;
        TextView indexText;
        ImageView operateButton;
        CheckBox checkBox;
        TextView titleText;
        TextView artistText;
        TextView timeText;
        AnimationDrawable animation;
    }

    private Context context;
    private List<TrackInfo> items;

    /**
     * Set only in the constructor, so one adapter stays in edit mode or in normal mode for its
     * whole life.
     */
    private boolean editMode;
    /**
     * checkedIds may be null. selectedIds is read without a null check in edit mode, so it must be
     * set before any row is bound in edit mode.
     */
    private List<Long> checkedIds;
    private List<Long> selectedIds;

    private ItemClickListener itemClickListener;

    private String keyword;

    private boolean playing;
    /**
     * -1 means no row has been marked. A row animates only if it is at this position and playing
     * is true.
     */
    private int playingPosition = -1;

    MusicListAdapter(Context context, boolean editMode) {
        this.context = context;
        this.editMode = editMode;
        // Starts with an empty list so that getCount and clearItems never meet null.
        setItems((List<TrackInfo>) null);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void release() {
        clearItems();
        // Called after the items are cleared. Later binds would fail, because createItemView and
        // formatTime use context.
        context = null;
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Keeps the caller's list by reference and puts an empty list in place of null. It does not
     * notify the view.
     */
    public void setItems(List<TrackInfo> items) {
        this.items = items;
        if (this.items == null) {
            this.items = new ArrayList<TrackInfo>();
        }
    }

    public void setCheckedIds(List<Long> ids) {
        this.checkedIds = ids;
    }

    public void setSelectedIds(List<Long> ids) {
        selectedIds = ids;
    }

    /**
     * A position out of range is ignored and the old state stays. With 3 items, for example,
     * position 3 changes nothing. So set the items before the playing position.
     */
    public void setPlayingPosition(int position, boolean playing) {
        if (position >= 0 && position < getCount()) {
            playingPosition = position;
            this.playing = playing;
        }
    }

    public void removeItem(int position) {
        AssertUtil.check(position >= 0 && position < getCount());
        // The guard is repeated after the assert, so a bad position is skipped instead of making
        // remove throw.
        if (position >= 0 && position < getCount()) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null out of range. bindView and onClick both check for this null.
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index is used as the id, so ids move after removeItem.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createItemView(parent);
        }
        bindView(convertView, position);
        return convertView;
    }

    private View createItemView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.xhalo_item_music_list, parent, false);

        ViewHolder holder = new ViewHolder();
        holder.leftLayout = (RelativeLayout) view.findViewById(R.id.rl_music_item_left);
        holder.playAnimationView = (ImageView) view.findViewById(R.id.iv_music_play_animation);
        holder.indexText = (TextView) view.findViewById(R.id.music_item_index);
        holder.operateButton = (ImageView) view.findViewById(R.id.music_item_operate_btn);
        holder.checkBox = (CheckBox) view.findViewById(R.id.music_item_cb);
        holder.titleText = (TextView) view.findViewById(R.id.music_item_music_label);
        holder.artistText = (TextView) view.findViewById(R.id.music_item_artist);
        holder.timeText = (TextView) view.findViewById(R.id.music_item_time);
        // Set here when the row is created; bindView then sets or clears it to match the mode.
        holder.operateButton.setOnClickListener(this);
        view.setTag(holder);

        return view;
    }

    public void bindView(View view, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        TrackInfo info = (TrackInfo) getItem(position);
        boolean hasKeyword = !TextUtils.isEmpty(keyword);

        // A missing item leaves the reused view showing the contents it was last bound with.
        if (info == null) {
            return;
        }
        // Matches against the lowercased title and uses the same index in the original text. For
        // "Hello World" and keyword "wor", indexOf gives 6 and the span covers 6 to 9, which is
        // "Wor".
        if (hasKeyword && (!TextUtils.isEmpty(info.title) && info.title.toLowerCase().contains(keyword))) {
            SpannableStringBuilder title = new SpannableStringBuilder(info.title);
            int colorStart = info.title.toLowerCase().indexOf(keyword);
            title.setSpan(new ForegroundColorSpan(Color.RED), colorStart, colorStart + keyword.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.titleText.setText(title);
        } else {
            holder.titleText.setText(info.title);
        }
        // Same highlighting, applied to the file path, which is shown in the artist field.
        if (hasKeyword && (!TextUtils.isEmpty(info.filePath) && info.filePath.toLowerCase().contains(keyword))) {
            SpannableStringBuilder filePath = new SpannableStringBuilder(info.filePath);
            int colorStart = info.filePath.toLowerCase().indexOf(keyword);
            filePath.setSpan(new ForegroundColorSpan(Color.RED), colorStart, colorStart + keyword.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.artistText.setText(filePath);
        } else {
            holder.artistText.setText(info.filePath);
        }
        // The duration is divided by 1000 with integer division before formatting, so 215900
        // becomes 215.
        holder.timeText.setText(MusicServiceHelper.formatTime(context, info.duration / 1000));
        if (editMode) {
            // Operate buttons.
            holder.operateButton.setVisibility(View.GONE);
            holder.operateButton.setOnClickListener(null);
            holder.checkBox.setVisibility(View.VISIBLE);
            // A match in selectedIds ticks the box first; checkedIds is looked at only when there
            // is no such match.
            if (selectedIds.indexOf(info.trackId) > -1) {
                holder.checkBox.setChecked(true);
            } else {
                if (checkedIds != null) {
                    if (checkedIds.indexOf(info.trackId) > -1) {
                        holder.checkBox.setChecked(true);
                    } else {
                        holder.checkBox.setChecked(false);
                    }
                } else {
                    holder.checkBox.setChecked(false);
                }
            }
        } else {
            // Operate buttons.
            holder.operateButton.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
            holder.operateButton.setOnClickListener(this);
            holder.operateButton.setImageResource(R.drawable.xhalo_btn_music_list_delete);
        }
        if (!editMode) {
            // Only the playing row shows the animation. Every other row stops its holder's
            // animation, because a reused view may have been the playing row before.
            if (playingPosition >= 0 && playingPosition == position && playing) {
                // This item is the one playing.
                holder.playAnimationView.setVisibility(View.VISIBLE);
                holder.indexText.setVisibility(View.GONE);
                holder.playAnimationView.setVisibility(View.VISIBLE);
                holder.playAnimationView.setBackgroundResource(R.drawable.xhalo_music_play_animation_blue);
                // The background set on the line above is read back as an AnimationDrawable. It is
                // started only if it is not already running, so binding again does not restart it.
                holder.animation = (AnimationDrawable) holder.playAnimationView.getBackground();
                if (holder.animation != null && !holder.animation.isRunning()) {
                    holder.animation.start();
                }
            } else {
                // Reset play animation.
                if (holder.animation != null && holder.animation.isRunning()) {
                    holder.animation.stop();
                }
                holder.playAnimationView.setVisibility(View.GONE);
                holder.indexText.setVisibility(View.VISIBLE);
            }
        } else {
            // Reset play animation.
            if (holder.animation != null && holder.animation.isRunning()) {
                holder.animation.stop();
            }
            holder.playAnimationView.setVisibility(View.GONE);
            holder.indexText.setVisibility(View.VISIBLE);
        }
        // Written on every bind because views are reused; onClick takes the position from this
        // tag.
        holder.operateButton.setTag(Integer.valueOf(position));
    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            int position = ((Integer) view.getTag()).intValue();
            // Checks again that the position is still valid, since the item may have been removed
            // after this row was bound.
            if ((TrackInfo) getItem(position) != null) {
                itemClickListener.onItemClick(view, position, (TrackInfo) getItem(position));
            }
        }
    }
}
