package com.yy.iheima.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Pair;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.EncodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;

import org.json.JSONObject;

import java.util.Hashtable;

/**
 * Makes and reads the app's QR codes. A user's or a group's code is a link of the app's site
 * carrying Base64 JSON: {"t":0,"x":uid} for a user, {"t":1,"x":chatId,"st":time} for a group.
 * Links of the site's handler are web pages that need the user's token.
 */
public final class QrCodeUtils {
    private static final String TAG = "QrCodeUtils";
    private static final String HTTP_HEADER = "http://";
    private static final String HOST_NAME = "scan.example";
    private static final String HOMEPAGE = HTTP_HEADER + HOST_NAME;
    private static final String CONTACT_CODE_BASE_URL = HOMEPAGE + "/u/";
    private static final String HANDLER_BASE_URL = HOMEPAGE + "/handler/do?";

    /** Hears the text read from an image (null when the image holds no code). */
    public interface QrCodeListener {
        /**
         * path is the one given to decode. result is null, or a non-empty text.
         */
        void onQrCodeDecoded(String path, String result);
    }

    private QrCodeUtils() {
    }

    /** The code of a user. */
    public static String getQrContent(Context context, int uid) {
        // Null on any encoding failure.
        try {
            JSONObject content = new JSONObject();
            content.put("t", 0);
            content.put("x", uid);
            return toLink(content);
        } catch (Exception e) {
            BaseLogger.error(TAG, "encode contact qrcode error: " + e);
            return null;
        }
    }

    /** The code of a group (its chat id); it is valid for a day from now. */
    public static String getQrContent(Context context, long chatId) {
        try {
            JSONObject content = new JSONObject();
            content.put("t", 1);
            content.put("x", chatId);
            // Creation time in milliseconds. QrCodeHandler measures the one-day lifetime from it.
            content.put("st", System.currentTimeMillis());
            return toLink(content);
        } catch (Exception e) {
            BaseLogger.error(TAG, "encode group qrcode error: " + e);
            return null;
        }
    }

    private static String toLink(JSONObject content) throws Exception {
        // NO_WRAP keeps the Base64 on one line, so the link holds no newline. It may end in '='
        // padding and contain '+' or '/'.
        return CONTACT_CODE_BASE_URL
                + new String(Base64.encode(content.toString().getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8");
    }

    public static boolean isContactLink(String text) {
        // A case-sensitive prefix match. parseCode relies on it before cutting the prefix off.
        return !TextUtils.isEmpty(text) && text.startsWith(CONTACT_CODE_BASE_URL);
    }

    /** A page of the app's site. */
    public static boolean isAppWebUrl(String text) {
        return !TextUtils.isEmpty(text) && text.startsWith(HANDLER_BASE_URL);
    }

    /** The page of the code is opened with the user's token. */
    public static boolean needsToken(String text) {
        return isAppWebUrl(text);
    }

    /**
     * The type ("t") and the JSON of one of the app's codes; null for other text or a code that
     * cannot be read.
     */
    public static Pair<Integer, JSONObject> parseCode(String text) {
        if (!isContactLink(text)) {
            return null;
        }
        try {
            // Everything after the prefix is taken as the payload. The DEFAULT flag also reads
            // what NO_WRAP wrote.
            String base64 = text.substring(CONTACT_CODE_BASE_URL.length());
            JSONObject content = new JSONObject(new String(Base64.decode(base64, Base64.DEFAULT), "UTF-8"));
            // getInt throws when "t" is missing or not a number, so such a code yields null.
            return new Pair<Integer, JSONObject>(content.getInt("t"), content);
        } catch (Exception e) {
            BaseLogger.error(TAG, "decode qrcode error: " + e);
            return null;
        }
    }

    /** Black modules on white, the quiet zone cut away. Null when the text cannot be encoded. */
    public static Bitmap encodeQrBitmap(String text, int widthPixels, int heightPixels) {
        return encodeQrBitmap(text, widthPixels, heightPixels, Color.BLACK, Color.WHITE);
    }

    public static Bitmap encodeQrBitmap(String text, int widthPixels, int heightPixels, int fgColor, int bgColor) {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A quiet zone of one module. Level M lets the code be read with about 15% of it damaged.
        hints.put(EncodeHintType.MARGIN, 1);
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, widthPixels, heightPixels, hints);
            // the code is centred in a square matrix: cut the same margin on every side
            int offset = findMarginOffset(matrix);
            int width = matrix.getWidth() - 2 * offset;
            int height = matrix.getHeight() - 2 * offset;
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x + offset, y + offset) ? fgColor : bgColor;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            BaseLogger.error(TAG, "encode qrcode failed: " + e);
            return null;
        }
    }

    /** The index before the first set module on the diagonal (the finder pattern), or 0. */
    private static int findMarginOffset(BitMatrix matrix) {
        for (int i = 0; i < matrix.getWidth(); ++i) {
            if (matrix.get(i, i)) {
                // Keeps one pixel of background before the finder pattern. A first set module at
                // 12 gives offset 11.
                return Math.max(i - 1, 0);
            }
        }
        return 0;
    }

    /** The text of the code in the bitmap, or null. The bitmap is not changed. */
    public static String decodeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel, so a 1000x1000 bitmap needs 4 MB here.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return new QRCodeReader().decode(binary).getText();
        } catch (NotFoundException e) {
            return null;
        } catch (ChecksumException e) {
            return null;
        } catch (FormatException e) {
            return null;
        }
    }

    /**
     * The text of the code in an image file, or null. The image is read at sample sizes from the
     * one fitting the screen up to 8, until a code is found.
     */
    public static String decodeFile(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A path that is not a readable image returns before any pixels are loaded.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The smaller of the two side ratios. A 3000x5000 image on a 1000x1000 screen gives 3.
        double ratio = Math.min((double) options.outWidth / metrics.widthPixels,
                (double) options.outHeight / metrics.heightPixels);
        // floor(log2(ratio)), clamped to 0..3. Ratio 3 gives 1, so the sample sizes tried are 2, 4
        // and 8. An image smaller than the screen gives 0.
        int scale = Math.max(0, Math.min((int) (Math.log(ratio) / Math.log(2)), 3));
        options.inJustDecodeBounds = false;
        for (int i = scale; i <= 3; i++) {
            options.inSampleSize = 1 << i;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            String result = decodeBitmap(bitmap);
            // Each try's bitmap is freed before the next, larger-sampled one is loaded.
            if (bitmap != null) {
                bitmap.recycle();
            }
            // An empty text counts as no code, and the next sample size is tried.
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }
        return null;
    }

    /** Reads the code of the image on the calling thread and tells the listener. */
    public static void decode(String path, QrCodeListener listener) {
        // Loads and decodes the file on the calling thread, which blocks.
        String result = decodeFile(com.yy.iheima.MyApplication.getContext(), path);
        if (listener != null) {
            listener.onQrCodeDecoded(path, result);
        }
    }

    /** Reads the code of the image on a worker thread; the listener hears on that thread. */
    public static void decodeAsync(final String path, final QrCodeListener listener) {
        ThreadUtil.getWorkerHandler().post(new Runnable() {
            @Override
            public void run() {
                decode(path, listener);
            }
        });
    }
}
