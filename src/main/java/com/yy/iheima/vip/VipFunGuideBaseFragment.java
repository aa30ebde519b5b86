package com.yy.iheima.vip;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.iheima.BaseFragment;
import com.yy.iheima.outlets.VipFamilyLet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

import java.util.Map;

/**
 * The guide part of a VIP function's screen: the free VIP time given with a charge and with a
 * renewal, as the server describes them, under a count line of how many ways there are.
 */
public class VipFunGuideBaseFragment extends BaseFragment {
    static final String TAG = "VipFunGuideBaseFragment";

    final Handler handler = new Handler(Looper.getMainLooper());
    TextView countView;
    TextView chargeFreeText;
    TextView renewFreeText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vip_fun_guide, container, false);
        countView = (TextView) view.findViewById(R.id.tv_vip_guide_count);
        chargeFreeText = (TextView) view.findViewById(R.id.tv_vip_guide_charge_free);
        renewFreeText = (TextView) view.findViewById(R.id.tv_vip_guide_renew_free);
        return view;
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        try {
            VipFamilyLet.getChargeFreeTime(new ChargeInfoCallback(this));
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "getChargeFreeTime: service unbound");
        }
    }

    /** Shows the free time of a charge and of a renewal, one text a line, and their count. */
    final void showChargeInfo(Map chargeFree, Map renewFree) {
        // The answer can come after the fragment has left its activity or before its views exist.
        // In that case nothing is shown.
        if (getActivity() == null || countView == null) {
            return;
        }
        chargeFreeText.setText(joinLines(chargeFree));
        renewFreeText.setText(joinLines(renewFree));
        // The count covers every map entry, including the ones joinLines skips as empty, and a
        // null map adds 0. For example, 2 charge entries and 1 renewal entry give "3".
        int count = (chargeFree == null ? 0 : chargeFree.size()) + (renewFree == null ? 0 : renewFree.size());
        new LazyAdapter(this, getString(R.string.vip_fun_guide_free_time)).setCount(String.valueOf(count));
    }

    /**
     * Values are joined in the map's iteration order, and null or empty ones are skipped. There is
     * no trailing newline. For example, "x", "", "y" gives "x\ny", and a null map gives "".
     */
    private static String joinLines(Map texts) {
        if (texts == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object text : texts.values()) {
            if (text != null && !TextUtils.isEmpty(text.toString())) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(text);
            }
        }
        return sb.toString();
    }
}
