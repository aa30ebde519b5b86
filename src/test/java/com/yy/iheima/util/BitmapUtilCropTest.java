package com.yy.iheima.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The middle square of a picture is kept (the contact dialog's avatar), scaled to the size asked. */
@RunWith(RobolectricTestRunner.class)
public class BitmapUtilCropTest {

    @Test
    public void middleSquareOfAPortraitPictureIsKept() {
        // A 20x40 picture: rows 0-9 red, 10-29 green, 30-39 blue. The middle 20x20 square is rows
        // 10-29, so both corners green means nothing from the top or bottom was kept.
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
        // A 30x20 landscape picture: its 20x20 middle square is scaled down to 10x10.
        Bitmap picture = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        Bitmap square = BitmapUtil.cropToSquare(picture, 10);
        assertEquals(10, square.getWidth());
        assertEquals(10, square.getHeight());
    }
}
