/*
 * Turns QR codes into text and back with ZXing, and builds and parses the app's own contact and
 * group links. Decoding samples an image down, converts its pixels to luminance and runs a QR
 * reader. Encoding draws a bit matrix into a coloured bitmap with its margin cut away. Contact and
 * group codes are JSON holding a type in "t" and an id in "x", Base64-encoded and appended to a
 * fixed link prefix; parseCode reverses this, and QRCodeRouter acts on the result.
 */
package sg.bigo.xhalo.iheima.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

import org.json.JSONObject;

import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.StringUtils;

/**
 * The Helper of QR Code that Encode and Decode a String to Bitmap.
 */
public final class QRCodeHelper {

    private final static String HTTP_HEADER = "http://";
    // Host of the app's own links
    private final static String HOST_NAME = "scan.example";

    // Homepage link
    private final static String HOMEPAGE = HTTP_HEADER + HOST_NAME;

    // For contact, group QR code
    private final static String CONTACT_CODE_BASE_URL = HOMEPAGE + "/u/";

    /**
     * Prefix checked by isHandlerLink; no method here builds such a link.
     */
    private final static String HANDLER_BASE_URL = HOMEPAGE + "/handler/do?";

    /**
     * Bounds are read first without loading pixels. The file is then decoded at power-of-two
     * sample sizes, from a start set by the image-to-screen ratio up to 8, stopping at the first
     * size that yields text. The result comes from the last attempt, which is null when nothing
     * decoded.
     */
    public static String decodeFromFile(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // Determine how much to scale down the image
        final DisplayMetrics metrics = AppContext.getContext().getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // Log2 of the smaller image-to-screen ratio, truncated. Example: a 4000x3000 image on a
        // 1080x1920 screen gives ratios 3.70 and 1.56, and log2(1.56) = 0.64, so scale is 0.
        int scale = (int) (Math.log(Math.min((double) options.outWidth / (double) screenWidth, (double) options.outHeight / (double) screenHeight)) / Math.log(2));
        // Capping at 3 means the loop below runs at least once. In the example, sizes 1, 2, 4 and
        // 8 are tried in turn.
        scale = Math.min(scale, 3);

        // This must be reset, or decodeFile would keep filling in bounds only and returning no
        // bitmap.
        options.inJustDecodeBounds = false;

        // try larger sample sizes until decoding succeeds
        String result = null;
        for (int i = scale; i <= 3; i++) {
            // A sample size of 2^i divides each side by 2^i, so each pass decodes a smaller
            // bitmap.
            options.inSampleSize = (int) Math.pow(2.0, i);
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            // decodeBitmap recycles every bitmap it gets, so none is kept between attempts.
            result = decodeBitmap(bitmap);
            if (!StringUtils.isEmpty(result)) {
                break;
            }
        }
        return result;
    }

    /**
     * Returns the code's text, or null when the bitmap is null or no readable code is found. The
     * bitmap is recycled once its pixels are copied, so callers must not use it afterwards.
     */
    public static String decodeBitmap(Bitmap bitmap) {
        String result = null;
        if (bitmap != null) {
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            Log.d("QRCodeHelper", "Decode bitmap width:" + width + " height:" + height);
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            bitmap.recycle();

            // The pixels pass through a luminance source and HybridBinarizer to reach the
            // black-and-white form QRCodeReader works on.
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            BinaryBitmap bitmap2 = new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
            QRCodeReader reader = new QRCodeReader();
            // decode
            try {
                // Not-found, checksum and format failures all leave result null, so callers see a
                // single failure value.
                result = reader.decode(bitmap2).getText();
            } catch (NotFoundException e) {
            } catch (ChecksumException e) {
            } catch (FormatException e) {
            }
        }
        return result;
    }

    public static Bitmap encodeQRCode(String text, int widthPixels, int heightPixels) {
        return encodeQRCodeWithColors(text, widthPixels, heightPixels, Color.BLACK , Color.WHITE);
    }

    /**
     * Encodes the text as UTF-8 with error correction level M and a one-module margin, then paints
     * the matrix in the given colours. The bitmap can be smaller than requested, because the
     * detected margin is cut from every side. Returns null when ZXing cannot encode the text.
     */
    public static Bitmap encodeQRCodeWithColors(String text, int widthPixels, int heightPixels, int fgColor, int bgColor) {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);

        Bitmap bitmap = null;

        int[] pixels;
        try {
            BitMatrix qrCodeMatrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, widthPixels, heightPixels, hints);

            // Strip the detected margin from all four sides
            int offset_x = findMarginOffset(qrCodeMatrix);
            // The matrix is square and the code sits centred in it, so one diagonal offset serves
            // both axes.
            int offset_y = offset_x;

