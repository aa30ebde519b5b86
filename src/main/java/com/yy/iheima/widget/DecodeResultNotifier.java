package com.yy.iheima.widget;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.util.Hashtable;

/**
 * Hands a decoded QR text to the listener on the main thread; text that came out garbled as UTF-8 is
 * decoded again as GB2312.
 */
public class DecodeResultNotifier implements Runnable {
    private final QRCodeReaderView view;
    private final Result result;
    private final BinaryBitmap bitmap;

    public DecodeResultNotifier(QRCodeReaderView view, Result result, BinaryBitmap bitmap) {
        this.view = view;
        this.result = result;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Without a listener nothing is decoded a second time.
        if (view.listener == null) {
            return;
        }
        String text = result.getText();
        if (QRCodeReaderView.hasInvalidCharacters(text)) {
            Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
            hints.put(DecodeHintType.CHARACTER_SET, "GB2312");
            try {
                // The same bitmap is decoded again, only with the GB2312 hint, on the thread that
                // runs this.
                String again = new com.google.zxing.qrcode.QRCodeReader().decode(bitmap, hints).getText();
                // The second reading replaces the first only if it is free of bad characters too.
                if (!QRCodeReaderView.hasInvalidCharacters(again)) {
                    text = again;
                }
            } catch (Exception e) {
                // keep the first reading
            }
        }
        view.listener.onQRCodeRead(text);
    }
}
