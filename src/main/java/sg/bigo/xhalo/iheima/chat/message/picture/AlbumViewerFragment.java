package sg.bigo.xhalo.iheima.chat.message.picture;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseFragment;
import sg.bigo.drarimex.iheima.image.YYImageView;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessage;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityAlbum;
import sg.bigo.drarimex.iheima.util.HttpFileTransfer;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

/**
 * The pictures of an album one at a time (xhalo_fragment_album_viewer): a tap shows or hides the
 * top bar, its buttons open the grid or save the picture shown into the gallery.
 */
public class AlbumViewerFragment extends BaseFragment implements View.OnClickListener {

    /** Told that the grid of the album was asked for. */
    public interface GridViewerListener {
        void onClickGridViewerBtn(View v);
    }

    View topBar;
    private TextView titleView;
    private ViewPager pager;
    private YYExpandMessage message;
    private GridViewerListener gridListener;
    /**
     * Index of the page shown. It is kept when the view is made again, so the pager comes back on
     * it. It is 0 until set.
     */
    private int currentPosition;
    final List<String> urls = new ArrayList<String>();
    /**
     * On the main looper; the save task gets it to report back from its own thread.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A null or non-album message leaves urls empty. The pager then has no pages and the title
     * reads "1/0".
     */
    public void setMessage(YYExpandMessage message) {
        this.message = message;
        urls.clear();
        if (message != null && message.getmEntity() instanceof YYExpandMessageEntityAlbum
                && ((YYExpandMessageEntityAlbum) message.getmEntity()).getEntities() != null) {
            for (YYExpandMessageEntityAlbum.EntityItem item : ((YYExpandMessageEntityAlbum) message.getmEntity()).getEntities()) {
                urls.add(item.getUrl());
            }
        }
    }

    public void setGridViewerListener(GridViewerListener listener) {
        this.gridListener = listener;
    }

    /**
     * Without a view only the field changes, and onCreateView applies it later. false turns the
     * page without scrolling.
     */
    public void setCurrentPosition(int position) {
        currentPosition = position;
        if (pager != null) {
            pager.setCurrentItem(position, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.xhalo_fragment_album_viewer, container, false);
        topBar = root.findViewById(R.id.rl_album_topbar);
        titleView = (TextView) root.findViewById(R.id.tv_album_viewer_title);
        root.findViewById(R.id.iv_album_viewer_back).setOnClickListener(this);
        root.findViewById(R.id.iv_album_viewer_grid).setOnClickListener(this);
        root.findViewById(R.id.iv_album_viewer_more).setOnClickListener(this);
        pager = (ViewPager) root.findViewById(R.id.viewpager);
        pager.setAdapter(new AlbumPagerAdapter());
        // Keeps currentPosition and the title in step with swipes.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                updateTitle();
            }
        });
        // Turning to the start page may not call onPageSelected, so the title is set directly
        // after.
        pager.setCurrentItem(currentPosition, false);
        updateTitle();
        return root;
    }

    final void updateTitle() {
        // Counted from 1, e.g. the third of five pictures reads "3/5".
        titleView.setText((currentPosition + 1) + "/" + urls.size());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_album_viewer_back) {
            // Back closes the whole activity, not just this fragment.
            getActivity().finish();
        } else if (id == R.id.iv_album_viewer_grid) {
            if (gridListener != null) {
                gridListener.onClickGridViewerBtn(v);
            }
        } else if (id == R.id.iv_album_viewer_more) {
            saveCurrent();
        } else {
            // Only the page images remain with this listener, so a tap on a picture toggles the
            // bar.
            toggleTopBar();
        }
    }

    /** Shows the top bar if hidden, hides it if shown, fading. */
    final void toggleTopBar() {
        boolean shown = topBar.getVisibility() == View.VISIBLE;
        // Fades over 200 ms, from opaque to clear when shown and the other way when hidden.
        Animation fade = shown ? new AlphaAnimation(1f, 0f) : new AlphaAnimation(0f, 1f);
        fade.setDuration(200);
        fade.setAnimationListener(shown ? new AlbumHideAnimationListener(this) : new AlbumShowAnimationListener(this));
        topBar.startAnimation(fade);
    }

    /** Copies the picture shown (once downloaded) into the gallery, in the background. */
    final void saveCurrent() {
        // A position past the end, as in an empty album, does nothing.
        if (currentPosition >= urls.size()) {
            return;
        }
        File file = HttpFileTransfer.getCachedFile(getActivity(), urls.get(currentPosition));
        // A picture not yet downloaded has no cache file, so the save fails with a toast.
        if (file == null || !file.exists()) {
            Toast.makeText(getActivity(), R.string.xhalo_save_picture_fail_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        ThreadHandlers.getOtherHandler().post(new SaveFileTask(this, getActivity().getApplicationContext(), file, mainHandler));
    }

    /** One picture per page, loaded from its url. */
    class AlbumPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are not reused: each instantiateItem makes a new view, and destroyItem removes
            // it.
            YYImageView image = new YYImageView(container.getContext());
            image.setImageUrl(urls.get(position));
            image.setOnClickListener(AlbumViewerFragment.this);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
