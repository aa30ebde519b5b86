package sg.bigo.xhalo.iheima.qrcode;

import android.os.Bundle;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;

/**
 * Shows the text of a scanned code that is no link of the app nor a business card (the "text"
 * extra); a tap on it offers to copy it.
 */
public class QRCodeScanResultActivity extends BaseActivity {
    public static final String EXTRA_TEXT = "text";

    String resultText;
    TextView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_qrcode_scan_result);
        resultText = getIntent().getStringExtra(EXTRA_TEXT);
        // A missing extra becomes empty text, so the view and the copy option never get null.
        if (resultText == null) {
            resultText = "";
        }
        DefaultRightTopBar topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        if (topBar != null) {
            topBar.setTitle(getString(R.string.xhalo_setting_scan_qr_code));
        }
        resultView = (TextView) findViewById(R.id.tv_text);
        // There is no null check here, so the layout must contain tv_text.
        resultView.setText(resultText);
        resultView.setOnClickListener(new ScanResultClickListener(this));
    }

    /** Offers to copy the scanned text. */
    final void showOptionDialog() {
        OptionDialog dialog = new OptionDialog(this);
        dialog.addItem("复制").setCancelButton(R.string.xhalo_cancel);
        dialog.setOnItemClickListener(new ScanResultCopyCallback(this));
        dialog.show();
    }
}
