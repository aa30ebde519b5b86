/*
 * Handles the result for one queued file. On success it parses the remote path and name from the
 * JSON and measures the image without decoding its pixels. It applies the EXIF rotation to get the
 * displayed width and height, moves the item to doneFiles, and starts the next upload. On failure
 * it posts an error, which ends the chain.
 */
package sg.bigo.xhalo.iheima.community.upload;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.util.Pair;

import sg.bigo.drarimex.iheima.util.HttpFileTransfer;

class ImageUploadCallback implements HttpFileTransfer.ResultCallback {
    final FileUploader uploader;
    final FileUploader.UploadItem item;

    ImageUploadCallback(FileUploader uploader, FileUploader.UploadItem item) {
        this.uploader = uploader;
        this.item = item;
    }

    @Override
    public void onSuccess(int res, String jsonResult) {
        Pair<String, String> pair = HttpFileTransfer.parseUrlPair(jsonResult);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only outWidth and outHeight are filled; no bitmap is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.filePath, options);

        String imageFilePath = item.filePath;
        int orientation = 0;
        try {
            ExifInterface exif = new ExifInterface(imageFilePath);
            // EXIF orientation 6, 3 and 8 mean rotations of 90, 180 and 270 degrees. A missing tag
            // returns -1 and leaves orientation at 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)) {
            case 6:
                orientation = 90;
                break;
            case 3:
                orientation = 180;
                break;
            case 8:
                orientation = 270;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For quarter turns the stored sides are swapped. A 4000x3000 file tagged 6 is recorded as
        // width 3000 and height 4000.
        if (90 == orientation || 270 == orientation) {
            item.width = options.outHeight;
            item.height = options.outWidth;
        } else {
            item.width = options.outWidth;
            item.height = options.outHeight;
        }
        item.remotePath = pair.first;
        item.remoteName = pair.second;

        // remove() matches by equals, which for this class compares identity, so it removes
        // exactly the item that was uploaded.
        uploader.pendingFiles.remove(item);
        uploader.doneFiles.add(item);
        uploader.doneBytes += item.size;
        // Calling uploadNext from here is what drives the sequence; without it the queue would
        // stall after the first file.
        uploader.uploadNext();
    }

    @Override
    public void onProgress(int percent, int total) {
    }

    @Override
    public void onFailure(int res, String error, Throwable exception) {
        FileUploader.postError(uploader, res, "upload fail res: " + res + " pending:" + uploader.pendingFiles.size()
                + " done:" + uploader.doneFiles.size());
    }
}
