/*
 * Looks up a phone number's tag name and tag count in a local binary data file.
 * initTelNumberTagIndex reads the file header, two GZIP-compressed JSON sections (an index of
 * number lengths and three-digit prefixes, and a table of tag names) and the byte offsets of the
 * number block and the tag-count block. It then stores the finished index and tag map in the
 * shared ApplicationMap singleton. decodeTagByTelNum builds that index when the given one is
 * empty, and searchTelInfo then finds the entry for the number's length and prefix. getTheTagNum
 * walks that prefix's delta-coded number records and getTagCount reads the matching count; because
 * the index holds absolute file offsets, each search reopens the file by path and seeks straight
 * to the prefix's records.
 */
package com.velroto.superyellowpage.business;

import com.pelnerix.android.common.utils.Logger;
import com.velroto.superyellowpage.app.ApplicationMap;
import com.velroto.superyellowpage.modelbean.RecognitionTelephone;
import com.velroto.superyellowpage.modelbean.TelLengthIndex;
import com.velroto.superyellowpage.modelbean.TelTopThreeIndex;
import com.velroto.superyellowpage.modelbean.TelephoneFlag;
import com.velroto.superyellowpage.modelbean.TelephoneNum;
import com.velroto.superyellowpage.utils.BytesUtil;
import com.velroto.superyellowpage.utils.Constant;
import com.velroto.superyellowpage.utils.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:主要用于处理本地数据文件解码
 */
public class TelNumberTagDecoder {
    private static final String TAG = TelNumberTagDecoder.class.getSimpleName();

    /**
     * Returns null when building the index fails with a bad offset, an I/O error or bad JSON;
     * otherwise it returns the search result, which is null when the number is not in the file.
     */
    public RecognitionTelephone decodeTagByTelNum(String telNum, List<TelLengthIndex> indexList, Map<Integer, String> tagClassesMap, String filePath, String fileName) {
        RecognitionTelephone recognitionTelephone = null;
        if (indexList == null || indexList.size() < 1 || tagClassesMap == null || tagClassesMap.size() < 1) {
            // Locks on this class and checks again so only one thread builds the index.
            synchronized (TelNumberTagDecoder.class) {
                if (indexList == null || indexList.size() < 1 || tagClassesMap == null || tagClassesMap.size() < 1) {
                    try {
                        initTelNumberTagIndex(filePath, fileName);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                        return recognitionTelephone;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return recognitionTelephone;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return recognitionTelephone;
                    }
                }
            }
        }
        // The search reads the index and tag map from the ApplicationMap singleton, which
        // initTelNumberTagIndex fills, not from the arguments checked above; if the data file is
        // missing, initialisation returns quietly and searchTelInfo returns null.
        recognitionTelephone = searchTelInfo(telNum, ApplicationMap.getInstance().indexList, ApplicationMap.getInstance().tagClassesMap, filePath, fileName);
        return recognitionTelephone;
    }

