/*
 * Shows a full-screen, long-duration toast that announces the reward minutes gained from a share
 * channel, and maps channel keys to the reason text shown in it. The constructor inflates the
 * layout, fills in the minutes, reason and bottom tip, and shows it through a new Toast built on
 * the application context, so callers only need to construct it.
 */
package sg.bigo.xhalo.iheima.settings.dialbackfee;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.xhalo.R;

public class DailyFeeToast extends Toast{
    public DailyFeeToast(Context context, int minutes, String sns) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with a null parent because it becomes the toast's own root view.
        View layout = inflater.inflate(R.layout.xhalo_layout_daily_fee_no_vip, null);

        TextView mins = (TextView) layout.findViewById(R.id.txt_fee_minutes);
        View fee_reason = layout.findViewById(R.id.txt_fee_title);
        // The title line is hidden, so only the minutes, reason and bottom tip are visible.
        fee_reason.setVisibility(View.GONE);

        TextView reason = (TextView) layout.findViewById(R.id.txt_fee_reason);
        TextView bottom = (TextView) layout.findViewById(R.id.txt_bottom_tip);

        // For example, minutes 30 is shown as "+ 30".
        mins.setText("+ " + minutes);
        reason.setText(getShareTip(context, sns));
        bottom.setText(context.getString(R.string.xhalo_share_to_gain_bottom_tips, minutes));

        Toast toast = new Toast(context.getApplicationContext());
        // FILL gravity with zero offsets stretches the toast over the whole screen.
        toast.setGravity(Gravity.FILL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
    
    /**
     * A key that matches no known channel is returned unchanged, so "foo" is shown as "foo" and
     * null stays null. The four feed-style keys format the middle-tips string with a channel
     * label; the other known keys use fixed text.
     */
    public static String getShareTip(Context context, String share) {
        String shareTip = share;
        if ("qzone".equals(share)) {
            shareTip = context.getString(R.string.xhalo_share_to_gain_middle_tips, "QQ空间");
        } else if ("wx_circle".equals(share)) {
            shareTip = context.getString(R.string.xhalo_share_to_gain_middle_tips, "朋友圈");
        } else if ("renren".equals(share)) {
            shareTip = context.getString(R.string.xhalo_share_to_gain_middle_tips, "人人网");
        } else if ("weibo".equals(share)) {
            shareTip = context.getString(R.string.xhalo_share_to_gain_middle_tips, "新浪微博");
        } else if ("sms".equals(share)) {
            shareTip = "获取短信分享奖励";
        } else if ("qq".equals(share)) {
            shareTip = "成功分享到QQ好友";
        } else if ("weixin".equals(share)) {
            shareTip = "成功分享到微信好友";
        } else if( "pdata".equals(share)){
        	shareTip = "完善资料获得奖励";
        }
        return shareTip;
    }
}
