/*
 * Searches an offline shop directory by keyword using two files. The id file starts with a
 * compressed JSON array of block offsets, followed by compressed text blocks of tab-separated
 * lines; the data file holds compressed JSON shop records. decodeDataByKeyword loads the offset
 * array only when the city id changes, then readIdFile walks the blocks in order, decompressing
 * each and matching its lines. Each matching line names an offset and length in the data file,
 * which parseDataFile decompresses and parseSearchItem turns into a ShopItem. The paths, headerEnd
 * and offsetArray are instance state set by decodeDataByKeyword, so it must run before readIdFile;
 * I/O and JSON errors are printed and skipped, while a missing file throws RuntimeException.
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchDatDecoder {

    private static final String TAG = SearchDatDecoder.class.getSimpleName();

    private String dirPath;
    private String idFileName;
    private String dataFileName;
    /**
     * Byte position in the id file where the header ends; each block offset in offsetArray is
     * added to it, so offsets count from the first byte after the header.
     */
    private int headerEnd = 0;
    /**
     * Start offsets of the text blocks, parsed from the header's JSON array; null when the header
     * could not be read, which makes every search return an empty list.
     */
    private int[] offsetArray;
    /**
     * City whose files are loaded; -1 means none yet, so the first call always loads the header.
     */
    private int cityId = -1;

    public List<ShopItem> decodeDataByKeyword(final int cityId, String dirPath, final String idFileName, final String dataFileName, final String keyword) {

        // Only a change of city reloads state: a later call with the same city id but other paths
        // or file names keeps the old paths and offsets.
        if (cityId != this.cityId) {
            this.dirPath = dirPath;
            this.idFileName = idFileName;
            this.dataFileName = dataFileName;
            this.cityId = cityId;
            Logger.e(TAG, "new instance OfflineSearchDecoder");
            offsetArray = loadIdFileDataHeader();
        }
        Logger.i(TAG, "decodeDataByKeyword cityId=" + cityId + "***keyword=" + keyword);
        return readIdFile(keyword);
    }

    /**
     * Decodes blocks in index order and concatenates their matches. The size check runs only
     * before each block, so no further block is read once more than 50 items are held, but the
     * last block read can push the total past 50. A null offset array gives an empty list.
     */
    protected List<ShopItem> readIdFile(final String keyword) {

        File idFile = new File(dirPath + idFileName);
        if (!idFile.exists()) {
            throw new RuntimeException("file not exists " + dirPath + idFileName);
        }

        List<ShopItem> result = new ArrayList<ShopItem>();
        int i = 0;
        List<ShopItem> singleResult = null;
        while (offsetArray != null && i < offsetArray.length && result.size()<=50) {
            singleResult = readIdFile(keyword, i);
            if (singleResult != null) {
                result.addAll(singleResult);
            }
            i++;
        }

        return result;
    }

    /**
     * Reads one block, starting at offsetArray[offsetIndex] plus headerEnd and sized by the gap to
     * the next offset, and returns the shops whose key field contains the keyword, or null if the
     * block is too short or its bytes fail to decode.
     */
    private List<ShopItem> readIdFile(final String keyword, final int offsetIndex) {

        File dataFile = new File(dirPath + idFileName);

        try {
            if (offsetArray != null) {
                RandomAccessFile randomFile = new RandomAccessFile(dataFile, "r");
                int offset = offsetArray[offsetIndex];
                randomFile.seek(offset + headerEnd);

                int readSize = 0;
                // For the last block the size is the file length minus its offset, which still
                // includes the headerEnd bytes; the clamp below cuts it to what was read. Example:
                // offsets [0, 500, 900] at index 1 give readSize 400.
                if (offsetIndex < offsetArray.length - 1) {
                    readSize = offsetArray[offsetIndex + 1] - offsetArray[offsetIndex];
                } else {
                    readSize = (int) (randomFile.length() - offsetArray[offsetIndex]);
                }
                byte[] bytes = new byte[2048];
                int lengthofBlock = 0;
                int blockLength = 0;
                ByteArrayOutputStream outstream = new ByteArrayOutputStream();
                // Reads whole 2048-byte chunks until the running total exceeds readSize or the
                // file ends, so more than readSize bytes can be buffered; with readSize 400 a
                // single chunk is read.
                while ((lengthofBlock = randomFile.read(bytes, 0, 2048)) != -1 && blockLength <= readSize) {
                    outstream.write(bytes, 0, lengthofBlock);
                    blockLength += lengthofBlock;
                }
                randomFile.close();
                outstream.flush();
                byte[] readbytes = outstream.toByteArray();
                outstream.close();

                if (readSize > readbytes.length) {
                    readSize = readbytes.length;
                }
                if (readSize < 3) {
                    return null;
                }

                // rebuild a gzip header in front of the stored block
                byte[] tempData = new byte[readSize + 7];
                tempData[0] = 31;
                tempData[1] = (byte) 139;
                tempData[2] = 8;
                tempData[3] = 0;
                tempData[4] = 0;
                tempData[5] = 0;
                tempData[6] = 0;
                tempData[7] = 0;
                tempData[8] = 0;
                tempData[9] = 3;
                // The first three stored bytes are dropped and the rest placed from index 10,
                // after the ten prefix bytes; for readSize 400 the array is 407 long and bytes
                // 3..399 land at 10..406.
                for (int i = 3; i < readSize; i++) {
                    tempData[7 + i] = readbytes[i];
                }

                String str = BytesUtil.decompress(tempData);
                return parseItemFromData(str, keyword);
            } else {
                Logger.e(TAG, "decompress " + idFileName + " header failed");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Splits the decompressed block into lines with at least three tab-separated fields: key text,
     * data-file offset and record length. Lines whose key contains the keyword are resolved to
     * ShopItems; an empty keyword matches every such line.
     */
    private List<ShopItem> parseItemFromData(final String str, final String keyword) {
        if (str == null) {
            return null;
        }

        boolean isEnglish = keyword.matches("[a-zA-Z]*?");

        List<ShopItem> result = new ArrayList<ShopItem>();
        final String[] lines = str.split("\n");
        for (int i = 0; lines != null && i < lines.length; i++) {
            String line = lines[i];
            if (line != null) {
                String[] parts = line.split("\t");
                if (parts.length < 3) {
                    continue;
                }
                String string = parts[0];
                if (string.contains(keyword) || isEnglish && string.contains(keyword)) {
                    ShopItem item = null;
                    try {
                        // A non-numeric offset or length skips just that line.
                        item = parseDataFile(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (item != null) {
                        result.add(item);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Does one read of at most 2048 bytes at the offset, so a record of len bytes is decoded only
     * when 2 <= len <= bytes actually read; otherwise null is returned.
     */
    private ShopItem parseDataFile(final int offset, final int len) {
        File dataFile = new File(dirPath + dataFileName);

        if (!dataFile.exists()) {
            throw new RuntimeException("file not exists " + dirPath + dataFileName);
        }

        try {
            RandomAccessFile randomFile = new RandomAccessFile(dataFile, "r");
            randomFile.seek(offset);
            byte[] bytes = new byte[2048];
            ByteArrayOutputStream outstream = new ByteArrayOutputStream();
            int lengthofBlock = 0;
            if ((lengthofBlock = randomFile.read(bytes, 0, 2048)) != -1) {
                outstream.write(bytes, 0, lengthofBlock);
            }
            randomFile.close();
            outstream.flush();
            byte[] readbytes = outstream.toByteArray();
            outstream.close();

            if (len < 2 || len > readbytes.length) {
                return null;
            }

            byte[] tempData = new byte[len + 8];
            tempData[0] = 31;
            tempData[1] = (byte) 139;
            tempData[2] = 8;
            tempData[3] = 0;
            tempData[4] = 0;
            tempData[5] = 0;
            tempData[6] = 0;
            tempData[7] = 0;
            tempData[8] = 0;
            tempData[9] = 3;
            // Drops the first two stored bytes and places the rest from index 10, hence the extra
            // 8; len 50 gives a 58-byte array with bytes 2..49 at 10..57.
            for (int i = 2; i < len; i++) {
                tempData[8 + i] = readbytes[i];
            }

            String str = BytesUtil.decompress(tempData);
            if (str != null) {
                return parseSearchItem(str, offset);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a ShopItem from the record's JSON. id, name, tel and cat_id are required, because
     * getString and getJSONArray throw JSONException for a missing key, and any such error returns
     * null rather than a partial item. The data-file offset is stored on the item.
     */
    private ShopItem parseSearchItem(String str, int offset) {
        ShopItem item = null;
        try {

            JSONObject jb = new JSONObject(str);

            item = new ShopItem();
            item.setId(jb.getString("id"));
            item.setName(jb.getString("name"));

            if (jb.has("logo")) {
                item.setLogo(jb.getString("logo"));
            }

            JSONArray telphoneNumArray = jb.getJSONArray("tel");
            if (telphoneNumArray != null && telphoneNumArray.length() > 0) {
                TelephoneNum[] tels = new TelephoneNum[telphoneNumArray.length()];

                for (int i = 0; i < telphoneNumArray.length(); i++) {

                    JSONObject telObj = telphoneNumArray.getJSONObject(i);

                    TelephoneNum telNum = new TelephoneNum();
                    telNum.setTelNum(telObj.getString("tel_num"));
                    telNum.setTelDesc(telObj.getString("tel_des"));
                    telNum.setTelType(telObj.getInt("tel_type"));

                    tels[i] = telNum;
                }

                item.setTels(tels);
            }

            JSONArray catIdArray = jb.getJSONArray("cat_id");
            if (catIdArray != null && catIdArray.length() > 0) {
                String[] categoryId = new String[catIdArray.length()];

                for (int i = 0; i < catIdArray.length(); i++) {
                    categoryId[i] = catIdArray.getString(i);
                }

                item.setCatIds(categoryId);
            }

            item.setOffset(offset);

        } catch (JSONException e) {
            e.printStackTrace();
            item = null;
        }

        return item;
    }

    /**
     * Reads at most the first 2048 bytes of the id file, so the compressed header must end within
     * them. Sets headerEnd and returns the decoded offset array, or null when no boundary is
     * found, the boundary lies before index 3, or decoding fails.
     */
    private int[] loadIdFileDataHeader() {

        File idFile = new File(dirPath + idFileName);
        if (!idFile.exists()) {
            throw new RuntimeException("file not exists " + dirPath + idFileName);
        }

        ByteArrayOutputStream outstream = new ByteArrayOutputStream();
        FileInputStream fis;
        try {
            fis = new FileInputStream(idFile);
            byte[] bytes = new byte[2048];
            int lengthofBlock = 0;

            if ((lengthofBlock = fis.read(bytes, 0, 2048)) != -1) {
                outstream.write(bytes, 0, lengthofBlock);
            }
            fis.close();
            byte[] readbytes = outstream.toByteArray();
            outstream.flush();
            outstream.close();

            // header ends at the first non-zero byte after two zero bytes
            headerEnd = 0;
            // Zero bytes are skipped, so the first non-zero byte whose two predecessors are zero
            // wins; with zeros at 120 and 121 and a non-zero byte at 122, headerEnd is 122 and
            // both zeros are copied into the header data.
            for (int i = 0; i < readbytes.length; i++) {

                if (readbytes[i] == 0) {
                    continue;
                }

                if (i > 1 && (readbytes[i - 2] | readbytes[i - 1]) == 0) {
                    headerEnd = i;
                    break;
                }

            }

            // headerEnd stays 0 when no boundary exists, which this check also rejects.
            if (headerEnd < 3) {
                return null;
            }

            byte[] tempData = new byte[headerEnd + 7];
            tempData[0] = 31;
            tempData[1] = (byte) 139;
            tempData[2] = 8;
            tempData[3] = 0;
            tempData[4] = 0;
            tempData[5] = 0;
            tempData[6] = 0;
            tempData[7] = 0;
            tempData[8] = 0;
            tempData[9] = 3;
            for (int i = 3; i < headerEnd; i++) {
                tempData[7 + i] = readbytes[i];
            }

            String str = BytesUtil.decompress(tempData);

            // 解析每个原始数据的offset
            return parseShopOffset(str);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Expects a JSON array of integers; a null string yields null, and any non-integer element
     * makes the whole result null.
     */
    private int[] parseShopOffset(String str) {
        int[] offSetArr = null;
        try {
            if (str != null) {

                JSONArray jb = new JSONArray(str);

                offSetArr = new int[jb.length()];

                for (int i = 0; i < jb.length(); i++) {
                    offSetArr[i] = jb.getInt(i);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            offSetArr = null;
        }

        return offSetArr;
    }

}
