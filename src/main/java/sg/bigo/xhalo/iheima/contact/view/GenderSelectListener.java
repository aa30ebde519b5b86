/*
 * Applies a gender picked in a choice dialog on the edit fragment. The chosen index sets the
 * gender row's text and a value of "0" or "1". That value goes to ConfigServiceProxy and the
 * cached self info. When it differs from the fragment's contactInfo, it is also stored there,
 * followed by a basic-info update and an event report.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.text.TextUtils;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.widget.dialog.ChoiceDialog;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

class GenderSelectListener implements ChoiceDialog.ChoiceDialogListener {

    final ContactEditFragment fragment;

    GenderSelectListener(final ContactEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onItemSelected(final int which) {
        final String newSex;
        // Only index 0 maps to "0" and the first label; every other index, such as 1 or 2, maps to
        // "1" and the second label.
        if (which == 0) {
            this.fragment.genderItem.getRightTextView().setText(
                    this.fragment.getResources().getStringArray(
                            R.array.xhalo_gender)[0]);
            newSex = "0";
        } else {
            this.fragment.genderItem.getRightTextView().setText(
                    this.fragment.getResources().getStringArray(
                            R.array.xhalo_gender)[1]);
            newSex = "1";
        }

        try {
            ConfigServiceProxy.removeAccount(newSex);
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }
        // Self info is updated even when the gender is unchanged, and is skipped when the model
        // has none.
        final ContactInfoStruct selfInfo = this.fragment.contactModel.getSelfInfo();
        if (selfInfo != null) {
            selfInfo.gender = newSex;
        }

        // contactInfo must be non-null here. Comparing first avoids a basic-info update and a
        // report when the same gender is picked again.
        if (!TextUtils.equals(newSex, this.fragment.contactInfo.gender)) {
            this.fragment.contactInfo.gender = newSex;
            this.fragment.updateBasicInfo(this.fragment.contactInfo);
            HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "ProfileSetGender");
        }
    }
}
