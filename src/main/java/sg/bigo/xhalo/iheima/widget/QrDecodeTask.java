/*
 * Reports a decoded QR text to the reader's scan listener. It retries with a GB2312 character-set
 * hint when the first text looks garbled, and every path calls onDecoded exactly once.
 */
package sg.bigo.xhalo.iheima.widget;

import com.google.zxing.DecodeHintType;

import java.util.Hashtable;

class QrDecodeTask implements Runnable {
    final QRCodeReaderView view;
    final com.google.zxing.Result source;
    final com.google.zxing.BinaryBitmap bitmap;

    QrDecodeTask(QRCodeReaderView qrCodeReaderView, com.google.zxing.Result decodeResult,
                 com.google.zxing.BinaryBitmap binaryBitmap) {
        this.view = qrCodeReaderView;
        this.source = decodeResult;
        this.bitmap = binaryBitmap;
    }

    @Override
    public void run() {
        String text = this.source.getText();
        // The same bitmap is decoded again with the hint. The retried text is used only if it is
        // not garbled too. Otherwise, or if the retry throws, the original text is kept.
        if (QRCodeReaderView.isGarbled(text)) {
            Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
            hints.put(DecodeHintType.CHARACTER_SET, "GB2312");
            try {
                String result = this.view.reader.decode(this.bitmap, hints).getText();
                if (QRCodeReaderView.isGarbled(result)) {
                    this.view.scanListener.onDecoded(text);
                } else {
                    this.view.scanListener.onDecoded(result);
                }
            } catch (Exception e) {
                this.view.scanListener.onDecoded(text);
            }
        } else {
            this.view.scanListener.onDecoded(text);
        }
    }
}
