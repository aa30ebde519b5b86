package sg.bigo.xhalo.iheima.widget.gridview;

import android.content.Context;
import android.net.Uri;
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

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;

/**
 * The photo strip of a profile: the avatar in the first cell, then the album photos, then (when
 * adding is enabled) an "add" cell. The grid shows all its rows (it sits in a scroll view). The
 * owner can long-press a photo (not the avatar) and drag it to another cell; the new order is
 * reported to the {@link OnOrderChangeListener}. Item clicks go to the usual
 * {@link AdapterView.OnItemClickListener} with the photo's index; the add cell calls the add click
 * listener instead.
 */
public class DragPhotoGridView extends GridView {

    /** Pictures for the "fake://avatar_..." placeholder URLs. */
    public static int unknownAvatarRes = R.drawable.xhalo_default_contact_icon;
    public static int maleAvatarRes = R.drawable.xhalo_default_contact_icon_male_circle;
    public static int femaleAvatarRes = R.drawable.xhalo_default_contact_icon_female_circle;
    public static int maleForbiddenAvatarRes = R.drawable.xhalo_default_contact_icon_male_forbidden;
    public static int femaleForbiddenAvatarRes = R.drawable.xhalo_default_contact_icon_female_forbidden;
    public static int unknownForbiddenAvatarRes = R.drawable.xhalo_default_contact_icon_male_forbidden;

    /** One cell's photo. Implementations give either getUrl or getSmallUrl. */
    public interface PhotoGridItem {
        /**
         * getUrl and getSmallUrl each default to the other, so an implementation must override at
         * least one of them or the call never returns.
         */
        default String getUrl() {
            return getSmallUrl();
        }

        default String getSmallUrl() {
            return getUrl();
        }

        boolean isPlaceholder();

        default boolean isForbidden() {
            return false;
        }

        default boolean isDeleted() {
            return false;
        }
    }

    public interface OnOrderChangeListener {
        /**
         * photos is a copy of the new order, and oldPhotos is the order when the drag began. This
         * is called only when the two differ.
         */
        void onOrderChanged(List<PhotoGridItem> photos, List<PhotoGridItem> oldPhotos);
    }

    /**
     * Index 0 is the avatar. The add cell is not in this list; it sits at position photos.size().
     */
    private final List<PhotoGridItem> photos = new ArrayList<PhotoGridItem>();
    private final PhotoAdapter adapter = new PhotoAdapter();
    private boolean addEnabled;
    private boolean editing;
    private boolean filterEnabled;
    private OnClickListener addClickListener;
    private OnOrderChangeListener orderListener;

