package sg.bigo.xhalo.iheima.contact.view;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.message.picture.PictureViewerActivityV2;
import sg.bigo.xhalo.iheima.widget.gridview.DragPhotoGridView;

/**
 * A tap on a photo of the profile grid. On the profile page the photos are shown full screen,
 * starting at the one tapped; on the edit page the options of that photo open.
 */
class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final ContactFragment viewFragment;
    final ContactEditFragment editFragment;

    /**
     * Exactly one of the two fragments is set; which one decides what a tap does.
     */
    PhotoItemClickListener(ContactFragment fragment) {
        this.viewFragment = fragment;
        this.editFragment = null;
    }

    PhotoItemClickListener(ContactEditFragment fragment) {
        this.viewFragment = null;
        this.editFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (editFragment != null) {
            // clickPos is set before the options open.
            editFragment.clickPos = position;
            editFragment.showAvatarOptions(position);
        } else {
            preview(position);
        }
    }

    private void preview(int position) {
        FragmentActivity activity = viewFragment.getActivity();
        List<DragPhotoGridView.PhotoGridItem> photos = viewFragment.photoGrid.getPhotos();
        // Taps out of range, or while detached, are ignored.
        if (activity == null || position < 0 || position >= photos.size()) {
            return;
        }
        // A forbidden photo that is tapped gives a message instead of the viewer.
        if (photos.get(position).isForbidden()) {
            Toast.makeText(activity, R.string.xhalo_album_deleted_message, Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<PictureViewerActivityV2.GeneralItem> items = new ArrayList<PictureViewerActivityV2.GeneralItem>();
        // index counts only the photos kept. Example: grid [built-in avatar, A, B] with a tap on 2
        // skips one photo before it, so index 1 points at B in [A, B].
        int index = position;
        for (int i = 0; i < photos.size(); i++) {
            // Every grid item is cast to ContactFragment.PhotoItem.
            ContactFragment.PhotoItem p = (ContactFragment.PhotoItem) photos.get(i);
            // Built-in avatars ("fake://") and forbidden photos are not shown.
            if (p.isForbidden() || TextUtils.isEmpty(p.url) || p.url.startsWith("fake://")) {
                if (i < position) {
                    index--;
                }
                continue;
            }
            PictureViewerActivityV2.GeneralItem item = new PictureViewerActivityV2.GeneralItem();
            // The viewer's thumb is the grid url, and its full image is bigUrl.
            item.setThumbUrl(p.url);
            item.setUrl(p.bigUrl);
            items.add(item);
        }
        if (items.isEmpty()) {
            return;
        }
        Intent intent = new Intent(activity, PictureViewerActivityV2.class);
        intent.putExtra("key_is_start_feedlist", true);
        // The index is clamped into the kept list. Example: grid [built-in avatar, A] with a tap
        // on 0 skips the avatar, so index 0 shows A.
        intent.putExtra("key_general_default_index", Math.max(0, Math.min(index, items.size() - 1)));
        intent.putParcelableArrayListExtra("key_general_items", items);
        activity.startActivity(intent);
    }
}
