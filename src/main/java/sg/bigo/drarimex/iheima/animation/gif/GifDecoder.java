package sg.bigo.drarimex.iheima.animation.gif;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes GIF images (87a and 89a): reads the stream's blocks once, then decodes the frame at
 * framePointer on demand, composing it over the frames before it with their disposal methods and
 * transparency, the way a GIF is played.
 */
public class GifDecoder {
    /** read finished without a problem. */
    public static final int STATUS_OK = 0;
    /** The data is no GIF or is cut short. */
    public static final int STATUS_FORMAT_ERROR = 1;
    /** The stream could not be read. */
    public static final int STATUS_OPEN_ERROR = 2;

    /** Longest LZW code table, as the format allows. */
    private static final int MAX_STACK_SIZE = 4096;

    /** One frame: where it lies, how it ends, its colors and where its pixel data starts. */
    public static class GifFrame {
        /**
         * ix, iy, iw and ih give the frame rectangle on the logical screen. It may reach past
         * width and height; drawing and disposal clip it.
         */
        public int ix;
        public int iy;
        public int iw;
        public int ih;
        public boolean interlace;
        public boolean transparency;
        public int transIndex;
        /** 0 or 1 leave the frame, 2 clears it to the background, 3 restores what was before it. */
        public int dispose;
        /** Milliseconds the frame shows. */
        public int delay;
        /**
         * Local color table of 256 entries. null when the frame uses gct.
         */
        public int[] lct;
        /** Offset of the frame's LZW data (its minimum code size byte) in the stream. */
        int dataStart;
        /** The frame as it was last shown, kept by the player; null until then. */
        public BitmapDrawable image;
    }

    public int width;
    public int height;
    public int frameCount;
    public int framePointer;
    public final List<GifFrame> frameList = new ArrayList<GifFrame>();

    private int status;
    private byte[] data;
    private int pos;
    private int[] gct;
    private int bgIndex;
    /**
     * Stays 1 unless a NETSCAPE2.0 block sets it.
     */
    private int loopCount = 1;

    /** The composed picture up to lastDecoded, and what was under the last frame (dispose 3). */
    private int[] canvas;
    private int[] previousCanvas;
    /**
     * -1 means nothing has been composed on canvas yet.
     */
    private int lastDecoded = -1;
    private Bitmap currentImage;

    // LZW work space
    private short[] prefix;
    private byte[] suffix;
    private byte[] pixelStack;
    private byte[] pixels;