    /**
     * This is the index of the photo being dragged, or INVALID_POSITION when no drag is running.
     * It follows the photo as the photo moves.
     */
    private int dragPosition = INVALID_POSITION;
    private List<PhotoGridItem> orderBeforeDrag;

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
        // A layout that sets no column count, or sets auto_fit, gets four columns.
        if (getNumColumns() <= 0 || getNumColumns() == AUTO_FIT) {
            setNumColumns(4);
        }
        // This is 4 dp in pixels, truncated. For example, it is 12 px at density 3.
        int spacing = (int) (4 * getResources().getDisplayMetrics().density);
        setHorizontalSpacing(spacing);
        setVerticalSpacing(spacing);
        setStretchMode(STRETCH_COLUMN_WIDTH);
        super.setAdapter(adapter);
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return startDrag(position, view);
            }
        });
    }

    public List<PhotoGridItem> getPhotos() {
        // This returns the live list, not a copy. A caller that changes it must call
        // notifyPhotosChanged.
        return photos;
    }

    /** Replaces the photos; the list is copied. */
    public void setPhotos(List<? extends PhotoGridItem> newPhotos) {
        // A null list leaves the grid with no photos.
        photos.clear();
        if (newPhotos != null) {
            photos.addAll(newPhotos);
        }
        adapter.notifyDataSetChanged();
    }

    /** Like setPhotos, but with filtering on, photos marked deleted are left out. */
    public void setFilterPhotos(List<? extends PhotoGridItem> newPhotos) {
        List<PhotoGridItem> shown = new ArrayList<PhotoGridItem>();
        if (newPhotos != null) {
            for (PhotoGridItem item : newPhotos) {
                // Null items are always dropped. Deleted items are dropped only while filtering is
                // on.
                if (item == null || (filterEnabled && item.isDeleted())) {
                    continue;
                }
                shown.add(item);
            }
        }
        setPhotos(shown);
    }

    public void setFilterEnabled(boolean enabled) {
        // The setting applies from the next setFilterPhotos call; the photos shown now are not
        // filtered again.
        filterEnabled = enabled;
    }

    public void notifyPhotosChanged() {
        adapter.notifyDataSetChanged();
    }

    public void setAddEnable(boolean enable) {
        addEnabled = enable;
        adapter.notifyDataSetChanged();
    }

    /** True when the owner may add photos (the grid shows the add cell). */
    public boolean isEditable() {
        return addEnabled;
    }

    public void setIsEdit(boolean edit) {
        editing = edit;
        adapter.notifyDataSetChanged();
    }

    public boolean isEditing() {
        return editing;
    }

    public void setOnAddClickListener(OnClickListener listener) {
        addClickListener = listener;
    }

    public void setOnSequenceChangeListener(OnOrderChangeListener listener) {
        orderListener = listener;
    }

    boolean isAddPosition(int position) {
        // The add cell comes one past the last photo. For example, with 3 photos it is position 3.
        return addEnabled && position == photos.size();
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        if (isAddPosition(position)) {
            // The add cell bypasses super, so the click sound is played here.
            playSoundEffect(android.view.SoundEffectConstants.CLICK);
            if (addClickListener != null) {
                addClickListener.onClick(view);
            }
            // The click is consumed even with no add listener, so the item-click listener never
            // gets the add cell's position.
            return true;
        }
        return super.performItemClick(view, position, id);
    }

    /** Shows every row, so the grid can sit inside a scroll view. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A huge AT_MOST height lets every row be measured. Integer.MAX_VALUE >> 2 is 536870911,
        // which fits the 30 size bits of a MeasureSpec.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    private boolean startDrag(int position, View view) {
        // The avatar (cell 0) and the add cell do not move; only the owner reorders.
        if (!(editing || addEnabled) || position <= 0 || position >= photos.size()) {
            return false;
        }
        dragPosition = position;
        // This copy of the order is what finishDrag compares against.
        orderBeforeDrag = new ArrayList<PhotoGridItem>(photos);
        if (getParent() != null) {
            // This keeps a scrolling parent from taking the moves as a scroll while a photo is
            // dragged.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The grid is redrawn so the dragged cell shows dimmed.
        adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragPosition != INVALID_POSITION) {
            // During a drag, every event goes to onTouchEvent and none reaches the child cells.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                // pointToPosition returns INVALID_POSITION over spacing or outside the cells.
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                // Position 0 and the add cell are never targets, so the avatar stays first.
                if (target > 0 && target < photos.size() && target != dragPosition) {
                    // Removing and then inserting shifts the cells in between. For example,
                    // dragging 3 onto 1 turns [A,B,C,D] into [A,D,B,C].
                    PhotoGridItem item = photos.remove(dragPosition);
                    photos.add(target, item);
                    dragPosition = target;
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                finishDrag();
                return true;
            default:
                // Other actions are consumed too, so the grid neither scrolls nor clicks during a
                // drag.
                return true;
        }
    }

    private void finishDrag() {
        dragPosition = INVALID_POSITION;
        List<PhotoGridItem> old = orderBeforeDrag;
        orderBeforeDrag = null;
        adapter.notifyDataSetChanged();
        // The lists are compared item by item, so a drag that ends where it began reports nothing.
        if (old != null && !old.equals(photos) && orderListener != null) {
            orderListener.onOrderChanged(new ArrayList<PhotoGridItem>(photos), old);
        }
    }

    /** The picture for a "fake://avatar_..." URL, or 0 for a real one. */
    public static int fakeUrlRes(String url) {
        if (url == null || !url.startsWith("fake://")) {
            return 0;
        }
        if ("fake://avatar_male".equals(url)) {
            return maleAvatarRes;
        } else if ("fake://avatar_female".equals(url)) {
            return femaleAvatarRes;
        } else if ("fake://avatar_male_forbidden".equals(url)) {
            return maleForbiddenAvatarRes;
        } else if ("fake://avatar_female_forbidden".equals(url)) {
            return femaleForbiddenAvatarRes;
        } else if ("fake://avatar_unknown_forbidden".equals(url)) {
            return unknownForbiddenAvatarRes;
        }
        return unknownAvatarRes;
    }

    /** A cell as high as it is wide. */
    static class SquareCell extends FrameLayout {
        final SimpleDraweeView image;

        SquareCell(Context context) {
            super(context);
            image = new SimpleDraweeView(context);
            image.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(image);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width spec is passed for the height too, so the cell is as high as the column is
            // wide.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    final class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The add cell is one extra cell past the photos.
            return photos.size() + (addEnabled ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position < photos.size() ? photos.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only when it is a SquareCell.
            SquareCell cell = convertView instanceof SquareCell ? (SquareCell) convertView
                    : new SquareCell(parent.getContext());
            if (position >= photos.size()) {
                // A recycled cell may still hold a photo's URI, so it is cleared before the add
                // picture is set.
                cell.image.setImageURI((Uri) null);
                cell.image.setImageResource(R.drawable.xhalo_btn_add_group_item);
                // The alpha is reset because a recycled cell may have been dimmed.
                cell.setAlpha(1f);
                return cell;
            }
            PhotoGridItem item = photos.get(position);
            String url = item == null ? null : item.getUrl();
            int res = fakeUrlRes(url);
            if (res != 0) {
                cell.image.setImageURI((Uri) null);
                cell.image.setImageResource(res);
            } else if (!TextUtils.isEmpty(url)) {
                cell.image.setImageURI(Uri.parse(url));
            } else {
                cell.image.setImageURI((Uri) null);
                cell.image.setImageResource(unknownAvatarRes);
            }
            // The cell being dragged, and deleted or forbidden photos, are drawn at half alpha.
            boolean dimmed = position == dragPosition || (item != null && (item.isDeleted() || item.isForbidden()));
            cell.setAlpha(dimmed ? 0.5f : 1f);
            return cell;
        }
    }
}
