package sg.bigo.xhalo.iheima.settings;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.sdk.protocol.groupchat.SimpleGroupInfo;
import sg.bigo.drarimex.sdk.module.group.GetAbstractGroupInfoListener;

/** The own family's group: its name is shown in the family row, its info kept to open it. */
final class ItemActionListener implements GetAbstractGroupInfoListener {
    final SettingFragment fragment;
    final long groupId;

    ItemActionListener(SettingFragment fragment, long groupId) {
        this.fragment = fragment;
        this.groupId = groupId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onAbstractGroupInfoReceived(final Map infos) throws RemoteException {
        if (fragment.getActivity() == null) {
            return;
        }
        // The info may arrive off the UI thread; the fragment and its views are touched on it.
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The whole map is kept even when this group is missing from it.
                fragment.groupInfos = (Map<Long, SimpleGroupInfo>) infos;
                // groupId is boxed to a Long, so only Long keys in the map can match.
                SimpleGroupInfo info = infos == null ? null : (SimpleGroupInfo) infos.get(groupId);
                // The row's text view may be absent; the map is stored either way.
                if (fragment.familyTipText != null) {
                    if (info != null && info.groupName != null) {
                        fragment.familyTipText.setText(info.groupName);
                    } else {
                        fragment.familyTipText.setText(R.string.xhalo_setting_item_no_family_tips);
                    }
                }
            }
        });
    }

    @Override
    public void onError(int code) throws RemoteException {
        // The family row keeps its text; the family can still be opened by its id.
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
