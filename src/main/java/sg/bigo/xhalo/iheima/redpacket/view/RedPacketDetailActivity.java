/*
 * Shows one red packet's details: the sender's avatar and name, the message, the current user's
 * share and the list of takers. Those views sit in the header of a ListView. The room and packet
 * ids come from the intent. Once the service is bound, fetchPacketDetail posts a query with
 * PacketDetailCallback. refreshViews renders the package-visible fields takers, sender, packetMsg,
 * totalCount, totalAmount and packetKind. The adapter reads visible positions and the all-taken
 * state back through the ListPositionSource methods, and the handler passed to it also carries the
 * scroll listener's delayed refresh.
 */
package sg.bigo.xhalo.iheima.redpacket.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;
import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.ImageSaver;
import sg.bigo.drarimex.sdk.outlet.OutletCalls;
import sg.bigo.drarimex.sdk.protocol.redpacket.UserRedPacketInfo;

public class RedPacketDetailActivity extends BaseActivity implements PacketTakerAdapter.ListPositionSource {
    public static final String TAG = RedPacketDetailActivity.class.getName();

    private TextView allTakenText;
    int lookupId;
    ContactInfoStruct sender;
    String packetId;
    List<UserRedPacketInfo> takers;
    String packetMsg;
    private MutilWidgetRightTextTopbar topbar;
    private View bgView;
    private YYAvatar avatar;
    private TextView fromText;
    private TextView additionText;
    private TextView diamondCountText;
    int totalCount;
    int totalAmount;
    private ListView listView;
    PacketTakerAdapter adapter;
    long roomId;
    private int myMoney;
    int packetKind;
    boolean headerBgDrawn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_red_packet_detail);
        // Missing extras leave roomId at 0 and packetId null, and both go into the detail query as
        // they are.
        roomId = getIntent().getLongExtra("key_current_room_id", 0);
        packetId = getIntent().getStringExtra("key_current_packet_id");
        topbar = (MutilWidgetRightTextTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.xhalo_red_packet);
        View rightView = LayoutInflater.from(this).inflate(R.layout.xhalo_topbar_right_textview, null);
        topbar.addRightView(rightView, false);
        topbar.setRightText("账户");
        topbar.setOnClickRightListener(new ChargeInfoClickListener(this));
        View v = View.inflate(this, R.layout.xhalo_layout_red_packet_detail_header, null);
        avatar = (YYAvatar) v.findViewById(R.id.image_item_avatar);
        fromText = (TextView) v.findViewById(R.id.tv_packet_from);
        additionText = (TextView) v.findViewById(R.id.tv_packet_addition_msg);
        diamondCountText = (TextView) v.findViewById(R.id.tv_diamond_count);
        allTakenText = (TextView) v.findViewById(R.id.tv_all_packet_taken);
        // The header texts stay empty until refreshViews fills them.
        fromText.setText("");
        additionText.setText("");
        diamondCountText.setText("");
        allTakenText.setText("");
        bgView = v.findViewById(R.id.ll_red_packet_bg);
        // The background is applied once the header has its final size. layoutListener is already
        // set at this point because field initializers run before onCreate.
        bgView.addOnLayoutChangeListener(layoutListener);
        listView = (ListView) findViewById(R.id.lv_red_packet_detail);
        listView.addHeaderView(v);
        // The adapter receives the same handler that the scroll listener uses to post its delayed
        // refresh.
        adapter = new PacketTakerAdapter(this, handler);
        listView.setAdapter(adapter);
        adapter.setPositionSource(this);
        listView.setOnScrollListener(new PacketListScrollListener(this));
    }

    /**
     * Returns early unless the header is exactly as wide as the display and has a positive height,
     * which holds only after layout. It then decodes the bitmap sampled for w by h and sets the
     * same drawable on the header, the root view and the topbar child. A null view or running out
     * of memory is logged and leaves headerBgDrawn false, so the next refreshViews tries again.
     */
    final void applyBlurBackground() {
        try {
            int w = bgView.getWidth();
            int h = bgView.getHeight();
            Point sz = new Point();
            getWindowManager().getDefaultDisplay().getSize(sz);
            if (w != sz.x) {
                return;
            }
            if (h <= 0) {
                return;
            }
            Bitmap bm = ImageSaver.decodeResourceSampled(getResources(), R.drawable.xhalo_red_packet_bg, w, h);
            BitmapDrawable blur = new BitmapDrawable(getResources(), bm);
            setBackgroundCompat(bgView, blur);
            setBackgroundCompat(findViewById(R.id.red_packet_root_view), blur);
            setBackgroundCompat(topbar.findViewById(R.id.layout_child), blur);
            headerBgDrawn = true;
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    private void setBackgroundCompat(View v, Drawable d) {
        // setBackground exists from API 16 (Jelly Bean) on; earlier versions use
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackground(d);
        } else {
            v.setBackgroundDrawable(d);
        }
    }

    @Override
    public int getFirstVisiblePos() {
        return listView.getFirstVisiblePosition();
    }

    @Override
    public int getLastVisiblePos() {
        return listView.getLastVisiblePosition();
    }

    @Override
    public boolean isAllTaken() {
        // Kind 0 or a null taker list never counts as all taken. Otherwise the result is true only
        // when a positive totalCount equals the number of takers, e.g. 5 of 5.
        if (packetKind != 0 && takers != null) {
            return totalCount > 0 && totalCount == takers.size();
        }
        return false;
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        // The topbar refresh and the detail query wait until the service is bound; an unbound
        // failure in the query is caught and logged in fetchPacketDetail.
        topbar.refreshTopbar();
        fetchPacketDetail();
    }

    View.OnLayoutChangeListener layoutListener = new HeaderLayoutListener(this);

    @Override
    public void onDestroy() {
        // Removes the listener registered in onCreate.
        bgView.removeOnLayoutChangeListener(layoutListener);
        super.onDestroy();
    }

    final void openChargeInfo() {
        Intent intent = new Intent(getBaseContext(), DialbackChargeInfoActivity.class);
        intent.putExtra("EXTRA_TITLE", getString(R.string.xhalo_dialback_call_suggest_charge_mycharge_info));
        startActivity(intent);
    }

    final void refreshViews() {
        // Takes myMoney from the first taker whose uid matches myuid; no match leaves it at 0.
        // takers must be non-null, as its size is read here and again below.
        try {
            myMoney = 0;
            int myuid = ConfigServiceProxy.getRegionCode();
            for (int i = 0; i < takers.size(); ++i) {
                UserRedPacketInfo taker = takers.get(i);
                if (taker != null && taker.uid == myuid) {
                    myMoney = taker.packet_money;
                    break;
                }
            }
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }
        if (sender != null) {
            avatar.setAvatarUrlWithGender(sender.headIconUrl, sender.gender);
            fromText.setText(getString(R.string.xhalo_red_packet_from, sender.name));
        }
        additionText.setText(packetMsg);
        // Amounts are in hundredths: myMoney 1234 shows as 12.34 with the large diamond icon, and
        // 0 shows the snatch-fail text at the smaller size. getDimension returns pixels, hence
        // COMPLEX_UNIT_PX.
        if (myMoney > 0) {
            float f = (float) myMoney / 100;
            diamondCountText.setText(String.format("%.2f", f));
            diamondCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp55));
            Drawable packetDrwable = getResources().getDrawable(R.drawable.xhalo_diamond_large);
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // minimum size.
            packetDrwable.setBounds(0, 0, packetDrwable.getMinimumWidth(), packetDrwable.getMinimumHeight());
            diamondCountText.setCompoundDrawables(packetDrwable, null, null, null);
        } else {
            diamondCountText.setText(R.string.xhalo_red_packet_snatch_fail);
            diamondCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp16));
            diamondCountText.setCompoundDrawables(null, null, null, null);
        }
        // Kind 0 clears the sender line's icon, kind 1 puts the pin icon on its right, and any
        // other value leaves the icon unchanged.
        if (packetKind == 0) {
            fromText.setCompoundDrawables(null, null, null, null);
        } else if (packetKind == 1) {
            Drawable pinDrwable = getResources().getDrawable(R.drawable.xhalo_red_packet_type_pin);
            pinDrwable.setBounds(0, 0, pinDrwable.getMinimumWidth(), pinDrwable.getMinimumHeight());
            fromText.setCompoundDrawables(null, null, pinDrwable, null);
        }
        // used is totalCount minus the number of takers. Example: 10 packets and 4 takers give
        // used 6, so the in-progress text gets 10, the total amount and 4. When used is 0 or less,
        // the sold-out text is shown instead.
        int used = totalCount - takers.size();
        // totalAmount is in hundredths as well, e.g. 2000 becomes 20.0.
        float f = (float) totalAmount / 100;
        String text = null;
        if (used > 0) {
            text = getString(R.string.xhalo_red_packet_snatching, totalCount, f, totalCount - used);
        } else {
            text = getString(R.string.xhalo_red_packet_snatch_out, totalCount, f);
        }
        allTakenText.setText(text);
        // The background is only attempted until one attempt succeeds.
        if (!headerBgDrawn) {
            applyBlurBackground();
        }
    }

    final void fetchSender() {
        // Looks up lookupId and hands the result to SenderInfoCallback.
        UserInfoLoader.getInstance().getUserInfoByUidMultiple(lookupId, new SenderInfoCallback(this));
    }

    private void fetchPacketDetail() {
        try {
            // If the service is unbound, the failure is only logged and the header keeps its empty
            // texts.
            OutletCalls.postRedPacketNotify(roomId, packetId, new PacketDetailCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
