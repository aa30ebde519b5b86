/*
 * Static bitmap helpers that decode image files at reduced size, turn them upright from their EXIF
 * orientation, shape them (rounded corners, masks, circles, squares) and save them as JPEGs
 * registered with the MediaStore. Most decoders make two passes: a bounds-only decode fills
 * outWidth and outHeight, then a sample size is chosen from them and the real decode runs. Every
 * save goes through compressToJpegFile, then insertIntoMediaStore, and returns the absolute path,
 * or null on any failed check or write. The block at the end maps the names the screens call onto
 * these methods.
 */
package sg.bigo.drarimex.iheima.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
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
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageSaver {

    /**
     * PNG is lossless, so the quality argument of 100 has no effect on the output. The whole image
     * is encoded in memory.
     */
    public static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Decodes downsampled to about 480x800, fixes rotation and writes a JPEG of about 100 KB at
     * most. For 1920x1080, w >= h gives 1920 / 480 = 4; square images are sampled by width. Returns
     * false if decoding or writing fails.
     */
    public static boolean saveScaledJpeg(String filePath, File outputFile) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no pixels are decoded; only outWidth and outHeight are
        // filled in.
        BitmapFactory.decodeFile(filePath, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;
        float ww = 480f;
        int be = 1;
        // Landscape and square images take their ratio from the width against 480, portrait ones
        // from the height against 800. For example, 1080x1920 gives 1920 / 800 = 2.4, truncated to
        // 2.
        if (w >= h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be;
        Bitmap bmp = BitmapFactory.decodeFile(filePath, newOpts);
        if (bmp == null) {
            return false;
        }
        bmp = rotateByExif(filePath, bmp);
        return compressToJpegFile(bmp, outputFile);
    }

    /**
     * Returns a bitmap the size of the mask, or null if either input is null. The mask is drawn
     * first, then circleBitmap is stretched over the whole mask rectangle with SRC_IN. Image
     * pixels survive only where the mask has alpha, and they take the mask's alpha.
     */
    public static Bitmap applyMask(Bitmap circleBitmap, Bitmap maskBmp) {
        Bitmap result = null;
        if (circleBitmap != null && maskBmp != null) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);

            result = Bitmap.createBitmap(maskBmp.getWidth(), maskBmp.getHeight(), Bitmap.Config.ARGB_8888);

            final Canvas canvas = new Canvas(result);
            Rect maskRect = new Rect();
            maskRect.left = 0;
            maskRect.top = 0;
            maskRect.right = maskBmp.getWidth();
            maskRect.bottom = maskBmp.getHeight();
            canvas.drawBitmap(maskBmp, 0, 0, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(circleBitmap, null, maskRect, paint);
        }
        return result;
    }

    /**
     * A null bitmap passes through as null. The output keeps the source size, so r is measured in
     * source pixels.
     */
    public static Bitmap toRoundedCorners(Bitmap bmp, float r) {
        if (bmp == null) {
            return null;
        }
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        return createRoundedBitmap(bmp, w, h, r);
    }

    /**
     * Decodes at full resolution with no sampling. If decoding fails, the null result passes
     * through.
     */
    public static Bitmap decodeRounded(String path, float r) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = false;
        Bitmap bmp = BitmapFactory.decodeFile(path, newOpts);
        bmp = toRoundedCorners(bmp, r);
        return bmp;
    }

    /**
     * The corner radius is 10/96 of the shorter side. For example, 192x144 gives r = 10 * 144 / 96
     * = 15.
     */
    public static Bitmap toDefaultRounded(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int newW = w;
        int newH = h;
        float r = 10f * Math.min(newW, newH) / 96f;
        return ImageSaver.createRoundedBitmap(bmp, newW, newH, r);
    }

    /**
     * When both sides are at least the DisplaySize defaults, the image is stretched to exactly
     * that size; otherwise it keeps its own size. If DisplaySize.initDefaultSize has not run, both
     * defaults are 0, every bitmap passes the test, and createRoundedBitmap gets 0x0 and returns
     * null. For example, with defaults 90, a 200x300 image becomes 90x90 with r = 9.375.
     */
    public static Bitmap roundCornersClamped(Bitmap origin) {
        int newW = 0;
        int newH = 0;
        if ((origin.getWidth() >= DisplaySize.defaultWidth) && (origin.getHeight() >= DisplaySize.defaultHeight)) {
            newW = DisplaySize.defaultWidth;
            newH = DisplaySize.defaultHeight;
        } else {
            newW = origin.getWidth();
            newH = origin.getHeight();
        }
        float r = 10f * Math.min(newW, newH) / 96f;
        return createRoundedBitmap(origin, newW, newH, r);
    }

    /**
     * Returns null unless both target sides are positive. An opaque rounded rectangle is drawn as
     * coverage, then the whole source is scaled into newW x newH with SRC_IN, so everything
     * outside the rounded shape stays transparent.
     */
    public static Bitmap createRoundedBitmap(Bitmap origin, int newW, int newH, float r) {
        Bitmap output = null;
        if ((newW > 0) && (newH > 0)) {
            output = Bitmap.createBitmap(newW, newH, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            final Rect src = new Rect(0, 0, origin.getWidth(), origin.getHeight());
            final Rect dst = new Rect(0, 0, newW, newH);
            final RectF rectF = new RectF(dst);
            paint.setAntiAlias(true);
            // Clears the canvas to fully transparent, so the corners outside the rounded rectangle
            // hold nothing.
            canvas.drawARGB(0, 0, 0, 0);
            // Only the colour's full alpha matters here; SRC_IN keeps the source's colours
            // wherever this shape has coverage.
            paint.setColor(0xFF424242);
            canvas.drawRoundRect(rectF, r, r, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(origin, src, dst, paint);
        }
        return output;
    }

    /**
     * The sample size is the height ratio, rounded. For example, 1920 high with newHeight 800
     * gives round(2.4) = 2. BitmapFactory treats values below 1 as 1 and rounds others down to a
     * power of two.
     */
    public static Bitmap decodeScaledByHeight(String pathName, int newHeight) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, newOpts);
        newOpts.inJustDecodeBounds = false;
        int h = newOpts.outHeight;
        newOpts.inSampleSize = Math.round((float) h / (float) newHeight);
        newOpts.inDither = false;
        bitmap = BitmapFactory.decodeFile(pathName, newOpts);
        return bitmap;
    }

    /**
     * The width counterpart of decodeScaledByHeight. For example, 3000 wide with newWidth 1000
     * gives 3, which the decoder rounds down to 2. No EXIF rotation is applied.
     */
    public static Bitmap decodeScaledByWidth(String pathName, int newWidth) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        newOpts.inSampleSize = Math.round((float) w / (float) newWidth);
        newOpts.inDither = false;
        bitmap = BitmapFactory.decodeFile(pathName, newOpts);
        return bitmap;
    }

    /**
     * Samples by width like decodeScaledByWidth, then rounds the corners of the decoded bitmap.
     * The radius r applies to the decoded size, not to newWidth.
     */
    public static Bitmap decodeRoundedScaled(String pathName, int newWidth, float r) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        newOpts.inSampleSize = Math.round((float) w / (float) newWidth);
        newOpts.inDither = false;
        bitmap = BitmapFactory.decodeFile(pathName, newOpts);
        bitmap = ImageSaver.toRoundedCorners(bitmap, r);
        return bitmap;
    }

    /**
     * The first decode reads bounds only. The width ratio is kept in vertical and the height ratio
     * in horizontal, and sampling follows whichever is larger, so the image fits inside the box.
     * For example, 4000x3000 into 1000x1000 gives ratios 4 and 3, so it samples by width with 4
     * and yields 1000x750.
     */
    public static Bitmap decodeSampledFit(String pathName, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
        float vertical = (float) options.outWidth / reqWidth;
        float horizontal = (float) options.outHeight / reqHeight;
        if (vertical < horizontal) {
            bitmap = decodeScaledByHeight(pathName, reqHeight);
        } else {
            bitmap = decodeScaledByWidth(pathName, reqWidth);
        }
        bitmap = rotateByExif(pathName, bitmap);
        return bitmap;
    }

    /**
     * Wide images are sampled by height against maxHeight; square and tall ones by width against
     * maxWidth. For example, 3000x2000 with maxHeight 1000 uses sample 2 and yields 1500x1000,
     * then EXIF rotation is applied.
     */
    public static Bitmap decodeSampledByOrientation(String pathName, int maxWidth, int maxHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, opts);
        boolean isWide = opts.outWidth > opts.outHeight;
        Bitmap bitmap = null;
        if (isWide) {
            bitmap = decodeScaledByHeight(pathName, maxHeight);
        } else {
            bitmap = decodeScaledByWidth(pathName, maxWidth);
        }
        bitmap = rotateByExif(pathName, bitmap);
        return bitmap;
    }

    /**
     * Only the three plain rotation values of the orientation tag rotate the image. A missing tag
     * (read as 0), mirrored orientations or an IOException while reading EXIF return the input
     * unchanged. A null input returns null.
     */
    public static Bitmap rotateByExif(String path, Bitmap origin) {
        Bitmap bitmap = origin;
        if (bitmap != null) {
            try {
                ExifInterface exifInterface = new ExifInterface(path);
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                int angle = 0;
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    angle = 90;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    angle = 180;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    angle = 270;
                }
                if (angle != 0) {
                    Matrix m = new Matrix();
                    m.postRotate(angle);
                    // Creates a new, filtered bitmap; for 90 and 270 degrees its width and height
                    // are swapped. The input bitmap is left as it is.
                    bitmap = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), m, true);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Returns true once the bytes are written, otherwise false after logging the exception. The
     * stream is closed in either case, and an existing file is overwritten.
     */
    private static boolean compressToJpegFile(Bitmap bmp, File outputFile) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // lower the quality step by step until the data is at most 100 KB
        while (baos.toByteArray().length / 1024 > 100 && options > 0) {
            baos.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outputFile);
            fos.write(baos.toByteArray());
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Returns null for a null context or bitmap, an empty name, or unmounted external storage.
     * Otherwise it creates the folder if needed and writes the JPEG. Only after a successful write
     * does it register the file with the MediaStore and return the absolute path.
     */
    private static String saveBitmapToDir(Context context, String dir, Bitmap bmp, String fileName) {
        if (context == null || bmp == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        if (!FileUtils.isExternalStorageMounted()) {
            return null;
        }
        String result = null;
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // The check ignores case: "Photo.JPG" is kept as it is, while "photo" becomes "photo.jpg".
        String name = fileName.toLowerCase().endsWith(".jpg") ? fileName : fileName + ".jpg";
        File outFile = new File(dirFile, name);
        if (compressToJpegFile(bmp, outFile)) {
            insertIntoMediaStore(outFile.getAbsolutePath(), context);
            result = outFile.getAbsolutePath();
        }
        return result;
    }

    /**
     * getExternalCacheDir returns null when external storage is not available, which gives null
     * here. The context must be non-null, because it is used before saveBitmapToDir checks it.
     */
    public static String saveBitmapToCache(Context context, Bitmap bmp, String fileName) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            return null;
        }
        String dir = cacheDir.getAbsolutePath();
        return saveBitmapToDir(context, dir, bmp, fileName);
    }

    /**
     * Writes into a fixed folder under the external storage root.
     */
    public static String saveBitmapToStorage(Context context, Bitmap bmp, String fileName) {
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Weihui";
        return saveBitmapToDir(context, dir, bmp, fileName);
    }

    /**
     * Copies the file byte for byte, without re-encoding, into the fixed folder under external
     * storage. It registers the copy with the MediaStore only after the whole copy succeeds. On
     * failure it returns null, and a partly written file may remain.
     */
    public static String copyImageToGallery(Context context, String imageSrcPath, String fileName) {
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(imageSrcPath) || TextUtils.isEmpty(fileName)) {
            return null;
        }
        if (!FileUtils.isExternalStorageMounted()) {
            return null;
        }
        File dirFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Weihui");
        String result = null;
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // Unlike saveBitmapToDir, this check is case-sensitive: "Photo.JPG" becomes
        // "Photo.JPG.jpg".
        String name = fileName.endsWith(".jpg") ? fileName : fileName + ".jpg";
        File newFile = new File(dirFile, name);
        boolean bCopySuccess = false;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            // Has no effect when the file exists; opening the FileOutputStream below truncates it
            // anyway.
            newFile.createNewFile();
            File srcFile = new File(imageSrcPath);
            fis = new FileInputStream(srcFile);
            fos = new FileOutputStream(newFile);
            byte[] buffer = new byte[1024];
            int nLen;
            while ((nLen = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, nLen);
            }
            bCopySuccess = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }
        if (bCopySuccess) {
            insertIntoMediaStore(newFile.getAbsolutePath(), context);
            result = newFile.getAbsolutePath();
        }
        return result;
    }

    /**
     * Looks the path up in the DATA column. An existing row is updated, otherwise a new row is
     * inserted, so saving the same path twice keeps one entry. If the query returns null, nothing
     * is written. The MIME type is always image/jpeg, and the date taken is set to now.
     */
    public static void insertIntoMediaStore(String filePath, Context ctx) {
        final ContentResolver cResolver = ctx.getContentResolver();
        final ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.DATA, filePath);
        Cursor cursor = cResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media.DATA + "=?", new String[] { filePath }, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                cResolver.update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values, MediaStore.Images.Media.DATA
                        + "=?", new String[] { filePath });
            } else {
                cResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            cursor.close();
        }
    }

    public static String getPathFromUri(Context ctx, Uri uri) {
        String strRet = null;
        if (uri != null) {
            File uf = new File(uri.getPath());
            if (uf.isFile()) {
                strRet = uf.getPath();
            } else {
                if (uri.toString().indexOf("file://") == 0) {
                    strRet = unescapePath(uri.toString().substring(7));
                } else {
                    Cursor cursor = ctx.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
                            null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        String filePath = cursor.getString(0);
                        strRet = unescapePath(filePath);
                        cursor.close();
                    } else if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        return strRet;
    }

    /**
     * Decodes only when a '%' is present; for example, "a%20b" becomes "a b". Empty or null paths
     * are returned as they are.
     */
    private static String unescapePath(String path) {
        if (!TextUtils.isEmpty(path) && path.indexOf('%') != -1) {
            return Uri.decode(path);
        }
        return path;
    }

    /**
     * The output is targetSize square. The circle's centre and radius are half of the source's
     * shorter side, and the shader draws the source unscaled. For example, a 200x300 source gives
     * d = 100 and shows its top-left 200x200 area in a circle. Any output outside that circle
     * stays transparent.
     */
    public static Bitmap toCircle(Bitmap bmp, int targetSize) {
        Paint pt = new Paint();
        pt.setAntiAlias(true);
        Bitmap output = Bitmap.createBitmap(targetSize, targetSize, Bitmap.Config.ARGB_8888);
        if (output != null) {
            final Canvas canvas = new Canvas(output);
            int d = Math.min(bmp.getWidth(), bmp.getHeight()) / 2;
            BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            pt.setShader(shader);
            canvas.drawCircle(d, d, d, pt);
        }
        return output;
    }

    /**
     * Saves the view's three drawing-cache settings, forces caching with a transparent background,
     * and restores the settings at the end, even when capturing throws. The cache is encoded as a
     * quality-10 JPEG and decoded again with the given sample size in RGB_565, which trades
     * quality for memory. Returns null for a null view, an empty cache or an exception.
     */
    public static Bitmap captureView(View view, int sampleSize) {
        Bitmap result = null;
        if (view != null) {
            boolean willNotCacheDrawing = view.willNotCacheDrawing();
            boolean drawingCacheEnabled = view.isDrawingCacheEnabled();
            int drawingCacheBackgroundColor = view.getDrawingCacheBackgroundColor();

            view.setDrawingCacheEnabled(true);
            view.setWillNotCacheDrawing(false);
            view.setDrawingCacheBackgroundColor(0);
            // A cache built with another background colour is dropped, so the rebuild uses the
            // transparent background.
            if (drawingCacheBackgroundColor != 0) {
                view.destroyDrawingCache();
            }
            try {
                view.buildDrawingCache();
                Bitmap cacheBitmap = view.getDrawingCache(true);
                if (cacheBitmap != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    cacheBitmap.compress(Bitmap.CompressFormat.JPEG, 10, baos);
                    cacheBitmap.recycle();
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inSampleSize = sampleSize;
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                    result = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size(), opts);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            view.setDrawingCacheEnabled(drawingCacheEnabled);
            view.setWillNotCacheDrawing(willNotCacheDrawing);
            view.setDrawingCacheBackgroundColor(drawingCacheBackgroundColor);
            view.destroyDrawingCache();
        }
        return result;
    }

    /**
     * From API 11 on, it stretches the bitmap to the system's large notification icon size,
     * ignoring aspect ratio and without filtering. On older versions it returns the input
     * unchanged. getDimension gives pixels, and the cast truncates them.
     */
    public static Bitmap scaleToNotificationIcon(Context context, Bitmap origin) {
        Bitmap result = origin;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Resources res = context.getResources();
            int height = (int) res.getDimension(android.R.dimen.notification_large_icon_height);
            int width = (int) res.getDimension(android.R.dimen.notification_large_icon_width);
            result = Bitmap.createScaledBitmap(origin, width, height, false);
        }
        return result;
    }

    public static Bitmap decodeResourceSampled(Resources res, int resId, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds pass also leaves inDensity and inTargetDensity set for the resource, and the
        // next line reads them.
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Density scaling stays on only when no sampling is done and it would shrink the image;
        // otherwise it is turned off. RGB_565 halves memory compared with ARGB_8888 and drops
        // alpha.
        options.inScaled = options.inSampleSize == 1 ? (options.inDensity > options.inTargetDensity) : false;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Returns 1 when the image already fits. Otherwise it returns the smaller of the two rounded
     * ratios, so at least one side stays near or above the request. For example, 2000x1500 for
     * 500x500 gives 3 and 4, so 3. An image of 600x100 gives 0, which BitmapFactory treats as 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;

        if (options.outHeight > reqHeight || options.outWidth > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) options.outHeight / (float) reqHeight);
            final int widthRatio = Math.round((float) options.outWidth / (float) reqWidth);

            inSampleSize = heightRatio >= widthRatio ? widthRatio : heightRatio;
        }
        return inSampleSize;
    }

    // ---- the names the screens use for the operations above ----

    /** A scaled, upright JPEG copy of the image file (saveScaledJpeg). */
    public static boolean compress(String filePath, File outputFile) {
        return saveScaledJpeg(filePath, outputFile);
    }

    public static String getPath(Context ctx, Uri uri) {
        return getPathFromUri(ctx, uri);
    }

    public static String saveToGallery(Context context, String imageSrcPath, String fileName) {
        return copyImageToGallery(context, imageSrcPath, fileName);
    }

    /** Saves the bitmap in the app's folder on the storage; the path, or null on failure. */
    public static String saveBitmap(Context context, Bitmap bmp, String fileName) {
        return saveBitmapToStorage(context, bmp, fileName);
    }

    /**
     * Does the same as saveBitmap.
     */
    public static String saveImage(Context context, Bitmap bmp, String fileName) {
        return saveBitmapToStorage(context, bmp, fileName);
    }

    /**
     * Produces lossless PNG bytes, with no size limit.
     */
    public static byte[] compressToBytes(Bitmap bitmap) {
        return toPngBytes(bitmap);
    }

    /** The avatar as a notification's large icon (scaleToNotificationIcon). */
    public static Bitmap compressBitmap(Context context, Bitmap bitmap) {
        return scaleToNotificationIcon(context, bitmap);
    }

    public static Bitmap correctOrientation(String path, Bitmap bitmap) {
        return rotateByExif(path, bitmap);
    }

    /**
     * Width-based sampling only; EXIF orientation is not applied.
     */
    public static Bitmap decodeScaled(String pathName, int newWidth) {
        return decodeScaledByWidth(pathName, newWidth);
    }

    /**
     * maxEdge is only used as the target width; the height is not considered.
     */
    public static Bitmap decodeRoundedThumbnail(String pathName, int maxEdge, float r) {
        return decodeRoundedScaled(pathName, maxEdge, r);
    }

    public static Bitmap loadBitmap(String path, float r) {
        return decodeRounded(path, r);
    }

    /**
     * Decodes at full size, exactly like loadBitmap.
     */
    public static Bitmap loadScaledBitmap(String path, float r) {
        return decodeRounded(path, r);
    }

    public static Bitmap toCircleBitmap(Bitmap bmp) {
        // Passing the shorter side as the target makes the circle fill the square output.
        return toCircle(bmp, Math.min(bmp.getWidth(), bmp.getHeight()));
    }

    public static Bitmap toDefaultBitmap(Bitmap bmp) {
        return toDefaultRounded(bmp);
    }

    /** The centred square of the bitmap, scaled to size x size. */
    public static Bitmap toSquareBitmap(Bitmap bmp, int size) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int edge = Math.min(w, h);
        // Crops the centred square. For example, 300x200 gives edge 200 at offset (50, 0).
        Bitmap square = Bitmap.createBitmap(bmp, (w - edge) / 2, (h - edge) / 2, edge, edge);
        // When the edge already equals size, the cropped bitmap is returned without scaling.
        return edge == size ? square : Bitmap.createScaledBitmap(square, size, size, true);
    }

    public static Bitmap cropBitmap(Bitmap bmp, int size) {
        return toSquareBitmap(bmp, size);
    }

    /** The bitmap, or the fallback when it could not be decoded. */
    public static Bitmap withFallback(Bitmap bitmap, Bitmap fallback) {
        return bitmap != null ? bitmap : fallback;
    }
}