            // Example: a 300-wide matrix with offset 12 leaves 276 pixels each way.
            int real_width = qrCodeMatrix.getWidth() - 2 * offset_x;
            int real_height = qrCodeMatrix.getHeight() - 2 * offset_y;

            pixels = new int[real_width * real_height];
            for (int y = 0; y < real_height; y++) {
                for (int x = 0; x < real_width; x++) {
                    // Set modules take the foreground colour and all others the background, stored
                    // row by row.
                    if (qrCodeMatrix.get(x + offset_x, y + offset_y)) {
                        pixels[y * real_width + x] = fgColor;
                    } else
                        pixels[y * real_width + x] = bgColor;
                }
            }
            bitmap = Bitmap.createBitmap(real_width, real_height, Bitmap.Config.ARGB_8888);

            bitmap.setPixels(pixels, 0, real_width, 0, 0, real_width, real_height);
        } catch (WriterException e) {
            bitmap = null;
            LevelLogUtil.error("QRCodeHelper", "encodeQRCode WriterException.");
        }
        return bitmap;
    }

    /** Returns the index before the first set module on the diagonal, or 0 if none is set. */
    private static int findMarginOffset(BitMatrix bitMatrix) {
        int x = 0;
        int width = bitMatrix.getWidth();

        boolean got = false;
        for(int i=0; i<width; ++i) {
            if(bitMatrix.get(i, i)) {
                x = i;
                got = true;
                break;
            }
        }
        if(got) {
            // Example: a first set module at (13,13) gives an offset of 12.
            x--;
        }
        return x;
    }

    /**
     * True only for non-empty text starting with the contact/group prefix; parseCode and
     * QRCodeRouter both rely on this test.
     */
    public static boolean isContactLink(String url) {
        return !StringUtils.isEmpty(url) && url.startsWith(CONTACT_CODE_BASE_URL);
    }

    public static boolean isHandlerLink(String url) {
        return !StringUtils.isEmpty(url) && url.startsWith(HANDLER_BASE_URL);
    }

    /**
     * Builds a contact link from JSON with t = 0 and x = uid, Base64-encoded after the prefix.
     * Returns null if any step throws.
     */
    public static String encodeContactCode(Context context, int uid) {
        String result = null;

        try {
            JSONObject content = new JSONObject();
            content.put("t", 0);
            content.put("x", uid);
            String params = content.toString();
            result = CONTACT_CODE_BASE_URL
                    + new String(Base64.encode(params.getBytes("UTF-8"), Base64.DEFAULT), "UTF-8");
            LevelLogUtil.info("QRCode-Encode", "Result = " + result);

        } catch (Exception e) {
            LevelLogUtil.errorWithThrowable("QRCode-Encode", "Encode contact qrcode error", e);
            result = null;
        }
        return result;
    }

    /**
     * Builds a group link like a contact link, but with t = 1, the group id in x and the current
     * time in st. QRCodeRouter later treats the code as expired once st is over a day old.
     */
    public static String encodeGroupCode(Context context, long gid) {
        String result = null;

        try {
            JSONObject content = new JSONObject();
            content.put("t", 1);
            content.put("x", gid & 0xFFFFFFFFFFFFFFFFL);
            content.put("st", System.currentTimeMillis());
            String params = content.toString();
            result = CONTACT_CODE_BASE_URL
                    + new String(Base64.encode(params.getBytes("UTF-8"), Base64.DEFAULT), "UTF-8");
            LevelLogUtil.info("QRCode-Encode", "Result = " + result);

        } catch (Exception e) {
            LevelLogUtil.errorWithThrowable("QRCode-Encode", "Encode group qrcode error", e);
            result = null;
        }
        return result;
    }

    /**
     * Strips the prefix, Base64-decodes the rest, parses it as JSON and pairs the required integer
     * "t" with the whole object. Returns null for text without the prefix, and also when decoding,
     * parsing or a missing "t" throws.
     */
    public static Pair<Integer, JSONObject> parseCode(String url) {
        if(!isContactLink(url)) {
            return null;
        }

        Pair<Integer, JSONObject> result = null;
        try {
            String base64 = url.substring(CONTACT_CODE_BASE_URL.length());
            String params = new String(Base64.decode(base64, Base64.DEFAULT), "UTF-8");
            LevelLogUtil.info("QRCode-Decode", "Params = " + params);
            JSONObject content = new JSONObject(params);
            int type = content.getInt("t");
            result = new Pair<Integer, JSONObject>(type, content);

        } catch (Exception e) {
            LevelLogUtil.errorWithThrowable("QRCode-Decode", "Decode contact qrcode error", e);
        }
        return result;
    }
}
