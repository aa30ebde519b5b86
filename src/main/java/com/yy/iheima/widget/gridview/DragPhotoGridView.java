package com.yy.iheima.widget.gridview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo strip of a random-room profile: the avatar in the first cell, then the album photos,
 * then (when adding is enabled) an "add" cell. The grid shows all its rows (it sits in a scroll
 * view). Unless read-only, the owner can long-press a photo (not the avatar) and drag it to another
 * cell; the new order goes to the {@link OrderListener}. Item clicks go to the usual item click
 * listener; the add cell calls the add click listener instead.
 */
public class DragPhotoGridView extends GridView {

    /** One cell's photo, as the profile model keeps it. */
    public interface Photo {
        String getUrl();

        /** The placeholder avatar (no picture of the user's own). */
        boolean isDefault();

        /** A photo whose upload failed (shown dimmed until retried). */
        boolean isLocked();

        /** The photo's index in the user's album. */
        int getIndex();
    }

    /** A photo as the upload callbacks read it. */
    public interface PhotoEntry extends Photo {
        default boolean isFailed() {
            return isLocked();
        }
    }

    /** A photo as the order listeners read it. */
    public interface PhotoItem extends PhotoEntry {
        default String getPath() {
            return getUrl();
        }
    }

    /** Told the new order after a drag, with the order before it. */
    public interface OrderListener {
        void onPhotoOrderChanged(List<PhotoItem> newPhotos, List<PhotoItem> oldPhotos);
    }

    private final List<Photo> photos = new ArrayList<Photo>();
    private final List<Photo> lastSet = new ArrayList<Photo>();
    private final PhotoAdapter adapter = new PhotoAdapter();
    private boolean addEnabled;
    private boolean readOnly;
    private OnClickListener addClickListener;
    private OrderListener orderListener;
    private int dragPosition = INVALID_POSITION;
    private List<Photo> orderBeforeDrag;

    public DragPhotoGridView(Context context) {
        super(context);
        init();
    }

