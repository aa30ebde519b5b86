/*
 * Shows a contact's QR code screen. onCreate reads the uid and phonebook name from the launching
 * intent and binds the views, and onYYCreate starts ContactGenQRCodeTask, which loads the
 * contact's records and encodes the QR bitmap on a worker thread before showing it. The more
 * button opens an option menu that is built once and given to MenuItemListener together with this
 * activity, and the package-private send, share and save methods sit alongside it. Sending and
 * saving turn part of the layout into a bitmap through captureView, which overrides a view's
 * drawing-cache settings for the capture and then restores them. contactUid and phonebookName are
 * set once in onCreate and read later by the menu, the task and bindContactInfo.
 */
package sg.bigo.xhalo.iheima.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.controller.UMSocialService;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.contact.ShareContactActivity;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.NameAndAvatarUtils;
import sg.bigo.xhalo.iheima.util.SocialShareUtil;
import sg.bigo.xhalo.iheima.util.TimeFormatUtils;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.ContactStruct;
import sg.bigo.drarimex.iheima.content.ContactDao;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.ImageSaver;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.StringUtils;
import sg.bigo.drarimex.sdk.util.AsyncTask;

/**
 * 显示好友二维码的界面。
 * 进入该Activity必须传递参数:
 * <ul>
 *     <li>int extra_contact_uid: 该用户的二维码的用户uid</li>
 *     <li>String extra_phonebook_name: 该用户的通讯录名</li>
 * </ul>
 *
 */
public class ContactQRCodeActivity extends BaseActivity {

    /**
     * Comes from extra_contact_uid; a value of zero makes onCreate close the screen before any
     * view is bound.
     */
    int contactUid;
    private YYAvatar headAvatar;//用户头像
    private TextView nameView;//用户名称
    private TextView secondNameView;
    private ImageView qrcodeView;//二维码图像
    private OptionDialog moreMenuDialog;//更多菜单选项的对话框
    private MutilWidgetRightTopbar topbar;
    /**
     * May be null when the extra is absent; it is passed to buildNamePair as the third name
     * candidate.
     */
    private String phonebookName;//用户通讯录名
    private YYAvatar centerAvatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        contactUid = intent.getIntExtra("extra_contact_uid", 0);
        phonebookName = intent.getStringExtra("extra_phonebook_name");

        // A missing uid extra yields the default 0, and the screen closes before setContentView,
        // so every view field stays null.
        if(contactUid == 0) {
            finish();
            return;
        }

        setContentView(R.layout.xhalo_activity_my_qrcode);
        // Clears the window background so only the layout paints behind the content.
        getWindow().setBackgroundDrawable(null);

