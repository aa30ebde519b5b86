package sg.bigo.xhalo.iheima.redpacket.view;

import android.text.Editable;
import android.text.TextWatcher;

import sg.bigo.xhalo.iheima.util.CountFormatter;

/**
 * Watches the diamond field: marks it when one packet would hold more than 2000 diamonds, and
 * shows the total with the total's own limit of 2000.
 */
class PacketDiamondWatcher implements TextWatcher {
    /**
     * The two limits are separate constants, so either can change without the other.
     */
    static final double MAX_PER_PACKET = 2000;
    static final double MAX_TOTAL = 2000;
    final CreateRedPacketFragment fragment;

    PacketDiamondWatcher(CreateRedPacketFragment fragment) {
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
        // Both fields are read again on every change, because the total depends on the diamonds,
        // the count and the packet type together.
        CreateRedPacketFragment.PacketInput input = fragment.new PacketInput();
        input.parseInput(fragment.diamondEdit.getText().toString(), fragment.numEdit.getText().toString(),
                fragment.packetType);
        // Exactly 2000 is allowed; only more than that is marked.
        CreateRedPacketFragment.notifyPerMoneyExceed(fragment, input.money > MAX_PER_PACKET);
        showTotal(fragment, input);
    }

    /** Shows the total and marks it when it passes the limit. */
    static void showTotal(CreateRedPacketFragment fragment, CreateRedPacketFragment.PacketInput input) {
        fragment.totalText.setText(CountFormatter.formatDouble(input.total));
        fragment.updateTotalExceed(input.total > MAX_TOTAL);
    }
}
