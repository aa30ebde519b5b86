/*
 * Opens a tapped friend through ContactLauncher.openContactByUid, which sends verified uids to
 * their chat timeline and others to ContactActivity. Null items and every other row type are
 * ignored.
 */
package sg.bigo.xhalo.iheima.contact;

import android.view.View;
import android.widget.AdapterView;

import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;

class UnbindItemClickListener implements AdapterView.OnItemClickListener {
	final UnbindPhoneFriendActivity activity;
	
	UnbindItemClickListener(UnbindPhoneFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		YYContactListView.ContactItem item = (YYContactListView.ContactItem) parent.getAdapter().getItem(position);
		YYContactListView.DataType type = item != null?item.getDataType():null;
        if (type != null)
        {
            switch (type)
            {
                case TYPE_FRIEND:
                    SimpleContactStruct details = (SimpleContactStruct)item.getPayload();
                    ContactLauncher.openContactByUid(activity, details.uid);
                    break;
                default:
                    break;
            }
        }
	}
}