    /**
     * Reads the single byte at offset 2 of the flag file in Constant.APP_DB_PATH and returns it as
     * an unsigned decimal string from 0 to 255; returns "0" when the file is absent or the read
     * fails.
     */
    public String getVersion() {
        String version = "0";
        File file_flag = new File(Constant.APP_DB_PATH, "flag");
        if (!file_flag.exists()) {
            return version;
        }
        RandomAccessFile RAFile = null;
        try {
            RAFile = new RandomAccessFile(file_flag, "r");
            byte[] b = new byte[1];
            RAFile.seek(2);
            RAFile.readFully(b);
            // Masking with 0xFF turns a byte such as -1 into 255 instead of a negative number.
            version = (b[0] & 0xFFL) + "";
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (RAFile != null) {
                try {
                    RAFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return version;
    }

    /**
     * @param filePath
     * @param fileName
     * @throws IOException
     * @throws JSONException, IndexOutOfBoundsException 索引是否合格
     * @Title: initTelNumberTagIndex
     * @Description: 这个方法用来初始化索引和标签对照表
     * @return: void
     */
    public void initTelNumberTagIndex(String filePath, String fileName) throws IOException, JSONException, IndexOutOfBoundsException {

        // The file layout as read here, in bytes: at 4 an int whose value picks how many bytes to
        // skip; at skip + 8 the index length and the compressed index; then the tag-table length
        // and table; then the number-block length and number block; then the tag-count block
        // length and that block.
        Logger.e(TAG, "IN initTelNumberTagIndex");
        long startTime = System.currentTimeMillis();
        File file = new File(filePath, fileName);
    	/*
    	 * 如果对应的标签文件不存在，直接返回
    	 */
        if (!file.exists()) {
            Logger.e(TAG, "文件不存在");
            return;
        }
        RandomAccessFile RAFile = new RandomAccessFile(file, "r");
        RAFile.seek(4);//略过文件开头的四个byte，读取接下来的四个byte，用于计算需略过的byte数。
        int firstByte = read4byte2int(RAFile);
        /*
         * 解析索引内容
         */
        int passSeekByteNum = getPassSeekByte(firstByte);
        int passSeekByteNum4ForJudgmentIndex = passSeekByteNum + 8;//加上文件开头已读过的八个byte。
        // Example: a value of 9 at offset 4 gives a skip of 8, so the index length is read at
        // offset 16.
        RAFile.seek(passSeekByteNum4ForJudgmentIndex);
        int indexContentLength = read4byte2int(RAFile);
        String indexContent = parseData2JsonByGZIP(RAFile, indexContentLength);// indexContent是一个数组，包含的对象由若干个telLength：{前三位：号码数量}键值对组成。
        List<TelLengthIndex> indexList = praseIndexContentJson(indexContent);

		/*
    	 * 获取标签的映射关系
		 */
        int tagClassesContentLength = read4byte2int(RAFile);
        String tagClassesContent = parseData2JsonByGZIP(RAFile, tagClassesContentLength);
        // The tag map is published to ApplicationMap here, before the index, which is stored only
        // after trimming below.
        ApplicationMap.getInstance().tagClassesMap = parseTagClassesJson(tagClassesContent);

        /**
         * 获取此刻标签文件中后面的数据内容
         */
        int telBlockLength = read4byte2int(RAFile);//有效电话数据部分的总长度
        // Sum of everything read so far, with each of the three length ints taking 4 bytes, so
        // this is the absolute offset where the number block begins.
        int startLocation4BlockCountLocation = passSeekByteNum4ForJudgmentIndex + 4 + indexContentLength + 4 + tagClassesContentLength + 4;//统计至此是为解析出startLocation4BlockCount
        // blockLocationList holds that start plus the offset just after each 255 byte in the
        // block, giving one sub-block per number length in index order.
        List<Integer> blockLocationList = cutBlock(startLocation4BlockCountLocation, telBlockLength, RAFile, file);

        // The tag-count block's length int sits right after the number block.
        int startLocation4TagCountBlockCountLocation = startLocation4BlockCountLocation + telBlockLength;
        RAFile.seek(startLocation4TagCountBlockCountLocation);//移动指针到startLocation4TagCountBlockCountLocation
        int tagCountBlockLength = read4byte2int(RAFile);
        List<Integer> tagCountBlockList = cutBlock(startLocation4TagCountBlockCountLocation + 4, tagCountBlockLength, RAFile, file);//切割标记码所占的blobk

		/*
		 * 将indexList索引与blocklist拼接
		 */
        try {
            // Entry num spans list positions num and num + 1, so each list needs at least one more
            // offset than indexList has entries; otherwise get throws, FileUtil.deleteFlagFile is
            // called and the exception reaches the caller.
            for (int num = 0; num < indexList.size(); num++) {
                indexList.get(num).telDataStartLocation = blockLocationList.get(num);
                indexList.get(num).telDataEndLocation = blockLocationList.get(num + 1);
                indexList.get(num).telDataLength = blockLocationList.get(num + 1) - blockLocationList.get(num);

                indexList.get(num).tagCountLocation = tagCountBlockList.get(num);
                indexList.get(num).tagCountEndLocation = tagCountBlockList.get(num + 1);
                indexList.get(num).tagCountLength = tagCountBlockList.get(num + 1) - tagCountBlockList.get(num);
            }
        } catch (IndexOutOfBoundsException e) {

            FileUtil.deleteFlagFile();
            Logger.i(TAG, "initTelNumberTagIndex  IndexOutOfBoundsException");
            throw e;
        }
		/*
		 * 整理indexList数据
		 */
        indexList = trimTelAmount4IndexList(indexList, RAFile);
        ApplicationMap.getInstance().indexList = indexList;

        long endTime = System.currentTimeMillis();
        Logger.d(TAG, "初始化时长：" + (endTime - startTime));
        try {
            if (RAFile != null) {
                RAFile.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param telNum
     * @param indexList
     * @param tagClassesMap
     * @param filePath
     * @param fileName
     * @return
     * @Title: searchTelInfo
     * @Description:
     * @return: RecognitionTelephone
     */
    private RecognitionTelephone searchTelInfo(String telNum, List<TelLengthIndex> indexList, Map<Integer, String> tagClassesMap, String filePath, String fileName) {
        // Uses only the first index entry whose length string equals the number's character count,
        // and returns null when no record matches, because getTheTagNum reports that with tag 0.
        long startTime = System.currentTimeMillis();
        File file = new File(filePath, fileName);
        if (!file.exists()) {
            Logger.e(TAG, "文件不存在");
            return null;
        }
        RandomAccessFile RAFile = null;
        try {
            RAFile = new RandomAccessFile(file, "r");
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        RecognitionTelephone recognitionTelephone = new RecognitionTelephone();
        TelephoneFlag telFlag = new TelephoneFlag();
        byte tagNum = 0;
        int telLength = telNum.length();

		/*
         * 获取该电话号码对应的标签号
		 */
        for (int num = 0; num < indexList.size(); num++) {
            if (indexList.get(num).telLength.equals(String.valueOf(telLength))) {
                try {
                    tagNum = getTheTagNum(indexList.get(num).topThreeMap, telNum, RAFile, telFlag);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        try {
            if (RAFile != null) {
                RAFile.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

		/*
         * 获取该标签对应的标签名
		 */
        if (tagNum == 0) {
            return null;
        }
        // The tag count was already set on telFlag inside getTheTagNum when the record matched.
        telFlag.setType(getTheTagName(tagNum, tagClassesMap));
        recognitionTelephone.setFlag(telFlag);
        TelephoneNum telephoneNum = new TelephoneNum();
        telephoneNum.setTelNum(telNum);
        recognitionTelephone.setTel(telephoneNum);
        long endTime = System.currentTimeMillis();
        Logger.d(TAG, "查询时间：" + (endTime - startTime));
        return recognitionTelephone;
    }

    /**
     * @param RAFile
     * @return
     * @throws IOException
     * @Title: read4byte2int
     * @Description: 从RAFile中读取四个byte，并转化为一个int数
     * @return: int
     */
    private int read4byte2int(RandomAccessFile RAFile) throws IOException {
        byte[] bytes = new byte[4];
        // The first byte read is stored last in the array, so the four file bytes reach
        // BytesUtil.byteArray2int in reversed order.
        for (int num = bytes.length - 1; num >= 0; num--) {
            bytes[num] = RAFile.readByte();
        }
        return BytesUtil.byteArray2int(bytes);
    }

    /**
     * @param indexContentOffset
     * @return
     * @Title: getPassSeekByte
     * @Description: 获取略过的byte数
     * @return: int
     */
    private int getPassSeekByte(int indexContentOffset) {
        // For a non-negative input this is 4, 8, 12 or 16; for example 9 gives (1 + 1) * 4 = 8.
        return (indexContentOffset % 4 + 1) * 4;
    }

    /**
     * @param RAFile
     * @param indexContentLength
     * @return
     * @throws IOException
     * @throws JSONException
     * @Title: parseData2JsonByGZIP
     * @Description: 使用GZIP进行解压
     * @return: String
     */
    private String parseData2JsonByGZIP(RandomAccessFile RAFile, int indexContentLength) throws IOException, JSONException{

        // A negative length cannot size an array, so it is reported as a JSONException after
        // FileUtil.deleteFlagFile is called.
        if (indexContentLength < 0) {

            FileUtil.deleteFlagFile();
            Logger.i(TAG, "parseData2JsonByGZIP  indexContentLength <  0");
            throw new JSONException("indexContentLength <  0");

        }
        byte[] indexContentByte = new byte[indexContentLength];
        RAFile.read(indexContentByte);
        // The section is stored without a header, so a fixed ten-byte header is put in front of
        // the data to let GZIPInputStream parse it.
        byte[] head = new byte[10];
        head[0] = 31;
        head[1] = -117;
        head[2] = 8;
        head[4] = 85;
        head[9] = 3;

        byte[] results = new byte[indexContentByte.length + head.length];
        System.arraycopy(head, 0, results, 0, head.length);
        System.arraycopy(indexContentByte, 0, results, head.length, indexContentByte.length);

        ByteArrayInputStream bais = new ByteArrayInputStream(results);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPInputStream gzip = new GZIPInputStream(bais);
        byte[] buf = new byte[1024];
        int num = -1;
        while ((num = gzip.read(buf, 0, buf.length)) != -1) {
            baos.write(buf, 0, num);
        }
        gzip.close();
        // baos.toString decodes the inflated bytes with the platform default charset.
        return baos.toString();
    }

    /**
     * @return
     * @throws JSONException
     * @Title: parseTagClassesJson
     * @Description:
     * @return: Map<Integer,String>
     */
    private Map<Integer, String> parseTagClassesJson(String tagClassesContent) throws JSONException {
        // The JSON maps tag names to numbers and is inverted here to number to name; optInt gives
        // 0 for a value that is not a number, and when two names share a number the one iterated
        // later wins.
        Map<Integer, String> tagClassesMap = new HashMap<Integer, String>();
        JSONObject jsonObject = new JSONObject(tagClassesContent);
        Iterator keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            tagClassesMap.put(jsonObject.optInt(key), key);
        }
        return tagClassesMap;
    }

    /**
     * @param indexContent
     * @return
     * @throws JSONException
     * @Title: praseIndexContentJson
     * @Description: indexContent是一个数组，包含的对象由若干个telLength：{前三位：号码数量}键值对组成。
     * @return: List<TelLengthIndex>
     */
    private List<TelLengthIndex> praseIndexContentJson(String indexContent) throws JSONException {
        List<TelLengthIndex> indexList = new ArrayList<TelLengthIndex>();
        JSONArray indexArray = new JSONArray(indexContent);
        for (int num = 0; num < indexArray.length(); num++) {
            /*
             * 解析indexContent中的每个index对象
             */
            JSONObject object = indexArray.getJSONObject(num);
            TelLengthIndex telIndex = new TelLengthIndex();
            // A TreeMap keeps prefixes in sorted key order, and both later passes assign
            // consecutive counts and record ranges in that order.
            Map<String, TelTopThreeIndex> topThreeMap = new TreeMap<String, TelTopThreeIndex>();
            Iterator keys = object.keys();
            // Only the first key of each array object is read; an empty object still adds a
            // TelLengthIndex with no length and no prefix map.
            if (keys.hasNext()) {
                /*
                 * keys = telLength，一个电话号码长度
                 */
                String key = (String) (keys.next());
                JSONObject myobject = object.getJSONObject(key);// 存放该长度下各前三位对应的号码数量
                Iterator keys2 = myobject.keys();  //获得下属电话所有前三位的key
                /*
                 * topThreeMap包含的是同一电话长度，不同前三位的电话号码的索引信息。
				 */
                while (keys2.hasNext()) {
                    TelTopThreeIndex topThreeIndex = new TelTopThreeIndex();
                    String key2 = (String) (keys2.next());
                    topThreeIndex.telAmount = myobject.getInt(key2);
                    topThreeMap.put(key2, topThreeIndex);
                }
                telIndex.telLength = key;// key = telLength，一个电话号码长度
                telIndex.topThreeMap = topThreeMap;
            }
            indexList.add(telIndex);
        }
        return indexList;
    }

    /**
     * @param indexList
     * @param RAFile
     * @return
     * @throws IOException
     * @Title: trimTelAmount4IndexList
     * @Description:
     * @return: List<TelLengthIndex>
     */
    private List<TelLengthIndex> trimTelAmount4IndexList(List<TelLengthIndex> indexList, RandomAccessFile RAFile) throws IOException {
        // Each prefix's stored value is a running total in key order; the difference to the next
        // total is written back to the previous key, and the last key gets 0, which later code
        // reads as "up to the end of the block". Example: a:0, b:5, c:12 becomes a:5, b:7, c:0.
        for (int num = 0; num < indexList.size(); num++) {
            Map<String, TelTopThreeIndex> topThreeMap = indexList.get(num).topThreeMap;
            Iterator<Entry<String, TelTopThreeIndex>> entrys = topThreeMap.entrySet().iterator();
            int temp = 0;
            String topThrListLastKey = "";//记录保存上一次key的变量
			/*
			 * 获取topThreeMap中的每个键值对，并判断处理。
			 */
            while (entrys.hasNext()) {
            	/*
				 * 获取topThreeMap中的每个键值对
				 */
                Map.Entry<String, TelTopThreeIndex> entry = entrys.next();
                String key = entry.getKey();
                int value = entry.getValue().telAmount;
                int telAmount = value - temp;
                temp = value;
				/*
				 * 对于telAmount的操作：
				 * 1. 每到下一个前三rowkey，更新temp 
				 * 2. temp = 上一个key，也就是这次变量的值；
				 * 3. 这次赋值给上次key对应的telAmount。
				 */
                if (telAmount > 0) {
                    // With a first total of 0 the first difference is 0, so nothing is written for
                    // the empty starting key.
                    topThreeMap.get(topThrListLastKey).telAmount = telAmount;
                }
                topThrListLastKey = key;
            }
			/*
			 * 对于当前读到的每个map的最后一个key，它的telAmount设为0，并重新计算location
			 */
            topThreeMap.get(topThrListLastKey).telAmount = 0;
            indexList.get(num).topThreeMap = newTrimLocation4IndexList(indexList.get(num), RAFile);
        }
        return indexList;
    }


    /**
     * @param topThreeMap
     * @param startLocation
     * @param endLocation
     * @param telTagFile
     * @return
     * @throws IOException
     * @Title: trimLocation4IndexList
     * @Description:
     * @return: Map<String,TelTopThreeIndex>
     */
    private Map<String, TelTopThreeIndex> trimLocation4IndexList(Map<String, TelTopThreeIndex> topThreeMap, int startLocation, int endLocation, RandomAccessFile telTagFile) throws IOException {
		/*
		 * 把某一电话长度的数据全部读出，方便后面进行处理。
		 */
        byte[] bytes = new byte[endLocation - startLocation];
        telTagFile.seek(startLocation);
        telTagFile.read(bytes);
        int temp = 0;
        int tempNum = 0;
		/*
		 * 获取topThreeMap中的每个键值对，并判断处理。此处遍历对象为同一位电话号码长度。（如：6位）
		 */
        Iterator<Entry<String, TelTopThreeIndex>> entrys = topThreeMap.entrySet().iterator();
        while (entrys.hasNext()) {
			/*
			 * 获取topThreeMap中的每个前三位目录
			 */
            Map.Entry<String, TelTopThreeIndex> entry = entrys.next();
            int telAmount = entry.getValue().telAmount;
            entry.getValue().telDataStartLocation = temp + startLocation;
            /*
			 * 遍历当前前三位目录的数据，在0xa0-0xa8中间进行分割处理
			 */
            tempNum = 0;
            for (int num = temp; num < endLocation - startLocation; num++) {
                int currentByte = bytes[num] & 0xFF;
                if (160 <= currentByte && currentByte <= 168) {
                    tempNum++;
                }
                if (tempNum == telAmount) {
                    entry.getValue().telDataLength = num + 1 - temp;
                    temp = num + 1;
                    break;
                }
            }
        }
		/*
		 * 返回修剪后的topThreeMap
		 */
        return topThreeMap;
    }

    /**
     * @param tagLengthIndex
     * @param RAFile
     * @return
     * @throws IOException
     * @Title: newTrimLocation4IndexList
     * @Description:
     * @return: Map<String,TelTopThreeIndex>
     */
    private Map<String, TelTopThreeIndex> newTrimLocation4IndexList(TelLengthIndex tagLengthIndex, RandomAccessFile RAFile) throws IOException {
        // Reads this length's number block and tag-count block into memory, then walks the
        // prefixes in key order, giving each one the bytes up to the end of its telAmount-th
        // record. A record ends at a byte from 160 to 168 in the number block and at a byte of 160
        // in the tag-count block. Example: an amount of 2 with record ends at relative 3 and 7
        // gives a length of 8, and the next prefix starts at 8.
        Map<String, TelTopThreeIndex> topThreeMap = tagLengthIndex.topThreeMap;//记录前三位前缀，有效电话数量
        int telDataStartLocation = tagLengthIndex.telDataStartLocation; // 记录一位电话长度的有效号码信息起始位置
        int tagCountStartLocation = tagLengthIndex.tagCountLocation; // 记录一位电话长度对应的标记码数量的起始位置
        byte[] telNumByte, tagCountByte;
        int currentTelNumLocation = 0, currentTagCountLocation = 0, _currentTelNumLocation = 0, _currentTagCountLocation = 0, tempNum, currentByte;
        Logger.i(TAG, "telDataLength=:" + tagLengthIndex.telDataLength);
        telNumByte = new byte[tagLengthIndex.telDataLength];
        RAFile.seek(tagLengthIndex.telDataStartLocation);//获取目标数据起始位置
        RAFile.read(telNumByte);
        Logger.i(TAG, "tagCountLength=:" + tagLengthIndex.tagCountLength);
        tagCountByte = new byte[tagLengthIndex.tagCountLength];
        RAFile.seek(tagLengthIndex.tagCountLocation);//获取目标数据起始位置
        RAFile.read(tagCountByte);
        Iterator<Entry<String, TelTopThreeIndex>> entrys = topThreeMap.entrySet().iterator();
		/*
		 * 获取topThreeMap中的每个键值对，并判断处理。此处遍历对象为同一位电话号码长度。（如：6位）
		 */
        while (entrys.hasNext()) {
			/*
			 * 获取topThreeMap中的每个前三位目录
			 */
            tempNum = 0;
            Map.Entry<String, TelTopThreeIndex> entry = entrys.next();
            int telAmount = entry.getValue().telAmount;//号码个数
			/*
			 * 定位有效号码信息相应数据起始位置
			 */
            entry.getValue().telDataStartLocation = _currentTelNumLocation + telDataStartLocation;
            entry.getValue().tagCountStartLocation = _currentTagCountLocation + tagCountStartLocation;
			/*
			 * 遍历当前前三位目录的数据，在0xa0-0xa8中间进行分割处理
			 */
            for (int num = currentTelNumLocation; num < tagLengthIndex.telDataLength; num++) {
                currentByte = telNumByte[num] & 0xFF;
                if (160 <= currentByte && currentByte <= 168) {
                    tempNum++;
                }
                // An amount of 0 marks the last prefix, which takes everything from its start to
                // the end of the length's number block.
                if (telAmount == 0) {
                    entry.getValue().telDataLength = tagLengthIndex.telDataEndLocation - entry.getValue().telDataStartLocation;
                    break;
                }
                if (tempNum == telAmount) {
                    entry.getValue().telDataLength = num + 1 - currentTelNumLocation;
                    currentTelNumLocation = num + 1;
                    break;
                }
            }
			/*
			 * 遍历当前前三位目录的数据，计算tagCount
			 */
            tempNum = 0;
            for (int num = currentTagCountLocation; num < tagLengthIndex.tagCountLength; num++) {
                if ((tagCountByte[num] & 0xFF) == 160) {
                    tempNum++;
                }
                if (telAmount == 0) {
                    break;
                }
                if (tempNum == telAmount) {
                    entry.getValue().tagCountLength = num + 1 - currentTagCountLocation;
                    currentTagCountLocation = num + 1;
                    break;
                }
            }
            // Carried over as the start offsets of the next prefix.
            _currentTelNumLocation = currentTelNumLocation;
            _currentTagCountLocation = currentTagCountLocation;
        }
		/*
		 * 返回修剪后的topThreeMap
		 */
        return topThreeMap;
    }

    /**
     * @param startLocation
     * @param blockLength
     * @param RAFile
     * @param telTagFile
     * @return
     * @throws IOException
     * @Title: cutBlock
     * @Description:
     * @return: List<Integer>
     */
    private List<Integer> cutBlock(int startLocation, int blockLength, RandomAccessFile RAFile, File telTagFile) throws IOException {
        // Returns startLocation followed by the absolute offset just after each 255 byte in the
        // next blockLength bytes, read in chunks of at most 4096 bytes with the last chunk sized
        // to the bytes left. Example: start 100 with 255 at relative 9 and 19 gives [100, 110,
        // 120].
        List<Integer> locationList = new ArrayList<>();
        locationList.add(startLocation);
        RAFile.seek(startLocation);
        // Starts at -1 so that after the increment it equals the byte's position relative to
        // startLocation.
        int currentLocation = -1;
        int tempLength = blockLength;
        byte[] buffer;
        // With blockLength 0 the buffer is empty, read returns 0 and only startLocation is
        // returned.
        if (blockLength >= 4 * 1024) {
            buffer = new byte[4 * 1024];
        } else {
            buffer = new byte[blockLength];
        }
        int readLength;
        while ((readLength = RAFile.read(buffer)) > 0) {
            tempLength -= readLength;
            for (int i = 0; i < readLength; i++) {
                currentLocation++;
                if ((buffer[i] & 0xFF) == 255) {
                    locationList.add(currentLocation + 1 + startLocation);
                }
            }
            if (tempLength <= 4 * 1024 && tempLength > 0) {
                buffer = new byte[tempLength];
            } else if (tempLength <= 0) {
                break;
            }
        }
        return locationList;
    }

    /**
     * @param tagNum
     * @param tagClassesMap
     * @return
     * @Title: getTheTagName
     * @Description:
     * @return: String
     */
    private String getTheTagName(byte tagNum, Map<Integer, String> tagClassesMap) {
        // Only the low four bits of the record's end byte select the tag; for example 0xA3 gives
        // tag 3.
        int _tagNum = tagNum & 0xF;
        Logger.i(TAG, "tagClassesMap:" + tagClassesMap.toString());
        Logger.i(TAG, "tagNum:" + _tagNum);
        return tagClassesMap.get(_tagNum);
    }

    /**
     * @param topThreeIndexMap
     * @param telNum
     * @param RAFile
     * @return
     * @throws IOException
     * @Title: getTheTagNum
     * @Description:
     * @return: byte
     */
    private byte getTheTagNum(Map<String, TelTopThreeIndex> topThreeIndexMap, String telNum, RandomAccessFile RAFile, TelephoneFlag telFlag) throws IOException {
		/*
		 * 获取该电话号码的前三位和其余部分
		 */
        String topThree = telNum.substring(0, 3);
        long lastFour = Long.parseLong(telNum.substring(3));
		/*
		 * 获取该前三位对应的topThreeIndex，以及其下包含的号码个数
		 */
        TelTopThreeIndex topThreeIndex = topThreeIndexMap.get(topThree);
        if (topThreeIndex != null) {
            int telAmount = topThreeIndex.telAmount;
            int startLocation = topThreeIndex.telDataStartLocation;
            int telDataLength = topThreeIndex.telDataLength;
            // Reads all of this prefix's number data into memory.
            byte[] tempBytes = new byte[telDataLength];
            RAFile.seek(startLocation);
            RAFile.read(tempBytes);

			/*
			 * 从读取的号码数据中，匹配出与该号码一致的byte标识码
			 */
            int tempTelAmount = 0;
            int tempTestLocation = 0;
            long lastFourTemp = 0;
            if (telAmount == 0) {
                // An amount of 0 marks the last prefix; count its records from the data.
                for (byte b : tempBytes) {
                    int v = b & 0xFF;
                    if (160 <= v && v <= 168) {
                        telAmount++;
                    }
                }
            }
            // Each record is a run of other bytes holding two decimal digits per byte, high nibble
            // first, ended by a byte from 160 to 168. The digits give the gap from the previous
            // number, so the running sum is compared with the suffix. Example: 0x05 0xA1 then 0x12
            // 0xA2 give 5, then 5 + 12 = 17; suffix 17 matches record 1 and 0xA2 is returned.
            while (tempTelAmount < telAmount) {
                List<Integer> telNumList = new ArrayList<Integer>();
                while (true) {
                    byte _byte = tempBytes[tempTestLocation++];
                    int tagNumCondition = _byte & 0XFF;
                    if (160 <= tagNumCondition && tagNumCondition <= 168) {
                        long tempLastFour = 0;
                        int num = telNumList.size();
                        for (int i = 0; i < num; i++) {
                            // Math.pow yields a double, and += on the long narrows the sum back to
                            // a long.
                            tempLastFour += telNumList.get(i) * (Math.pow(10, (num - i - 1)));
                        }
                        lastFourTemp += tempLastFour;
                        if (lastFourTemp == lastFour) {
                            // The record's position among this prefix's records, tempTelAmount,
                            // selects the same record in the tag-count block.
                            telFlag.setNum(getTagCount(topThreeIndex.tagCountStartLocation, topThreeIndex.tagCountLength,  tempTelAmount, RAFile));
                            // The returned byte is the record's end byte, which is never 0, so
                            // callers use 0 to mean no match.
                            return _byte;//返回此处同一地址存放的标记信息
                        }
                        tempTelAmount++;
                        break;
                    } else {
                        int high = (_byte & 0xF0) >> 4;
                        int low = _byte & 0xF;
                        telNumList.add(high);
                        telNumList.add(low);
                    }
                }
            }
        }
        // Reached when the prefix is absent or no record matches.
        return 0;
    }

    /**
     * 遍历有效号码数据部分至匹配号码匹配处开始，读取16进制码数。
     * @param startLocation
     * @param blockLength
     * @param telAmount
     * @param RAFile
     * @return
     * @throws IOException
     */
    private int getTagCount(int startLocation, int blockLength, int telAmount, RandomAccessFile RAFile) throws IOException {
        // Skips telAmount records (here a record index), each ended by a byte of 160, then decodes
        // the next record: up to numLength bytes below 160, two digits per byte, stopping at the
        // first byte of 160 or more. Returns -1 when that record runs past five bytes or the block
        // ends first. Example: index 1 in 0x01 0x20 0xA0 0x03 0xA0 skips to offset 3, reads digits
        // 0 and 3 and returns 3.
        int currentTagCountLocation = 0, numLength = 5, tempNum = 0;
        int tagCountInt;
        byte[] tempTagCountByte = new byte[blockLength];
        RAFile.seek(startLocation);
        RAFile.read(tempTagCountByte);

        while( currentTagCountLocation != blockLength)
        {
            if(tempNum == telAmount)
            {
                List<Integer> telNumList = new ArrayList<Integer>();
                for (int num = 0; num < numLength; num++)
                {
                    byte _byte = tempTagCountByte[num + currentTagCountLocation];
                    int tagNumCondition = _byte & 0XFF;
                    if(tagNumCondition < 160)
                    {
                        telNumList.add((_byte & 0xF0) >> 4);
                        telNumList.add(_byte & 0XF);
                    }else
                    {
                        int tmp = 0;
                        for (int i = 0; i < telNumList.size(); i++)
                        {
                            tmp += telNumList.get(i) * (Math.pow(10, (telNumList.size() - i - 1)));
                        }
                        tagCountInt = tmp;
                        return tagCountInt;
                    }
                }
                return -1;
            }else
            {
                tempNum++;
            }

            while( currentTagCountLocation != blockLength )
            {
             // Moves past the rest of the current record, up to and including its 160 byte.
             if(((tempTagCountByte[currentTagCountLocation++]) & 0XFF ) == 160){
                 break;
             }
            }
        }
        return -1;
    }

}
