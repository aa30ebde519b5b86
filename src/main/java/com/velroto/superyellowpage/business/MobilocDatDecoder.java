/*
 * Looks up a phone number's province, city and operator in a file of fixed 13-byte records sorted
 * by an 8-byte key. The constructor records the path and counts the records once.
 * searchTelLocationByNumber hashes the number's first 8 digits, or its first 7 if that finds
 * nothing, then binary-searches the file for the key and decodes the 5 bytes that follow it. Each
 * search reopens the file, and every search reuses one 8-byte buffer field.
 */
package com.velroto.superyellowpage.business;

import com.pelnerix.android.common.utils.Logger;
import com.velroto.superyellowpage.modelbean.MobileLocation;
import com.velroto.superyellowpage.utils.BytesUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MobilocDatDecoder {
    private static final String TAG = MobilocDatDecoder.class.getSimpleName();
    /**
     * Each record is an 8-byte key followed by 5 bytes of location fields.
     */
    private static final int UNIT_LEN = 13;
    /**
     * Record count: the file length divided by 13, with any partial trailing record dropped; stays
     * 0 if the file cannot be opened.
     */
    private int arrLen;
    /**
     * Holds the key read at each probe and afterwards the location bytes, so its contents change
     * on every search.
     */
    private byte[] buffer = new byte[8];
    private String dirPath;
    private String locFileName;

    public MobilocDatDecoder(String filePath, String locFileName) {
        setDataPath(filePath, locFileName);
    }

    public void setDataPath(String dirPath, String locFileName) {
        // Only the first call, made by the constructor, takes effect; later calls leave the paths
        // and record count unchanged.
        if (this.dirPath == null) {
            this.dirPath = dirPath;
            this.locFileName = locFileName;
            Logger.e(TAG, "new OfflineMobilocDecoder instance " + dirPath);
            initBinarySearch();
        } else {
            Logger.e(TAG, "repeat OfflineMobilocDecoder init");
        }
    }

    private void initBinarySearch() {
        File file = new File(dirPath + locFileName);
        if (!file.exists()) {
            throw new RuntimeException("file not exists " + dirPath + locFileName);
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            long length = raf.length();
            arrLen = (int) (length / UNIT_LEN);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public MobileLocation searchTelLocationByNumber(String telNumber) {
        // The longer prefix is tried first, so an 8-digit entry takes precedence over a 7-digit
        // one.
        MobileLocation mobile_location = binarySearchMobileLocation(telNumber, 8);
        if (mobile_location != null) {
            return mobile_location;
        } else {
            return binarySearchMobileLocation(telNumber, 7);
        }
    }

    protected MobileLocation binarySearchMobileLocation(String telNumber, int hashCnt) {
        Logger.i(TAG, "binarySearchMobileLocation telNum=" + telNumber + "**hash len=" + hashCnt);
        byte[] findValue = hash(telNumber, hashCnt);
        File file = new File(dirPath + locFileName);
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            int left = 0;
            int right = arrLen;
            int middle = 0;
            // Keys must be stored in the ascending order BytesUtil.compare defines for this
            // halving to find them.
            while (left <= right) {
                middle = (left + right) >>> 1;
                raf.seek(middle * UNIT_LEN);
                raf.read(buffer);
                int result = BytesUtil.compare(buffer, findValue);
                if (result < 0) {
                    left = middle + 1;
                } else if (result > 0) {
                    right = middle - 1;
                } else if (result == 0) {
                    break;
                }
                // Reset after every non-matching probe, so when the loop ends without a break, -1
                // marks "not found"; a match breaks out first and keeps its index.
                middle = -1;
            }
            if (middle != -1) {
                Logger.e(TAG, "find it,index=" + middle);
                // Location fields start 8 bytes into the record; e.g. index 3 puts the key at byte
                // 39 and the fields at byte 47.
                raf.seek(middle * UNIT_LEN + 8);
                raf.read(buffer, 0, 5);
                MobileLocation mobile_location = new MobileLocation();
                mobile_location.setProvinceId(BytesUtil.byteArray2int(buffer, 0, 2));
                mobile_location.setCityId(BytesUtil.byteArray2int(buffer, 2, 4));
                mobile_location.setMobileOperatorType(BytesUtil.byteArray2int(buffer, 4, 5));
                return mobile_location;
            } else {
                return null;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private static byte[] hash(String phoneNum, int count) {
        String searchKey;
        if (phoneNum.startsWith("+86")) {
            phoneNum = phoneNum.replace("+86", "");
        }
        // Only the first count characters left after removing the country code are hashed; a
        // shorter number makes substring throw StringIndexOutOfBoundsException.
        searchKey = phoneNum.substring(0, count);
        Logger.i(TAG, "hash prefix=" + searchKey);
        byte[] b = null;
        try {
            MessageDigest md5Calculator = MessageDigest.getInstance("MD5");
            md5Calculator.update((searchKey.getBytes()));
            byte[] msgDigest = md5Calculator.digest();
            b = new byte[8];
            // Keeps the last 8 of the 16 MD5 bytes, matching the width of the key in each record.
            for (int i = msgDigest.length - 8; i < msgDigest.length; i++) {
                b[i - msgDigest.length + 8] = msgDigest[i];
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return b;
    }
}
