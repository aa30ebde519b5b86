/*
 * Shows locally saved videos as a three-column grid of square thumbnails and opens the detail
 * screen for a tapped one. onCreate sets up the grid, computes the cell size from the screen width
 * and shows a progress bar. onStart posts LoadVideosTask to a background handler on every start,
 * so the grid reloads whenever the screen comes back. The inner adapter keeps its own list, filled
 * through setVideos, and reads the activity's itemSize for each new cell. A tapped item's time,
 * directory, paths and grid position go to LocalVideoDetailActivity as extras.
 */
package com.yy.iheima.community.mediashare;

import android.content.Intent;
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

import com.yy.iheima.BaseActivity;
import com.yy.iheima.community.mediashare.data.LocalVideoItem;
import com.yy.iheima.image.ImageLoader;
import com.yy.iheima.util.DisplayUtils;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.HandlerUtil;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LocalVideoListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    VideoGridAdapter adapter;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    GridView gridView;
    /**
     * Cell edge in pixels, set in onCreate before any cell is built.
     */
    int itemSize;
    ProgressBar progressBar;
    MutilWidgetRightTopbar topbar;

    class VideoGridAdapter extends BaseAdapter {
        List<LocalVideoItem> videos = new ArrayList<>();

        class VideoViewHolder {
            ImageView thumbnail;
        }

        VideoGridAdapter() {
        }

        /**
         * Copies the given items into the adapter's own list, re-creating the list if it is null,
         * then redraws the grid.
         */
        public void setVideos(Collection<LocalVideoItem> videos) {
            if (this.videos == null) {
                this.videos = new ArrayList<>();
            } else {
                this.videos.clear();
            }
            this.videos.addAll(videos);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.videos == null ? 0 : this.videos.size();
        }

        @Override
        public Object getItem(int position) {
            return this.videos == null ? null : this.videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so items are not told apart by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VideoViewHolder holder;
            // Only new cells are sized here; recycled views keep the size they were given.
            if (convertView == null) {
                convertView = View.inflate(LocalVideoListActivity.this, R.layout.item_local_video, null);
                holder = new VideoViewHolder();
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.iv_thumbnail);
                convertView.setTag(holder);
                ViewGroup.LayoutParams lp = holder.thumbnail.getLayoutParams();
                if (lp != null) {
                    lp.height = LocalVideoListActivity.this.itemSize;
                    lp.width = LocalVideoListActivity.this.itemSize;
                    holder.thumbnail.setLayoutParams(lp);
                }
            } else {
                holder = (VideoViewHolder) convertView.getTag();
            }
            Object item = getItem(position);
            if (item instanceof LocalVideoItem) {
                LocalVideoItem video = (LocalVideoItem) item;
                // The decode size is at least 200px: itemSize 150 loads at 200x200, itemSize 350
                // at 350x350.
                int size = Math.max(LocalVideoListActivity.this.itemSize, 200);
                if (!TextUtils.isEmpty(video.thumbPath)) {
                    ImageLoader.getInstance(LocalVideoListActivity.this.getApplicationContext()).loadImage(holder.thumbnail, video.thumbPath, size, size, true);
                } else {
                    // Without a thumb path the cell gets a plain -1 colour, which is white, so a
                    // recycled cell does not keep its old thumbnail.
                    holder.thumbnail.setImageDrawable(new ColorDrawable(-1));
                }
            }
            return convertView;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_video);
        this.topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        this.topbar.setTitle("本地作品集");
        this.progressBar = (ProgressBar) findViewById(R.id.pb_waiting);
        this.gridView = (GridView) findViewById(R.id.gv_video);
        this.adapter = new VideoGridAdapter();
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(this);
        // three columns with 1dp spacing
        this.itemSize = (getResources().getDisplayMetrics().widthPixels - (DisplayUtils.dpToPx(1) * 4)) / 3;
        // Shown from creation; nothing in onCreate hides it again.
        this.progressBar.setVisibility(View.VISIBLE);
    }

    private void loadVideos() {
        HandlerUtil.getBackgroundHandler().post(new LoadVideosTask(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading here rather than in onCreate means returning from the detail screen, for example
        // after a delete, triggers a reload.
        loadVideos();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Positions outside the adapter's range are ignored.
        if (position >= 0 && position < this.adapter.getCount()) {
            Object item = this.adapter.getItem(position);
            if (item instanceof LocalVideoItem) {
                LocalVideoItem video = (LocalVideoItem) item;
                Intent intent = new Intent(this, LocalVideoDetailActivity.class);
                intent.putExtra("key_time", video.time);
                intent.putExtra("key_directory", video.directory);
                intent.putExtra("key_video_path", video.videoPath);
                intent.putExtra("key_thumb_path", video.thumbPath);
                // The detail screen turns this zero-based position into its title number.
                intent.putExtra("key_position", position);
                startActivity(intent);
            }
        }
    }
}
