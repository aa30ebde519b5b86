/*
 * Compound row that inflates a layout holding a share label and an optional fee label, filled from
 * the XML attributes share_text, share_icon and share_fee. Clicks on the label are forwarded to
 * the listener given to setOnClickListener, with this row rather than the inner TextView as the
 * source.
 */
package sg.bigo.xhalo.iheima.settings.dialbackfee;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;

/**
 *分享内容文字以及通话费
 */
public class ShareTextView extends RelativeLayout implements View.OnClickListener {
  private TextView shareTextView;
  private TextView feeView;
  private int iconResId;
  private String shareText;
  private String feeText;
  private OnClickListener clickListener;

  public ShareTextView(Context context) {
    this(context, null);
  }

  public ShareTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ShareTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // The attributes are read into fields and the TypedArray is recycled before any view work.
    TypedArray a =
        context.obtainStyledAttributes(attrs, R.styleable.ShareTextViewAttr, defStyleAttr, 0);

    shareText = a.getString(R.styleable.ShareTextViewAttr_share_text);
    // Default 0 means no left icon; the right arrow drawable is always set.
    iconResId = a.getResourceId(R.styleable.ShareTextViewAttr_share_icon, 0);
    feeText = a.getString(R.styleable.ShareTextViewAttr_share_fee);
    a.recycle();

    // Inflated without a parent, so the root's layout_ attributes are not applied, and addView
    // gives it default layout params.
    View root = inflate(context, R.layout.xhalo_widget_share_text_view, null);

    shareTextView = (TextView) root.findViewById(R.id.tv_share_text);
    shareTextView.setText(shareText);
    shareTextView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0,
        R.drawable.xhalo_btn_setting_item_arrow, 0);
    shareTextView.setOnClickListener(this);

    feeView = (TextView) root.findViewById(R.id.tv_gain_fee);

    // The same rule as later calls applies: a null or empty fee text hides the fee view.
    setFee(feeText);

    addView(root);
  }

  public void setFee(String text) {
    if (TextUtils.isEmpty(text)) {
      feeView.setVisibility(View.GONE);
    } else {
      feeView.setText(text);
      feeView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void setOnClickListener(OnClickListener l) {
    super.setOnClickListener(l);
    // The listener is also passed to super, so clicks on the whole row reach it as well as clicks
    // forwarded from the label.
    clickListener = l;
  }

  @Override
  public void onClick(View v) {
    if (clickListener != null) {
      // Passes this row as the clicked view, so callers can compare it with the view they
      // registered on.
      clickListener.onClick(this);
    }
  }
}
