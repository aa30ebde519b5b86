/*
 * Screen for sending a gift to one target user. parseIntent reads and vets the target, then
 * showGiftStoreFragment installs the store fragment, which reports picks back through
 * GiftActionListener. onGiftSelected either routes to a charge screen or opens the count dialog.
 * The dialog's GiftCountClickListener checks the balance and calls onGiftSent, which either starts
 * the send through GiftManager or shows the insufficient-funds dialog. countDialog is shared with
 * the result callbacks, which dismiss and clear it.
 */
package sg.bigo.xhalo.iheima.gift;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.prefs.DialBackGainPrefs;
import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;
import sg.bigo.xhalo.iheima.settings.dialbackfee.ShareToGainChargeActivity;
import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.xhalo.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalo.iheima.widget.imageview.GiftNoDefaultImageView;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.StringUtils;
import sg.bigo.drarimex.sdk.outlet.DialbackCalls;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.VGiftInfo;

public class XhaloGiftStoreAndSendCountActivity extends BaseActivity implements GiftActionListener {
    /**
     * Set by showGiftStoreFragment and read by the balance callbacks and the count dialog; it
     * stays null until the store has been shown in this instance.
     */
    XhaloGiftStoreFragment giftStoreFragment;
    String targetName;
    /**
     * 0 means no target, and parseIntent finishes the activity in that case.
     */
    private int targetUid = 0;
    /**
     * Passed unchanged to GiftManager.sendGift; it is -1 when the intent has no custom_type extra.
     */
    private int customType;
    private String targetIcon;
    private String targetGender;
    /**
     * The open gift count dialog, or null; onGiftSent, showInsufficientDialog and the result
     * callbacks dismiss and clear it.
     */
    CommonDialog countDialog;
    protected MutilWidgetRightTopbar topBar;

