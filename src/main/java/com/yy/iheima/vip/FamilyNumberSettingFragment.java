package com.yy.iheima.vip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.yy.iheima.BaseFragment;
import com.yy.iheima.outlets.VipFamilyLet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

/**
 * Sets the family number: the number typed is shown for confirmation, then sent to the server;
 * its answer reaches FamilyNumberResultTask on the UI thread.
 */
public class FamilyNumberSettingFragment extends BaseFragment {
    static final String TAG = "FamilyNumberSetting";

    EditText phoneEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_family_number_setting, container, false);
        phoneEdit = (EditText) view.findViewById(R.id.et_family_phone);
        view.findViewById(R.id.btn_family_phone_set).setOnClickListener(new FamilyNumberClickListener(this));
        return view;
    }

    /** Asks to confirm the number typed; an empty one is refused at once. */
    final void showFamilyNumberInput() {
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getActivity(), R.string.setting_family_phone_tips, Toast.LENGTH_SHORT).show();
            return;
        }
        CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setTitle(R.string.setting_family_phone);
        dialog.setMessage(phone);
        dialog.setPositiveButton(getString(R.string.ok), new FamilyNumberConfirmListener(this, phone, dialog));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.show();
    }

    /** Sends the number to the server. */
    final void submitFamilyNumber(String phone) {
        FamilyNumberActivity activity = (FamilyNumberActivity) getActivity();
        if (activity == null) {
            return;
        }
        activity.showProgressDialog(R.string.loading);
        try {
            VipFamilyLet.setFamilyPhone(phone, new SetFamilyNumberCallback(this, phone));
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "setFamilyPhone: service unbound");
            activity.hideProgressDialog();
        }
    }

    /** The server's answer (0: set), shown on the UI thread. */
    static void onSetFamilyNumberResult(FamilyNumberSettingFragment fragment, int resultCode, String phone) {
        fragment.uiHandler.post(new FamilyNumberResultTask(fragment, resultCode, phone));
    }
}
