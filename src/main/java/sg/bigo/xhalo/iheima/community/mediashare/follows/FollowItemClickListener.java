package sg.bigo.xhalo.iheima.community.mediashare.follows;

import android.view.View;

import sg.bigo.drarimex.iheima.contacts.FollowContactInfoStruct;

/**
 * Follow button of a row not yet followed: its tag is the row's user; the adapter's item listener
 * hears which row and its relation.
 */
class FollowItemClickListener implements View.OnClickListener {
    final FollowListAdapter adapter;

    FollowItemClickListener(FollowListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (!(tag instanceof FollowContactInfoStruct) || adapter.itemListener == null) {
            return;
        }
        FollowContactInfoStruct struct = (FollowContactInfoStruct) tag;
        // indexOf matches by equals. A tag struct no longer in the list, for instance after a
        // refresh replaced the rows, gives -1 and the click is dropped.
        int position = adapter.items.indexOf(struct);
        if (position >= 0) {
            adapter.itemListener.onRelationClick(position, struct.relationType);
        }
    }
}
