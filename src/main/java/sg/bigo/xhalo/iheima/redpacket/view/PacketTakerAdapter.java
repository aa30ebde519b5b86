package sg.bigo.xhalo.iheima.redpacket.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.sdk.protocol.redpacket.UserRedPacketInfo;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.UserInfoLoader;

/**
 * Rows of the people who took a red packet: avatar, name, time and amount; once every packet is
 * taken the best share is marked. Profiles are fetched only for the visible rows, and not while
 * the list scrolls.
 */
class PacketTakerAdapter extends BaseAdapter {

    /** Where the list stands, and whether all the packets are gone. */
    interface ListPositionSource {
        int getFirstVisiblePos();

        int getLastVisiblePos();

        boolean isAllTaken();
    }

    private final Context context;
    private final Handler handler;
    /**
     * setTakers copies the entries in here, so later changes to the caller's list show only after
     * another setTakers.
     */
    private final List<UserRedPacketInfo> takers = new ArrayList<UserRedPacketInfo>();
    /**
     * Hours and minutes only, in the device's default locale and time zone.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private ListPositionSource positionSource;
    /**
     * While this is true, getView fetches no profiles, and rows keep an empty name until they are
     * bound again.
     */
    private boolean scrolling;

    PacketTakerAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    void setPositionSource(ListPositionSource source) {
        positionSource = source;
    }

    void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    /**
     * A null list clears the rows.
     */
    void setTakers(List<UserRedPacketInfo> list) {
        takers.clear();
        if (list != null) {
            takers.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Position of the largest share, or -1. */
    private int bestPosition() {
        // With no takers this stays -1, so no row gets the crown.
        int best = -1;
        for (int i = 0; i < takers.size(); i++) {
            // The strict comparison keeps the first of equal shares, so only one row is marked on
            // a tie.
            if (best < 0 || takers.get(i).packet_money > takers.get(best).packet_money) {
                best = i;
            }
        }
        return best;
    }

    @Override
    public int getCount() {
        return takers.size();
    }

    @Override
    public Object getItem(int position) {
        // A position out of range gives null instead of throwing.
        return position >= 0 && position < takers.size() ? takers.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.xhalo_item_red_packet_detail, parent, false);
            holder = new ViewHolder();
            holder.avatar = (YYAvatar) convertView.findViewById(R.id.iv_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.money = (TextView) convertView.findViewById(R.id.tv_count);
            holder.best = convertView.findViewById(R.id.iv_ow_crown);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserRedPacketInfo taker = takers.get(position);
        // The uid is set before the fetch, so a late answer for this row's previous taker is
        // dropped in TakerInfoCallback.
        holder.uid = taker.uid;
        // The timestamp is in seconds. The 1000L makes the product a long; 1500000000 * 1000 would
        // overflow an int.
        holder.time.setText(timeFormat.format(new Date(taker.timestamp * 1000L)));
        // packet_money is in hundredths, so 1234 shows as "12.34". Locale.US keeps the dot as the
        // decimal sign.
        holder.money.setText(String.format(Locale.US, "%.2f", taker.packet_money / 100f));
        // bestPosition scans every taker for each row that is bound.
        boolean best = positionSource != null && positionSource.isAllTaken() && position == bestPosition();
        holder.best.setVisibility(best ? View.VISIBLE : View.GONE);
        // Cleared so a reused row does not show the previous taker's name while the profile loads.
        holder.name.setText("");
        // Profiles are fetched only for rows on screen, and not during a scroll.
        if (!scrolling && isVisible(position)) {
            UserInfoLoader.getInstance().getUserInfoByUidMultiple(taker.uid, new TakerInfoCallback(holder, taker.uid, handler));
        }
        return convertView;
    }

    private boolean isVisible(int position) {
        // Without a position source every row counts as visible.
        if (positionSource == null) {
            return true;
        }
        // The list has one header row, so row n of the adapter is list position n + 1.
        int listPos = position + 1;
        // A negative last position counts every row as visible.
        return listPos >= positionSource.getFirstVisiblePos() && listPos <= positionSource.getLastVisiblePos()
                || positionSource.getLastVisiblePos() < 0;
    }

    static class ViewHolder {
        YYAvatar avatar;
        TextView name;
        TextView time;
        TextView money;
        View best;
        /**
         * The uid of the taker the row shows now; it is compared when a profile arrives.
         */
        int uid;
    }

    /** Fills a row with the taker's profile unless the row was reused for someone else. */
    static class TakerInfoCallback implements UserInfoLoader.UserInfoCallback {
        final ViewHolder holder;
        final int uid;
        final Handler handler;

        TakerInfoCallback(ViewHolder holder, int uid, Handler handler) {
            this.holder = holder;
            this.uid = uid;
            this.handler = handler;
        }

        @Override
        public void onUserInfo(final ContactInfoStruct userInfo) {
            // With no profile, the row keeps its empty name.
            if (userInfo == null) {
                return;
            }
            // The views are updated on the handler's thread, whatever thread the loader answers
            // on.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The uid is checked when the runnable runs, since the row may have been
                    // reused for another taker meanwhile.
                    if (holder.uid == uid) {
                        holder.name.setText(userInfo.name);
                        holder.avatar.setAvatarUrlWithGender(userInfo.headIconUrl, userInfo.gender);
                    }
                }
            });
        }
    }
}
