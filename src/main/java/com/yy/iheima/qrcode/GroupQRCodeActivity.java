/*
 * Shows a group's QR code together with its name and avatar, and lets the user send or save it as
 * an image. onCreate derives groupId from the low int of getChatId() and fills in the name and
 * avatar. onServiceBound then starts GenQRCodeTask, which rebuilds the full chat id from groupId
 * and the stored timestamp to fetch the QR content and encode it. The top bar's more button opens
 * an action sheet handled by GroupMoreMenuListener. Saving snapshots layout_to_convert into
 * BitmapUtil, while sharing writes a JPEG into the cache directory and hands its path to
 * ShareContactActivity.
 */
package com.yy.iheima.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.GroupBaseActivity;
import com.yy.iheima.contact.ShareContactActivity;
import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.GroupDbUtils;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.image.avatar.GroupAvatar;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.util.BitmapUtil;
import com.yy.iheima.util.DateTimeUtils;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.StringUtils;
import com.yy.iheima.util.SystemUtils;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.group.GroupInfo;
import com.yy.sdk.util.AsyncTask;
import com.yy.yymeet.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GroupQRCodeActivity extends GroupBaseActivity implements
		View.OnClickListener {

	private ImageView qrcodeImage;
	private MutilWidgetRightTopbar topBar;

	private ActionSheetDialog moreDialog;

	/**
	 * Low int of the chat id, as returned by ChatUtils.getLowInt; it keys the avatar cache, the
	 * group database lookups and the QR lookup.
	 */
	private int groupId;

	/**
	 * Package-visible read access to groupId; the field itself stays private.
	 */
	int getGroupId() {
		return groupId;
	}

	private ImageView shareIcon;
	private RelativeLayout rightMenuLayout;
	private TextView nameText;
    YYAvatar groupAvatar;
    YYAvatar centerAvatar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_qrcode);
		// groupId must be set before loadGroupName and loadAvatars, which both read it.
		groupId = ChatUtils.getLowInt(getChatId());
		initTopBar();
		loadGroupName();
		loadAvatars();
		qrcodeImage = (ImageView) findViewById(R.id.iv_qrcode);
	}

	@Override
	public void onServiceBound() {
		super.onServiceBound();
		new GenQRCodeTask().execute();
	}

	/**
	 * Both avatar views start with the default group icon. A cached bitmap under the key
	 * String.valueOf(groupId) replaces both. Otherwise the group view is set to the background
	 * drawable, whose bitmap width sizes the member tiles, and member avatars are drawn from
	 * cached GroupInfo or after loadGroupInfo delivers it; on that path centerAvatar keeps the
	 * default icon.
	 */
	private void loadAvatars(){
	    groupAvatar = (YYAvatar)findViewById(R.id.iv_avatar);
        groupAvatar.setImageResource(R.drawable.default_group_icon);
        centerAvatar = (YYAvatar)findViewById(R.id.center_avatar);
        centerAvatar.setImageResource(R.drawable.default_group_icon);
        Bitmap avatar = ImageCacheManager.getInstance().getAvatarCache().get(String.valueOf(groupId));
        if(avatar!=null){
            centerAvatar.setImageBitmap(avatar);
            groupAvatar.setImageBitmap(avatar);
        }else{
            groupAvatar.setImageResource(R.drawable.group_avatar_background);
            BitmapDrawable bmDrawable = (BitmapDrawable)groupAvatar.getDrawable();
            // Half of the width left after subtracting 2 × 3 dp: a 180 px background at density 2
            // gives (180 − 12) / 2 = 84 px per tile.
            int avatarSize = (int) ((bmDrawable.getBitmap().getWidth() - SystemUtils.getScreenDensity(this) * 2.0f * 3.0f) / 2.0f);
            GroupInfo info = ContactInfoManager.getInstance().getGroupInfo(groupId);
            if(info!=null){
                GroupAvatar.showMemberAvatar(groupAvatar,this,info,avatarSize,avatarSize,new AvatarLoadCallback(this));
            }else{
                ContactInfoManager.getInstance().loadGroupInfo(groupId,new GroupInfoLoadCallback(this,avatarSize));
            }
        }

	}

	/**
	 * Resolves the display name through fallbacks: the stored group name, then the chat name for
	 * the chat id rebuilt from groupId and its timestamp, then the group_talk_name string
	 * formatted with the member count. A found name carrying the group prefix is turned into its
	 * display form; the generated fallback is not.
	 */
	private void loadGroupName() {
		nameText = (TextView)findViewById(R.id.tv_name);
		int timestamp = GroupDbUtils.getTimestamp(this, groupId);
		long chatId2 = ChatUtils.packIds(groupId, timestamp);

		String groupName = GroupDbUtils.getGroupName(this, groupId);
		if (groupName == null || groupName.isEmpty()) {
			groupName = ChatUtils.getChatName(this, chatId2);
		}
		if (groupName == null || groupName.isEmpty()) {
			groupName = getString(R.string.group_talk_name,
					ChatUtils.getMemberCount(this, chatId2));
		} else {
			if (GroupDbUtils.hasGroupNamePrefix(groupName)) {
				groupName = GroupDbUtils.getGroupDisplayName(this, groupName);
			}
		}
		nameText.setText(groupName);
	}

	/**
	 * Inflates the multi-widget layout into the top bar; clicks on right_mutil_layout go to
	 * onClick, and img_right2 shows the more icon.
	 */
	private void initTopBar() {
		topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
		View rightView = LayoutInflater.from(this).inflate(
				R.layout.topbar_right_mutil_widget, null);
		topBar.addRightView(rightView, true);
		rightMenuLayout = (RelativeLayout) rightView
				.findViewById(R.id.right_mutil_layout);
		rightMenuLayout.setOnClickListener(this);
		shareIcon = (ImageView) rightView.findViewById(R.id.img_right2);

		topBar.setTitle(R.string.chat_setting_group_item_qrcode);
		shareIcon.setBackgroundResource(R.drawable.btn_more_normal);
	}

	/**
	 * Created once and reused; the items are send, save and cancel in that order, handled by
	 * GroupMoreMenuListener.
	 */
	private void showMoreDialog() {
		if (moreDialog == null) {
			moreDialog = new ActionSheetDialog(this);
			moreDialog.addItem(
							getString(R.string.chat_setting_group_qrcode_send))
                    .addItem(getString(R.string.chat_setting_group_qrcode_save))
                    .addCancelItem(getString(R.string.cancel));
			moreDialog.setOnItemClickListener(new GroupMoreMenuListener(this));
		}
		moreDialog.show();
	}

    private Bitmap captureImageContainer() {
        View view = findViewById(R.id.layout_image_container);
        if (view != null) {
            return createViewBitmap(view);
        }
        return null;
    }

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
        if (cacheBitmap != null) {
            bitmap = Bitmap.createBitmap(cacheBitmap);
        }
        v.setDrawingCacheEnabled(drawingCacheEnabled);
        v.setWillNotCacheDrawing(willNotCache);
        v.setDrawingCacheBackgroundColor(drawingCacheBackgroundColor);
        v.destroyDrawingCache();
        return bitmap;
    }

    /**
     * Same JPEG-to-cache path as ContactQRCodeActivity: a null capture, a failed compression or an
     * IOException on close stops before sharing. Unlike that screen, this one finishes itself
     * after starting ShareContactActivity.
     */
    final void shareQrcodeImage() {
        Bitmap bitmap = captureImageContainer();
        if (bitmap == null) {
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
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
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
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        Intent intent = new Intent(this, ShareContactActivity.class);
        intent.putExtra("extra_content", "");
        intent.putExtra("extra_path", tempFilePath);
        intent.putExtra("extra_operation", 2);
        startActivity(intent);
        finish();
    }

    /**
     * The group's shown name forms the file name, and a blank name falls back to the current
     * timestamp; for example, a group called Team saves as qrcode_Team.
     */
    final void saveQrcode() {
        String groupName = nameText.getText().toString();
        String fileName = "qrcode_" + (StringUtils.isBlank(groupName) ? DateTimeUtils.getCurrentTimestamp() : groupName);
        Bitmap bitmap = captureConvertLayout();
        String imgPath = BitmapUtil.saveBitmap(this, bitmap , fileName);

        if (imgPath != null) {
            Toast.makeText(this,getString(R.string.chat_setting_group_qrcode_save_qrcode_at)
                    + imgPath, Toast.LENGTH_LONG).show();
        }else {
            Toast.makeText(this,getString(R.string.chat_setting_group_qrcode_save_qrcode_failed), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Inlines the same cache capture as createViewBitmap for layout_to_convert: settings are
     * saved, a stale cache is cleared when the old background colour was nonzero, the cache is
     * copied, then the settings are restored and the cache destroyed.
     */
    public Bitmap captureConvertLayout() {
        View viewToConvert = findViewById(R.id.layout_to_convert);
        boolean willNotCache = viewToConvert.willNotCacheDrawing();
        boolean drawingCacheEnabled = viewToConvert.isDrawingCacheEnabled();
        int drawingCacheBackgroundColor = viewToConvert.getDrawingCacheBackgroundColor();

        viewToConvert.setDrawingCacheEnabled(true);
        viewToConvert.setWillNotCacheDrawing(false);
        viewToConvert.setDrawingCacheBackgroundColor(0);

        if (drawingCacheBackgroundColor != 0) {
            viewToConvert.destroyDrawingCache();
        }

        viewToConvert.buildDrawingCache();
        Bitmap cacheBitmap = viewToConvert.getDrawingCache(true);
        Bitmap bitmap = null;
        if(cacheBitmap != null){
            bitmap = Bitmap.createBitmap(cacheBitmap);
        }
        viewToConvert.setDrawingCacheEnabled(drawingCacheEnabled);
        viewToConvert.setWillNotCacheDrawing(willNotCache);
        viewToConvert.setDrawingCacheBackgroundColor(drawingCacheBackgroundColor);
        viewToConvert.destroyDrawingCache();
        return bitmap;
    }

	/**
	 * The chat id is packed from groupId and the stored timestamp, the same way loadGroupName
	 * builds it, and that id, not groupId alone, fetches the QR content.
	 */
	private class GenQRCodeTask extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {

			int timestamp = GroupDbUtils.getTimestamp(
					GroupQRCodeActivity.this, groupId);
			long chatId = ChatUtils.packIds(groupId, timestamp);
			String shortId = QrCodeUtils.getQrContent(GroupQRCodeActivity.this,
					chatId);
			Bitmap resultBitmap = null;
			// No QR content means a null result; onPostExecute then sets a null bitmap on the
			// image view.
			if (shortId == null) {
				return resultBitmap;
			}
			// 240dp, or the width of the image view if that is larger
			int size = (int) (240 * getResources().getDisplayMetrics().density);
			if (size < qrcodeImage.getWidth()) {
				size = qrcodeImage.getWidth();
			}
			resultBitmap = QrCodeUtils.encodeQrBitmap(
					shortId, size, size);
			return resultBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			qrcodeImage.setImageBitmap(bitmap);
		}

		@Override
		protected void onCancelled(Bitmap bitmap) {
			// A cancelled bitmap is never shown, so it is recycled here.
			if (bitmap != null) {
				bitmap.recycle();
			}
		}

		@Override
		protected String getTaskName() {
			return "GroupQRCodeActivity##GenQRCodeTask";
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The top bar's right layout is the only view registered with this listener.
		case R.id.right_mutil_layout:
			showMoreDialog();
			break;
		}

	}

}
