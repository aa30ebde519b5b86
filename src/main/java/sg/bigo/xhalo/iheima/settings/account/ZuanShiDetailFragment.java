package sg.bigo.xhalo.iheima.settings.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.util.CountFormatter;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.outlet.DialbackCalls;

/**
 * First page of the account detail pager: the diamond (ZuanShi) side of the account, with its
 * total for the month as the service keeps it.
 */
public class ZuanShiDetailFragment extends BaseFragment {

    private TextView totalView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.xhalo_layout_my_account_detail, container, false);
        totalView = (TextView) root.findViewById(R.id.tv_diamond_month_total_content);
        return root;
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        // The total comes from the service, so it is read once the service is bound. If that
        // happens before onCreateView, totalView is still null and nothing is shown.
        showTotal();
    }

    private void showTotal() {
        if (totalView == null) {
            return;
        }
        try {
            totalView.setText(CountFormatter.formatDouble(DialbackCalls.getPacketLoss()));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
