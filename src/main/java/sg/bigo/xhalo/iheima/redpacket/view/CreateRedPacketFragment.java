/*
 * Collects one red packet's diamond amount, count and message, validates them and posts them to
 * the service for the room given by setRoomId. packetType sets what the diamond field means: for
 * type 0 it is the amount per packet and the total is amount times count; for any other type it is
 * the total itself. Input watchers report limit breaches through the static notify entry points.
 * The update methods recolor the fields, keep one invalid flag per limit and call
 * updateInvalidState. That method picks one invalid type, enables or disables the create button
 * and forwards a hint to the TipListener.
 */
package sg.bigo.xhalo.iheima.redpacket.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.frozen.TextSanitizeWatcher;
import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;
import sg.bigo.xhalo.iheima.util.CountFormatter;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.StringUtils;
import sg.bigo.drarimex.sdk.outlet.OutletCalls;

public class CreateRedPacketFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Receives the hint to show above the form; isShow false means clear it.
     */
    public static interface TipListener {
        public void showTip(boolean isShow, String msg);
    }

    static final String TAG = CreateRedPacketFragment.class.getSimpleName();

    EditText diamondEdit;
    EditText numEdit;
    TextView totalText;
    private TextView unionText;
    private TextView diamondTitle;
    private TextView numTitle;
    private EditText msgEdit;
    private TextView createButton;

    /**
     * 0 treats the diamond field as the per-packet amount; any other value treats it as the total.
     */
    int packetType = 1;

    private long roomId;

    /**
     * One flag per limit; each stays set until its watcher reports the value back in range, and
     * updateInvalidState consults them in the order count, per-packet, total.
     */
    private boolean totalInvalid;
    private boolean perMoneyInvalid;
    private boolean numInvalid;
    /**
     * Holds one of the INVALID_* constants, INVALID_NONE when nothing is out of range.
     */
    private int invalidType = -1; // 表示红包数据项的无效类型
    /**
     * Time of the last accepted create click in epoch milliseconds; 0 until the first click.
     */
    private long lastClickTime;
    private TipListener tipListener;

    // Entry points for the input watchers of this package
    static void notifyNumExceed(CreateRedPacketFragment fragment, boolean exceed) {
        // The fragment's views must exist before these are called, since the updaters recolor
        // them.
        fragment.updateNumExceed(exceed);
    }

    static void notifyPerMoneyExceed(CreateRedPacketFragment fragment, boolean exceed) {
        fragment.updatePerMoneyExceed(exceed);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.xhalo_fragment_create_red_packet, container, false);
        diamondEdit = (EditText) v.findViewById(R.id.et_packet_diamond);
        numEdit = (EditText) v.findViewById(R.id.et_packet_num);
        numTitle = (TextView) v.findViewById(R.id.tv_packet_num_title);
        unionText = (TextView) v.findViewById(R.id.tv_packet_union);
        msgEdit = (EditText) v.findViewById(R.id.et_packet_msg);
        createButton = (TextView) v.findViewById(R.id.tv_create_red_packet);
        createButton.setOnClickListener(this);
        diamondTitle = (TextView) v.findViewById(R.id.tv_packet_diamond_title);
        totalText = (TextView) v.findViewById(R.id.tv_money_total);
        // refreshTypeTitle reads packetType, so setPacketType must be called before the view is
        // created.
        bindTextWatchers();
        refreshTypeTitle();
        return v;
    }

    private void bindTextWatchers() {
        // The message goes through TextSanitizeWatcher; the diamond and count edits get watchers
        // that report limit breaches back to this fragment.
        msgEdit.addTextChangedListener(new TextSanitizeWatcher());
        diamondEdit.addTextChangedListener(new PacketDiamondWatcher(this));
        numEdit.addTextChangedListener(new PacketNumWatcher(this));
    }

    // 防止快速点击
    private boolean isRapidClick() {
        // A click is rapid when it lands within 500 ms after the last accepted one. Rapid clicks
        // do not move lastClickTime, so a burst is measured from its first click. Example: a click
        // at 1000 is accepted, 1300 is rejected and 1600 is accepted. A zero or negative delta, as
        // when the clock moves back, is accepted.
        boolean isQuick = false;
        long currentClickTime = System.currentTimeMillis();
        long delta = currentClickTime - lastClickTime;
        if (0 < delta && delta < 500) {
            isQuick = true;
        } else {
            lastClickTime = currentClickTime;
        }
        return isQuick;
    }

    @Override
    public void onClick(View v) {
        // Only the create button submits, and only when the click is not a rapid repeat.
        if (v.getId() == R.id.tv_create_red_packet && !isRapidClick()) {
            submitPacket();
        }
    }

    /**
     * Numbers parsed from the two edits; each field starts at 0 and stays 0 for text that does not
     * parse.
     */
    class PacketInput {
        public double money = 0;
        public int num = 0;
        public double total = 0;

        /**
         * Returns true if either field failed to parse. For type 0 the total is money times num,
         * otherwise it is money itself: with 2.5 and 4, type 0 gives 10 and type 1 gives 2.5.
         */
        public boolean parseInput(String perMoneyText, String numText, int packetType) {
            boolean r = false;
            try {
                money = Double.parseDouble(perMoneyText);
            } catch (Exception e) {
                r = true;
                money = 0;
            }
            try {
                num = Integer.parseInt(numText);
            } catch (Exception e) {
                r = true;
                num = 0;
            }
            if (packetType == 0) {
                total = money * num;
            } else {
                total = money;
            }
            return r;
        }

        @Override
        public String toString() {
            return "money:" + money + ", num:" + num + ", total:" + CountFormatter.formatDouble(total);
        }
    }

    /**
     * Checks in order that the count is at least 1, the total at least 1 diamond and the
     * per-packet amount at least 0.01; the first failure shows its toast and returns false. For
     * types other than 0 the per-packet amount is total/num, e.g. 10 diamonds over 4 packets gives
     * 2.5. A num of 0 makes that division infinite or NaN, but the count check runs first and
     * rejects it. Example for type 0: 0.005 times 300 gives a total of 1.5, which passes the total
     * check but fails the 0.01 check.
     */
    private boolean validateInput(PacketInput packetInput) {
        boolean r = false;
        double money = 0;
        if (packetType == 0) {
            money = packetInput.money;
        } else {
            money = packetInput.total / packetInput.num;
        }
        if (packetInput.num < 1) {
            Toast.makeText(getActivity(), "红包个数不能小于1个", Toast.LENGTH_LONG).show();
            r = false;
        } else if (packetInput.total < 1) {
            Toast.makeText(getActivity(), "总额不能低于1个钻石", Toast.LENGTH_LONG).show();
            r = false;
        } else if (money < 0.01) {
            Toast.makeText(getActivity(), "单个红包最小单位为0.01个钻石", Toast.LENGTH_LONG).show();
            r = false;
        } else {
            r = true;
        }
        return r;
    }

    private void submitPacket() {
        try {
            PacketInput packetInput = new PacketInput();
            // A field that fails to parse is 0, so validateInput rejects it through the count
            // check or the total check.
            packetInput.parseInput(diamondEdit.getText().toString(), numEdit.getText().toString(), packetType);
            if (validateInput(packetInput)) {
                String msg = msgEdit.getText().toString();
                // An empty message is replaced by the edit's hint text.
                if (StringUtils.isEmpty(msg)) {
                    msg = msgEdit.getHint().toString();
                }
                // If the service call throws YYServiceUnboundException, the catch below hides this
                // progress again.
                showProgress(R.string.xhalo_red_packet_send_please_wait);
                // amount in hundredths of a diamond
                int total = (int) Math.round(packetInput.total * 100);
                // Example: a total of 3.5 diamonds goes out as 350.
                OutletCalls.postRedPacketQuery(roomId, packetType, 2, total, packetInput.num, msg, new SendPacketCallback(this));
            }
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
            hideProgress();
        }
    }

    /**
     * Uses getActivity for the Intent context, so it launches only while isFinishedOrDetached is
     * false.
     */
    final void openChargeInfo() {
        if (!isFinishedOrDetached()) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), DialbackChargeInfoActivity.class);
            intent.putExtra("EXTRA_TITLE", getString(R.string.xhalo_dialback_call_suggest_charge_mycharge_info));
            startActivity(intent);
        }
    }

    public void setPacketType(int type) {
        packetType = type;
    }

    /**
     * Type 0 labels the diamond field as a per-packet amount with no icon; any other type labels
     * it as the total and adds the type icon on the right.
     */
    private void refreshTypeTitle() {
        if (packetType == 0) {
            diamondTitle.setText("单个钻石数");
            diamondTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            diamondTitle.setText("总钻石数");
            diamondTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xhalo_ic_red_packet_random, 0);
        }
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getNumText() {
        String numText = numEdit.getText().toString();
        return numText;
    }

    public String getMsgText() {
        String msgText = msgEdit.getText().toString();
        return msgText;
    }

    /**
     * Copies only the count and the message; the diamond field is left alone, since its meaning
     * differs by packetType. Both fragments must have their views.
     */
    public void copyInputFrom(CreateRedPacketFragment source) {
        numEdit.setText(source.getNumText());
        msgEdit.setText(source.getMsgText());
    }

    /**
     * Switches the count title, edit and unit label between the invalid color and black, records
     * numInvalid and passes on INVALID_NUM or INVALID_NONE. Clearing one breach therefore lets
     * updateInvalidState fall back to another flag that is still set.
     */
    private void updateNumExceed(boolean exceed) {
        int toChangedType = -1;
        if (exceed) {
            numTitle.setTextColor(getResources().getColor(R.color.xhalo_input_text_invalid));
            numEdit.setTextColor(getResources().getColor(R.color.xhalo_input_text_invalid));
            unionText.setTextColor(getResources().getColor(R.color.xhalo_input_text_invalid));
            numInvalid = true;
            toChangedType = INVALID_NUM;
        } else {
            numTitle.setTextColor(getResources().getColor(R.color.xhalo_black));
            numEdit.setTextColor(getResources().getColor(R.color.xhalo_black));
            unionText.setTextColor(getResources().getColor(R.color.xhalo_black));
            numInvalid = false;
            toChangedType = -1;
        }
        LevelLogUtil.debug(TAG, "updateUiNumExceed isExceed:" + exceed + ", mPacketNumInvalid:" + numInvalid + ", toChangedType:" + toChangedType);
        updateInvalidState(toChangedType);
    }

    /**
     * Same pattern for the diamond title and edit, recording perMoneyInvalid and passing on
     * INVALID_PER_MONEY or INVALID_NONE.
     */
    private void updatePerMoneyExceed(boolean exceed) {
        int toChangedType = -1;
        if (exceed) {
            diamondTitle.setTextColor(getResources().getColor(R.color.xhalo_input_text_invalid));
            diamondEdit.setTextColor(getResources().getColor(R.color.xhalo_input_text_invalid));
            perMoneyInvalid = true;
            toChangedType = INVALID_PER_MONEY;
        } else {
            diamondTitle.setTextColor(getResources().getColor(R.color.xhalo_black));
            diamondEdit.setTextColor(getResources().getColor(R.color.xhalo_black));
            perMoneyInvalid = false;
            toChangedType = -1;
        }
        LevelLogUtil.debug(TAG, "updateUiPerPacketMoneyExceed isExceed:" + exceed + ", mPacketPerMoneyInvalid:" + perMoneyInvalid + ", toChangedType:"
                + toChangedType);
        updateInvalidState(toChangedType);
    }

    /**
     * Records totalInvalid without recoloring. The type passed on is INVALID_TOTAL only when
     * packetType is -1, otherwise INVALID_NONE. The total hint then appears through the fallback
     * when neither other flag is set.
     */
    final void updateTotalExceed(boolean exceed) {
        int toChangedType = -1;
        if (exceed) {
            totalInvalid = true;
            if (packetType == -1) {
                toChangedType = INVALID_TOTAL;
            }
        } else {
            totalInvalid = false;
        }
        LevelLogUtil.debug(TAG, "updateUiTotalMoneyExceed isExceed:" + exceed + ", mPacketMoneyTotalInvalid:" + totalInvalid + ", toChangedType:"
                + toChangedType);
        updateInvalidState(toChangedType);
    }

    /**
     * INVALID_NONE has the same value, -1, as the initial invalidType and the -1 literals used in
     * the update methods.
     */
    private static final int INVALID_NONE = -1;
    private static final int INVALID_NUM = 0;
    private static final int INVALID_PER_MONEY = 1;
    private static final int INVALID_TOTAL = 2;

    /**
     * Builds the hint for the current invalidType: at most 50 packets, 2000 diamonds per packet,
     * or 2000 diamonds in total; INVALID_NONE and any other value give null.
     */
    private String getInvalidHint() {
        String hint = null;
        switch (invalidType) {
        case INVALID_NUM:
            hint = String.format("一次最多发%d个红包哦", 50);
            break;
        case INVALID_PER_MONEY:
            hint = String.format("每封红包最多%d个钻石", 2000L);
            break;
        case INVALID_TOTAL:
            hint = String.format("总共不能超过%d个钻石", 2000L);
            break;
        default:
            break;
        }
        return hint;
    }

    private void updateInvalidState(int toChangedType) {
        LevelLogUtil.debug(TAG, "updateInvalidDataChanged toChangedType:" + toChangedType + ", mPacketNumInvalid:" + numInvalid + ", mPacketPerMoneyInvalid:"
                + perMoneyInvalid + ", mPacketMoneyTotalInvalid:" + totalInvalid);
        // An explicit type from the caller wins; INVALID_NONE falls back to the flags still set,
        // in the order count, per-packet, total. Example: the count watcher reports a breach, then
        // the diamond watcher reports a value in range. The second call passes INVALID_NONE, but
        // numInvalid is still true, so the count hint stays.
        invalidType = toChangedType;
        if (invalidType == INVALID_NONE) {
            if (numInvalid) {
                invalidType = INVALID_NUM;
            } else if (perMoneyInvalid) {
                invalidType = INVALID_PER_MONEY;
            } else if (totalInvalid) {
                invalidType = INVALID_TOTAL;
            } else {
                invalidType = INVALID_NONE;
            }
        }

        String msg = null;
        // Any invalid type disables the create button; when all are clear it is enabled again.
        if (invalidType != INVALID_NONE) {
            createButton.setEnabled(false);
            msg = getInvalidHint();
        } else {
            createButton.setEnabled(true);
            msg = null;
        }
        LevelLogUtil.debug(TAG, "updateInvalidDataChanged mCurInvalidType:" + invalidType + ", msg:" + msg);
        // Without a listener the button state still changes but no tip is shown.
        if (tipListener != null) {
            if (invalidType == INVALID_NONE) {
                tipListener.showTip(false, null);
            } else {
                tipListener.showTip(true, msg);
            }
        }
    }

    public void setTipListener(TipListener listener) {
        tipListener = listener;
    }
}
