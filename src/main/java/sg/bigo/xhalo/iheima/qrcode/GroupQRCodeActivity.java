/*
 * Shows a group's QR code screen for the sid taken from the group_sid extra. onCreate binds the
 * top bar and fills in the group name and avatars from local data, and onYYCreate starts
 * GroupGenQRCodeTask, which combines the sid with its stored timestamp, encodes the result and
 * sets the QR image. Clicks on the top bar's more area open a reused two-option menu whose
 * GroupMoreMenuListener receives this activity. shareQrCodeImage and saveQrCode capture parts of
 * the layout as bitmaps using the same save, override and restore drawing-cache steps.
 */
package sg.bigo.xhalo.iheima.qrcode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.contact.ShareContactActivity;
import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.xhalo.iheima.image.avatar.AvatarLoader;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.DisplayUtils;
import sg.bigo.xhalo.iheima.util.TimeFormatUtils;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.iheima.image.ImageCacheManager;
import sg.bigo.drarimex.iheima.util.ImageSaver;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.StringUtils;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;
import sg.bigo.drarimex.sdk.util.AsyncTask;

/**
 * Handles its own clicks; only the top bar's more area is routed here.
 */
public class GroupQRCodeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the group_sid extra and 0 when it is missing; used as the avatar cache key and
     * combined with the stored timestamp to form the group id.
     */
    private int groupSid;
    private TextView groupNameView;
    private ImageView qrcodeView;
    private OptionDialog moreMenuDialog;
    private MutilWidgetRightTopbar topbar;
    private ImageView rightImage;
    private RelativeLayout rightLayout;
    YYAvatar iconAvatar;
    YYAvatar centerAvatar;

    @Override
    public void onClick(View v) {
        // Only the more area registers this listener; any other id is ignored.
        switch (v.getId()) {
            case R.id.right_mutil_layout:
                showMoreMenu();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the setup helpers below call findViewById.
        setContentView(R.layout.xhalo_activity_group_qrcode);
        Intent intent = getIntent();
        // There is no check for 0 here; a missing extra still builds the screen with sid 0.
        groupSid = intent.getIntExtra("group_sid", 0);

        setupTopbar();
        loadGroupName();
        loadAvatars();
        qrcodeView = (ImageView)findViewById(R.id.iv_qrcode);
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        refreshQrCode();
    }

    public void refreshQrCode() {
        // Starts a new task on each call, then refreshes the top bar.
        new GroupGenQRCodeTask().execute();
        topbar.refresh();
    }

    private void loadAvatars() {
        iconAvatar = (YYAvatar)findViewById(R.id.iv_avatar);
        // Both avatars start with the default group icon so that something shows while loading.
        iconAvatar.setImageResource(R.drawable.xhalo_default_group_icon);
        centerAvatar = (YYAvatar) findViewById(R.id.center_avatar);
        centerAvatar.setImageResource(R.drawable.xhalo_default_group_icon);

        // The avatar cache is keyed by the sid as a decimal string; a hit sets the same bitmap on
        // both avatars.
        Bitmap cachedBitmap = (ImageCacheManager.getInstance().getAvatarCache().get(String.valueOf(groupSid)));
        if (cachedBitmap != null) {
            centerAvatar.setImageBitmap(cachedBitmap);
            iconAvatar.setImageBitmap(cachedBitmap);
        } else {
            // On a miss the icon shows the background drawable, whose bitmap width sizes each
            // face; centerAvatar keeps the default icon here.
            iconAvatar.setImageResource(R.drawable.xhalo_group_avatar_background);
            // The cast assumes that resource decodes to a BitmapDrawable.
            BitmapDrawable drawable = (BitmapDrawable)iconAvatar.getDrawable();
            Bitmap bitmap = drawable.getBitmap();
            // Each face is half of the width left after three gaps of 2 * density. Example: a
            // width of 120 and density 2 give (120 - 12) / 2 = 54.
            int realFaceSize = (int)((bitmap.getWidth() - 3* (2*DisplayUtils.getDensity((Context) this))) / 2.0f);
            // Group info that is already known loads the avatar at once; otherwise the info is
            // fetched asynchronously and the fallback callback carries the face size.
            GroupInfo groupInfo = ContactInfoHelper.getInstance().fetchGroupInfo(groupSid);
            if (groupInfo != null) {
                AvatarLoader.loadGroupAvatar(iconAvatar,this, groupInfo, realFaceSize, realFaceSize,
                        new GroupAvatarCallback(this));
            } else {
                ContactInfoHelper.getInstance().getGroupInfoAsync(groupSid, new GroupAvatarFallbackCallback(this, realFaceSize));
            }
        }
    }

    private void loadGroupName() {
        groupNameView = (TextView)findViewById(R.id.tv_name);
        // Pairs the sid with the stored timestamp through combineToLong, the same pairing that the
        // QR task encodes.
        int timestamp = GroupDBUtils.getTimestamp(this, groupSid);
        long groupId = ChatUtils.combineToLong(groupSid, timestamp);
        String groupName = GroupDBUtils.getGroupName(this, groupSid);
        // The name falls back from the group table to the chat name, and then to a generic name
        // built from the member count.
        if (groupName == null || groupName.isEmpty()) {
            groupName = ChatUtils.getChatName(this, groupId);
        }
        if (groupName == null || groupName.isEmpty()) {
            int memberCount = ChatUtils.getGroupMemberCount(this, groupId);
            groupName = getString(R.string.xhalo_group_talk_name, memberCount);
        } else {
            // A name that GroupDBUtils marks as unnamed is replaced by its display form; the
            // generic member-count name skips this check.
            if (GroupDBUtils.isUnnamedGroupName(groupName)) {
                groupName = GroupDBUtils.getDisplayName(this, groupName);
            }
        }
        groupNameView.setText(groupName);
    }

    private void setupTopbar() {
        topbar = (MutilWidgetRightTopbar)findViewById(R.id.tb_topbar);
        // Inflated without a parent, then added to the top bar as its right view.
        View layout = LayoutInflater.from(this).inflate(R.layout.xhalo_topbar_right_mutil_widget, null);
        topbar.addRightView(layout, true);

        rightLayout = (RelativeLayout) layout.findViewById(R.id.right_mutil_layout);
        // Clicks on this layout reach onClick, which opens the more menu.
        rightLayout.setOnClickListener(this);
        rightImage = (ImageView) layout.findViewById(R.id.img_right);
        topbar.setTitle(R.string.xhalo_chat_setting_group_item_qrcode);
        rightImage.setImageResource(R.drawable.xhalo_btn_more_normal);
    }

    private void showMoreMenu() {
        // Built once and reused, with only send and save options plus cancel.
        if (moreMenuDialog == null) {
            moreMenuDialog = new OptionDialog(this);
            moreMenuDialog.addOption(getString(R.string.xhalo_chat_setting_group_qrcode_send))
                    .addOption(getString(R.string.xhalo_chat_setting_group_qrcode_save))
                    .setCancelOption(getString(R.string.xhalo_cancel));
            moreMenuDialog.setListener(new GroupMoreMenuListener(this));
        }
        moreMenuDialog.show();
    }

    private Bitmap captureImageContainer() {
        View layout = findViewById(R.id.layout_image_container);
        // Null when layout_image_container is not in the layout.
        return layout != null ? captureView(layout) : null;
    }

    private Bitmap captureView(View view) {
        boolean willNotCacheDrawing = view.willNotCacheDrawing();
        boolean drawingCacheEnabled = view.isDrawingCacheEnabled();
        int drawingCacheBackgroundColor = view.getDrawingCacheBackgroundColor();

        view.setDrawingCacheEnabled(true);
        view.setWillNotCacheDrawing(false);
        view.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        // A cache rendered with a non-transparent background is dropped so the rebuild uses the
        // transparent one.
        if (drawingCacheBackgroundColor != 0) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap drawingBitmap = view.getDrawingCache(true);
        Bitmap bitmap = (drawingBitmap != null) ? Bitmap.createBitmap(drawingBitmap) : null;
        // Restore the view
        view.setDrawingCacheEnabled(drawingCacheEnabled);
        view.setWillNotCacheDrawing(willNotCacheDrawing);
        // Restores the saved settings and drops the cache so the view is left as it was.
        view.setDrawingCacheBackgroundColor(drawingCacheBackgroundColor);
        view.destroyDrawingCache();

        return bitmap;
    }

    final void shareQrCodeImage() {
        Bitmap shareBitmap = captureImageContainer();

        // A null capture skips everything, so neither a file nor the share screen appears.
        if (shareBitmap != null) {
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
                        // Writes JPEG at quality 90; a failure closes the stream and returns
                        // without sharing.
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

            if(!shareBitmap.isRecycled()) {
                shareBitmap.recycle();
            }
            Intent intent = new Intent(this, ShareContactActivity.class);
            intent.putExtra("extra_content", "");
            intent.putExtra("extra_path", filePath);
            intent.putExtra("extra_operation", 2);
            startActivity(intent);

            // Closes this screen after handing the file path to ShareContactActivity with
            // operation 2.
            finish();
        }
    }

    final void saveQrCode() {
        String groupName = groupNameView.getText().toString();
        // The displayed group name becomes part of the file name, with a timestamp used when it is
        // empty. Example: the name "Team" gives qrcode_Team.
        String filename = "qrcode_" + (StringUtils.isEmpty(groupName) ? TimeFormatUtils.currentFileStamp() : groupName);
        Bitmap qrCodeBitmap = captureLayoutToConvert();
        // A null path from ImageSaver.saveImage is reported as failure.
        String savedPath = ImageSaver.saveImage(this, qrCodeBitmap, filename);

        if(savedPath != null) {
            android.widget.Toast.makeText(this, getString(R.string.xhalo_chat_setting_group_qrcode_save_qrcode_at) + savedPath, android.widget.Toast.LENGTH_LONG).show();
        } else {
            android.widget.Toast.makeText(this, getString(R.string.xhalo_chat_setting_group_qrcode_save_qrcode_failed), android.widget.Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Repeats captureView's save, override, build and restore steps inline for layout_to_convert.
     */
    public Bitmap captureLayoutToConvert() {
        View layout = findViewById(R.id.layout_to_convert);

        boolean willNotCacheDrawing = layout.willNotCacheDrawing();
        boolean drawingCacheEnabled = layout.isDrawingCacheEnabled();
        int drawingCacheBackgroundColor = layout.getDrawingCacheBackgroundColor();

        layout.setDrawingCacheEnabled(true);
        layout.setWillNotCacheDrawing(false);
        layout.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        if (drawingCacheBackgroundColor != 0) {
            layout.destroyDrawingCache();
        }
        layout.buildDrawingCache();
        Bitmap drawingBitmap = layout.getDrawingCache(true);
        // The bitmap is created from the cache before the restore step destroys that cache.
        Bitmap bitmap = (drawingBitmap != null) ? Bitmap.createBitmap(drawingBitmap) : null;
        // Restore the view
        layout.setDrawingCacheEnabled(drawingCacheEnabled);
        layout.setWillNotCacheDrawing(willNotCacheDrawing);
        layout.setDrawingCacheBackgroundColor(drawingCacheBackgroundColor);
        layout.destroyDrawingCache();
        return bitmap;
    }

    /**
     * The String params are never read; the content and size come from activity fields.
     */
    private class GroupGenQRCodeTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            int timestamp = GroupDBUtils.getTimestamp(GroupQRCodeActivity.this, groupSid);
            // Encodes the same sid and timestamp pair that loadGroupName uses as the group id.
            long encodeCode = ChatUtils.combineToLong(groupSid, timestamp);
            String content = QRCodeHelper.encodeGroupCode(GroupQRCodeActivity.this, encodeCode);
            Bitmap bitmap = null;
            if (content != null) {
                //生成图片
                int widthHeight = (int) (240 * getResources().getDisplayMetrics().density);
                // The side length is 240 dp in pixels, raised to qrcodeView's width when that is
                // wider: density 2 gives 480, and a 600-pixel view lifts it to 600.
                if (widthHeight < qrcodeView.getWidth()) {
                    widthHeight = qrcodeView.getWidth();
                }
                bitmap = QRCodeHelper.encodeQRCode(content, widthHeight, widthHeight);
            }
            return bitmap;
        }

        @Override
        protected String getTag() {
            return "GroupQRCodeActivity##GenQRCodeTask";
        }

        @Override
        protected void onCancelled(Bitmap result) {
            // Frees the bitmap of a cancelled run, since it is never displayed.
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
            // Sets the result even when it is null, which clears the image.
            qrcodeView.setImageBitmap(result);
        }
    }

}
