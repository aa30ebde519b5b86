/*
 * Static helpers that decode image files downsampled, rotate them by their EXIF orientation,
 * reshape bitmaps (masks, rounded corners, squares, circles) and write or copy JPEGs into a
 * "Weihui" folder on external storage, registering each written file with the MediaStore. Loading
 * methods first read only the bounds to pick an inSampleSize, then decode, then pass the result
 * through applyExifRotation. The shape methods draw onto a new ARGB_8888 canvas, and
 * compressAndWriteJpeg shrinks output toward 100 KB before it is saved. No state is shared between
 * calls.
 */
package com.yy.iheima.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtil {

    /**
     * PNG is lossless, so the quality argument 100 does not change the output; a null bitmap
     * throws here.
     */
    public static byte[] toPngBytes(Bitmap bmp) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    // Decodes the file downsampled to about 480x800 at most, applies its EXIF rotation
    // and writes it to dst as a JPEG
    public static boolean compressFileToJpeg(String src, File dst) {
        // Landscape and square images are limited by width against 480, portrait images by height
        // against 800.
        final float MAX_WIDTH = 480.0f;
        final float MAX_HEIGHT = 800.0f;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, opts);
        opts.inJustDecodeBounds = false;
        // Sample size that scales the larger dimension down to the limit

        float ratio = 1.0f;
        // Example: 1200x900 is landscape, so ratio is 1200/480 = 2.5 and the cast gives
        // inSampleSize 2, decoding about 600x450. Truncation means the result can stay above the
        // limit.
        if (opts.outWidth >= opts.outHeight && opts.outWidth > MAX_WIDTH) {
            ratio = (float) opts.outWidth / MAX_WIDTH;
        } else if (opts.outWidth < opts.outHeight && opts.outHeight > MAX_HEIGHT) {
            ratio = (float) opts.outHeight / MAX_HEIGHT;
        }

        opts.inSampleSize = (int) ratio;
        // Small images keep ratio 1.0, and the cast never yields 0 for ratio >= 1, so this only
        // guards odd bounds such as a failed bounds read.
        if (opts.inSampleSize <= 0) {
            opts.inSampleSize = 1;
        }

        Bitmap bmp = BitmapFactory.decodeFile(src, opts);
        // An unreadable or non-image source makes the decode return null, and nothing is written.
        if (bmp == null) {
            return false;
        }

        return compressAndWriteJpeg(applyExifRotation(src, bmp), dst);
    }

    /**
     * The output takes the mask's size, and the source is stretched to that size. SRC_IN keeps
     * source pixels only where the mask drawn first has alpha, so a transparent mask area stays
     * transparent. Returns null if either bitmap is null.
     */
    public static Bitmap applyMask(Bitmap srcBitmap, Bitmap maskBitmap) {
        if (srcBitmap == null || maskBitmap == null) {
            return null;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Rect srcRect = new Rect();
        srcRect.left = 0;
        srcRect.top = 0;
        srcRect.right = maskBitmap.getWidth();
        srcRect.bottom = maskBitmap.getHeight();

        Bitmap newBitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(maskBitmap, 0f, 0f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(srcBitmap, null, srcRect, paint);
        return newBitmap;
    }

    /**
     * Round the corners of a bitmap.
     *
     * @param originBmp the original bitmap which needs to be processed.
     * @param radius3   the radius of the round corner.
     * @return the bitmap that have round corners.
     */
    public static Bitmap roundCorners(Bitmap originBmp, float radius3) {
        // Null input passes through as null, which lets loadRoundedBitmap hand on a failed decode
        // without checking it.
        if (originBmp == null) {
            return null;
        }

        int width = originBmp.getWidth();
        int height = originBmp.getHeight();
        return drawRoundedBitmap(originBmp, width, height, radius3);
    }

    /**
     * Decodes the file at full size, with no sampling, and returns null if decoding fails.
     */
    public static Bitmap loadRoundedBitmap(String fileName, float defaultUserBorderRadius) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        return roundCorners(BitmapFactory.decodeFile(fileName, opts), defaultUserBorderRadius);
    }

    /**
     * Round the corners of a bitmap. A simple version of roundCorners, which only has one
     * parameter. </br> </br> The radius of the round corner is 10px when the bitmap has a size 96px
     * x 96px.
     *
     * @param originBmp the original bitmap which needs to be processed.
     * @return the bitmap that have round corners.
     */
    public static Bitmap roundCornersAuto(Bitmap originBmp) {
        // Radius grows with the shorter edge at 10 px per 96 px; a 192x288 bitmap gets 192 * 10 /
        // 96 = 20. A null bitmap throws here.
        int width = originBmp.getWidth();
        int height = originBmp.getHeight();
        float appliedRadius = Math.min(width, height) * RADIUS / REFERENCE_BITMAP_SIZE;
        return drawRoundedBitmap(originBmp, width, height, appliedRadius);
    }

    /**
     * Round the corners of a bitmap, limiting the result to the size given by ImageLimits.
     */
    public static Bitmap roundCornersClamped(Bitmap originBmp) {
        int width, height;

        // The original size is kept when either edge is below its ImageLimits value; only when
        // both edges reach the limits is the whole bitmap scaled into ImageLimits.maxWidth x
        // ImageLimits.maxHeight.
        if ((originBmp.getWidth() < ImageLimits.maxWidth)
                || (originBmp.getHeight() < ImageLimits.maxHeight)) {
            width = originBmp.getWidth();
            height = originBmp.getHeight();
        } else {
            width = ImageLimits.maxWidth;
            height = ImageLimits.maxHeight;
        }
        float appliedRadius = Math.min(width, height) * RADIUS / REFERENCE_BITMAP_SIZE;
        return drawRoundedBitmap(originBmp, width, height, appliedRadius);
    }

    /**
     * The whole original (srcRect) is scaled into a new width x height bitmap, so the radius
     * applies in output pixels. A width or height of zero or less returns null before any bitmap
     * is allocated.
     */
    public static Bitmap drawRoundedBitmap(Bitmap originBmp, int width, int height, float radius) {
        Bitmap result = null;
        if ((width <= 0) || (height <= 0)) {
            return result;
        }
        // Create a canvas that can draw on a bitmap.
        result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        // Set up a paint because PorterDuff.Mode needs it.
        Paint paint = new Paint();

        // srcRect covers the full source and newRect the full output; their sizes can differ, and
        // drawBitmap scales between them.
        final Rect srcRect = new Rect(0, 0, originBmp.getWidth(), originBmp.getHeight());
        final Rect newRect = new Rect(0, 0, width, height);
        final RectF roundRect = new RectF(newRect);

        // Set the anti-alias flag.
        paint.setAntiAlias(true);
        // Since we start with an empty canvas, make it transparent.
        canvas.drawARGB(0, 0, 0, 0);
        // Set the color to something opaque.
        paint.setColor(0xff424242);
        // Draw the rounded shape, then use PorterDuff.Mode.SRC_IN so that the bitmap
        // is only drawn inside that shape.
        canvas.drawRoundRect(roundRect, radius, radius, paint);
        // Must follow drawRoundRect: SRC_IN keeps bitmap pixels only where the opaque rounded
        // shape was already drawn, and the area outside the corners stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(originBmp, srcRect, newRect, paint);
        return result;
    }

    /**
     * RADIUS and REFERENCE_BITMAP_SIZE set the corner radius to 10 px for a 96 px edge, scaled
     * linearly by the auto and clamped variants.
     */
    private static final float RADIUS = 10.0f;
    private static final float REFERENCE_BITMAP_SIZE = 96.0f;

    /**
     * Load an image file into a bitmap with target image height.
     *
     * @param fileName     the image file name.
     * @param targetHeight the target height.
     * @return the scaled bitmap.
     */
    public static Bitmap loadBitmapByHeight(String fileName, int targetHeight) {
        Bitmap loadedBmp = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();

        // The first pass reads only outWidth and outHeight without allocating pixels; the flag
        // must be reset before the real decode.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, opts);

        opts.inJustDecodeBounds = false;
        final float ratio = (float) opts.outHeight / (float) targetHeight;
        // Example: height 1000 and target 300 give 3.33, rounded to 3. BitmapFactory treats values
        // of 1 or less as no sampling, so small images load at full size. A targetHeight of 0
        // makes the ratio infinite or NaN.
        opts.inSampleSize = Math.round(ratio);
        opts.inDither = false;

        loadedBmp = BitmapFactory.decodeFile(fileName, opts);
        return loadedBmp;
    }

    /**
     * Load an image file into a bitmap with target image width.
     *
     * @param fileName    the image file name.
     * @param targetWidth the target width.
     * @return the scaled bitmap.
     */
    public static Bitmap loadBitmapByWidth(String fileName, int targetWidth) {
        Bitmap loadedBmp = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();

        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, opts);

        opts.inJustDecodeBounds = false;
        // Same as the height version, but on width: width 2000 and target 480 give 4.17, so
        // inSampleSize is 4.
        final float ratio = (float) opts.outWidth / (float) targetWidth;
        opts.inSampleSize = Math.round(ratio);
        opts.inDither = false;

        loadedBmp = BitmapFactory.decodeFile(fileName, opts);
        return loadedBmp;
    }

    /**
     * Decodes by the side whose ratio is smaller, which shrinks less, so the other side usually
     * stays larger than asked. For 2000x1000 into 500x500, the ratios are 4 and 2, so it loads by
     * height with sample 2. The ratios use the stored size, before EXIF rotation.
     */
    public static Bitmap loadBitmapFitted(String fileName, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, opts);
        final float widthRatio = (float) opts.outWidth / (float) width;
        final float heightRatio = (float) opts.outHeight / (float) height;
        final Bitmap loadedBmp = widthRatio < heightRatio ? loadBitmapByHeight(fileName, height)
                : loadBitmapByWidth(fileName, width);
        return applyExifRotation(fileName, loadedBmp);
    }

    public static Bitmap loadBitmapFittedPortrait(String fileName, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, opts);
        // Landscape files are sized by height and the rest by width, so either way the shorter
        // stored edge drives the sample size.
        boolean tornRatio = opts.outWidth > opts.outHeight;
        final Bitmap loadedBmp = tornRatio ? loadBitmapByHeight(fileName, height)
                : loadBitmapByWidth(fileName, width);
        return applyExifRotation(fileName, loadedBmp);
    }

    /**
     * Rotation happens after sampling, so the matrix works on the smaller bitmap. When the angle
     * is nonzero a new bitmap is returned; a null bitmap or angle 0 returns the argument as it is.
     */
    public static Bitmap applyExifRotation(String fileName, Bitmap bmp) {
        if (bmp != null) {
            int imageRotate = readExifRotation(fileName);
            if (imageRotate != 0) {
                // 旋转方法
                Matrix m = new Matrix();
                m.postRotate(imageRotate);
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
            }
        }
        return bmp;
    }

    /**
     * Only the three pure rotations map to degrees; normal, flipped or transposed orientations, a
     * missing tag and any read failure all give 0.
     */
    public static int readExifRotation(String fileName) {
        int outRotate = 0;
        try {
            ExifInterface exif = new ExifInterface(fileName);
            int rotate = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            switch (rotate) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    outRotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    outRotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    outRotate = 270;
                    break;
            }
        } catch (Exception ex) {
            Logger.errorWithThrowable("mark", "getBitmapOrientation fail", ex) ;
        }
        return outRotate;
    }

    /**
     * The write is all or nothing as far as this method reports: it returns false on an open or
     * write failure and true otherwise, even if closing fails.
     */
    private static boolean compressAndWriteJpeg(Bitmap bitmap, File outputFile) {
        final int JPEG_QUALITY = 100;
        final int MAX_LENGTH_KB = 100;
        ByteArrayOutputStream tofile = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, tofile);
        // While the result is larger than MAX_LENGTH_KB, lower the quality in steps of 10 down to 10
        for (int i = JPEG_QUALITY; ((tofile.toByteArray().length / 1024) > MAX_LENGTH_KB) && (i > 0); i -= 10) {
            tofile.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, i, tofile);
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outputFile);
            // The encoded bytes are built in memory first, so the file is opened only once the
            // final quality is chosen.
            fos.write(tofile.toByteArray());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Returns the absolute path of the saved JPEG, or null if the context or bitmap is null, the
     * name is empty, storage is not mounted, or the write fails. A name ending in ".JPG" in any
     * case is kept as is; otherwise ".jpg" is appended.
     */
    public static String saveBitmap(Context context, Bitmap b, String fileName) {
        String path = null;

        if ((null != context) && (b != null) && (!TextUtils.isEmpty(fileName))
                && (CacheDirs.isExternalStorageMounted())) {
            File dirFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/Weihui");
            if (!dirFile.exists()) {
                // The result of mkdirs is not checked; a folder that can't be made shows up as a
                // failed write below.
                dirFile.mkdirs();
            }
            if (!fileName.toLowerCase().endsWith(".jpg")) {
                fileName += ".jpg";
            }
            File file = new File(dirFile, fileName);

            // The bitmap is re-encoded with the same quality reduction as the compressed-file
            // path, not saved losslessly.
            if (compressAndWriteJpeg(b, file)) {
                // add to media
                addToMediaStore(file.getAbsolutePath(), context);
                path = file.getAbsolutePath();
            }
        }

        return path;
    }

    /**
     * Copies the file's bytes unchanged, with no re-encoding, so the size and format are those of
     * the source. The extension check is case-sensitive: "a.JPG" becomes "a.JPG.jpg". The same
     * null results apply as in saveBitmap.
     */
    public static String copyImageToGallery(Context context, final String src, String fileName) {
        String path = null;
        if ((context != null) && !TextUtils.isEmpty(src) && !TextUtils.isEmpty(fileName)
                && (CacheDirs.isExternalStorageMounted())) {
            // dst dir
            String dstDirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/Weihui";

            // src file
            File srcFile = new File(src);

            // dst dir
            File dstDirFile = new File(dstDirPath);
            if (!dstDirFile.exists()) {
                dstDirFile.mkdirs();
            }

            // dst file
            if (!fileName.endsWith(".jpg")) {
                fileName += ".jpg";
            }
            File dstFile = new File(dstDirFile, fileName);

            // do copy
            boolean copySuccess = false;
            FileInputStream inStream = null;
            FileOutputStream outStream = null;
            try {
                // An existing destination is not an error; the output stream that follows
                // truncates and overwrites it.
                dstFile.createNewFile();
                inStream = new FileInputStream(srcFile);
                outStream = new FileOutputStream(dstFile);
                byte[] buffer = new byte[1024];
                int length;

                while ((length = inStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, length);
                }

                // Set only after the loop finishes, so a failure while opening, reading or writing
                // leaves it false and skips the MediaStore entry.
                copySuccess = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (Exception e) {
                        // ignore
                    }
                }

                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }

            if (copySuccess) {
                addToMediaStore(dstFile.getAbsolutePath(), context);
                path = dstFile.getAbsolutePath();
            }
        }

        return path;
    }

    /**
     * Upserts by file path: if a row with the same DATA value exists it is updated, otherwise a
     * row is inserted. Either way DATE_TAKEN becomes the current time and the type is always
     * recorded as JPEG. If the query returns null, nothing is written.
     */
    public static void addToMediaStore(String file, Context context) {
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE,
                "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, file);
        String where = MediaStore.Images.Media.DATA + "=?";
        String[] selectionArgs = {file};
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, where,
                selectionArgs, null);
        if (cursor != null) {
            boolean exist = cursor.moveToFirst();
            if (exist) {
                cr.update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values, where,
                        selectionArgs);
            } else {
                cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            cursor.close();
        }
    }

    public static String getPathFromUri(Context context, Uri uri) {
        String path = null;
        if (uri != null) {
            File file = new File(uri.getPath());
            if (file.isFile()) {
                path = file.getPath();
            } else if (uri.toString().indexOf("file://") == 0) {
                path = decodeUriPath(uri.toString().substring(7));
            } else {
                Cursor cursor;
                ContentResolver resolver = context.getContentResolver();
                cursor = resolver.query(uri, new String[] {
                    MediaStore.Images.ImageColumns.DATA
                }, null, null, null);
                // The cursor is closed on both branches, including an empty result, so no cursor
                // leaks when no row matches.
                if (cursor != null && cursor.moveToFirst()) {
                    path = decodeUriPath(cursor.getString(0));
                    cursor.close();
                } else {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        return path;
    }

    private static String decodeUriPath(String path) {
        // Decoding happens only when a '%' is present, so an already plain path is never decoded
        // twice; null and empty strings pass through unchanged.
        if (!TextUtils.isEmpty(path) && path.indexOf('%') != -1) {
            path = Uri.decode(path);
        }
        return path;
    }

    /**
     * The middle square of the bitmap (its side the shorter edge), scaled to size x size; a
     * 200x300 bitmap gives its rows 50 to 250.
     */
    public static Bitmap cropToSquare(Bitmap bitmap, int size) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int left = (bitmap.getWidth() - side) / 2;
        int top = (bitmap.getHeight() - side) / 2;
        Bitmap square = Bitmap.createBitmap(bitmap, left, top, side, side);
        // When the crop already has the requested size, the sub-bitmap is returned without
        // scaling.
        if (side == size) {
            return square;
        }
        return Bitmap.createScaledBitmap(square, size, size, true);
    }

    /**
     * The circle is centred at half the source's shorter edge with that radius, in output
     * coordinates, and the shader tiles the unscaled source. Example: a 100x80 source with
     * targetSize 120 draws a circle of radius 40 at (40,40), leaving the rest of the 120x120
     * output transparent.
     */
    public static Bitmap toCircleBitmap(Bitmap target, int targetSize) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap resultBitmap = Bitmap.createBitmap(targetSize, targetSize, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(resultBitmap);
        int size = Math.min(target.getWidth(), target.getHeight());
        int realRadius = size / 2;
        BitmapShader shader = new BitmapShader(target, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        paint.setShader(shader);
        c.drawCircle(realRadius, realRadius, realRadius, paint);
        return resultBitmap;
    }

    public static Bitmap createBitmapFromView(View v, int inputSampleSize) {
        if (v == null)
            return null;
        // These three cache settings are saved so they can be restored after capture; the view's
        // own configuration is changed only for the duration of this call.
        final boolean willNotCacheDrawing = v.willNotCacheDrawing();
        final boolean drawingCacheEnabled = v.isDrawingCacheEnabled();
        final int drawingCacheBackgroundColor = v.getDrawingCacheBackgroundColor();
        v.setDrawingCacheEnabled(true);
        v.setWillNotCacheDrawing(false);
        v.setDrawingCacheBackgroundColor(0x00000000);
        // A cache built earlier over a coloured background is dropped so the rebuild uses the
        // transparent background just set.
        if (drawingCacheBackgroundColor != 0)
            v.destroyDrawingCache();
        Bitmap bitmap = null;
        try {
            v.buildDrawingCache();
            Bitmap cacheBitmap = v.getDrawingCache(true);
            if (cacheBitmap != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The cache is re-encoded as JPEG so that decodeStream can apply inputSampleSize;
                // as a result, any transparency becomes opaque in the returned bitmap.
                cacheBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                ByteArrayInputStream is = new ByteArrayInputStream(out.toByteArray());
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = inputSampleSize;
                bitmap = BitmapFactory.decodeStream(is, null, options);
            } else {
                Logger.warn("BitmapUtils",
                        "generateBitmapFromView cacheBitmap is null ");
            }

        } catch (Throwable t) {
            t.printStackTrace();
            Logger.warn("BitmapUtils", "generateBitmapFromView fail: "
                    + t);

        }
        v.setDrawingCacheEnabled(drawingCacheEnabled);
        v.setWillNotCacheDrawing(willNotCacheDrawing);
        v.setDrawingCacheBackgroundColor(drawingCacheBackgroundColor);
        // The cache built for the capture is released whatever the outcome, so it does not stay
        // held by the view.
        v.destroyDrawingCache();
        return bitmap;
    }
}
