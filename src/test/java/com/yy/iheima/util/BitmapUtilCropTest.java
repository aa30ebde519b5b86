package com.yy.iheima.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The middle square of a picture is kept (the contact dialog's avatar), scaled to the size asked. */
@RunWith(RobolectricTestRunner.class)
public class BitmapUtilCropTest {

    @Test
    public void middleSquareOfAPortraitPictureIsKept() {
        // Rows 0–9 are red, 10–29 green and 30–39 blue. The middle 20×20 square is rows 10–29, so
        // both corners are green only if the crop is centred.
        Bitmap picture = Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 40; y++) {
            int color = y < 10 ? Color.RED : (y < 30 ? Color.GREEN : Color.BLUE);
            for (int x = 0; x < 20; x++) {
                picture.setPixel(x, y, color);
            }
        }

        Bitmap square = BitmapUtil.cropToSquare(picture, 20);

        assertEquals(20, square.getWidth());
        assertEquals(20, square.getHeight());
        assertEquals(Color.GREEN, square.getPixel(0, 0));
        assertEquals(Color.GREEN, square.getPixel(19, 19));
    }

    @Test
    public void squareIsScaledToTheSizeAsked() {
        // Landscape 30×20: the middle 20×20 square is cut out and then scaled down to the asked
        // 10.
        Bitmap picture = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        Bitmap square = BitmapUtil.cropToSquare(picture, 10);
        assertEquals(10, square.getWidth());
        assertEquals(10, square.getHeight());
    }

    @Test
    public void largeSquarePictureIsDownsampled() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File src = new File(dir, "square.png");
        FileOutputStream out = new FileOutputStream(src);
        // A 1000×1000 PNG must come out as a JPEG 500 wide, half the side.
        Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        File dst = new File(dir, "square.jpg");

        assertTrue(BitmapUtil.compressFileToJpeg(src.getPath(), dst));

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(dst.getPath(), opts);
        assertEquals(500, opts.outWidth);
    }

    @Test
    public void finishedDownloadReportsThePathThatHoldsIt() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture");
        // Holds 3 bytes; whichever path is reported, it must hold those same 3 bytes.
        File tmp = new File(target.getPath() + ".tmp");
        FileOutputStream out = new FileOutputStream(tmp);
        out.write(new byte[] {1, 2, 3});
        out.close();
        String url = "http://127.0.0.1/picture";
        final List<String> paths = new ArrayList<String>();
        // Listeners are kept per URL, so this one is reached only because the handler is built
        // with the same URL.
        HttpHelper.getListenerSet(url).add(new HttpHelper.ResultCallback() {
            @Override
            public void onSuccess(int statusCode, String filePath) {
                paths.add(filePath);
            }

            @Override
            public void onFailure(int statusCode, String filePath, Throwable ex) {
            }

            @Override
            public void onProgress(int progress, int total) {
            }
        });

        // The download is reported finished into the temporary file, and exactly one success must
        // reach the listener.
        new CachedDownloadHandler(tmp, tmp, url, null, RuntimeEnvironment.getApplication(), url, target, null)
                .onSuccess(200, null, tmp);

        assertEquals(1, paths.size());
        assertEquals(3, new File(paths.get(0)).length());
    }
}
