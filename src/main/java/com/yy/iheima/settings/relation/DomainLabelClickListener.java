/*
 * Applies single selection to the domain labels of SelectDirectionActivity, writing the choice
 * into the activity's package-visible fields selectedPosition, industryDomain and
 * industryDomainId, which its done button later copies into the business card. A click on another
 * label restyles the old one and highlights the new one; a click on the selected label clears all
 * three fields.
 */
package com.yy.iheima.settings.relation;

import android.widget.TextView;

import com.yy.iheima.settings.LabelContainerView;
import com.yy.sdk.module.relationship.data.IndustryDomainStruct;
import com.yy.yymeet.R;

class DomainLabelClickListener implements LabelContainerView.OnLabelClickListener {
    final SelectDirectionActivity activity;
    DomainLabelClickListener(SelectDirectionActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onLabelClick(int position, LabelContainerView.LabelWithCountView labelView) {
        if (position != activity.selectedPosition) {
            // -1 means no label is highlighted, so there is no old label to restyle.
            if (activity.selectedPosition != -1) {
                LabelContainerView.LabelWithCountView vg = activity.industryView.getLabel(activity.selectedPosition);
                TextView tv = vg.getLabelView();
                activity.resetLabelStyle(tv);
            }
            TextView selectedTV = labelView.getLabelView();
            activity.selectedPosition = position;
            activity.industryDomain = selectedTV.getText().toString();
            // The tag is the IndustryDomainStruct stored by showIndustryDomains, which is how a
            // label yields its domain id.
            IndustryDomainStruct struct = (IndustryDomainStruct) selectedTV.getTag();
            activity.industryDomainId = struct.id;
            selectedTV.setBackgroundResource(R.drawable.drawable_btn_white_solid_black_stroke);
            selectedTV.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            // clicking the selected label again clears the selection
            activity.selectedPosition = -1;
            activity.industryDomain = "";
            activity.industryDomainId = -1;
            activity.resetLabelStyle(labelView.getLabelView());
        }
    }
}
