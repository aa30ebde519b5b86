package com.yy.iheima.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.iheima.BaseFragment;
import com.yy.iheima.settings.PhoneBookContactSettingActivity;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.widget.dialog.CallDialog;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;

import java.util.List;

/**
 * The phone page of a contact's detail screen: each phone of the contact with where the number is
 * from; a tap offers a free or normal call, the message icon opens an SMS, a long press copies the
 * number, and a phone-book number can be edited. The contact comes from the screen's model.
 */
public class PhoneFragment extends BaseFragment implements ContactInfoModel.ContactInfoListener {

    /** The views of one phone row. */
    static final class PhoneFragmentCallback {
        TextView phoneView;
        TextView locationView;
    }

    ContactInfoModel model;
    private LinearLayout phoneContainer;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_person_info_detail_layout, container, false);
        phoneContainer = (LinearLayout) root.findViewById(R.id.layout_detail_phone_container);
        emptyView = (TextView) root.findViewById(R.id.tv_detail_empty);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        // If the host provides no model, the model stays null and no phones are drawn on creation.
        if (activity instanceof ContactInfoModel.ContactInfoModelProvider) {
            model = ((ContactInfoModel.ContactInfoModelProvider) activity).getContactInfoModel();
        }
        if (model != null) {
            model.addListener(this);
            showPhones();
        }
    }

    @Override
    public void onDestroyView() {
        if (model != null) {
            // Removing the listener stops the model from calling into a view that no longer
            // exists.
            model.removeListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onContactLoaded(boolean success) {
        Activity activity = getActivity();
        if (activity != null) {
            // The model may report from another thread, so the rows are rebuilt on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPhones();
                }
            });
        }
    }

    @Override
    public void onInfoCompletedRateChange() {
    }

    /** Draws the phones again, after the host page reloaded the contact. */
    public void updateUi() {
        showPhones();
    }

    /** One row per phone of the contact; a phone the contact hides is masked. */
    final void showPhones() {
        // This does nothing before the view exists or after the fragment is detached.
        if (phoneContainer == null || getActivity() == null) {
            return;
        }
        // The rows are rebuilt from scratch each time, so repeated calls never duplicate them.
        phoneContainer.removeAllViews();
        List<ContactInfoModel.ContactItem> phones = model.getAllContactItems();
        // A null list and an empty list both show the empty text.
        boolean empty = phones == null || phones.isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (ContactInfoModel.ContactItem phone : phones) {
            phoneContainer.addView(createPhoneRow(inflater, phone));
        }
    }

    private View createPhoneRow(LayoutInflater inflater, ContactInfoModel.ContactItem phone) {
        View row = inflater.inflate(R.layout.item_person_info_phone, phoneContainer, false);
        PhoneFragmentCallback holder = new PhoneFragmentCallback();
        holder.phoneView = (TextView) row.findViewById(R.id.tv_phone);
        holder.locationView = (TextView) row.findViewById(R.id.tv_description);
        ImageView msgIcon = (ImageView) row.findViewById(R.id.iv_msg);
        ImageView phoneIcon = (ImageView) row.findViewById(R.id.iv_phone);

        boolean visible = model.canShowItemPhone(phone);
        String shown = visible ? phone.displayNumber : ContactInfoModel.maskPhone(phone.displayNumber);
        holder.phoneView.setText(shown);
        // The location is cleared here, and the background lookup fills it in later.
        holder.locationView.setText("");
        row.setTag(holder);

        // A masked number gets no tap, no copy, no SMS icon and no location lookup.
        if (visible) {
            row.setOnClickListener(new PhoneRowClickListener(this, phone));
            row.setOnLongClickListener(new NumberCopyLongClickListener(this, phone));
            // The SMS icon shows only for mobile numbers.
            boolean mobile = PhoneNumUtil.getPhoneNumberType(getActivity(), phone.displayNumber)
                    == PhoneNumUtil.YYPhoneNumberType.MOBILE;
            msgIcon.setVisibility(mobile ? View.VISIBLE : View.GONE);
            msgIcon.setOnClickListener(new PhoneMessageClickListener(this, phone));
            ThreadUtil.getBackgroundHandler().post(
                    new LookupLocationRunnable(this, getActivity(), phone, holder, shown));
        } else {
            row.setOnLongClickListener(new NoOpLongClickListener(this));
            msgIcon.setVisibility(View.GONE);
        }
        // Only a friend's phone icon responds to a tap.
        if (phone.isFriend()) {
            phoneIcon.setOnClickListener(new PhoneItemClickListener(this));
        }
        // Only a phone-book number can be edited.
        if (phone.isLocalPhone()) {
            holder.locationView.setOnClickListener(new EditContactClickListener(this, phone));
        }
        return row;
    }

    /** Offers a free call (for an account or a valid number) or a normal call of the phone. */
    final void showCallDialog(ContactInfoModel.ContactItem phone) {
        Activity activity = getActivity();
        // The fragment may already be detached when the tap arrives.
        if (activity == null) {
            return;
        }
        CallDialog dialog = new CallDialog(activity);
        dialog.setTitle(model.getDisplayName());
        dialog.setCallButtonVisibility(View.VISIBLE);
        // A normal call is always offered. A free call is offered only to a registered account or
        // a valid number.
        if (phone.isRegistered() || PhoneNumUtil.isValidPhone(activity.getApplicationContext(), phone.dialNumber)) {
            dialog.setFreeCallButtonVisibility(View.VISIBLE);
        }
        dialog.setListener(new CallDialogCallback(this, activity, phone));
        dialog.show();
    }

    /** Shows the country of the number beside it, while the row still shows that number. */
    final void setPhoneLocation(TextView view, String phone, String location, boolean replace) {
        if (view == null || TextUtils.isEmpty(location)) {
            return;
        }
        // Without replace, a location that is already shown is kept.
        if (replace || TextUtils.isEmpty(view.getText())) {
            view.setText(location);
        }
    }

    /** Opens the phone-book editor on the contact, at this number. */
    final void editContact(ContactInfoModel.ContactItem phone) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PhoneBookContactSettingActivity.class);
        intent.putExtra("contact_id", model.getLinkedPrimaryId());
        intent.putExtra("edit_phone", phone.phone);
        activity.startActivityForResult(intent, 0);
    }
}
