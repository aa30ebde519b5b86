package sg.bigo.xhalo.iheima.redpacket.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the packet count: marks it above 50 packets and shows the total anew, since a normal
 * packet's total is the count times the diamonds of one.
 */
class PacketNumWatcher implements TextWatcher {
    static final int MAX_NUM = 50;
    final CreateRedPacketFragment fragment;

    PacketNumWatcher(CreateRedPacketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Parsed the same way as in PacketDiamondWatcher, so both watchers agree on the figures.
        CreateRedPacketFragment.PacketInput input = fragment.new PacketInput();
        input.parseInput(fragment.diamondEdit.getText().toString(), fragment.numEdit.getText().toString(),
                fragment.packetType);
        // Exactly 50 packets is allowed; 51 is marked.
        CreateRedPacketFragment.notifyNumExceed(fragment, input.num > MAX_NUM);
        // The total is shown again because a change of count alone changes it.
        PacketDiamondWatcher.showTotal(fragment, input);
    }
}