    /**
     * Held in a field so that the exact object added in onCreate can be passed to removeListener
     * in onDestroy.
     */
    private GiftManager.GiftListener balanceListener = new GiftStoreSendCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_gift_main);
        // Registered before the intent is parsed, so it is in place even if parseIntent finishes
        // the activity; onDestroy removes it.
        GiftManager.getInstance().addListener(balanceListener);
        topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topBar.initLayout();
        topBar.setLeftClickListener(new BackClickListener(this));
        // On recreation the fragment manager restores the previous store fragment, so a new one is
        // added only on a first launch with a valid target.
        if (parseIntent(getIntent()) && savedInstanceState == null) {
            showGiftStoreFragment();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent replaces the current store with one built for the new target; a rejected
        // target finishes the activity instead.
        if (parseIntent(intent)) {
            showGiftStoreFragment();
        }
    }

    @Override
    protected void onDestroy() {
        GiftManager.getInstance().removeListener(balanceListener);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            DialbackCalls.unregisterStateListener(new BalanceCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh store fragment from the current target fields and swaps it into the
     * container. The argument keys uid, gender, icon and name are the ones XhaloGiftStoreFragment
     * reads in onActivityCreated.
     */
    private void showGiftStoreFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        giftStoreFragment = new XhaloGiftStoreFragment();
        // The listener must be set before commit, because the fragment's pager hands it to each
        // page fragment when that page is first created.
        giftStoreFragment.setGiftListener(XhaloGiftStoreAndSendCountActivity.this);
        Bundle args = new Bundle();
        args.putInt("uid", targetUid);
        args.putString("gender", targetGender);
        args.putString("icon", targetIcon);
        args.putString("name", targetName);
        giftStoreFragment.setArguments(args);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.xhalo_push_left_in, R.anim.xhalo_push_left_out, R.anim.xhalo_push_right_in,
                              R.anim.xhalo_push_right_out);
        // Uses replace rather than add, so repeated calls from onNewIntent leave a single fragment
        // tagged store.
        ft.replace(R.id.fragment_container, giftStoreFragment, "store");
        ft.commit();
    }

    /**
     * Builds the quantity picker for one gift. The six tiles carry tags 0 to 5, which
     * GiftCountClickListener maps to counts 1, 10, 66, 188, 520 and 1314. Tile 0 starts selected,
     * matching the default index 0 and the X1 caption.
     */
    private void showGiftCountDialog(final String targetName, final VGiftInfo giftInfo) {
        if (countDialog != null) {
            countDialog = null;
        }
        countDialog = new CommonDialog(this, true, true, true);
        View titleView = View.inflate(this, R.layout.xhalo_dialog_gift_count_title, null);
        GiftNoDefaultImageView icon = (GiftNoDefaultImageView) titleView.findViewById(R.id.icon);
        icon.setImageUrl(giftInfo.img_url);
        TextView name = (TextView) titleView.findViewById(R.id.name);
        name.setText(giftInfo.vgift_name);
        final TextView countMsg = (TextView) titleView.findViewById(R.id.tips);
        countMsg.setText("选择礼物数量X1");
        final TextView specialMsg = (TextView) titleView.findViewById(R.id.tips2);
        countDialog.setTitleView(titleView);
        View contentView = View.inflate(this, R.layout.xhalo_dialog_gift_count_content, null);
        View _1 = contentView.findViewById(R.id._1);
        TextView _1count = (TextView) _1.findViewById(R.id.count);
        _1count.setText("1");
        TextView _1mean = (TextView) _1.findViewById(R.id.mean);
        _1mean.setText("一心一意");
        _1.setSelected(true);
        // Each tag is the tile's index in the views array given to the listener, so the array
        // order must match these tags.
        _1.setTag(0);
        View _10 = contentView.findViewById(R.id._10);
        TextView _10count = (TextView) _10.findViewById(R.id.count);
        _10count.setText("10");
        TextView _10mean = (TextView) _10.findViewById(R.id.mean);
        _10mean.setText("十全十美");
        _10.setTag(1);
        View _66 = contentView.findViewById(R.id._66);
        TextView _66count = (TextView) _66.findViewById(R.id.count);
        _66count.setText("66");
        TextView _66mean = (TextView) _66.findViewById(R.id.mean);
        _66mean.setText("一切顺利");
        _66.setTag(2);
        View _188 = contentView.findViewById(R.id._88);
        TextView _188count = (TextView) _188.findViewById(R.id.count);
        _188count.setText("188");
        TextView _188mean = (TextView) _188.findViewById(R.id.mean);
        _188mean.setText("要抱抱");
        _188.setTag(3);
        View _520 = contentView.findViewById(R.id._99);
        TextView _520count = (TextView) _520.findViewById(R.id.count);
        _520count.setText("520");
        TextView _520mean = (TextView) _520.findViewById(R.id.mean);
        _520mean.setText("我爱你");
        _520.setTag(4);
        View _1314 = contentView.findViewById(R.id._188);
        TextView _1314count = (TextView) _1314.findViewById(R.id.count);
        _1314count.setText("1314");
        TextView _1314mean = (TextView) _1314.findViewById(R.id.mean);
        _1314mean.setText("一生一世");
        _1314.setTag(5);
        countDialog.setBodyView(contentView);
        // One listener serves all six tiles and both buttons, telling them apart by view id and
        // tag, and it remembers the selected index between clicks.
        final GiftCountClickListener countClicker = new GiftCountClickListener(new View[] { _1, _10, _66, _188, _520, _1314 }, 0, countMsg, specialMsg,
                                                                                XhaloGiftStoreAndSendCountActivity.this, giftInfo, giftStoreFragment);
        _1.setOnClickListener(countClicker);
        _10.setOnClickListener(countClicker);
        _66.setOnClickListener(countClicker);
        _188.setOnClickListener(countClicker);
        _520.setOnClickListener(countClicker);
        _1314.setOnClickListener(countClicker);
        countDialog.setNegativeButton("取消", countClicker);
        countDialog.setPositiveButton("赠送", countClicker);
        countDialog.showDialog();
    }

    /**
     * Returns true only when the store should be shown. A null intent or a rejected target
     * finishes the activity and returns false. A missing name starts an asynchronous lookup whose
     * ContactNameCallback sets the title later; otherwise the title is set now.
     */
    protected boolean parseIntent(Intent intent) {
        if (intent != null) {
            targetUid = intent.getIntExtra("touid", 0);
            int uid = 0;
            try {
                uid = ConfigServiceProxy.getRegionCode();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            if (targetUid == 0 || uid == targetUid) {
                finish();
                return false;
            }
            targetName = intent.getStringExtra("name");
            targetIcon = intent.getStringExtra("icon");
            targetGender = intent.getStringExtra("gender");
            customType = intent.getIntExtra("custom_type", -1);
            if (StringUtils.isEmpty(targetName)) {
                UserInfoLoader.getInstance().getUserInfoByUidMultiple(targetUid, new ContactNameCallback(this));
            } else {
                updateTitle(targetName);
            }
            return true;
        } else {
            finish();
            return false;
        }
    }

    /**
     * Does nothing when the top bar is not yet set up or the name is null.
     */
    final void updateTitle(final String name) {
        if (topBar != null && name != null) {
            topBar.setTitle("赠送礼物给" + name);
        }
    }

    @Override
    public void onGiftSelected(final String name, final VGiftInfo giftInfo, boolean enough) {
        if (!enough) {
            Intent intent = new Intent();
            if (giftInfo.vm_typeid == 1) {
                intent.setClass(this, ShareToGainChargeActivity.class);
            } else {
                intent.setClass(this, DialbackChargeInfoActivity.class);
            }
            startActivity(intent);
        } else {
            showGiftCountDialog(name, giftInfo);
        }
    }

    @Override
    public void onGiftSent(VGiftInfo giftInfo, int count, boolean enough) {
        if (giftInfo == null || count == 0) {
            if (countDialog != null) {
                countDialog.dismissDialog();
                countDialog = null;
            }
        } else {
            if (enough) {
                showProgress(R.string.xhalo_loading);
                GiftManager.getInstance().sendGift(targetUid, giftInfo.vgift_typeid, count, customType);
            } else {
                showInsufficientDialog(giftInfo);
            }
        }
    }

    CommonDialog insufficientDialog;

    /**
     * Closes the count dialog first so only one dialog is on screen. vm_typeid 1 is checked
     * against coins and offers the share-to-gain action. Any other type offers charging, and the
     * FIRST_CHARGE share-channel flag picks the first-charge variant. A null gift does nothing.
     */
    void showInsufficientDialog(final VGiftInfo giftInfo) {
        if (giftInfo != null) {
            if (countDialog != null) {
                countDialog.dismissDialog();
                countDialog = null;
            }
            if (insufficientDialog != null) {
                insufficientDialog = null;
            }
            insufficientDialog = new CommonDialog(this, false, false, false);
            View titleView = View.inflate(this, R.layout.xhalo_dialog_title, null);
            TextView title = (TextView) titleView.findViewById(R.id.title);
            TextView subTitle = (TextView) titleView.findViewById(R.id.sub_title);
            subTitle.setVisibility(View.GONE);
            View contentView = View.inflate(this, R.layout.xhalo_dialog_content, null);
            ImageView icon = (ImageView) contentView.findViewById(R.id.img);
            TextView msg = (TextView) contentView.findViewById(R.id.msg);
            msg.setVisibility(View.GONE);
            if (giftInfo.vm_typeid == 1) {
                title.setText("金币数量不足，去赚些金币吧");
                icon.setImageResource(R.drawable.xhalo_icon_jinbi_enought);
                insufficientDialog.setPositiveButton("分享赚金币", new ShareToGainClickListener(this));
            } else {
                if (DialBackGainPrefs.hasShareChannelFlag(this, "FIRST_CHARGE")) {
                    // The first-charge title contains a line break, so single-line mode is turned
                    // off for it.
                    title.setSingleLine(false);
                    title.setText("钻石数量不足\n首次充值礼包活动进行中！");
                    icon.setImageResource(R.drawable.xhalo_icon_first_zuanshi_enought);
                } else {
                    title.setText("钻石数量不足，请先充值吧！");
                    icon.setImageResource(R.drawable.xhalo_icon_zuanshi_enought);
                }
                insufficientDialog.setPositiveButton("马上充值", new ChargeInfoClickListener(this));
            }
            insufficientDialog.setTitleView(titleView);
            insufficientDialog.setBodyView(contentView);
            insufficientDialog.showDialog();
        }
    }

    /**
     * Click handler for the count dialog: negative cancels, positive checks the cost against the
     * balance and reports the result, and a tile click moves the selection. selectedIndex indexes
     * giftViews and stays in 0 to 5, because it starts at 0 and only takes tile tags.
     */
    static class GiftCountClickListener implements View.OnClickListener {
        private View[] giftViews;
        private int selectedIndex;
        private TextView countText;
        private TextView specialHint;
        private VGiftInfo giftInfo;
        private XhaloGiftStoreFragment storeFragment;
        private GiftActionListener listener;

        public GiftCountClickListener(View[] views, int defaultIndex, TextView countTextView, TextView specialMsgTextView, GiftActionListener lsn,
                VGiftInfo info, XhaloGiftStoreFragment fragment) {
            giftViews = views;
            selectedIndex = defaultIndex;
            countText = countTextView;
            specialHint = specialMsgTextView;
            listener = lsn;
            giftInfo = info;
            storeFragment = fragment;
        }

        @Override
        public void onClick(View v) {
            if (v != null) {
                if (v.getId() == R.id.negative) {// Cancel
                    listener.onGiftSent(null, 0, true);
                } else if (v.getId() == R.id.positive) {
                    // The cost is vm_count times count; for example, a gift priced 5 sent 10 times
                    // needs a balance of at least 50. Before the fragment has loaded balances, its
                    // getters return Double.MAX_VALUE, so the check passes. A null fragment, or a
                    // vm_typeid other than 1 or 2, also leaves it true.
                    int count = getCountByIndex(selectedIndex);
                    boolean balanceEnough = true;
                    if (storeFragment != null) {
                        if (giftInfo.vm_typeid == 1) {
                            balanceEnough = (storeFragment.getCoinBalance() >= giftInfo.vm_count * count);
                        } else if (giftInfo.vm_typeid == 2) {
                            if (storeFragment.getDiamondBalance() >= giftInfo.vm_count * count) {
                                balanceEnough = true;
                            } else {
                                balanceEnough = false;
                            }
                        }
                    }
                    listener.onGiftSent(giftInfo, count, balanceEnough);
                } else {
                    // Any other view routed here must carry an Integer tag, since a null or
                    // non-Integer tag fails on this unboxing cast.
                    int index = (Integer) v.getTag();
                    if (selectedIndex != index) {
                        giftViews[selectedIndex].setSelected(false);
                        giftViews[index].setSelected(true);
                        selectedIndex = index;
                        int count = getCountByIndex(index);
                        countText.setText(String.format("选择礼物数量X%s", String.valueOf(count)));
                        // Only the 1314 tile, index 5, reaches this threshold and shows the second
                        // hint line.
                        if (count >= 1314) {
                            specialHint.setVisibility(View.VISIBLE);
                        } else {
                            specialHint.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        /**
         * Maps a tile index to its quantity; for example, index 4 gives 520. Any index outside 0
         * to 5 gives 0, which onGiftSent treats like a cancel.
         */
        private int getCountByIndex(int index) {
            int count = 0;
            switch (index) {
            case 0:
                count = 1;
                break;
            case 1:
                count = 10;
                break;
            case 2:
                count = 66;
                break;
            case 3:
                count = 188;
                break;
            case 4:
                count = 520;
                break;
            case 5:
                count = 1314;
                break;
            }
            return count;
        }

    }
}
