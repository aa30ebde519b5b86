/*
 * Looks up caller details for a phone number offline, using an index file of fixed 12-byte entries
 * and a data file of compressed JSON records. The number is reduced to the first 8 bytes of its
 * MD5 digest, and searchTelInfo binary-searches the index entries by those bytes. A match gives a
 * position in the data file, whose record readDataFile decompresses and parseObject maps to a
 * RecognitionTelephone. decodeDatByTelNum calls setDataPath on every lookup to store the paths and
 * recount the index entries into arrLen, the state searchTelInfo relies on; errors are printed and
 * yield null, except a missing file, which throws RuntimeException.
 */
package com.velroto.superyellowpage.business;

import android.util.Log;

import com.pelnerix.android.common.utils.Logger;
import com.velroto.superyellowpage.modelbean.RecognitionTelephone;
import com.velroto.superyellowpage.modelbean.TelephoneFlag;
import com.velroto.superyellowpage.modelbean.TelephoneNum;
import com.velroto.superyellowpage.utils.BytesUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TelNumberDatDecoder {

    private final static String TAG = TelNumberDatDecoder.class.getSimpleName();

    /**
     * Size of one index entry: 8 hash bytes, then the record position in the data file.
     */
    private static final long UNIT_LEN = 12;

    private int cityId = -1;
    private String dirPath;
    private String itFileName;
    private String dataFileName;

    /**
     * Number of whole index entries; a 1200-byte index gives 100, and a trailing partial entry is
     * ignored.
     */
    private int arrLen;


    public RecognitionTelephone decodeDatByTelNum(final String tel, int cityId, String dirPath, String itFileName, String dataFileName) {

        setDataPath(cityId, dirPath, itFileName, dataFileName);
        return searchTelInfo(tel);
    }


    /**
     * Has no check against the previous city id: every call overwrites the paths and rereads the
     * index length, even for the same city.
     */
    public void setDataPath(int cityId, String dirPath, String itFileName, String dataFileName) {
        this.dirPath = dirPath;
        this.itFileName = itFileName;
        this.dataFileName = dataFileName;
        this.cityId = cityId;
        Logger.e(TAG, ("new OfflineTelNumberDecoder instance " + this.cityId));
        initBinarySearch();
    }

    /**
     * If the index cannot be opened or sized, arrLen keeps its previous value, which is 0 on a new
     * instance.
     */
    private void initBinarySearch() {
        File it_file = new File(dirPath + itFileName);
        if (!it_file.exists()) {
            throw new RuntimeException("file not exists " + dirPath + itFileName);
        }

        RandomAccessFile randomFile = null;
        try {
            randomFile = new RandomAccessFile(it_file, "r");

            long len = randomFile.length();
            arrLen = (int) (len / UNIT_LEN);// 每行12个字节

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (randomFile != null) {
                try {
                    randomFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Scratch buffer reused by every search on this instance: 8 hash bytes during the search, then
     * 5 bytes after a match.
     */
    private byte[] buffer = new byte[8];

    /**
     * Returns null when the hash is not in the index or the record cannot be read or parsed. The
     * search assumes entries sorted ascending in the order BytesUtil.compare gives.
     */
    public RecognitionTelephone searchTelInfo(final String tel) {

        byte[] hash = hash(tel);

        File it_file = new File(dirPath + itFileName);
        RandomAccessFile randomFile = null;
        try {
            randomFile = new RandomAccessFile(it_file, "r");
            // binary search over the 8-byte hash keys of the index entries
            int low = 0;
            int high = arrLen;
            int mid = 0;
            int keyIndex = -1;
            while (low <= high) {
                mid = (low + high) >>> 1;
                // Entry mid starts at byte mid*12; the long literal keeps the product from
                // overflowing int.
                randomFile.seek(mid * 12L);
                randomFile.read(buffer);
                int compare = BytesUtil.compare(buffer, hash);
                Logger.i(TAG, "mid=" + mid + ",compare=" + compare);
                if (compare < 0) {
                    low = mid + 1;
                } else if (compare > 0) {
                    high = mid - 1;
                } else {
                    keyIndex = mid;
                    break;
                }
            }

            if (keyIndex != -1) {
                Logger.e(TAG, "find it,index=" + keyIndex);
                // Skips the 8 hash bytes to the entry's position field; five bytes are read but
                // only the first four form the int offset.
                randomFile.seek(mid * 12L + 8);
                randomFile.read(buffer, 0, 5);

                int position = BytesUtil.byteArray2int(buffer, 0, 4);

                RecognitionTelephone tel_info = readShopInfoByOffset(position, tel);
                if (tel_info != null) {
                    if (tel_info.getTel() != null) {
                        // The matched number is replaced with the query string, so the caller gets
                        // the number as looked up rather than the stored formatting.
                        tel_info.getTel().setTelNum(tel);
                    }
                }
                return tel_info;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (randomFile != null) {
                try {
                    randomFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }


    private RecognitionTelephone readShopInfoByOffset(final int offset, final String tel) {
        RecognitionTelephone item = null;
        String str = readDataFile(offset);
        if (str != null) {
            Logger.e(TAG, "offline str=" + str + "----offset :" + offset);
            item = parseObject(str, tel);
        }

        return item;
    }

    /**
     * Every field is optional, but a present flag must carry num and type, or JSONException makes
     * the result null. Among the tel entries, the one matching the query becomes the main number,
     * with a later match replacing an earlier one, and the rest become otherTels.
     */
    private RecognitionTelephone parseObject(String str, String tel) {
        RecognitionTelephone item = null;

        Log.d("smartquery", "parseObject  :== : " + str);

        try {
            JSONObject jb = new JSONObject(str);
            Log.i("acmepages", "jb:" + jb);

            item = new RecognitionTelephone();

            if (jb.has("id")) {
                item.setId(jb.getString("id"));
            }

            if (jb.has("name")) {
                item.setName(jb.getString("name"));
            }

            if (jb.has("logo")) {
                item.setLogo(jb.getString("logo"));
            }

            if (jb.has("flag")) {
                JSONObject flagObj = jb.getJSONObject("flag");
                TelephoneFlag flag = new TelephoneFlag();
                flag.setNum(flagObj.getInt("num"));
                flag.setType(flagObj.getString("type"));
                item.setFlag(flag);
            }

            if (jb.has("telloc")) {
                item.setLocation(jb.getString("telloc"));
            }

            if (jb.has("slogan")) {
                item.setSlogan(jb.getString("slogan"));
            }

            if (jb.has("slogan_img")) {
                item.setSloganImg(jb.getString("slogan_img"));
            }

            TelephoneNum[] telNums = null;

            if (jb.has("tel")) {
                JSONArray telNumArray = jb.getJSONArray("tel");

                List<TelephoneNum> lists = new ArrayList<TelephoneNum>();
                if (telNumArray.length() > 1) {
                    telNums = new TelephoneNum[telNumArray.length() - 1];
                }
                for (int i = 0; i < telNumArray.length(); i++) {
                    JSONObject telObj = telNumArray.getJSONObject(i);
                    TelephoneNum telephoneNum = new TelephoneNum();

                    if (telObj.has("tel_des")) {
                        telephoneNum.setTelDesc(telObj.getString("tel_des"));
                    }

                    if (telObj.has("tel_num")) {
                        telephoneNum.setTelNum(telObj.getString("tel_num"));
                    }

                    if (telObj.has("tel_type")) {
                        telephoneNum.setTelType(telObj.getInt("tel_type"));
                    }
                    if (telObj.has("tel_rank")) {
                        telephoneNum.setTelRanking(telObj.getInt("tel_rank"));
                    }


                    //根据tel_num与本地匹配与本地相同的号码，放号码组，不相同放到list列表中
                    Log.d("parseObject", "telephoneNum.getTelNum()  :  " + telephoneNum.getTelNum());
                    // The stored number is compared with dashes and spaces removed. An entry
                    // without "tel_num" has a null getTelNum() and goes to the other numbers.
                    if (telephoneNum.getTelNum() != null && tel.equals(telephoneNum.getTelNum().replaceAll("-", "").replaceAll(" ", ""))) {
                        // Example: query 01012345678 with stored entries 010-1234 5678 and
                        // 0105550000 makes the first the main number and gives a one-element
                        // otherTels.
                        item.setTel(telephoneNum);
                        Log.d("parseObject", "parseObject");
                    } else {
                        lists.add(telephoneNum);
                        Log.d("parseObject", "parseObject-----else");
                    }

                }

                //lists不空时转为数组
                if (lists != null && !lists.isEmpty()) {
                    Log.d("parseObject", "TelephoneNum[] list ======== " + lists.toString());
                    telNums = new TelephoneNum[lists.size()];
                    for (int i = 0; i < lists.size(); i++) {
                        telNums[i] = lists.get(i);
                    }
                }


                if (telNums != null) {
                    item.setOtherTels(telNums);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            item = null;
        }

        return item;
    }

    /**
     * Reads one chunk of at most 2048 bytes at the offset and takes the record end as the first
     * non-zero byte after two zero bytes, as the header scan does. No boundary, or one at index 2
     * or below, returns null.
     */
    private String readDataFile(final int offset) {
        Logger.i("jdoe" + offset);
        File data = new File(dirPath + dataFileName);
        if (!data.exists()) {
            throw new RuntimeException("file not exists " + dirPath + dataFileName);
        }
        try {
            RandomAccessFile raf = new RandomAccessFile(data, "r");
            raf.seek(offset);

            byte[] bytes = new byte[2048];
            int len = 0;
            ByteArrayOutputStream bis = new ByteArrayOutputStream();
            if ((len = raf.read(bytes, 0, 2048)) != -1) {
                bis.write(bytes, 0, len);
            }
            Logger.i("jdoereadLen" + len);
            raf.close();
            bis.flush();
            byte[] readbytes = bis.toByteArray();
            bis.close();

            // record ends at the first non-zero byte after two zero bytes
            int stringLen = 0;
            for (int i = 0; i < readbytes.length; i++) {

                if (readbytes[i] != 0) {
                    if (i > 1 && (readbytes[i - 2] | readbytes[i - 1]) == 0) {
                        stringLen = i;
                        break;
                    }
                }

            }

            byte[] tempData = null;
            if (stringLen > 2) {
                tempData = new byte[stringLen + 8];
            } else {
                return null;
            }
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
            // Drops the first two stored bytes and copies the rest from index 10; with zeros at 40
            // and 41 and a non-zero byte at 42, stringLen is 42 and bytes 2..41 fill a 50-byte
            // array at 10..49.
            for (int i = 2; i < stringLen; i++) {
                tempData[8 + i] = readbytes[i];
            }

            String str = BytesUtil.decompress(tempData);

            return str;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Key is the first 8 of the 16 MD5 bytes of the string in the platform default charset;
     * returns null if MD5 is unavailable.
     */
    private static byte[] hash(String key) {
        byte[] bt = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(key.getBytes());

            byte[] encryption = md.digest();
            bt = new byte[8];
            for (int i = 0; i < 8; i++) {
                bt[i] = encryption[i];
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return bt;
    }

}
