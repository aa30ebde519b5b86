package sg.bigo.xhalo.iheima.chat.message;

import android.widget.TextView;
import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;

/**
 * A group member's name loaded: shown on the row if it still holds that member (uid tag).
 */
class DisplayNameCallback implements ContactInfoHelper.ResultCallback<String> {
    final ChatMessageAdapter owner;
    final TextView nameView;

    DisplayNameCallback(ChatMessageAdapter owner, TextView nameView) {
        this.owner = owner;
        this.nameView = nameView;
    }

    @Override
    public void onResult(String name, String tag) {
        // Rows are reused. The uid tag tells whether this row still shows the member asked for,
        // and if not, the name is dropped.
        if (tag != null && tag.equals(nameView.getTag(ChatMessageAdapter.appNameResId))) {
            nameView.setText(name);
        }
    }
}
