/*
 * Shows the QR code for one contact, identified by the uid passed in the launching intent, and
 * offers sending, sharing and saving it as an image. onCreate reads the intent and inflates the
 * views. Once the service binds, onServiceBound decides whether the code is the user's own and
 * starts GenQRCodeTask, which fetches the QR content off the main thread and hands the encoded
 * bitmap back to qrcodeImage. Saving and sharing both snapshot a layout through createViewBitmap:
 * saving stores it with BitmapUtil, while sharing writes a JPEG to the cache directory and passes
 * its path to ShareContactActivity.
 */
package com.yy.iheima.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.umeng.socialize.controller.UMSocialService;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.contact.ShareContactActivity;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.content.ContactDao;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.BitmapUtil;
import com.yy.iheima.util.DateTimeUtils;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.ShareUtils;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.AsyncTask;
import com.yy.yymeet.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ContactQRCodeActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView qrcodeImage;
	private MutilWidgetRightTopbar topbar;
	/**
	 * 从二维码扫描跳转过来的为true，联系人主页过来为false
	 */
	private boolean fromScan = false;
	private ActionSheetDialog moreDialog;
	/**
	 * Set from the intent extra, and forced to true in onServiceBound when
	 * ConfigOutlet.getChannel() equals contactUid; it chooses the top bar title.
	 */
	private boolean isMyQrcode = false;
	/**
	 * Uid whose code is shown; 0 means the intent carried none, and the activity then finishes at
	 * once.
	 */
	int contactUid;
	private String phonebookName;
    YYAvatar centerAvatar;

	private View scanButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contactUid = getIntent().getIntExtra("extra_contact_uid", 0);
		phonebookName = getIntent().getStringExtra("extra_phonebook_name");
		isMyQrcode = getIntent().getBooleanExtra("extra_my_qrcode", false);
		fromScan = getIntent().getBooleanExtra("extra_from_scan", false);
		// Returning before setContentView leaves topbar and qrcodeImage null, which is why
		// onServiceBound checks both before using them.
		if (contactUid == 0) {
			finish();
			return;
		}
		setContentView(R.layout.activity_my_qrcode);
		getWindow().setBackgroundDrawable(null);
		initTopBar();
		centerAvatar = (YYAvatar)findViewById(R.id.center_avatar);
		qrcodeImage = (ImageView) findViewById(R.id.iv_qrcode);
		scanButton = findViewById(R.id.ll_scan_qrcode);
		scanButton.setOnClickListener(this);
	}

	private void initTopBar() {
		topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(getResources().getString(isMyQrcode ? R.string.btn_my_qrcode : R.string.contact_two_d_code));
		ImageButton moreBtn = new ImageButton(this);
		moreBtn.setBackgroundResource(R.drawable.topbar_btn);
		moreBtn.setImageResource(R.drawable.btn_more_normal);
		topbar.addRightView(moreBtn, true);
		moreBtn.setOnClickListener(new BusinessCardCreator(this));
	}

	/**
	 * Runs on a background thread: looks up the contact, posts it to mainHandler wrapped in
	 * ContactInfoRunnable, then encodes the QR content for contactUid into a square bitmap.
	 */
	class GenQRCodeTask extends AsyncTask<Void, Void, Bitmap> {

		ContactQRCodeActivity getActivity() {
			return ContactQRCodeActivity.this;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			ContactInfoStruct contact = ContactInfoUtils
					.contactInfoByUid(ContactQRCodeActivity.this, contactUid);
			ContactDao.getContact(ContactQRCodeActivity.this,
					contactUid);
			if (contact != null) {
				mainHandler.post(new ContactInfoRunnable(this, contact));
			}
			String shortId = QrCodeUtils.getQrContent(ContactQRCodeActivity.this, contactUid);
			Bitmap resultBitmap = null;
			// A null QR content yields a null bitmap, which onPostExecute ignores, leaving the
			// image view unchanged.
			if (shortId != null) {
				// 240dp, or the width of the image view if that is larger
				int size = (int) (240 * getResources().getDisplayMetrics().density);
				if (size < qrcodeImage.getWidth()) {
					size = qrcodeImage.getWidth();
				}
				resultBitmap = QrCodeUtils.encodeQrBitmap(shortId, size, size);
			}
			return resultBitmap;
		}

		@Override
		protected String getTaskName() {
			return "ContactQRCodeActivity##GenQRCodeTask";
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// Skips the view update when the activity was destroyed while the task ran.
			if (bitmap != null && !isActivityDestroyed()) {
				qrcodeImage.setImageBitmap(bitmap);
			}
		}

		@Override
		protected void onCancelled(Bitmap bitmap) {
			// A cancelled result never reaches the view, so its bitmap memory is released here.
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
	}

	/**
	 * ConfigOutlet needs a bound service; if it throws, the exception is printed and the title
	 * stays as initTopBar set it, but the QR task still starts.
	 */
	@Override
	protected void onServiceBound() {
		super.onServiceBound();
		try {
			if (ConfigOutlet.getChannel() == contactUid) {
				isMyQrcode = true;
				if (topbar != null) {
					topbar.setTitle(getResources().getString(R.string.btn_my_qrcode));
				}
			}
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		if (qrcodeImage != null) {
			new GenQRCodeTask().execute();
		}
	}

	@Override
	protected void onPause() {
		// Closes the menu whenever the activity leaves the foreground; the dialog object itself is
		// kept for reuse.
		dismissMoreDialog();
		super.onPause();
	}

	/**
	 * Builds the action sheet once and reuses it on later calls. The share item is added only when
	 * the service is connected and ConfigOutlet.getChannel() equals contactUid; since contactUid
	 * is never 0 here, a disconnected service (uid 0) always hides it. The same uid is handed to
	 * MoreMenuListener.
	 */
	final void showMoreDialog() throws YYServiceUnboundException {
		if (moreDialog == null) {
			int uid = 0;
			if (ServiceStatus.isConnected()) {
				uid = ConfigOutlet.getChannel();
			}
			moreDialog = new ActionSheetDialog(this);
			moreDialog.addItem(getResources()
					.getString(R.string.contact_send_qrcode));
			if(contactUid == uid){
				moreDialog.addItem(getResources()
	                .getString(R.string.contact_share_qrcode));
			}
			moreDialog.addItem(getResources()
                            .getString(R.string.contact_qrcode_save))
                    .addCancelItem(getResources().getString(R.string.cancel));
            moreDialog.setOnItemClickListener(new MoreMenuListener(this, uid));
		}
		moreDialog.show();

	}

	private void dismissMoreDialog() {
		if (moreDialog != null) {
			moreDialog.dismiss();
		}
	}

	/**
	 * Snapshots layout_image_container, writes it as a quality-90 JPEG into the app cache
	 * directory under a millisecond-stamped name, and opens ShareContactActivity with that path. A
	 * null snapshot, a failed compression or an IOException on close ends the method without
	 * starting the share.
	 */
	final void shareQrcodeImage(){
        Bitmap b = captureImageContainer();
        if (b == null) {
            return;
        }
        final String tempFilePath;
        String fileName;
        fileName = "qrcode_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        tempFilePath = getCacheDir().getPath() + "/" + fileName;
        File file = new File(tempFilePath);
        BufferedOutputStream out = null;
        try {
            file.createNewFile();
            out = new BufferedOutputStream(new FileOutputStream(file));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    if (!b.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                        BaseLogger.warn("DEBUG", "Cann't compress bitmap to png.");
                        out.close();
                        return;
                    }
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        // The bitmap is only needed until it is on disk, so it is recycled before the share screen
        // starts.
        if (!b.isRecycled()) {
            b.recycle();
        }
        Intent intent = new Intent(ContactQRCodeActivity.this, ShareContactActivity.class);
        intent.putExtra("extra_content", "");
        intent.putExtra("extra_path", tempFilePath);
        intent.putExtra("extra_operation", 2);
        startActivity(intent);
    }

    /**
     * Builds a fresh share menu on every call, with four targets plus cancel; the same
     * UMSocialService instance, with its toast turned off, is handed to both QrShareListener and
     * ShareMenuListener.
     */
    final void showShareDialog() {
        UMSocialService service = ShareUtils.initShareService(this);
        service.getConfig().closeToast();
        QrShareListener umShareListener = new QrShareListener(this, service);
        ActionSheetDialog shareMenuDialog = new ActionSheetDialog(this);
        shareMenuDialog.addItem(getResources().getString(R.string.share_to_weixin));
        shareMenuDialog.addItem(getResources().getString(R.string.share_to_weixin_circle));
        shareMenuDialog.addItem(getResources().getString(R.string.share_to_qq));
        shareMenuDialog.addItem(getResources().getString(R.string.share_to_qzone));
        shareMenuDialog.addCancelItem(getResources().getString(R.string.cancel));
        shareMenuDialog.setOnItemClickListener(new ShareMenuListener(this,service,umShareListener));
        shareMenuDialog.show();
    }

	/**
	 * Saves the layout_to_convert snapshot under a timestamped name; BitmapUtil.saveBitmap returns
	 * the stored path or null, which selects the success or failure toast.
	 */
	final void saveQrcode() {
        String fileName = "qrcode_" + DateTimeUtils.getCurrentTimestamp();
        Bitmap bitmap = captureConvertLayout();
        String imgPath = BitmapUtil.saveBitmap(this, bitmap , fileName);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        if (imgPath != null) {
            Toast.makeText(
                    this,
                    getResources().getString(
                            R.string.contact_save_qrcode_at)
                    + imgPath, Toast.LENGTH_LONG).show();
        }else {
            Toast.makeText(
                    this,
                    getResources().getString(
                            R.string.contact_save_qrcode_failed), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Renders a view into an independent bitmap through its drawing cache. The view's three cache
     * settings are saved first and restored afterwards, so the capture leaves the view as it was.
     * A nonzero previous background colour means any existing cache was drawn with that colour, so
     * it is destroyed to force a rebuild with colour 0. The cache bitmap is copied with
     * Bitmap.createBitmap because destroyDrawingCache at the end discards the view's own cache. A
     * null cache yields null.
     */
    private Bitmap createViewBitmap(View v) {
        boolean willNotCache = v.willNotCacheDrawing();
        boolean drawingCacheEnabled = v.isDrawingCacheEnabled();
        int drawingCacheBackgroundColor = v.getDrawingCacheBackgroundColor();

        v.setDrawingCacheEnabled(true);
        v.setWillNotCacheDrawing(false);
        v.setDrawingCacheBackgroundColor(0);

        if (drawingCacheBackgroundColor != 0) {
            v.destroyDrawingCache();
        }

        v.buildDrawingCache();
        Bitmap cacheBitmap = v.getDrawingCache(true);
        Bitmap bitmap = null;
        if(cacheBitmap != null){
            bitmap = Bitmap.createBitmap(cacheBitmap);
        }
        v.setDrawingCacheEnabled(drawingCacheEnabled);
        v.setWillNotCacheDrawing(willNotCache);
        v.setDrawingCacheBackgroundColor(drawingCacheBackgroundColor);
        v.destroyDrawingCache();
        return bitmap;
    }

    /**
     * Captures layout_to_convert for saveQrcode.
     */
    final Bitmap captureConvertLayout() {
        View viewToConvert = findViewById(R.id.layout_to_convert);
        return createViewBitmap(viewToConvert);
    }

    /**
     * Returns null when the layout has no layout_image_container, which makes shareQrcodeImage
     * return early.
     */
    Bitmap captureImageContainer() {
        View view = findViewById(R.id.layout_image_container);
        if (view != null) {
            return createViewBitmap(view);
        }
        return null;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_scan_qrcode:
			// When opened from the scanner, finishing returns to it; otherwise a scanner is
			// started with FLAG_ACTIVITY_SINGLE_TOP, so one already on top is reused, and this
			// screen closes.
			if(fromScan){
				finish();
			}else{
				Intent intent = new Intent(this,ScanQRCodeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			}
			break;
		}

	}
}