    /** Reads the whole stream; contentLength is only a size hint (0 when unknown). */
    public int read(InputStream is, int contentLength) {
        // init runs before the null check, so a failed read never leaves frames from an earlier
        // read.
        init();
        if (is == null) {
            status = STATUS_OPEN_ERROR;
            return status;
        }
        try {
            // Sized by the hint so the buffer need not grow. 16 KiB when the length is unknown.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(contentLength > 0 ? contentLength : 16 * 1024);
            byte[] chunk = new byte[16 * 1024];
            int n;
            while ((n = is.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            data = buffer.toByteArray();
        } catch (IOException e) {
            status = STATUS_OPEN_ERROR;
            return status;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                // already read what there is
            }
        }
        // Frames keep offsets into data and decode from it later. After recycle drops data,
        // decodeFrame returns null.
        parse();
        return status;
    }

    public int getStatus() {
        return status;
    }

    public int getFrameCount() {
        return frameCount;
    }

    /** How many times the animation runs; 0 is for ever. */
    public int getLoopCount() {
        return loopCount;
    }

    /** The display time of frame n in milliseconds; -1 for no such frame. */
    public int getDelay(int n) {
        return n >= 0 && n < frameCount ? frameList.get(n).delay : -1;
    }

    /** Moves to the next frame, back to the first after the last. */
    public void advance() {
        if (frameCount > 0) {
            // With 3 frames the pointer runs 0, 1, 2, 0.
            framePointer = (framePointer + 1) % frameCount;
        }
    }

    /** Decodes the frame at framePointer; getFrame then gives it. */
    public void decode() {
        currentImage = decodeFrame(framePointer);
    }

    /** The frame decode made last; null before decode or after an error. */
    public Bitmap getFrame() {
        return currentImage;
    }

    /** Drops the decoded pictures and the data. */
    public void recycle() {
        if (currentImage != null && !currentImage.isRecycled()) {
            currentImage.recycle();
        }
        currentImage = null;
        canvas = null;
        previousCanvas = null;
        lastDecoded = -1;
        data = null;
        for (GifFrame frame : frameList) {
            frame.image = null;
        }
    }

    private void init() {
        status = STATUS_OK;
        frameCount = 0;
        framePointer = 0;
        frameList.clear();
        gct = null;
        loopCount = 1;
        canvas = null;
        previousCanvas = null;
        lastDecoded = -1;
        currentImage = null;
        pos = 0;
    }

    // ---- parsing ----

    private int readByte() {
        // At the end of data this flags STATUS_FORMAT_ERROR and returns 0 rather than throwing.
        // Callers check status.
        if (pos >= data.length) {
            status = STATUS_FORMAT_ERROR;
            return 0;
        }
        return data[pos++] & 0xff;
    }

    private int readShort() {
        // Little-endian: bytes 0x2C 0x01 give 300.
        return readByte() | (readByte() << 8);
    }

    private int[] readColorTable(int ncolors) {
        int nbytes = 3 * ncolors;
        if (pos + nbytes > data.length) {
            status = STATUS_FORMAT_ERROR;
            return null;
        }
        // Always 256 entries, so any 8-bit pixel index is in range. Entries past ncolors stay 0,
        // which drawFrame never paints.
        int[] tab = new int[256];
        for (int i = 0; i < ncolors; i++) {
            int r = data[pos++] & 0xff;
            int g = data[pos++] & 0xff;
            int b = data[pos++] & 0xff;
            // Opaque alpha means a real color is never 0. Black becomes 0xff000000.
            tab[i] = 0xff000000 | (r << 16) | (g << 8) | b;
        }
        return tab;
    }

    /** Skips a chain of data sub-blocks up to and including its empty block. */
    private void skipBlocks() {
        int size;
        do {
            size = readByte();
            // pos may step past the end. The loop then stops, and the next readByte flags the
            // error.
            pos += size;
        } while (size > 0 && pos < data.length && status == STATUS_OK);
    }

    private void parse() {
        // 13 bytes are the 6-byte signature with version plus the 7-byte screen descriptor. The
        // version itself is not checked.
        if (data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
            status = STATUS_FORMAT_ERROR;
            return;
        }
        pos = 6;
        width = readShort();
        height = readShort();
        int packed = readByte();
        boolean gctFlag = (packed & 0x80) != 0;
        // A size field of n gives 2^(n+1) colors: 0 gives 2, 7 gives 256.
        int gctSize = 2 << (packed & 7);
        bgIndex = readByte();
        readByte(); // pixel aspect ratio
        if (gctFlag) {
            gct = readColorTable(gctSize);
        }
        // A graphic control block fills pending for the image that follows. A fresh frame after
        // each image keeps its settings from carrying over.
        GifFrame pending = new GifFrame();
        boolean done = false;
        while (!done && status == STATUS_OK) {
            int code = readByte();
            switch (code) {
                case 0x2C: // image descriptor
                    readImage(pending);
                    pending = new GifFrame();
                    break;
                case 0x21: // extension
                    int label = readByte();
                    if (label == 0xF9) {
                        readGraphicControl(pending);
                    } else if (label == 0xFF) {
                        readApplication();
                    } else {
                        skipBlocks();
                    }
                    break;
                case 0x3B: // trailer
                    done = true;
                    break;
                case 0x00: // stray padding
                    break;
                default:
                    status = STATUS_FORMAT_ERROR;
                    break;
            }
        }
        frameCount = frameList.size();
        if (frameCount > 0 && status == STATUS_FORMAT_ERROR) {
            // frames read before a cut-off end still play
            status = STATUS_OK;
        }
    }

    private void readGraphicControl(GifFrame frame) {
        readByte(); // block size
        int packed = readByte();
        frame.dispose = (packed & 0x1c) >> 2;
        frame.transparency = (packed & 1) != 0;
        // The field counts hundredths of a second, so 10 becomes 100 ms. 0 stays 0.
        int delay = readShort() * 10;
        frame.delay = delay;
        frame.transIndex = readByte();
        readByte(); // block terminator
    }

    private void readApplication() {
        int start = pos;
        int size = readByte();
        StringBuilder app = new StringBuilder();
        for (int i = 0; i < size && pos < data.length; i++) {
            app.append((char) data[pos++]);
        }
        if ("NETSCAPE2.0".equals(app.toString())) {
            int sub;
            while ((sub = readByte()) > 0 && status == STATUS_OK) {
                int id = readByte();
                if (id == 1 && sub >= 3) {
                    loopCount = readShort();
                    // Skips the rest of the sub-block. When sub is 3 nothing is left.
                    pos += sub - 3;
                } else {
                    pos += sub - 1;
                }
            }
        } else {
            // Skips the identifier by its declared size, even if the loop above stopped early.
            pos = start + 1 + size;
            skipBlocks();
        }
    }

    private void readImage(GifFrame frame) {
        frame.ix = readShort();
        frame.iy = readShort();
        frame.iw = readShort();
        frame.ih = readShort();
        int packed = readByte();
        boolean lctFlag = (packed & 0x80) != 0;
        frame.interlace = (packed & 0x40) != 0;
        int lctSize = 2 << (packed & 7);
        if (lctFlag) {
            frame.lct = readColorTable(lctSize);
        }
        // Set before the minimum code size byte, which decodePixels reads first.
        frame.dataStart = pos;
        readByte(); // LZW minimum code size
        skipBlocks();
        // A frame with no color table at all is not kept.
        if (status == STATUS_OK && (frame.lct != null || gct != null)) {
            frameList.add(frame);
        }
    }

    // ---- decoding ----

    /** The composed picture of frame index, replaying the frames before it when needed. */
    Bitmap decodeFrame(int index) {
        if (data == null || index < 0 || index >= frameCount || width <= 0 || height <= 0) {
            return null;
        }
        // Composing depends on every earlier frame. Going back, or decoding the same index again,
        // restarts from frame 0: with lastDecoded 5 and index 2, frames 0 to 2 are replayed.
        if (canvas == null || index <= lastDecoded) {
            canvas = new int[width * height];
            previousCanvas = null;
            lastDecoded = -1;
        }
        while (lastDecoded < index) {
            int next = lastDecoded + 1;
            // A frame's disposal is applied only when the next frame is drawn. The last composed
            // frame stays as drawn.
            if (lastDecoded >= 0) {
                disposeFrame(frameList.get(lastDecoded));
            }
            GifFrame frame = frameList.get(next);
            if (frame.dispose == 3) {
                // Snapshot taken before drawing, so disposal can bring back what lay under this
                // frame.
                previousCanvas = canvas.clone();
            }
            drawFrame(frame);
            lastDecoded = next;
        }
        // A new Bitmap on each call. canvas stays owned by the decoder.
        return Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888);
    }

