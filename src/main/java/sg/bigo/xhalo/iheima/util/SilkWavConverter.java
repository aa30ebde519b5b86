/*
 * Turns SILK sound assets under xhalo_raw into WAV files in the app's files directory, skipping
 * any whose WAV name is already there. For each missing file it loads the native media libraries
 * on first need, copies the asset into the cache directory, decodes it there, and moves the result
 * into the files directory. On device models in a listed set, the ringback sound also gets a
 * stereo copy beside it.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.lorlator.mobile.audio.codec.SilkFileDecoder;
import com.lorlator.mobile.mediasdk.YYMediaApi;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.SoundNames;
import sg.bigo.drarimex.iheima.util.DeviceModelSets;

public class SilkWavConverter {
	
	/**
	 * Process-wide flag, so the native libraries are loaded at most once per process; it is set
	 * only after a load succeeds.
	 */
	private static boolean loaded = false;	

    public static void convertAssets(Context context) {
        File dir = context.getFilesDir();
        File cacheDir = context.getCacheDir();

        if( dir == null || cacheDir == null ){
            return;
        }
        String outPath = dir.getAbsolutePath();
        String outCachePath = cacheDir.getAbsolutePath();
        // Names already in the files directory. A WAV found here means its asset is skipped, which
        // makes later calls cheap.
        List<String> outList = new ArrayList<String>(); 
        for(String name : dir.list()) {
            outList.add(name);
        }
        String[] files = null;
        try {
        	files = context.getAssets().list("xhalo_raw");
        } catch (Exception e) {
        	Log.e("xhalo_silk2wav", e.getMessage());
        }
        
        SilkFileDecoder sfd = new SilkFileDecoder();
        for(String f : files) {
        	// The output name replaces every "silk" in the asset name with "wav", e.g. ring.silk
        	// becomes ring.wav.
        	String f2 = f.replace("silk", "wav");
        	if(!outList.contains(f2)){
        		// Libraries are loaded lazily, only when some file needs decoding. A link failure
        		// ends the whole pass, and the remaining assets stay unconverted until the next
        		// call.
        		if (loaded == false) {
        			try {
        				YYMediaApi.loadNativeLibraries(context);
        				loaded = true;
        			} catch (UnsatisfiedLinkError e) {
        				Log.e("xhalo_silk2wav", "### load library failed!!!", e);
        				return;
        			}
        		}
        		// The decoder reads from and writes into the cache directory, so the asset must be
        		// copied there first.
        		copyAssetToCache(context, f);
        		sfd.decode(outCachePath, f, f2);
        		try {
					File outWavFile = new File(outCachePath + File.separator + f2);
					File dstWavFile = new File(outPath + File.separator + f2);
					// Moving the decoded file into the files directory is what makes the next run
					// skip it. renameTo reports failure by returning false, not by throwing.
					outWavFile.renameTo(dstWavFile);
					
					//指定机型上把铃声资源转为双声道
					if(DeviceModelSets.ktouchModels.contains(android.os.Build.MODEL)
							&& (f2.contains(SoundNames.resolveSoundName("ringback_msbound")))){
						convertToStereo(dstWavFile);
					}	
				} catch (Exception e) {
					Log.e("xhalo_silk2wav", e.getMessage());
				}
        	}
        }
        return;
    }
    
    //@params wavFile 源wav文件 单声道
    //处理后的结果为双声道、采样率不变，硬编码
    public static void convertToStereo(File wavFile){
    	// Reads the 44-byte header and takes the total-size field at bytes 4 to 7 and the
    	// data-size field at bytes 40 to 43 as little-endian ints. It then doubles the sample data
    	// by copying each 2-byte sample to both channels. Header and data are written to a new
    	// file, and the mono input is left in place.
    	try{
	    	int nHeaderlen = 44;
			byte[] data = new byte[nHeaderlen];
			FileInputStream fin = new FileInputStream(wavFile);
			
			// The output goes beside the input, with every ".wav" in the path replaced, e.g.
			// /files/ring.wav becomes /files/ring-stereo.wav.
			DataOutputStream fout = new DataOutputStream(new FileOutputStream(wavFile.getPath().replace(".wav", "-stereo" +".wav")));
    	
			// 读头，44个字节
			fin.read(data, 0, nHeaderlen);
			// 文件长度
			int nFileLen = (data[7] & 0xff) << 24 | (data[6] & 0xff) << 16
					| (data[5] & 0xff) << 8 | (data[4] & 0xff);
			// 数据长度
			int nSampleDataLen = (data[43] & 0xff) << 24 | (data[42] & 0xff) << 16
					| (data[41] & 0xff) << 8 | (data[40] & 0xff);
			
			// Both buffers are sized from the header's data length, so the whole sample block is
			// held in memory, twice over for the output.
			byte[] tmp = new byte[nSampleDataLen];
			byte[] out = new byte[2*nSampleDataLen];
			
			fin.read(tmp, 0, nSampleDataLen);
			
			// 双声道的数据长度为原来的两倍
			int nStereoDataLen = nSampleDataLen * 2;
			// The RIFF size grows by exactly the added bytes: a 1000-byte data chunk with size
			// field 1036 becomes 2000 bytes and 2036.
			nFileLen += nSampleDataLen;
			// Written back little-endian, the same byte order used to read it.
			data[4] = (byte) (nFileLen & 0xff);
			data[5] = (byte) ((nFileLen >> 8) & 0xff);
			data[6] = (byte) ((nFileLen >> 16) & 0xff);
			data[7] = (byte) ((nFileLen >> 24) & 0xff);
			
			data[40] = (byte) (nStereoDataLen & 0xff);
			data[41] = (byte) ((nStereoDataLen >> 8) & 0xff);
			data[42] = (byte) ((nStereoDataLen >> 16) & 0xff);
			data[43] = (byte) ((nStereoDataLen >> 24) & 0xff);
			
			//修改声道数为2
			short ch = 2;
			// Only the low byte of the channel count at offset 22 is written; byte 23 keeps its
			// value as read.
			data[22] = (byte)ch;
			
			//修改byterate、Blockalign
			data[29] *= 2;
			// Block align doubles as well, e.g. 2 bytes per 16-bit mono frame becomes 4.
			data[32] *= 2;
			
			fout.write(data, 0, nHeaderlen);
			
			// 每个16bit=2Byte的采样复制到左右两个声道
			for (int i = 0; i < nSampleDataLen; i += 2) {
				// Input sample i, at bytes i and i+1, fills output bytes 2i to 2i+3. For i=2 that
				// gives out[4..7] = tmp[2], tmp[3], tmp[2], tmp[3].
				out[i*2] = tmp[i];
				out[i*2+1] = tmp[i+1];
				out[i*2+2] = tmp[i];
				out[i*2+3] = tmp[i+1];
			}
			
			fout.write(out, 0, nSampleDataLen * 2);
			
			fin.close();
			fout.close();
    	}catch(Exception e){
    		// Any failure is only logged, and the caller gets no signal.
    		Log.e("xhalo_silk2wav", e.getMessage());
    	}
    }

    /**
     * Copies assets/xhalo_raw/fileName into the cache directory under the same name, in 1024-byte
     * chunks, replacing any earlier copy. Errors are logged and swallowed, so the caller's decode
     * step runs regardless.
     */
    private static void copyAssetToCache(Context context,String fileName) {
        InputStream in = null;
        FileOutputStream out = null;
        try{
            in = context.getAssets().open("xhalo_raw"  + "/" + fileName);
            out =  new FileOutputStream(new File(context.getCacheDir().getAbsoluteFile() + File.separator + fileName));

            byte[] buffer=new byte[1024];
            int read;
            while((read=in.read(buffer,0,buffer.length))!=-1)  {
                out.write(buffer,0,read);
            }
        }
        catch(Exception e) {
            Log.e("xhalo_silk2wav", e.getMessage());
            return;
        } finally {
            // Each close sits in its own try. A stream that fails to close, or one left null by an
            // early failure, then does not stop the other from closing.
            try{
                in.close();
            }
            catch (Exception e){}
            try{
                out.close();
            }
            catch (Exception e){}
        }
    }

}
