package sg.bigo.xhalo.iheima.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import sg.bigo.xhalo.R;

/**
 * Tells the user how much of a lucky gift's money came back to them (layout
 * xhalo_layout_return_luckygift_money_dialog); the button closes it. Shown by the receivers of the
 * screens that sent the gift.
 */
public class LuckyGiftReturnDialog extends Dialog {
    /**
     * Kept so the receivers can read back the amount shown.
     */
    private final int money;

    public LuckyGiftReturnDialog(Context context, int money) {
        super(context, R.style.XhaloAlertDialog);
        this.money = money;
        // Must come before setContentView, as a window feature cannot be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xhalo_layout_return_luckygift_money_dialog);
        TextView content = (TextView) findViewById(R.id.tv_content);
        // The amount is filled into the string resource as its format argument.
        content.setText(context.getString(R.string.xhalo_luckygift_return_money, money));
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A touch outside closes it too, as does the back key, which a dialog allows by default.
        setCanceledOnTouchOutside(true);
    }

    /** The money that came back. */
    public int getMoney() {
        return money;
    }
}
