package sg.bigo.xhalo.iheima.gift;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.VGiftInfo;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseFragment;

/**
 * One page of the gift store: the gifts of one group in rows of three. A tapped gift goes to the
 * store's listener with whether the user's balance covers one of it.
 */
abstract class GiftPageFragment extends BaseFragment implements View.OnClickListener {
    GiftGridAdapter adapter;
    View loadingView;
    private GiftActionListener giftListener;
    private GiftManager.GiftListener listListener;

    /** 0 for common gifts, 1 for fortune gifts. */
    abstract int groupType();

    abstract GiftManager.GiftListener createListListener();

    abstract List<VGiftInfo> loadGifts();

    public void setGiftListener(GiftActionListener listener) {
        giftListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xhalo_common_gift_fragment, container, false);
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        loadingView = view.findViewById(R.id.loading_view);
        // The adapter gets this fragment as its click listener, and onClick expects the tapped
        // view tagged with its VGiftInfo.
        adapter = new GiftGridAdapter(getActivity(), this);
        listView.setAdapter(adapter);
        // Kept in a field, so onDestroyView removes the same listener object that was added.
        listListener = createListListener();
        GiftManager.getInstance().addListener(listListener);
        List<VGiftInfo> gifts = loadGifts();
        // loadGifts must not return null. When it is empty, the loading view stays up.
        if (gifts.isEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            adapter.setGifts(gifts);
            loadingView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        GiftManager.getInstance().removeListener(listListener);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Clicks with no gift tag, or with no listener set, are dropped.
        if (!(tag instanceof VGiftInfo) || giftListener == null) {
            return;
        }
        VGiftInfo gift = (VGiftInfo) tag;
        boolean enough = true;
        // Outside the store fragment, enough stays true and no balance is checked.
        Fragment parent = getParentFragment();
        if (parent instanceof XhaloGiftStoreFragment) {
            XhaloGiftStoreFragment store = (XhaloGiftStoreFragment) parent;
            // vm_typeid 1 is paid from the coin balance, anything else from diamonds. vm_count is
            // the price of one gift, so a balance of 10 against a price of 10 counts as enough.
            double balance = gift.vm_typeid == 1 ? store.getCoinBalance() : store.getDiamondBalance();
            enough = balance >= gift.vm_count;
        }
        giftListener.onGiftSelected(gift.vgift_name, gift, enough);
    }
}
