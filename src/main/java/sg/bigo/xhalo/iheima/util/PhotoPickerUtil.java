/*
 * Lets the user choose a photo from the camera or the gallery and then start cropping it.
 * showPhotoSourceDialogWithListener shows a two-choice dialog whose buttons share one
 * PhotoSourceClickListener. startCameraCapture and startGalleryPick launch activities for result
 * with request codes 3344 and 3345. startClipImageActivity uses code 4400, so the calling
 * activity's onActivityResult must tell these codes apart.
 */
package sg.bigo.xhalo.iheima.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.settings.InternalStorageContentProvider;
import sg.bigo.xhalo.iheima.util.clipimage.ClipImageActivity;

public class PhotoPickerUtil {

	/**
	 * Shows the same dialog without a dismiss listener.
	 */
	public static void showPhotoSourceDialog(Activity activity, File outFile) {
		showPhotoSourceDialogWithListener(activity, outFile, null);
    }

	public static void showPhotoSourceDialogWithListener(
			Activity activity, File outFile,
			DialogInterface.OnDismissListener onDismissListener) {
		final AlertDialog dlg = new AlertDialog.Builder(activity).create();
		dlg.show();
		Window window = dlg.getWindow();

		window.setContentView(R.layout.xhalo_layout_select_photo_source);

		TextView tvTakePhoto = (TextView) window.findViewById(R.id.tv_take_photo);
		TextView tvSelectFromAlbum = (TextView) window.findViewById(R.id.tv_select_from_album);

		dlg.setCanceledOnTouchOutside(true);
		if (TextUtils.isEmpty(Environment.getExternalStorageState())) {
			tvTakePhoto.setVisibility(View.GONE);
		}

		// A cancel, whether by the back key or an outside touch, is reported to onDismissListener
		// together with this dialog.
		dlg.setOnCancelListener(new DismissOnCancelListener(onDismissListener, dlg));

		PhotoSourceClickListener photoSourceClickListener = new PhotoSourceClickListener(tvTakePhoto, activity, dlg, outFile, tvSelectFromAlbum, onDismissListener);

		tvTakePhoto.setOnClickListener(photoSourceClickListener);
		tvSelectFromAlbum.setOnClickListener(photoSourceClickListener);
	}

	/**
	 * The intent is built on the application context and carries the image path in the image_path
	 * extra. If no activity can handle it, the exception is only printed.
	 */
	public static void startClipImageActivity(Activity context, File imageFile) {
        Intent intent = createClipImageIntent(context.getApplicationContext(), imageFile);
        try {
            context.startActivityForResult(intent, 4400);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

	private static Intent createClipImageIntent(Context context, File imageFile) {
        Intent intent = new Intent(context, ClipImageActivity.class);
        intent.putExtra("image_path", imageFile.getPath());

        return intent;
    }
    
	/**
	 * The captured image goes to outFile when external storage is mounted, and to the internal
	 * storage provider's URI otherwise. If no camera app is found, the method returns with no
	 * message to the user.
	 */
	static void startCameraCapture(Activity activity, File outFile) {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
			} else {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, InternalStorageContentProvider.CONTENT_URI);
			}

			intent.putExtra("return-data", true);
            activity.startActivityForResult(intent, 3344);
		} catch (ActivityNotFoundException e) {
			return;
		}
	}

	/**
	 * Any failure to launch the picker is shown as a short toast instead of being thrown to the
	 * caller.
	 */
	static void startGalleryPick(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		try {
            activity.startActivityForResult(intent, 3345);
		} catch (Exception e) {
			Toast.makeText(activity, R.string.xhalo_setting_profile_cannot_open_gallery, Toast.LENGTH_SHORT).show();
		}
	}
}
