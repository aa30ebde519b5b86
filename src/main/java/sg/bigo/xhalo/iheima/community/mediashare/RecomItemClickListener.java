package sg.bigo.xhalo.iheima.community.mediashare;

import android.view.View;

import sg.bigo.xhalo.iheima.community.mediashare.data.MSRecomItemInfo;
import sg.bigo.xhalo.iheima.contact.ContactLauncher;

/**
 * Opens the contact page of the recommended user whose avatar was tapped. The item is captured
 * when the row is bound.
 */
class RecomItemClickListener implements View.OnClickListener {
    final RecomUserAdapter adapter;
    final MSRecomItemInfo item;

    RecomItemClickListener(RecomUserAdapter adapter, MSRecomItemInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ContactLauncher.openContactByUid(this.adapter.context, this.item.getUid());
    }
}
