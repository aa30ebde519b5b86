package sg.bigo.xhalo.iheima.chat.message.picture;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseFragment;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessage;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityAlbum;
import sg.bigo.drarimex.iheima.image.YYImageView;
import sg.bigo.drarimex.iheima.util.HttpFileTransfer;

/**
 * The pictures of an album message in a grid (xhalo_fragment_album_grid_view): a tap goes back to
 * that picture; "save" downloads all pictures one after the other and copies them into the
 * gallery.
 */
public class AlbumGridViewerFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /** Told which cell of the grid was picked. */
    public interface GridItemClickListener {
        void onGridItemClicked(AdapterView<?> parent, View view, int position);
    }

    /** Told the local files of all pictures once downloaded, or that a download failed. */
    public interface DownloadCallback {
        void onPicturesReady(boolean success, List<String> paths);
    }

    /**
     * Shown when saving starts.
     */
    View loadingView;
    private GridItemClickListener listener;
    private final List<String> thumbUrls = new ArrayList<String>();
    private final List<String> urls = new ArrayList<String>();

    /**
     * Fills thumbUrls and urls in step, one entry per item, so index i in both is the same
     * picture. A null message, one that is not an album, or one without entities leaves both lists
     * empty. The view reads these lists, so call this before it is made.
     */
    public void setMessage(YYExpandMessage message) {
        thumbUrls.clear();
        urls.clear();
        if (message != null && message.getmEntity() instanceof YYExpandMessageEntityAlbum
                && ((YYExpandMessageEntityAlbum) message.getmEntity()).getEntities() != null) {
            for (YYExpandMessageEntityAlbum.EntityItem item : ((YYExpandMessageEntityAlbum) message.getmEntity()).getEntities()) {
                thumbUrls.add(item.getThumbUrl());
                urls.add(item.getUrl());
            }
        }
    }

    public void setListener(GridItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.xhalo_fragment_album_grid_view, container, false);
        ((TextView) root.findViewById(R.id.tv_album_grid_viewer_title)).setText(String.valueOf(urls.size()));
        root.findViewById(R.id.iv_album_grid_viewer_back).setOnClickListener(this);
        root.findViewById(R.id.btn_album_grid_viewer_save).setOnClickListener(this);
        loadingView = root.findViewById(R.id.loading_view);
        GridView grid = (GridView) root.findViewById(R.id.gv_album_gird_viewer);
        grid.setAdapter(new ThumbAdapter());
        grid.setOnItemClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_album_grid_viewer_back) {
            // Pops the back stack, returning to what this grid replaced.
            getFragmentManager().popBackStack();
        } else if (v.getId() == R.id.btn_album_grid_viewer_save) {
            // The loading view shows before any download begins.
            loadingView.setVisibility(View.VISIBLE);
            // The application context outlives this activity while the downloads run.
            downloadAll(getActivity().getApplicationContext(), new SaveAllCallback(this, getActivity().getApplicationContext()));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onGridItemClicked(parent, view, position);
        }
    }

    /**
     * Downloads the pictures one after the other (those already cached count as done) and hands
     * their files to the callback.
     */
    final void downloadAll(Context context, DownloadCallback callback) {
        // queue keeps the order of urls. Cached files go into results in that order, ahead of any
        // downloaded file.
        LinkedList<String> queue = new LinkedList<String>();
        ArrayList<String> results = new ArrayList<String>();
        for (String url : urls) {
            File cached = HttpFileTransfer.getCachedFile(context, url);
            if (cached != null && cached.exists()) {
                results.add(cached.getAbsolutePath());
            } else {
                queue.add(url);
            }
        }
        // Everything is cached, or there are no urls: the callback runs at once on this thread
        // with success. An empty album gives success with an empty list.
        if (queue.isEmpty()) {
            callback.onPicturesReady(true, results);
            return;
        }
        // The head of the queue is the one downloading; the listener polls it when it is done.
        String first = queue.peek();
        // The target is the cache file of that url, the same file the check above looks for.
        HttpFileTransfer.downloadFile(context, first, HttpFileTransfer.getCachedFile(context, first),
                new SequentialDownloadListener(this, queue, callback, results, context));
    }

    /** One thumbnail per cell. */
    class ThumbAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return thumbUrls.size();
        }

        @Override
        public Object getItem(int position) {
            return thumbUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A reused cell is kept only if it is a YYImageView; otherwise a new one is made.
            YYImageView image = convertView instanceof YYImageView ? (YYImageView) convertView
                    : new YYImageView(parent.getContext());
            image.setImageUrl(thumbUrls.get(position));
            return image;
        }
    }
}
