package com.yy.iheima.community.mediashare.ui;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.yy.yymeet.R;
import com.yy.iheima.widget.listview.HorizontalListView;

/**
 * Horizontal picker for background music. Slot 0 is always the original-sound toggle and slot 1
 * the "no music" entry, and the balance bar is only enabled while an entry with a music file is
 * selected.
 */
public class BgmSelectView extends RelativeLayout implements
        AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener {
    private HorizontalListView listView;
    private BgmAdapter adapter;
    private SeekBar balanceBar;

    OnBgmSelectListener listener;

    /**
     * A position in this list is the same position the adapter shows and onItemClick receives.
     */
    List<Bgm> bgmItems = new ArrayList<BgmSelectView.Bgm>();

    /**
     * Never null after initView and never the toggle, because onItemClick assigns only kind-0
     * items. onItemClick reads its path without a check.
     */
    private Bgm selectedItem = null;
    /**
     * Flipped by each tap on the toggle. It starts on, so the first tap reports muted as true.
     */
    private boolean originalSoundOn = true;

    public interface OnBgmSelectListener {
        void onMuteChanged(boolean muted);

        void onBgmSelected(Bgm item);

        void onBalanceChanged(int progress);
    }

    /**
     * A kind of 1 marks the original-sound toggle, which has no icon, label or file of its own;
     * getView draws it from originalSoundOn instead.
     */
    public static class Bgm {

        int iconRes;
        String label;
        /** The music asset; null for "no music". */
        public String path;
        /** Which music it is, for the statistics. */
        public int type;
        public int kind = 0; // 0 bgm, 1 original sound

        /**
         * bgmId is stored as type and is not the item's position in bgmItems.
         */
        Bgm(int iconRes, String label, String musicFile, int bgmId) {
            this.iconRes = iconRes;
            this.label = label;
            this.path = musicFile;
            this.kind = 0;
            this.type = bgmId;
        }

        /**
         * Icon, label and path stay at their defaults; only kind is used for the toggle.
         */
        Bgm() {
            this.kind = 1;
        }
    }

    public void setBgmSelectListener(OnBgmSelectListener listener) {
        this.listener = listener;
    }

    public BgmSelectView(Context context) {
        super(context);
        initView(context);
    }

    public BgmSelectView(Context context, AttributeSet as) {
        super(context, as);
        initView(context);
    }

    public BgmSelectView(Context context, AttributeSet as, int style) {
        super(context, as, style);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.view_video_bgm_select, this);

        balanceBar = (SeekBar) findViewById(R.id.sb_balance);
        listView = (HorizontalListView) findViewById(R.id.lv_container);

        // Starts at 100 and disabled because the initial selection is the no-music entry.
        balanceBar.setProgress(100);
        balanceBar.setEnabled(false);
        balanceBar.setOnSeekBarChangeListener(this);

        // toggle for the original sound
        bgmItems.add(new Bgm());
        // Only this entry has a null path. onItemClick tells music from no music by path alone.
        bgmItems.add(new Bgm(R.drawable.xhalo_ic_video_bgm_no, "无配乐", null, 0));
        bgmItems.add(new Bgm(R.drawable.xhalo_ic_video_bgm_01, "爱情", "bgm_01_love.mp3", 1));
        bgmItems.add(new Bgm(R.drawable.xhalo_ic_video_bgm_02, "欢快", "bgm_02_happy.mp3", 2));
        bgmItems.add(new Bgm(R.drawable.xhalo_ic_video_bgm_03, "浪漫", "bgm_03_romance.mp3", 3));
        bgmItems.add(new Bgm(R.drawable.xhalo_ic_video_bgm_04, "治愈", "bgm_04_healing.mp3", 4));
        bgmItems.add(new Bgm(R.drawable.xhalo_ic_video_bgm_05, "怀旧", "bgm_05_olddays.mp3", 5));
        bgmItems.add(new Bgm(R.drawable.xhalo_ic_video_bgm_06, "酷炫", "bgm_06_cool.mp3", 6));
        bgmItems.add(new Bgm(R.drawable.xhalo_ic_video_bgm_07, "搞怪", "bgm_07_funny.mp3", 7));
        bgmItems.add(new Bgm(R.drawable.xhalo_ic_video_bgm_08, "伤感", "bgm_08_sorrow_v2.mp3", 8));

        // Index 1 is the no-music entry, so the first real music pick enables the balance bar.
        selectedItem = bgmItems.get(1);

        adapter = new BgmAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        ViewCompat.setOverScrollMode(listView, ViewCompat.OVER_SCROLL_NEVER);
    }

    /**
     * Reads 100 while no music is chosen and 50 right after switching to music, until the user
     * drags it.
     */
    public int getBalance() {
        return balanceBar.getProgress();
    }

    /**
     * The toggle at kind 1 never becomes selectedItem, so flipping original sound leaves the music
     * choice and the balance bar unchanged.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bgm item = bgmItems.get(position);

        if (item.kind == 1) {
            originalSoundOn = !originalSoundOn;
            if (listener != null) {
                this.listener.onMuteChanged(!originalSoundOn);
            }
        } else {
            // A second tap on the selected entry does nothing beyond the redraw. Moving between
            // two music files keeps the current balance, because only changes to or from a null
            // file touch the bar.
            if (item != selectedItem) {
                // These setProgress calls reach onProgressChanged with fromUser false, so the
                // listener hears nothing about them through onBalanceChanged.
                if (selectedItem.path != null && item.path == null) {
                    // bgm -> no bgm, reset and disable balance
                    balanceBar.setProgress(100);
                    balanceBar.setEnabled(false);
                } else if (selectedItem.path == null && item.path != null) {
                    // original -> bgm, set to middle, enable balance
                    balanceBar.setProgress(50);
                    balanceBar.setEnabled(true);
                }
                selectedItem = item;

                if (listener != null) {
                    // Sent only for a real change of entry and after the bar is updated, so
                    // getBalance already returns the new value here.
                    this.listener.onBgmSelected(item);
                }
            }
        }

        // Redraws every cell, since both the selection marker and the toggle's icon and label may
        // have changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads bgmItems, selectedItem and originalSoundOn of the enclosing view directly, so those
     * must change before notifyDataSetChanged.
     */
    private class BgmAdapter extends BaseAdapter {
        class BgmHolder {
            ImageView iconView;
            TextView labelView;
            ImageView selectedView;
        };

        @Override
        public int getCount() {
            return bgmItems.size();
        }

        @Override
        public Object getItem(int position) {
            return bgmItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every id is 0, so callers must use the position, not the id, to tell items apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BgmHolder holder;
            // Cells are reused, so below, the icon, label, marker and colour are set again on
            // every branch; otherwise a recycled cell would keep another item's look.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.xhalo_item_video_edit_panel_item, null);
                holder = new BgmHolder();
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.labelView = (TextView) convertView.findViewById(R.id.tv_label);
                holder.selectedView = (ImageView) convertView.findViewById(R.id.iv_selected);

                convertView.setTag(holder);
            } else {
                holder = (BgmHolder) convertView.getTag();
            }

            Object obj = getItem(position);
            if (obj instanceof Bgm) {
                Bgm item = (Bgm) obj;

                // Icon and label for the toggle come from the view-level originalSoundOn flag, not
                // the item.
                if (item.kind == 1) {
                    if (originalSoundOn) {
                        holder.iconView.setImageResource(R.drawable.xhalo_ic_video_bgm_ori_on);
                        holder.labelView.setText("原音");
                    } else {
                        holder.iconView.setImageResource(R.drawable.xhalo_ic_video_bgm_ori_off);
                        holder.labelView.setText("原音关");
                    }
                } else {
                    holder.iconView.setImageResource(item.iconRes);
                    holder.labelView.setText(item.label);
                }

                if (item == selectedItem) {
                    holder.selectedView.setVisibility(View.VISIBLE);
                    holder.labelView.setTextColor(getResources().getColor(
                            R.color.xhalo_sharemedia_video_red));
                } else {
                    holder.selectedView.setVisibility(View.GONE);
                    holder.labelView.setTextColor(getResources().getColor(R.color.white));
                }
            }
            return convertView;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user reach the listener.
        if (fromUser && listener != null) {
            listener.onBalanceChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