    public DragPhotoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragPhotoGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Falls back to 4 columns when none or auto-fit was given, since the cell and add-cell
        // layout needs a fixed count.
        if (getNumColumns() <= 0 || getNumColumns() == AUTO_FIT) {
            setNumColumns(4);
        }
        // 4 dp in pixels; at density 3.0 that is 12 px between cells.
        int spacing = (int) (4 * getResources().getDisplayMetrics().density);
        setHorizontalSpacing(spacing);
        setVerticalSpacing(spacing);
        setStretchMode(STRETCH_COLUMN_WIDTH);
        super.setAdapter(adapter);
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return startDrag(position);
            }
        });
    }

    /** The photos in their shown order (the list element type is the caller's view of a photo). */
    @SuppressWarnings("unchecked")
    public <T extends Photo> List<T> getPhotos() {
        // This is the view's own list, not a copy. Edits show after notifyDataChanged. Reading an
        // element as a T it does not implement throws ClassCastException.
        return (List<T>) photos;
    }

    /** Replaces the photos (the list is copied). */
    public void setPhotos(List<? extends Photo> newPhotos) {
        // Two copies are kept. photos is reordered by drags; lastSet stays as given so resetPhotos
        // can return to it. null leaves both empty.
        photos.clear();
        lastSet.clear();
        if (newPhotos != null) {
            photos.addAll(newPhotos);
            lastSet.addAll(newPhotos);
        }
        adapter.notifyDataSetChanged();
    }

    /** Puts the photos back as last given to {@link #setPhotos} (undoing an unsaved drag). */
    public void resetPhotos() {
        photos.clear();
        photos.addAll(lastSet);
        adapter.notifyDataSetChanged();
    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    public void setAddEnable(boolean enable) {
        addEnabled = enable;
        adapter.notifyDataSetChanged();
    }

    /** Someone else's photos: no add cell is used and nothing can be dragged. */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        adapter.notifyDataSetChanged();
    }

    public void setOnAddClickListener(OnClickListener listener) {
        addClickListener = listener;
    }

    public void setOnSequenceChangeListener(OrderListener listener) {
        orderListener = listener;
    }

    private boolean showsAddCell() {
        return addEnabled && !readOnly;
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        // The add cell sits just past the photos, at index photos.size(). It bypasses the item
        // click listener, so the click sound is played here instead.
        if (showsAddCell() && position == photos.size()) {
            playSoundEffect(android.view.SoundEffectConstants.CLICK);
            if (addClickListener != null) {
                addClickListener.onClick(view);
            }
            return true;
        }
        return super.performItemClick(view, position, id);
    }

    /** Shows every row, so the grid can sit inside a scroll view. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits a MeasureSpec. With AT_MOST, the
        // grid takes the full height of all its rows instead of scrolling itself.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    private boolean startDrag(int position) {
        // the avatar (cell 0) and the add cell stay where they are
        if (readOnly || position <= 0 || position >= photos.size()) {
            return false;
        }
        dragPosition = position;
        // A snapshot of the order taken before any move, so finishDrag can tell whether anything
        // changed.
        orderBeforeDrag = new ArrayList<Photo>(photos);
        if (getParent() != null) {
            // This keeps an enclosing scroll view from taking the moves of the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Redraws so the dragged cell shows dimmed.
        adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While dragging, every event comes to this view instead of its cells.
        return dragPosition != INVALID_POSITION || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // pointToPosition gives INVALID_POSITION (-1) off the cells. The check below
                // rejects that along with the avatar and the add cell.
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (target > 0 && target < photos.size() && target != dragPosition) {
                    // Remove then insert shifts the cells in between. For example, dragging B from
                    // 1 to 3 in [A, B, C, D] gives [A, C, D, B].
                    Photo item = photos.remove(dragPosition);
                    photos.add(target, item);
                    dragPosition = target;
                    adapter.notifyDataSetChanged();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                finishDrag();
                return true;
            default:
                return true;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void finishDrag() {
        // State is cleared before the listener runs, so a listener that calls setPhotos sees no
        // drag in progress.
        dragPosition = INVALID_POSITION;
        List<Photo> old = orderBeforeDrag;
        orderBeforeDrag = null;
        adapter.notifyDataSetChanged();
        // List.equals compares in order, so a drag that ends where it started reports nothing.
        // lastSet is not updated here, so resetPhotos still undoes this drag.
        if (old != null && !old.equals(photos) && orderListener != null) {
            // The listener gets a copy of the new order, so later drags do not change it. The
            // elements are the objects given to setPhotos.
            orderListener.onPhotoOrderChanged((List) new ArrayList<Photo>(photos), (List) old);
        }
    }

    /** A cell as high as it is wide. */
    static final class SquareCell extends FrameLayout {
        final NetworkImageView image;

        SquareCell(Context context) {
            super(context);
            image = new NetworkImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setDefaultImageResId(R.drawable.default_contact_icon);
            addView(image, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Measuring the height with the width spec makes every cell square.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    final class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One extra cell for the add cell when it shows.
            return photos.size() + (showsAddCell() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // null for the add cell.
            return position < photos.size() ? photos.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells carry the image, default image and alpha of their last position. Each
            // branch below resets all three.
            SquareCell cell = convertView instanceof SquareCell ? (SquareCell) convertView
                    : new SquareCell(parent.getContext());
            if (position >= photos.size()) {
                cell.image.setDefaultImageResId(R.drawable.btn_add_group_item);
                // Dropping the URL keeps a recycled cell's earlier image from replacing the add
                // icon.
                cell.image.setImageUrl(null, ImageCacheManager.getInstance().getImageLoader());
                cell.image.setImageResource(R.drawable.btn_add_group_item);
                cell.setAlpha(1f);
                return cell;
            }
            Photo item = photos.get(position);
            cell.image.setDefaultImageResId(R.drawable.default_contact_icon);
            String url = item == null ? null : item.getUrl();
            // The default avatar, a null item or a missing URL all show the contact icon instead
            // of loading anything.
            if (item == null || item.isDefault() || TextUtils.isEmpty(url)) {
                cell.image.setImageUrl(null, ImageCacheManager.getInstance().getImageLoader());
                cell.image.setImageResource(R.drawable.default_contact_icon);
            } else {
                cell.image.setImageUrl(url, ImageCacheManager.getInstance().getImageLoader());
            }
            // Half-transparent for the cell being dragged and for a failed upload.
            boolean dimmed = position == dragPosition || (item != null && item.isLocked());
            cell.setAlpha(dimmed ? 0.5f : 1f);
            return cell;
        }
    }
}
