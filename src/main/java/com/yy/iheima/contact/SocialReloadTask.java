/*
 * Fills SocialFragment's profile cards on the UI thread from its model: email, address, hometown
 * and source cards when updateEmptyState returns false, then work and education experience, then
 * the fragment's tips. Each card is cleared before items are added, so running the task again
 * rebuilds its rows rather than duplicating them. A card's top divider shows only when some card
 * above it is visible, tracked through the emailVisible, addrVisible and hometownVisible flags.
 * Email and address rows get listeners that send mail, show the location or copy the text.
 */
package com.yy.iheima.contact;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.yy.iheima.contact.cardview.EmailItemView;
import com.yy.iheima.contact.cardview.ExperienceItemView;
import com.yy.iheima.contact.cardview.SingleTextItemView;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.StringUtils;
import com.yy.sdk.module.relationship.data.EducationStruct;
import com.yy.sdk.module.relationship.data.ExperienceHolder;
import com.yy.sdk.module.relationship.data.WorkExperienceStruct;

import java.util.List;

class SocialReloadTask implements Runnable {

    final SocialFragment fragment;

    SocialReloadTask(SocialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // 在UI线程中执行的
        if (fragment.getActivity() == null)
            return;
        BaseLogger.debug(SocialFragment.TAG, "mUITask : run()");

        // 如果数据准备好了, 那么就按照实体的数据进行填充
        if (!fragment.updateEmptyState()) {
            // The base info bar hides when the model's detail is empty; its visibility is set only
            // when it changes.
            int infovisibile = fragment.model.isDetailEmpty() ? View.GONE : View.VISIBLE;

            // 设置基本信息条的显示
            if (fragment.baseInfoContainer.getVisibility() != infovisibile) {
                fragment.baseInfoContainer.setVisibility(infovisibile);
            }

            List<String> emails = fragment.model.getEmails();
            boolean emailVisible = false;
            // Emails hide when the model marks them invisible or when the list is null or empty;
            // only a shown email card counts for later dividers.
            if (!fragment.model.isEmailVisible()) {
                fragment.emailCard.setVisibility(View.GONE);

            } else if (emails == null || emails.size() == 0) {
                fragment.emailCard.setVisibility(View.GONE);
            } else {
                emailVisible = true;
                fragment.emailCard.setVisibility(View.VISIBLE);
                fragment.emailCard.clearItems();
                for (int i = 0; i < emails.size(); ++i) {
                    String email = emails.get(i);
                    EmailItemView ei = fragment.emailCard.addItem();
                    ei.getEmailView().setText(email);
                    ei.getEmailImageView().setOnClickListener(new EmailClickListener(this, ei));
                    ei.setOnLongClickListener(new EmailLongClickListener(this, ei));
                }
            }

            List<String> addrs = fragment.model.getAddresses();
            boolean addrVisible = false;
            if (addrs == null || addrs.size() == 0) {
                fragment.addressCard.setVisibility(View.GONE);
            } else {
                addrVisible = true;
                fragment.addressCard.setVisibility(View.VISIBLE);
                fragment.addressCard.clearItems();
                // Divider shows only when the email card above is visible.
                fragment.addressCard.setDividerVisible(emailVisible);
                for (int i = 0; i < addrs.size(); ++i) {
                    String addr = addrs.get(i);
                    SingleTextItemView ei = fragment.addressCard.addItem();
                    ei.getTextView().setText(addr);
                    // Long press copies for every contact; tapping to open the location is wired
                    // only for non-strangers.
                    ei.setOnLongClickListener(new SingleTextLongClickListener(this, ei));
                    if (!fragment.model.isStranger()) {
                        ei.setOnClickListener(new SingleTextClickListener(this, ei));
                    }
                }
            }

            // 添加地址信息的显示
            boolean hometownVisible = false;
            // Needs both a non-empty hometown and relation info; the text comes from the business
            // card's hometown.
            if (fragment.model.isHometownEmpty() || !fragment.model.hasRelationInfo()) {
                fragment.hometownCard.setVisibility(View.GONE);
            } else {
                hometownVisible = true;
                fragment.hometownCard.setVisibility(View.VISIBLE);
                fragment.hometownCard.clearItems();
                SingleTextItemView ei = fragment.hometownCard.addItem();
                ei.getTextView().setText(fragment.model.getBusinessCard().hometown);
                fragment.hometownCard.setDividerVisible(addrVisible || emailVisible);
            }

            // A stranger gets a card showing their display name; a blank or null name hides it,
            // and it is always hidden for non-strangers.
            if (fragment.model.isStranger()) {
                String fromSource = fragment.model.getDisplayName();
                BaseLogger.debug(SocialFragment.TAG, "isFromRandomRoom# displayName:"+(fromSource == null?"null":fromSource));
                if (!StringUtils.isBlank(fromSource)) {
                    fragment.industryCard.setVisibility(View.VISIBLE);
                    fragment.industryCard.clearItems();
                    SingleTextItemView ei = fragment.industryCard.addItem();
                    ei.getTextView().setText(fromSource);
                    // Example: with only the hometown card shown above, isShowDivider is true;
                    // with none of the three shown it is false.
                    boolean isShowDivider = addrVisible || emailVisible || hometownVisible;
                    fragment.industryCard.setDividerVisible(isShowDivider);
                } else {
                    fragment.industryCard.setVisibility(View.GONE);

                }
            } else {
                fragment.industryCard.setVisibility(View.GONE);
            }
        }

        // The experience sections sit outside the empty-state check, so they are redrawn even when
        // updateEmptyState returns true.
        if (!fragment.model.hasWorkExperience()) {
            fragment.workExperienceView.setVisibility(View.GONE);
        } else {
            fragment.workExperienceView.setVisibility(View.VISIBLE);
            fragment.workExperienceView.clearItems();
            ExperienceHolder holder = fragment.model.getRelationData();
            // Loops over the size of the workExperiences list and fetches each entry by index.
            int s = holder.workExperiences.size();

            for (int i = 0; i < s; ++i) {
                WorkExperienceStruct we = holder.getWorkExperience(i);
                ExperienceItemView ei = fragment.workExperienceView.addItem();
                TextView ci = ei.getRightFirstView();
                ci.setText(we.formatCompanyAndDepartment());
                // Start and end are multiplied by 1000 in long arithmetic, so e.g. 1,500,000,000
                // becomes 1,500,000,000,000 without int overflow.
                String period = SocialFragment.formatRelationPeriod(fragment.getActivity(), we.startTime * 1000L, we.endTime * 1000L);
                String positionAndPeriod;
                // Example: position Engineer with period P gives "Engineer (P)"; a null or empty
                // position leaves just P.
                if (!TextUtils.isEmpty(we.position)) {
                    positionAndPeriod = we.position + " (" + period + ")";
                } else {
                    positionAndPeriod = period;
                }
                TextView tv = ei.getRightSecondView();
                tv.setText(positionAndPeriod);
            }
        }

        if (!fragment.model.hasRelationEducation()) {
            fragment.educationExperienceView.setVisibility(View.GONE);
        } else {
            fragment.educationExperienceView.setVisibility(View.VISIBLE);
            fragment.educationExperienceView.clearItems();
            ExperienceHolder holder = fragment.model.getRelationData();
            int s = holder.educations.size();
            for (int i = 0; i < s; ++i) {
                EducationStruct es = holder.getEducation(i);
                ExperienceItemView ei = fragment.educationExperienceView.addItem();
                TextView ci = ei.getRightFirstView();
                ci.setText(es.formatSchoolAndFaculty());
                String degreeAndMajor = es.formatEduLevelAndMajor(fragment.getActivity());
                String period = SocialFragment
                        .formatRelationPeriod(fragment.getActivity(), es.startTime * 1000L, es.endTime * 1000L);
                String degreeMajorAndPeriod;
                // Same rule as work entries: degree and major, then the period in brackets, or the
                // period alone when the degree text is null or empty.
                if (!TextUtils.isEmpty(degreeAndMajor)) {
                    degreeMajorAndPeriod = degreeAndMajor + " (" + period + ")";
                } else {
                    degreeMajorAndPeriod = period;
                }
                TextView tv = ei.getRightSecondView();
                tv.setText(degreeMajorAndPeriod);
            }
        }

        // Tips are refreshed on every run, whatever the empty state.
        fragment.showSelfViewingTips();
        fragment.updateCompleteTipsVisibility();
    }

}
