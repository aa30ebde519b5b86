/*
 * Computes a CRC32 fingerprint of a zip file from only its central directory, not the whole
 * archive. getZipCrc opens the file read-only and finds the end-of-central-directory record by
 * scanning backwards from the end. It takes the directory's size and offset from that record and
 * hashes exactly that byte range. The file is closed in a finally block, so it is released even
 * when parsing throws ZipException.
 */
package android.support.multidex;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

final class ZipUtils
{

    static long getZipCrc(File zip) throws IOException
    {
        RandomAccessFile file = new RandomAccessFile(zip, "r");

        long crc;
        try
        {
            CentralDirectory directory = readEndOfCentralDirectory(file);
            crc = computeCrc(file, directory);
        }
        finally
        {
            file.close();
        }

        return crc;
    }

    static ZipUtils.CentralDirectory readEndOfCentralDirectory(RandomAccessFile file) throws IOException
    {
        // 22 bytes is the fixed length of an end-of-central-directory record with no comment, so
        // this is the last offset where one can start.
        long position = file.length() - 22L;

        if (position < 0L) {
            throw new ZipException("File too short to be a zip file: " + file.length());
        } else {
            // Scan backwards for the end of central directory signature, past a possible trailing comment
            long stopAt = position - 65536L;

            // The scan covers at most the 65536 bytes before the last possible record start, which
            // is the range a zip comment can take; it is clamped at the file start. For a 100-byte
            // file, position is 78 and stopAt clamps to 0.
            if (stopAt < 0L) {
                stopAt = 0L;
            }

            // readInt is big-endian but zip fields are little-endian, so the constant is
            // byte-reversed once here rather than reversing every value read.
            int signature = Integer.reverseBytes(101010256);

            do
            {
                file.seek(position);

                if (file.readInt() == signature)
                {
                    // These four skips step over four 2-byte count fields that come before the
                    // directory size in the record.
                    file.skipBytes(2);
                    file.skipBytes(2);
                    file.skipBytes(2);
                    file.skipBytes(2);
                    ZipUtils.CentralDirectory directory = new ZipUtils.CentralDirectory();
                    // reverseBytes restores little-endian order, and the mask keeps the 32-bit
                    // value unsigned, so sizes or offsets of 2 GiB or more do not turn negative.
                    directory.size = (long)Integer.reverseBytes(file.readInt()) & 4294967295L;
                    directory.offset = (long)Integer.reverseBytes(file.readInt()) & 4294967295L;
                    return directory;
                }

                --position;
            }
            while (position >= stopAt);

            throw new ZipException("End Of Central Directory signature not found");
        }
    }

    static long computeCrc(RandomAccessFile file, ZipUtils.CentralDirectory directory) throws IOException
    {
        CRC32 crc = new CRC32();
        long remaining = directory.size;
        file.seek(directory.offset);
        // Reads go in chunks of at most 16 KiB and never past the directory's end. A 40000-byte
        // directory is read as 16384, 16384 and 7232 bytes.
        int read = (int)Math.min(16384L, remaining);
        byte[] buffer = new byte[16384];
        read = file.read(buffer, 0, read);

        // The loop ends at end of file (-1) or when the full directory length has been hashed.
        // With a size of zero, the first read asks for 0 bytes and then breaks at once.
        while (read != -1)
        {
            crc.update(buffer, 0, read);
            remaining -= (long)read;

            if (remaining == 0L)
            {
                break;
            }

            read = file.read(buffer, 0, (int)Math.min(16384L, remaining));
        }

        return crc.getValue();
    }

    static class CentralDirectory
    {
        long offset;
        long size;
    }
}
