package sg.bigo.xhalo.iheima.community.mediashare.follows;

import android.view.View;

import sg.bigo.drarimex.iheima.contacts.FollowContactInfoStruct;

/**
 * Relation button of a row followed both ways: its tag is the user's uid; the adapter's item
 * listener hears which row, so the follow can be dropped.
 */
class FollowDeleteClickListener implements View.OnClickListener {
    final FollowListAdapter adapter;

    FollowDeleteClickListener(FollowListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (!(tag instanceof Integer) || adapter.itemListener == null) {
            return;
        }
        // The tag carries only a uid, so the row is looked up again. A row gone since it was bound
        // gives -1 and no callback.
        FollowContactInfoStruct struct = adapter.findByUid((Integer) tag);
        int position = struct == null ? -1 : adapter.items.indexOf(struct);
        if (position >= 0) {
            adapter.itemListener.onRelationClick(position, struct.relationType);
        }
    }
}
