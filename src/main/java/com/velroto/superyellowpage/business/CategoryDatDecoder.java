/*
 * Looks up the shops of one category from two offline files. The first is an ic file whose head
 * holds a compressed JSON map from category id to offset. The second is a dat file of compressed
 * shop records. setDataDirPath or decodeDataById loads that header into the static CATEGORY_JSON
 * and headerLength whenever the city changes. readIcIndexFile and parseItemFromData then
 * decompress the category's entry into (offset, length) pairs, and each pair is read from the dat
 * file and turned into a ShopItem. A loading call must come first, because the read methods use
 * the stored paths and header rather than arguments.
 */
package com.velroto.superyellowpage.business;

import com.pelnerix.android.common.utils.Logger;
import com.velroto.superyellowpage.modelbean.ShopItem;
import com.velroto.superyellowpage.modelbean.TelephoneNum;
import com.velroto.superyellowpage.utils.BytesUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryDatDecoder {
    private static final String TAG = CategoryDatDecoder.class.getSimpleName();
    /**
     * Byte count from the start of the ic file to the first byte after its compressed header, set
     * by loadIcDataFileHeader and added to every category offset; static, so shared by every
     * instance and overwritten by whichever load ran last.
     */
    private static int headerLength;
    /**
     * Decompressed header text, a JSON object mapping category id to an offset measured from
     * headerLength; static like headerLength, and null when decompression returned null.
     */
    private static String CATEGORY_JSON;
    private String dirPath;
    private String icFileName;
    private String datFileName;
    /**
     * Starts at -1, so the first setDataDirPath or decodeDataById call with any other id triggers
     * a header load.
     */
    private int cityId = -1;

    public void setDataDirPath(String cityIdStr, String dirPath, String icFileName, String datFileName) {
        // A null id or the already-loaded city keeps the current paths and header; a non-numeric
        // string makes Integer.parseInt throw NumberFormatException before anything changes.
        if (cityIdStr == null || Integer.parseInt(cityIdStr) == cityId) {
            Logger.e(TAG, "OfflineCategoryDecoder not change city:" + cityIdStr);
        } else {
            this.dirPath = dirPath;
            this.icFileName = icFileName;
            this.datFileName = datFileName;
            this.cityId = Integer.parseInt(cityIdStr);
            Logger.e(TAG, "new OfflineCategoryDecoder instance");
            // If the ic file is missing this throws RuntimeException after the fields have been
            // switched to the new city, so CATEGORY_JSON still holds the previous header.
            CATEGORY_JSON = loadIcDataFileHeader(dirPath, icFileName);
        }
    }

    public List<ShopItem> decodeDataById(int cityId, String dirPath, String icFileName, String datFileName,
                                         String categoryId) {
        // Same reload rule as setDataDirPath but keyed on an int; the path arguments are ignored
        // when the city matches.
        if (cityId != this.cityId) {
            this.dirPath = dirPath;
            this.icFileName = icFileName;
            this.datFileName = datFileName;
            this.cityId = cityId;
            Logger.e(TAG, "new OfflineCategoryDecoder instance");
            CATEGORY_JSON = loadIcDataFileHeader(dirPath, icFileName);
        }
        Logger.i(TAG, "decodeDataById cityId=" + cityId + "***categoryId=" + categoryId);
        return readIcIndexFile(categoryId);
    }

    /**
     * Returns the decompressed header without storing it in CATEGORY_JSON, though the call still
     * overwrites the static headerLength.
     */
    public String loadIcDataHeader(String dirPath, String icFileName) {
        Logger.e(TAG, "dirPath=" + dirPath + ",icFileName=" + icFileName);

        return loadIcDataFileHeader(dirPath, icFileName);
    }

    private String loadIcDataFileHeader(String dirPath, String icFileName) {
        Logger.e(TAG, "dirPath=" + dirPath + ",icFileName=" + icFileName);

        byte[] data = null;
        File file = new File(dirPath + icFileName);
        if (!file.exists()) {
            throw new RuntimeException("file not exists " + dirPath + icFileName);
        }
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        FileInputStream in;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[1024 * 4];
            int count;
            // Only one read of at most 4096 bytes is made, so the header and its terminator must
            // lie in the first 4 KB of the file.
            count = in.read(buffer, 0, buffer.length);
            if (count != -1) {
                byteOut.write(buffer, 0, count);
            }
            in.close();
            byteOut.flush();
            data = byteOut.toByteArray();
            byteOut.close();

            int pos = 0;
            // Finds the end of the compressed header: the first non-zero byte that directly
            // follows two zero bytes, checked from index 2 on; e.g. zeros at 98 and 99 and a
            // non-zero byte at 100 give pos 100, so headerLength is 100.
            for (int i = 0; i < 1024 * 4; i++) {
                if (data[i] != 0x00 && i > 1 && ((data[i - 2] | data[i - 1]) == 0x00)) {
                    pos = i;
                    break;
                }
            }
            headerLength = pos;
            //重新组成gzip,去头存档
            byte[] header = new byte[10];
            header[0] = (byte) 0x1f;
            header[1] = (byte) 0x8b;
            header[2] = (byte) 0x08;
            header[3] = (byte) 0x00;
            header[4] = (byte) 0x00;
            header[5] = (byte) 0x00;
            header[6] = (byte) 0x00;
            header[7] = (byte) 0x00;
            header[8] = (byte) 0x00;
            header[9] = (byte) 0x03;
            // Bytes 0 to 5 of the file are dropped and bytes 6 to pos-1 are placed after the
            // 10-byte header, so temp is 10 + (pos - 6) = pos + 4 long; with pos 100 that is 104
            // bytes, 94 of them from the file.
            byte[] temp = new byte[pos + 4];
            for (int i = 0; i < header.length; i++) {
                temp[i] = header[i];
            }
            for (int i = 6; i < pos; i++) {
                temp[i + 4] = data[i];
            }
            // I/O errors are only printed and become a null return, which readIcIndexFile later
            // reports as a failed header.
            return BytesUtil.decompress(temp);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Throws RuntimeException only when the ic file is absent; a missing header or any exception
     * during parsing gives null instead of a list.
     */
    public List<ShopItem> readIcIndexFile(String category_id) {
        File file = new File(dirPath + icFileName);
        if (!file.exists()) {
            throw new RuntimeException("file not exists " + file.getAbsolutePath());
        }
        try {
            if (CATEGORY_JSON != null) {
                Logger.e(TAG, "CATEGORY_JSON = " + CATEGORY_JSON);
                return parseItemFromData(category_id);
            } else {
                Logger.e(TAG, "decompress " + icFileName + " header failed");
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private List<ShopItem> parseItemFromData(String category_id) {
        //获取偏移量
        JSONObject obj = null;
        int offset = -1;
        try {
            obj = new JSONObject(CATEGORY_JSON);
            // A category id absent from the header yields -1 instead of an exception.
            offset = obj.optInt(category_id, -1);
            RandomAccessFile raf;
            File file = new File(dirPath + icFileName);
            if (!file.exists()) {
                throw new RuntimeException("file not exists " + dirPath + icFileName);
            }
            raf = new RandomAccessFile(file, "r");
            //seek到偏移量后解压数据
            raf.seek(offset + headerLength);
            byte[] buffer = new byte[1024 * 2];
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            // A single read of up to 2048 bytes, so one category entry and its terminator must fit
            // in 2 KB.
            int count = raf.read(buffer, 0, buffer.length);
            if (count != -1) {
                byteOut.write(buffer, 0, count);
            }
            raf.close();
            byteOut.flush();
            byte[] data = byteOut.toByteArray();
            byteOut.close();

            // Same framing as the file header: the entry ends at the first non-zero byte after two
            // zeros, bytes 0 to 5 are skipped, and the rest is prefixed with the 10-byte header,
            // giving pos + 4 bytes.
            int pos = 0;
            for (int i = 0; i < data.length; i++) {
                if (data[i] != 0x00 && i > 1 && ((data[i - 2] | data[i - 1]) == 0x00)) {
                    pos = i;
                    break;
                }
            }
            //重新组成gzip,去头存档
            byte[] header = new byte[10];
            header[0] = (byte) 0x1f;
            header[1] = (byte) 0x8b;
            header[2] = (byte) 0x08;
            header[3] = (byte) 0x00;
            header[4] = (byte) 0x00;
            header[5] = (byte) 0x00;
            header[6] = (byte) 0x00;
            header[7] = (byte) 0x00;
            header[8] = (byte) 0x00;
            header[9] = (byte) 0x03;
            byte[] temp = new byte[pos + 4];
            for (int i = 0; i < header.length; i++) {
                temp[i] = header[i];
            }
            for (int i = 6; i < pos; i++) {
                temp[i + 4] = data[i];
            }

            String decompressData = BytesUtil.decompress(temp);
            // The decompressed entry is a JSON array of integers locating shop records in the dat
            // file.
            return parseSearchItemFromJson(decompressData);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null on null input or malformed JSON; otherwise a list that can be shorter than the
     * pair count, because records that fail to parse are left out.
     */
    private List<ShopItem> parseSearchItemFromJson(String jsonData) {
        JSONArray jsonArray = null;
        if (jsonData != null) {
            try {
                jsonArray = new JSONArray(jsonData);
                if (jsonArray != null) {
                    int len = jsonArray.length();
                    int[] offsetData = new int[len];

                    for (int i = 0; i < jsonArray.length(); i++) {
                        offsetData[i] = jsonArray.getInt(i);
                    }
                    // pairs of (offset, length) into the dat file
                    List<ShopItem> search_items = new ArrayList<ShopItem>();
                    // Elements are taken as (offset, length) pairs and an odd trailing element is
                    // ignored; e.g. [120, 45, 300, 60] reads a 45-byte record at 120 and a 60-byte
                    // record at 300.
                    for (int i = 0; i < offsetData.length / 2; i++) {
                        ShopItem item = parseSearchItemFromData(offsetData[i * 2], offsetData[i * 2 + 1]);
                        if (item != null) {
                            search_items.add(item);
                        }
                    }
                    return search_items;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Opens and closes the dat file on each call, so a category with n pairs costs n file opens.
     */
    private ShopItem parseSearchItemFromData(int offset, int length) {
        File file = new File(dirPath + datFileName);
        if (!file.exists()) {
            throw new RuntimeException("file not exists " + dirPath + datFileName);
        }
        RandomAccessFile raf;
        try {
            raf = new RandomAccessFile(file, "r");
            raf.seek(offset);
            // At most 2048 bytes are read, which bounds the record length this method can handle.
            byte[] buffer = new byte[1024 * 2];
            byte[] data = null;
            int count;
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();

            count = raf.read(buffer, 0, buffer.length);
            if (count != -1) {
                byteOut.write(buffer, 0, count);
            }
            raf.close();
            byteOut.flush();
            data = byteOut.toByteArray();
            byteOut.close();

            byte[] header = new byte[10];
            header[0] = (byte) 0x1f;
            header[1] = (byte) 0x8b;
            header[2] = (byte) 0x08;
            header[3] = (byte) 0x00;
            header[4] = (byte) 0x00;
            header[5] = (byte) 0x00;
            header[6] = (byte) 0x00;
            header[7] = (byte) 0x00;
            header[8] = (byte) 0x00;
            header[9] = (byte) 0x03;
            // Dat records carry a 2-byte prefix instead of the 6 bytes skipped in the ic file;
            // bytes 2 to length-1 follow the 10-byte header, so temp is length + 8 long, e.g. 53
            // bytes for a 45-byte record.
            byte[] temp = new byte[length + header.length - 2];
            for (int i = 0; i < header.length; i++) {
                temp[i] = header[i];
            }
            for (int i = 2; i < length; i++) {
                temp[i + header.length - 2] = data[i];
            }

            String decompressData = BytesUtil.decompress(temp);
            return parseSearchItem(decompressData, offset);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null if id or name is missing or a present field has the wrong type, which drops the
     * record from the caller's list; logo, cat_id and tel are optional, but every tel entry needs
     * tel_des, tel_num and tel_type.
     */
    private ShopItem parseSearchItem(String json, int offset) {
        Logger.i(TAG, "parseSearchItem:" + json);
        ShopItem item = new ShopItem();
        try {
            JSONObject obj = new JSONObject(json);
            item.setId(obj.getString("id"));
            item.setName(obj.getString("name"));
            if (obj.has("logo")) {
                item.setLogo(obj.getString("logo"));
            }
            if (obj.has("cat_id")) {
                JSONArray cat_ids = obj.getJSONArray("cat_id");
                String[] value = new String[cat_ids.length()];
                for (int i = 0; i < cat_ids.length(); i++) {
                    value[i] = cat_ids.getString(i);
                }
                item.setCatIds(value);
            }
            if (obj.has("tel")) {
                JSONArray array = obj.getJSONArray("tel");
                TelephoneNum[] tels = new TelephoneNum[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    JSONObject tel_obj = array.getJSONObject(i);
                    TelephoneNum tel = new TelephoneNum();
                    tel.setTelDesc(tel_obj.getString("tel_des"));
                    tel.setTelNum(tel_obj.getString("tel_num"));
                    tel.setTelType(tel_obj.getInt("tel_type"));
                    tels[i] = tel;
                }
                item.setTels(tels);
            }
            // Stores the record's dat-file position, the same kind of value readDataFile takes.
            item.setOffset(offset);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return item;
    }

    /**
     * Reads one dat record when only its position is known: with no length given, the end is found
     * by the zero-zero-non-zero scan, and the decompressed JSON string is returned unparsed.
     */
    public String readDataFile(int offset) {
        File file = new File(dirPath + datFileName);
        if (!file.exists()) {
            throw new RuntimeException("file not exists " + dirPath + datFileName);
        }
        RandomAccessFile raf;
        try {
            raf = new RandomAccessFile(file, "r");
            raf.seek(offset);
            byte[] buffer = new byte[1024 * 2];
            byte[] data = null;
            int count;
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();

            count = raf.read(buffer, 0, buffer.length);
            if (count != -1) {
                byteOut.write(buffer, 0, count);
            }
            raf.close();
            byteOut.flush();
            data = byteOut.toByteArray();
            byteOut.close();
            int pos = 0;
            // The scan covers only the bytes actually read, unlike the header scan, which always
            // runs up to index 4095.
            for (int i = 0; i < count; i++) {
                if (data[i] != 0x00 && i > 1 && ((data[i - 2] | data[i - 1]) == 0x00)) {
                    pos = i;
                    break;
                }
            }
            //重新组成gzip,去头存档
            byte[] header = new byte[10];
            header[0] = (byte) 0x1f;
            header[1] = (byte) 0x8b;
            header[2] = (byte) 0x08;
            header[3] = (byte) 0x00;
            header[4] = (byte) 0x00;
            header[5] = (byte) 0x00;
            header[6] = (byte) 0x00;
            header[7] = (byte) 0x00;
            header[8] = (byte) 0x00;
            header[9] = (byte) 0x03;
            // Uses the dat file's 2-byte prefix: bytes 2 to pos-1 follow the header, giving pos +
            // 8 bytes.
            byte[] temp = new byte[pos + header.length - 2];
            for (int i = 0; i < header.length; i++) {
                temp[i] = header[i];
            }
            for (int i = 2; i < pos; i++) {
                temp[i + header.length - 2] = data[i];
            }
            String decompressData = BytesUtil.decompress(temp);
            return decompressData;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