    /** Applies the disposal of a frame already shown before the next one is drawn. */
    private void disposeFrame(GifFrame frame) {
        if (frame.dispose == 2) {
            int color = 0;
            // The background color is used only for an opaque frame without a local table and with
            // a valid bgIndex. Otherwise the area becomes 0, fully transparent.
            if (!frame.transparency && gct != null && frame.lct == null && bgIndex < gct.length) {
                color = gct[bgIndex];
            }
            for (int y = frame.iy; y < frame.iy + frame.ih && y < height; y++) {
                int line = y * width;
                for (int x = frame.ix; x < frame.ix + frame.iw && x < width; x++) {
                    canvas[line + x] = color;
                }
            }
        } else if (frame.dispose == 3 && previousCanvas != null) {
            // The snapshot is used up. Another dispose-3 frame takes a new one.
            canvas = previousCanvas;
            previousCanvas = null;
        }
    }

    private void drawFrame(GifFrame frame) {
        int[] act = frame.lct != null ? frame.lct : gct;
        if (act == null || !decodePixels(frame)) {
            return;
        }
        // Interlaced rows arrive in four passes: every 8th row from 0, every 8th from 4, every 4th
        // from 2, every 2nd from 1. With ih 5 the order is 0, 4, 2, 1, 3.
        int pass = 1;
        int inc = 8;
        int iline = 0;
        for (int i = 0; i < frame.ih; i++) {
            int line = i;
            if (frame.interlace) {
                if (iline >= frame.ih) {
                    pass++;
                    switch (pass) {
                        case 2:
                            iline = 4;
                            break;
                        case 3:
                            iline = 2;
                            inc = 4;
                            break;
                        case 4:
                            iline = 1;
                            inc = 2;
                            break;
                        default:
                            break;
                    }
                }
                line = iline;
                iline += inc;
            }
            line += frame.iy;
            if (line >= height) {
                continue;
            }
            int k = line * width;
            int dx = k + frame.ix;
            int dlim = Math.min(dx + frame.iw, k + width);
            // pixels holds rows in stream order, so source row i matches output row line.
            int sx = i * frame.iw;
            while (dx < dlim) {
                int index = pixels[sx++] & 0xff;
                // A transparent index leaves what lies under it.
                if (!(frame.transparency && index == frame.transIndex)) {
                    int c = act[index];
                    // 0 marks a table entry past the real colors. It leaves the canvas unchanged.
                    if (c != 0) {
                        canvas[dx] = c;
                    }
                }
                dx++;
            }
        }
    }

