/*
 * Builds two transient popups from layout resources. One is a full-screen toast with an image, a
 * number and two text lines. The other is a dialog whose header background depends on a success
 * flag. Each static method fills its views from the arguments and shows the result immediately,
 * and neither keeps a reference to what it shows.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.widget.imageview.NumberImageView;

public class CallPopups {
    public static void showSuggestToast(Toast suggestToast, Context context, int drawableResId, int newContionuousLogin, String suggestBottom) {
        // Shows the same toast with the top text line set to the empty string.
        showSuggestToastWithSubtitle(suggestToast, context, drawableResId, newContionuousLogin, suggestBottom, "");
    }

    public static void showSuggestToastWithSubtitle(Toast suggestToast, Context context, int drawableResId, int newContionuousLogin, String suggestBottom, String suggestTop) {
        // Only the toast passed in is cancelled; a null is allowed and simply skipped.
        if (suggestToast != null) {
            suggestToast.cancel();
        }

        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // any container.
        View contView = LayoutInflater.from(context).inflate(R.layout.xhalo_dialback_suggest_toast, null);
        NumberImageView numberDrawable = (NumberImageView) contView.findViewById(R.id.iv_number_view);
        ImageView suggest = (ImageView) contView.findViewById(R.id.iv_top_suggest);
        TextView suggestBottomTextView = (TextView) contView.findViewById(R.id.tv_bottom_suggest);
        TextView suggestTopTextView = (TextView) contView.findViewById(R.id.tv_continuous_login);
        suggestTopTextView.setText(suggestTop);
        // The count becomes its decimal string, e.g. 7 becomes "7", before it reaches the number
        // view.
        numberDrawable.setNumber(String.valueOf(newContionuousLogin), true);
        suggest.setImageResource(drawableResId);
        suggestBottomTextView.setText(suggestBottom);
        Toast dialToast = new Toast(context.getApplicationContext());
        // The toast fills the screen with no offset.
        dialToast.setGravity(Gravity.FILL, 0, 0);
        // 0 is Toast.LENGTH_SHORT.
        dialToast.setDuration(0);
        dialToast.setView(contView);
        dialToast.show();
    }

    public static void showRedPacketDialog(Context context, String text, boolean success) {
        final Dialog resultDialog = new Dialog(context, R.style.xhalo_style_red_packet_result_dialog);
        resultDialog.setContentView(R.layout.xhalo_layout_alert_dialog_red_packet);
        Window window = resultDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // -1 is WindowManager.LayoutParams.MATCH_PARENT, so the dialog spans the window width;
        // setAttributes below applies it.
        lp.width = -1;
        window.setAttributes(lp);
        RelativeLayout alertTitle = (RelativeLayout) window.findViewById(R.id.rl_alert_title);
        TextView alertDetail = (TextView) window.findViewById(R.id.tv_alert_detail);
        Button btnPositive = (Button) window.findViewById(R.id.btn_positive);
        if (success) {
            alertTitle.setBackgroundResource(R.drawable.xhalo_get_red_packet_success);
        } else {
            alertTitle.setBackgroundResource(R.drawable.xhalo_get_red_packet_fail);
        }
        alertDetail.setText(text);
        // The positive button only dismisses the dialog; the next line also lets a touch outside
        // cancel it.
        btnPositive.setOnClickListener(new DismissClickListener(resultDialog));
        resultDialog.setCanceledOnTouchOutside(true);
        resultDialog.show();
    }
}