        initTopbar();
        headAvatar = (YYAvatar)findViewById(R.id.image_avatar);
        centerAvatar = (YYAvatar) findViewById(R.id.center_avatar);
        nameView = (TextView)findViewById(R.id.tv_name);
        secondNameView = (TextView)findViewById(R.id.tv_second_name);
        qrcodeView = (ImageView)findViewById(R.id.iv_qrcode);
    }

    private void initTopbar() {
        topbar = (MutilWidgetRightTopbar)findViewById(R.id.tb_topbar);
        topbar.setTitle(getResources().getString(R.string.xhalo_contact_two_d_code));

        ImageButton imageBtn = new ImageButton(this);
        imageBtn.setBackgroundResource(R.drawable.xhalo_topbar_btn);
        imageBtn.setImageResource(R.drawable.xhalo_btn_more_normal);
        topbar.addRightView(imageBtn, true);
        // The more button's clicks go to RefreshClickListener, which is given this activity.
        imageBtn.setOnClickListener(new RefreshClickListener(this));
    }

    /**
     * 重新生成二维码图像，实现刷新功能。
     */
    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        refreshQrCode();
    }

    /**
     * Each call refreshes the top bar and starts a new ContactGenQRCodeTask; tasks that are
     * already running are not cancelled here.
     */
    protected void refreshQrCode() {
        topbar.refresh();
        new ContactGenQRCodeTask().execute();
    }

    @Override
    protected void onPause() {
        // Dismisses the menu before the activity leaves the foreground so it is not left showing;
        // the dialog object is kept for reuse.
        dismissMoreMenu();
        super.onPause();
    }

    /**
     * 显示更多选项列表。
     *
     * @throws YYServiceUnboundException
     */
    final void showMoreMenu() throws YYServiceUnboundException {
        // The menu is built on the first call and reused afterwards, so its option list and
        // regionCode stay fixed from that moment even if the service binds later.
        if(moreMenuDialog == null) {
            // Falls back to 0 when the service is not bound.
            int regionCode = YYGlobals.isBound() ? ConfigServiceProxy.getRegionCode() : 0;

            moreMenuDialog = new OptionDialog(this);
            moreMenuDialog.addOption(getResources().getString(R.string.xhalo_contact_send_qrcode));
            // The share option exists only when contactUid equals regionCode, which shifts the
            // positions of the later options; MenuItemListener receives the same regionCode.
            // Example: uid 100 with regionCode 0 gives send, save and scan, while a uid equal to
            // regionCode gives send, share, save and scan.
            if(contactUid == regionCode) {
                moreMenuDialog.addOption(getResources().getString(R.string.xhalo_contact_share_qrcode));
            }
            moreMenuDialog.addOption(getResources().getString(R.string.xhalo_contact_qrcode_save));
            moreMenuDialog.addOption(getResources().getString(R.string.xhalo_setting_scan_qr_code));
            moreMenuDialog.setCancelOption(getResources().getString(R.string.xhalo_cancel));

            moreMenuDialog.setListener(new MenuItemListener(this, regionCode));
        }

        moreMenuDialog.show();
    }

    private void dismissMoreMenu() {
        if(moreMenuDialog != null) {
            moreMenuDialog.dismiss();
        }
    }

    /**
     * 将二维码图像转成文件，并发送给好友（即转发）。
     */
    final void shareQrCodeImage() {
        // Null when layout_image_container is absent or its drawing cache could not be built; in
        // that case nothing is written and no share screen is started.
        Bitmap shareBitmap = captureImageContainer();

        if (shareBitmap != null) {
            // The millisecond timestamp gives each capture its own file name in the app cache
            // directory.
            String filename = "qrcode_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
            String filePath = getCacheDir().getPath() + "/" + filename;
            File f = new File(filePath);
            BufferedOutputStream bos = null;
            try {
                f.createNewFile();
                bos = new BufferedOutputStream(new FileOutputStream(f));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bos != null) {
                    try {
                        // Writes JPEG at quality 90; a false result or an IOException returns
                        // before the share screen starts.
                        if (!shareBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos)) {
                            LevelLogUtil.warn("DEBUG", "Cann't compress bitmap to png.");
                            bos.close();
                            return;
                        }

                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }

            // The bitmap is no longer needed once it has been written, so its pixels are released
            // before the screen is left.
            if(!shareBitmap.isRecycled()) {
                shareBitmap.recycle();
            }
            Intent intent = new Intent(this, ShareContactActivity.class);
            intent.putExtra("extra_content", "");
            intent.putExtra("extra_path", filePath);
            // Passes the cached file path, empty content and operation 2 to ShareContactActivity,
            // after which finish closes this screen.
            intent.putExtra("extra_operation", 2);
            startActivity(intent);

            finish();
        }
    }

    /**
     * 显示转发的选项对话框，包括微信好友、微信朋友圈、QQ好友、QQ空间等。
     */
    final void showShareDialog() {
        // A new share service and dialog are built on every call, unlike the more menu, which is
        // cached.
        UMSocialService mController = SocialShareUtil.createShareService(this);

        mController.getConfig().closeToast();

        ShareResultListener listener = new ShareResultListener(this, mController);

        OptionDialog shareDialog = new OptionDialog(this);
        shareDialog.addOption(getResources().getString(R.string.xhalo_share_to_weixin));
        shareDialog.addOption(getResources().getString(R.string.xhalo_share_to_weixin_circle));
        shareDialog.addOption(getResources().getString(R.string.xhalo_share_to_qq));
        shareDialog.addOption(getResources().getString(R.string.xhalo_share_to_qzone));
        shareDialog.setCancelOption(getResources().getString(R.string.xhalo_cancel));

        // Option picks go to ShareItemListener, which is given both the service and the result
        // listener built above.
        shareDialog.setListener(new ShareItemListener(this, mController, listener));

        shareDialog.show();
    }

    /**
     * 保存二维码图像到手机中。
     */
    final void saveQrCode() {
        // The file name is time-based; a null path from ImageSaver.saveImage is reported as
        // failure in the toast below.
        String filename = "qrcode_" + TimeFormatUtils.currentFileStamp();
        Bitmap qrCodeBitmap = captureLayoutToConvert();
        String savedPath = ImageSaver.saveImage(this, qrCodeBitmap, filename);
        // Recycled right after saving, with a guard against a null capture.
        if(qrCodeBitmap != null && !qrCodeBitmap.isRecycled()) {
            qrCodeBitmap.recycle();
        }
        if(savedPath != null) {
            android.widget.Toast.makeText(this, getResources().getString(R.string.xhalo_contact_save_qrcode_at) + savedPath, android.widget.Toast.LENGTH_LONG).show();
        } else {
            android.widget.Toast.makeText(this, getResources().getString(R.string.xhalo_contact_save_qrcode_failed), android.widget.Toast.LENGTH_LONG).show();
        }
    }

    private Bitmap captureView(View view) {
        // Saves the three cache settings so the restore step can put the view back as it was.
        boolean willNotCacheDrawing = view.willNotCacheDrawing();
        boolean drawingCacheEnabled = view.isDrawingCacheEnabled();
        int drawingCacheBackgroundColor = view.getDrawingCacheBackgroundColor();

        view.setDrawingCacheEnabled(true);
        view.setWillNotCacheDrawing(false);
        view.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        // A cache drawn with a non-transparent background is thrown away first, so
        // buildDrawingCache renders again with the transparent background.
        if (drawingCacheBackgroundColor != 0) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        // Asks for an auto-scaled cache; a null cache is passed through as a null result.
        Bitmap drawingBitmap = view.getDrawingCache(true);
        // The result is created from the cache before destroyDrawingCache runs in the restore
        // step.
        Bitmap bitmap = (drawingBitmap != null) ? Bitmap.createBitmap(drawingBitmap) : null;
        // Restore the view
        view.setDrawingCacheEnabled(drawingCacheEnabled);
        view.setWillNotCacheDrawing(willNotCacheDrawing);
        view.setDrawingCacheBackgroundColor(drawingCacheBackgroundColor);
        view.destroyDrawingCache();

        return bitmap;
    }

    final Bitmap captureLayoutToConvert() {
        // layout_to_convert is the area saved to storage, while sharing captures
        // layout_image_container instead.
        View view = findViewById(R.id.layout_to_convert);
        return captureView(view);
    }

    private Bitmap captureImageContainer() {
        View layout = findViewById(R.id.layout_image_container);
        return layout != null ? captureView(layout) : null;
    }

    /**
     * Touches views, so it must run on the main thread.
     */
    final void bindContactInfo(ContactInfoStruct userInfo, ContactStruct contactStruct) {
        Drawable genderDrawable = null;
        // Gender "0" picks the male ring and "1" the female ring; any other value leaves the
        // drawable null, which removes the right-hand icon from nameView.
        if("0".equals(userInfo.gender)) {
            genderDrawable = getResources().getDrawable(R.drawable.xhalo_ic_male_ring);
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to
            // its minimum size first.
            genderDrawable.setBounds(0, 0, genderDrawable.getMinimumWidth(), genderDrawable.getMinimumHeight());
        } else if("1".equals(userInfo.gender)) {
            genderDrawable = getResources().getDrawable(R.drawable.xhalo_ic_female_ring);
            genderDrawable.setBounds(0, 0, genderDrawable.getMinimumWidth(), genderDrawable.getMinimumHeight());
        }

        headAvatar.setAvatarUrlWithGender(userInfo.headIconUrl, userInfo.gender);

        centerAvatar.setAvatarUrlWithGender(userInfo.headIconUrl, userInfo.gender);

        nameView.setCompoundDrawables(null ,null, genderDrawable, null);

        String userName = null;
        String remarkName = null;
        if(userInfo != null) {
            userName = userInfo.name;
        }
        if(contactStruct != null) {
            remarkName = contactStruct.remark;
            // A contact record replaces userInfo.name with its own name, even when that name is
            // null.
            userName = contactStruct.name;
        }

        // buildNamePair chooses among remark, user name and phonebook name; first is used as the
        // main line and second as the optional subtitle.
        Pair<String, String> displayNames = NameAndAvatarUtils.buildNamePair(this, remarkName, userName, phonebookName, null);
        final String name = displayNames.first;
        final String nickName = displayNames.second;
        // An empty main name leaves nameView's current text unchanged.
        if (!StringUtils.isEmpty(name)) {
            nameView.setText(name);
        }

        if (!StringUtils.isEmpty(nickName)) {
            secondNameView.setVisibility(View.VISIBLE);
            secondNameView.setText(nickName);
        } else {
            // GONE rather than INVISIBLE, so the empty subtitle takes up no space.
            secondNameView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the record lookups and QR encoding on a worker thread and delivers the bitmap to the UI
     * callbacks; each refresh uses a fresh instance.
     */
    class ContactGenQRCodeTask extends AsyncTask<Void, Void, Bitmap> {
        final ContactQRCodeActivity activity = ContactQRCodeActivity.this;

        private ContactGenQRCodeTask() {}

        @Override
        protected Bitmap doInBackground(Void... params) {
            ContactInfoStruct userInfo = ContactInfoUtils.getContactInfoByUid(ContactQRCodeActivity.this, contactUid);
            ContactStruct contactStruct = ContactDao.getContact(ContactQRCodeActivity.this, contactUid);
            if (userInfo != null) {
                // The two records are posted to mainHandler only when userInfo exists; the QR code
                // is still generated without it, and contactStruct may be null.
                mainHandler.post(new ContactQRCodeRunnable(this, userInfo,
                        contactStruct));
            }
            // A null encoded string yields a null bitmap, which onPostExecute ignores.
            String result = QRCodeHelper.encodeContactCode(ContactQRCodeActivity.this, contactUid);
            Bitmap bitmap = null;
            if (result != null) {
                //生成图片
                int widthHeight = (int) (240 * getResources().getDisplayMetrics().density);
                // The side length is 240 dp in pixels, enlarged to the view's width when that is
                // bigger. Example: density 3.0 gives 720, a measured width of 800 raises it to
                // 800, and a width of 0 before layout keeps 720.
                if (widthHeight < qrcodeView.getWidth()) {
                    widthHeight = qrcodeView.getWidth();
                }
                bitmap = QRCodeHelper.encodeQRCode(result, widthHeight, widthHeight);
            }
            return bitmap;
        }

        @Override
        protected String getTag() {
            return "ContactQRCodeActivity##GenQRCodeTask";
        }

        @Override
        protected void onCancelled(Bitmap result) {
            // A cancelled run frees its bitmap because it will never be shown.
            recycleBitmap(result);
        }

        protected void recycleBitmap(Bitmap bitmap) {
            if(bitmap != null)
                bitmap.recycle();
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            showQrCode(result);
        }

        protected void showQrCode(Bitmap result) {
            // Skipped when encoding failed or the activity is already destroyed, so no bitmap is
            // set on a torn-down screen.
            if(result != null && !isActivityDestroyed()) {
                qrcodeView.setImageBitmap(result);
            }
        }
    }
}