    /** LZW-decodes the frame's color indexes into pixels; false when its data is damaged. */
    private boolean decodePixels(GifFrame frame) {
        int npix = frame.iw * frame.ih;
        // The pixel buffer is reused across frames and only grows.
        if (pixels == null || pixels.length < npix) {
            pixels = new byte[npix];
        }
        if (prefix == null) {
            prefix = new short[MAX_STACK_SIZE];
            suffix = new byte[MAX_STACK_SIZE];
            pixelStack = new byte[MAX_STACK_SIZE + 1];
        }
        int p = frame.dataStart;
        if (p >= data.length) {
            return false;
        }
        int dataSize = data[p++] & 0xff;
        // A larger minimum size would need codes wider than 12 bits, beyond the 4096-entry table.
        if (dataSize > 11) {
            return false;
        }
        // For dataSize 8: clear is 256, end is 257, new codes start at 258, and codes start 9 bits
        // wide.
        int clear = 1 << dataSize;
        int endOfInformation = clear + 1;
        int available = clear + 2;
        int oldCode = -1;
        int codeSize = dataSize + 1;
        int codeMask = (1 << codeSize) - 1;
        for (int code = 0; code < clear; code++) {
            prefix[code] = 0;
            suffix[code] = (byte) code;
        }
        int datum = 0;
        int bits = 0;
        int count = 0;
        int first = 0;
        int top = 0;
        int pi = 0;
        int blockEnd = p;
        while (pi < npix) {
            // Pixels are taken from pixelStack one per pass. A new code is read only when the
            // stack is empty.
            if (top == 0) {
                if (bits < codeSize) {
                    // Bytes are read through data sub-blocks. A count of 0 or the end of data
                    // stops decoding.
                    if (p >= blockEnd) {
                        // next sub-block
                        if (p >= data.length) {
                            break;
                        }
                        count = data[p++] & 0xff;
                        if (count == 0) {
                            break;
                        }
                        blockEnd = p + count;
                        if (blockEnd > data.length) {
                            blockEnd = data.length;
                        }
                    }
                    datum += (data[p++] & 0xff) << bits;
                    bits += 8;
                    continue;
                }
                int code = datum & codeMask;
                datum >>= codeSize;
                bits -= codeSize;
                // A code beyond the next free entry cannot come from valid data, so decoding
                // stops.
                if (code > available || code == endOfInformation) {
                    break;
                }
                if (code == clear) {
                    codeSize = dataSize + 1;
                    codeMask = (1 << codeSize) - 1;
                    available = clear + 2;
                    oldCode = -1;
                    continue;
                }
                // The first code after a clear is emitted directly and adds no table entry.
                if (oldCode == -1) {
                    pixelStack[top++] = suffix[code];
                    oldCode = code;
                    first = code;
                    continue;
                }
                int inCode = code;
                // The code is not yet in the table. Its string is the previous string plus that
                // string's first pixel.
                if (code == available) {
                    pixelStack[top++] = (byte) first;
                    code = oldCode;
                }
                while (code > clear) {
                    pixelStack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = suffix[code] & 0xff;
                pixelStack[top++] = (byte) first;
                // At 4096 entries the table stops growing and codes stay 12 bits wide until a
                // clear.
                if (available < MAX_STACK_SIZE) {
                    prefix[available] = (short) oldCode;
                    suffix[available] = (byte) first;
                    available++;
                    // Widens codes when the next entry needs another bit. With codeSize 9 and
                    // available 512, codeSize becomes 10 and the mask becomes 1023.
                    if ((available & codeMask) == 0 && available < MAX_STACK_SIZE) {
                        codeSize++;
                        codeMask += available;
                    }
                }
                oldCode = inCode;
            }
            top--;
            pixels[pi++] = pixelStack[top];
        }
        // a short frame keeps index 0 where no data came
        for (int i = pi; i < npix; i++) {
            pixels[i] = 0;
        }
        // false only when no pixel came. A partly decoded frame is still drawn.
        return pi > 0;
    }
}
