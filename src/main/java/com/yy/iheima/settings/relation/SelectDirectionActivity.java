/*
 * Shows the domains of one chosen industry as labels and saves the picked domain into the user's
 * business card. onCreate shows the cached domains at once and asks the server for a list only
 * when the cached version differs from the one in the intent; onDomainList then replaces the
 * labels and posts a SaveDomainTask. onServiceBound loads the card, DomainLabelClickListener fills
 * the selection fields, and the done button copies them into the card and sends it, with
 * BusinessCardUpdateCallback updating local storage on success.
 */
package com.yy.iheima.settings.relation;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.chatroom.random.RandomRoomPrefs;
import com.yy.iheima.contacts.BusinessCard;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.settings.LabelContainerView;
import com.yy.iheima.settings.LabelSettingItemCardView;
import com.yy.iheima.sharepreference.IndustryAndDomainPref;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.relationship.GetIndustryDomainsListener;
import com.yy.sdk.module.relationship.RelationshipManager;
import com.yy.sdk.module.relationship.data.IndustryDomainStruct;
import com.yy.sdk.protocol.relationship.RelationshipConfig;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class SelectDirectionActivity extends BaseActivity implements View.OnClickListener, GetIndustryDomainsListener {

    private TextView           emptyView;
    private ProgressBar        progressBar;
    /**
     * Package-visible so DomainLabelClickListener can find and restyle the previously selected
     * label.
     */
    LabelSettingItemCardView industryView;

    private String     industryName;
    int                selectedPosition  = -1;
    /**
     * Until a label is clicked these hold 0 and null, and the done button writes those values into
     * the card.
     */
    int                industryDomainId;
    String             industryDomain;
    private BusinessCard businessCard;
    /**
     * The domains shown. Right after the cached load its size tells whether the local cache had
     * any entries.
     */
    private Collection<IndustryDomainStruct> domains = new ArrayList<IndustryDomainStruct>();
    private int        industryId;
    private boolean    isRandomRoomEdit; // from RandomRoomUserInfoEdit
    /**
     * Set in onServiceBound when the stored card has no industry; read only to decide whether to
     * report the first-industry event.
     */
    private boolean    industryEmpty     = false;

    static final String TAG         = SelectDirectionActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_direction);
        MutilWidgetRightTopbar topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.select_industry_direction);
        Button donebtn = (Button) View.inflate(this, R.layout.layout_common_right_button, null);
        donebtn.setText(R.string.ok);
        donebtn.setId(R.id.txt_id);
        topbar.addRightWidget(donebtn, true);
        donebtn.setOnClickListener(this);
        isRandomRoomEdit = getIntent().getBooleanExtra("random_room_user_info_edit", false);

        industryView = (LabelSettingItemCardView) findViewById(R.id.label_container);
        industryView.getRightTextView().setCompoundDrawables(null, null, null, null);
        industryView.getRightTextView().setText("");

        industryName = getIntent().getStringExtra("key_industry");
        industryView.getLeftTextView().setText(industryName);
        industryView.setShouldExpand(false);
        industryView.setMaxLineCount(50);
        industryView.setOnItemClickListener(new DomainLabelClickListener(this));
        emptyView = (TextView) findViewById(R.id.tv_result_empty);
        progressBar = (ProgressBar) findViewById(com.yy.iheima.R.id.progress_bar);
        industryId = getIntent().getIntExtra("key_industry_id", 0);
        // The value from RelationshipConfig.Client.getType, named uid here, keys the cached
        // domains and their version together with the industry id.
        int uid = RelationshipConfig.Client.getType(this);
        // -1 when the extra is absent.
        int localDomainVer = getIntent().getIntExtra("key_domain_ver", -1);
        Collection<IndustryDomainStruct> local_cache = IndustryAndDomainPref.getDomains(this, uid, industryId);
        // Cached labels appear before any network reply; a null cache leaves the list empty.
        showIndustryDomains(local_cache);
        // An empty cache counts as version 0 whatever is stored. Example: the intent says 3 and
        // the cache is empty, so 0 differs from 3 and a fetch from version 0 is sent; with 3
        // cached and 3 expected no request is made.
        int localVersion = domains.size() < 1 ? 0 : IndustryAndDomainPref.getVersion(this, false, uid, industryId);
        // fetch from server when the cached version differs from the expected one
        if (localDomainVer != localVersion) {
            progressBar.setVisibility(View.VISIBLE);
            // The reply arrives in onDomainList or onFailed, which hide the progress bar again.
            RelationshipManager.getInstance().updateUserExtraInfo(industryId, uid, localVersion, this);
        }
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        int uid = 0;
        try {
            // If the service is unbound the uid stays 0 and the contact lookup uses that.
            uid = ConfigOutlet.getChannel();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        ContactInfoStruct contactStruct = ContactInfoUtils.contactInfoByUid(this, uid);
        // When no card is found businessCard stays null and the done button has no effect.
        if (contactStruct != null && contactStruct.businessCard != null) {
            businessCard = contactStruct.businessCard;
            if (businessCard == null || TextUtils.isEmpty(businessCard.industry)) {
                industryEmpty = true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.txt_id:
            try {
                // Without a loaded card the click is ignored and the screen stays open.
                if (businessCard != null) {
                    businessCard.industry = industryName;
                    businessCard.industryDomain = industryDomain;
                    businessCard.industryId = String.valueOf(industryId);
                    businessCard.industryDomainId = String.valueOf(industryDomainId);
                    // The request is sent before finishing; local storage is updated later by
                    // BusinessCardUpdateCallback, and only on success.
                    saveBusinessCard(ConfigOutlet.getChannel(), businessCard);
                    // Reported only when this edit gives a random-room user an industry for the
                    // first time, and guarded by the type_statis_industry_ flag that the first
                    // report sets.
                    if (industryEmpty && isRandomRoomEdit) {
                        if (!TextUtils.isEmpty(industryName)) {
                            if (!RandomRoomPrefs.getFlag("type_statis_industry_")) {
                                RandomRoomPrefs.setFlag("type_statis_industry_", true);
                                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "RandomRoomUserIndustryNew", null);
                            }
                        }
                    }
                    // RESULT_OK makes SelectIndustryActivity finish as well, so both pickers close
                    // together.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                break;
            }
        default:
            break;
        }
    }

    /**
     * Shows the domains in place of any shown before, so a server reply after a cached load
     * replaces the cached labels. Each label's tag holds its struct so a click can recover the
     * domain id.
     */
    private void showIndustryDomains(Collection<IndustryDomainStruct> domains) {
        // A null collection leaves the current labels untouched, while an empty one clears them.
        if (domains != null) {
            this.domains.clear();
            industryView.clearLabels();
            this.domains.addAll(domains);
            int i = 0;
            for (IndustryDomainStruct struct : domains) {
                industryView.addLabel();
                LabelContainerView.LabelWithCountView viewGroup = industryView.getLabel(i);
                viewGroup.getLabelView().setTag(struct);
                viewGroup.getLabelView().setText(struct.name);
                viewGroup.getLabelView().setBackgroundResource(R.drawable.bg_switch_direction_tag_bound);
                viewGroup.getCountView().setVisibility(View.GONE);
                i++;
            }
        }
    }

    void resetLabelStyle(TextView labelView) {
        labelView.setTextColor(getResources().getColor(R.color.black));
        labelView.setBackgroundResource(R.drawable.bg_switch_direction_tag_bound);
    }

    @Override
    public void onDomainList(int indId, List<IndustryDomainStruct> industries, int userId, int version)
            throws RemoteException {
        Context context = MyApplication.getContext();
        // Compares with the version stored for the callback's own userId and indId, not the
        // activity's fields.
        int old = IndustryAndDomainPref.getVersion(context, false, userId, indId);
        BaseLogger.log(TAG, "get IndustryDomainStruct list success old:" + old + ", cur:" + version);
        // A null list only hides the progress bar, keeping whatever labels came from the cache.
        if (industries == null) {
            if (!isActivityDestroyed()) {
                progressBar.setVisibility(View.GONE);
            }
            return;
        }
        // Example: stored 2 and reply 2 with an empty list skips saving and keeps the cached
        // labels; reply 3 with an empty list is saved, shows the empty text and clears the labels;
        // any non-empty list is saved and shown whatever its version.
        if (version > old || industries.size() > 0) {
            // Posted before the view check, so the list is saved even if the activity is already
            // destroyed.
            ThreadUtil.getHandler().post(new SaveDomainTask(this, version, old, context, userId, indId, industries));
            if (!isActivityDestroyed()) {
                progressBar.setVisibility(View.GONE);
                if (industries == null || industries.size() < 1) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                showIndustryDomains(industries);
            }
        } else if (!isActivityDestroyed()) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailed(int errCode) throws RemoteException {
        // Shows the empty text regardless of any labels loaded from the cache.
        if (!isActivityDestroyed() && !isFinishing()) {
            progressBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void saveBusinessCard(int uid, BusinessCard businessCard) throws YYServiceUnboundException {
        // The whole card goes to the server as JSON under the data6 key; the callback gets the uid
        // so it can update the matching local row.
        String json = businessCard.toJsonString();
        HashMap<String, String> update = new HashMap<String, String>();
        update.put("data6", json);
        OutletsApi.updateUserInfo(update, new BusinessCardUpdateCallback(this, businessCard, uid));
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
