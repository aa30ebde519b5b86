package sg.bigo.xhalo.iheima.chat.message.picture;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.iheima.util.ImageSaver;

/**
 * The albums of the picture picker in a list (xhalo_fragment_album): each row shows the cover,
 * the name and the picture count; a tap reports the album's position, back pops the fragment.
 */
public class AlbumFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /** Told which album was picked, by its index in the list. */
    public interface AlbumSelectListener {
        void onAlbumSelected(int position);
    }

    /**
     * Starts empty so the adapter has a list to count before setAlbums is called.
     */
    private ArrayList<AlbumBean> albums = new ArrayList<AlbumBean>();
    private AlbumAdapter adapter;
    private AlbumSelectListener listener;

    public static AlbumFragment newInstance(Bundle args) {
        AlbumFragment fragment = new AlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(AlbumSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The list is kept as given, not copied. Before onCreateView there is no adapter, and the rows
     * are read when the list is first drawn.
     */
    public void setAlbums(ArrayList<AlbumBean> albums) {
        this.albums = albums;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.xhalo_fragment_album, container, false);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_chat_album);
        listView.setOnItemClickListener(this);
        MutilWidgetRightTopbar topbar = (MutilWidgetRightTopbar) contentView.findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.xhalo_chat_send_pic_select_album);
        topbar.setLeftClickListener(new BackClickListener(this));
        // The adapter is made only here, so setAlbums before this point only stores the list.
        adapter = new AlbumAdapter(inflater.getContext());
        listView.setAdapter(adapter);
        return contentView;
    }

    /**
     * No header rows are added to this list, so position is the index into albums.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (listener != null) {
            listener.onAlbumSelected(position);
        }
    }

    static class AlbumViewHolder {
        ImageView coverImage;
        TextView titleText;
        TextView countText;
    }

    /** The rows of the album list, read from albums each time. */
    class AlbumAdapter extends BaseAdapter {
        private final Context context;

        AlbumAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list counts as no rows.
            return albums == null ? 0 : albums.size();
        }

        @Override
        public Object getItem(int position) {
            return albums == null ? null : albums.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AlbumViewHolder holder;
            // A new row keeps its holder in its tag, and a reused row gets it back without looking
            // up its views again.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.xhalo_item_chat_album, parent, false);
                holder = new AlbumViewHolder();
                holder.coverImage = (ImageView) convertView.findViewById(R.id.iv_chat_album_first);
                holder.countText = (TextView) convertView.findViewById(R.id.tv_chat_album_count);
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_chat_album_title);
                convertView.setTag(holder);
            } else {
                holder = (AlbumViewHolder) convertView.getTag();
            }
            AlbumBean item = (AlbumBean) getItem(position);
            // A null element leaves the row's views as they were.
            if (item != null) {
                holder.countText.setText(context.getString(R.string.xhalo_chat_send_pic_album_count,
                        item.getImageBeans().size()));
                holder.titleText.setText(item.getAlbumName());
                // The cover is decoded square at the normal avatar size, turned as its EXIF says.
                String cover = item.getFirstImagePath();
                // With no cover path the image is cleared, so a reused row does not keep another
                // album's cover.
                if (cover != null) {
                    int size = context.getResources().getDimensionPixelSize(R.dimen.xhalo_avatar_normal);
                    holder.coverImage.setImageBitmap(ImageSaver.decodeSampledByOrientation(cover, size, size));
                } else {
                    holder.coverImage.setImageDrawable(null);
                }
            }
            return convertView;
        }
    }
}
