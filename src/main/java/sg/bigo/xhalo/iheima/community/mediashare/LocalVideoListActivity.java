/*
 * Lists locally saved short videos as a grid of square thumbnails sized for three across, and
 * opens the tapped one in LocalVideoDetailActivity. onCreate wires the grid and adapter, computes
 * the cell size and shows the progress bar. Each onStart posts a loading task to the database
 * handler, so the list is reloaded every time the screen returns to view. The adapter keeps its
 * own list, replaced whole by updateVideos. Clicks read items back from the adapter and pass their
 * time, directory, paths and position as intent extras.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.community.mediashare.data.ShareMediaInfo;
import sg.bigo.xhalo.iheima.util.DisplayUtils;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.iheima.image.LocalImageLoader;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

/**
 * "本地短视频列表"页面
 */
public class LocalVideoListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    MutilWidgetRightTopbar topbar;
    ProgressBar progressBar;
    GridView gridView;
    VideoGridAdapter adapter;
    int itemSize;
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 视频列表的适配器
     */
    class VideoGridAdapter extends BaseAdapter {
        // 视频列表数据
        List<ShareMediaInfo> videos = new ArrayList<>();

        /**
         * 更新视频列表数据
         *
         * @param sorted 新的视频列表数据
         */
        public void updateVideos(Collection<ShareMediaInfo> sorted) {
            // Recreates the list if it is null, otherwise clears it, then copies the new items in,
            // so later changes to the caller's collection do not reach the grid.
            if (this.videos == null) {
                this.videos = new ArrayList<>();
            } else {
                this.videos.clear();
            }
            this.videos.addAll(sorted);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty, and getItem returns null for it.
            return (videos == null) ? 0 : videos.size();
        }

        @Override
        public Object getItem(int position) {
            return (videos == null) ? null : videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so onItemClick relies on the position rather than the id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ThumbViewHolder holder;
            // Only newly inflated views are sized and given a holder; recycled views already carry
            // both in their tag.
            if (convertView == null) {
                convertView = View.inflate(LocalVideoListActivity.this, R.layout.xhalo_item_local_video, null);
                holder = new ThumbViewHolder();
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.iv_thumbnail);
                convertView.setTag(holder);
                // 缩略图按宫格尺寸显示
                ViewGroup.LayoutParams layoutParams = holder.thumbnail.getLayoutParams();
                // The cell's width and height are both set to itemSize, making each thumbnail
                // square.
                if (layoutParams != null) {
                    layoutParams.height = itemSize;
                    layoutParams.width = itemSize;
                    holder.thumbnail.setLayoutParams(layoutParams);
                }
            } else {
                holder = (ThumbViewHolder) convertView.getTag();
            }
            Object item = getItem(position);
            if (item instanceof ShareMediaInfo) {
                ShareMediaInfo media = (ShareMediaInfo) item;
                // Images are requested at no less than 200px; e.g. an itemSize of 150 still loads
                // at 200×200.
                int size = Math.max(itemSize, 200);
                if (!TextUtils.isEmpty(media.thumbPath)) {
                    LocalImageLoader.getInstance(getApplicationContext()).load(holder.thumbnail, media.thumbPath, size, size,
                            true);
                } else {
                    // The white fill also replaces any image left on a recycled view by an earlier
                    // item.
                    holder.thumbnail.setImageDrawable(new ColorDrawable(Color.WHITE));
                }
            }
            return convertView;
        }

        /*
         * 数据View封装类
         */
        class ThumbViewHolder {
            ImageView thumbnail;// 视频的缩略图
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_local_video);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle("本地作品集");
        progressBar = (ProgressBar) findViewById(R.id.pb_waiting);
        gridView = (GridView) findViewById(R.id.gv_video);
        adapter = new VideoGridAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        // Subtracts four 1dp gaps from the screen width and splits the rest three ways; e.g.
        // 1080px at 3px per dp gives (1080 − 12) / 3 = 356px.
        itemSize = (getResources().getDisplayMetrics().widthPixels - DisplayUtils.dp2px(1) * 4) / 3;
        progressBar.setVisibility(View.VISIBLE);
    }

    private void loadVideos() {
        // Loading runs on the database handler rather than the main thread; the task is given this
        // activity.
        ThreadHandlers.getDbHandler().post(new LoadVideosTask(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart rather than onCreate means that returning from the detail screen, for
        // example after a delete, refreshes the grid.
        loadVideos();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bounds check keeps getItem from throwing if the list changed after the click was
        // delivered.
        if (position >= 0 && position < adapter.getCount()) {
            Object item = adapter.getItem(position);
            if (item instanceof ShareMediaInfo) {
                ShareMediaInfo media = (ShareMediaInfo) item;

                Intent intent = new Intent(LocalVideoListActivity.this, LocalVideoDetailActivity.class);
                intent.putExtra("key_time", media.createTime);
                intent.putExtra("key_directory", media.dirPath);
                intent.putExtra("key_video_path", media.videoPath);
                intent.putExtra("key_thumb_path", media.thumbPath);
                // The detail screen adds one to this position for its title.
                intent.putExtra("key_position", position);
                startActivity(intent);

            }
        }

    }
}
