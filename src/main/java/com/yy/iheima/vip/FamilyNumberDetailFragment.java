package com.yy.iheima.vip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.iheima.BaseFragment;
import com.yy.yymeet.R;

/**
 * Shows the family number that is set.
 */
public class FamilyNumberDetailFragment extends BaseFragment {
    static final String KEY_PHONE = "phone";

    TextView phoneText;

    public static FamilyNumberDetailFragment newInstance(String phone) {
        FamilyNumberDetailFragment fragment = new FamilyNumberDetailFragment();
        Bundle args = new Bundle();
        // The number goes in the arguments, so it is there again when the system recreates the
        // fragment.
        args.putString(KEY_PHONE, phone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false, because the fragment manager attaches the view to the container itself.
        View view = inflater.inflate(R.layout.fragment_family_number_detail, container, false);
        phoneText = (TextView) view.findViewById(R.id.tv_family_phone);
        Bundle args = getArguments();
        // Without arguments the text is cleared rather than failing.
        phoneText.setText(args == null ? null : args.getString(KEY_PHONE));
        return view;
    }
}
