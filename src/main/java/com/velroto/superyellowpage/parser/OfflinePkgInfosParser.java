/*
 * Reads the server's list of offline data packages and decides, for each package, whether a full
 * download link is needed. The caller supplies local versions through setVersion before parsing.
 * parseJSON then builds one OfflinePkgInfo for each of hot, mobiloc, bkwd and flag that the
 * response contains, in that order, and only when status is "0".
 */
package com.velroto.superyellowpage.parser;

import android.text.TextUtils;

import com.pelnerix.android.common.parser.BaseParser;
import com.velroto.superyellowpage.modelbean.OfflinePkgInfo;
import com.velroto.superyellowpage.modelbean.OfflinePkgInfos;
import com.velroto.superyellowpage.utils.CipherUtil;
import com.velroto.superyellowpage.utils.Constant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflinePkgInfosParser extends BaseParser<OfflinePkgInfos> {

	/**
	 * Keyed by the same names that parsePkgInfo receives as fileName. Each package present in the
	 * response is looked up here, so each one needs an entry.
	 */
	private Map<String, String> versionMap = new HashMap<String, String>();
	
	public void setVersion(Map<String, String> versionMap) {
		this.versionMap = versionMap;
	}

	@Override
	public OfflinePkgInfos parseJSON(String json) throws JSONException {
		OfflinePkgInfos offlinePkgInfos = null;
		if (!TextUtils.isEmpty(json)) {

			JSONObject obj = new JSONObject(json);

			String status = obj.optString("status");

			if (status != null && status.equals("0")) {
				offlinePkgInfos = new OfflinePkgInfos();
				//热词库
				if (obj.has("hot")) {
					JSONObject hot = obj.optJSONObject("hot");
					offlinePkgInfos.getPkgs().add(parsePkgInfo(hot, "hot"));
				}
				//定位库
				if (obj.has("mobiloc")) {
					JSONObject mobiloc = obj.optJSONObject("mobiloc");
					offlinePkgInfos.getPkgs().add(parsePkgInfo(mobiloc, "mobiloc"));
				}
				//反查库
				if (obj.has("bkwd")) {
					JSONObject bkwd = obj.optJSONObject("bkwd");
					offlinePkgInfos.getPkgs().add(parsePkgInfo(bkwd, "bkwd"));
				}
				//标记库
				if (obj.has("flag")) {
					JSONObject flag = obj.optJSONObject("flag");
					offlinePkgInfos.getPkgs().add(parsePkgInfo(flag, "flag"));
				}
			}
		}
		return offlinePkgInfos;
	}

	/**
	 * 检查服务器端返回json的版本信息与本地版本信息是否匹配,不匹配则设置完整包下载地址
	 * 
	 * @param json
	 * @param fileName
	 */
	private OfflinePkgInfo parsePkgInfo(JSONObject json, String fileName) {
		OfflinePkgInfo offlinePkgInfo = new OfflinePkgInfo();
		offlinePkgInfo.setFileName(fileName);
		offlinePkgInfo.setDelta_ver(json.optString("delta_ver"));
		offlinePkgInfo.setDelta_link(json.optString("delta_link"));
		offlinePkgInfo.setDelta_hash(json.optString("delta_hash"));
		offlinePkgInfo.setDelta_size(json.optString("delta_size"));
		offlinePkgInfo.setFull_ver(json.optString("data_ver"));
		offlinePkgInfo.setFull_hash(json.optString("data_hash"));
		offlinePkgInfo.setFull_size(json.optString("data_size"));

		// A full link is set when the server's data_ver differs from the local version, for
		// example local "3" against server "4". When the versions are equal, the link stays unset
		// unless the check below asks for it.
		if (!versionMap.get(fileName).equals(
						json.optString("data_ver"))) {
			offlinePkgInfo.setFull_link(json.optString("data_link"));
		} else {
			// This is a substring test. Of the four names passed here, only "flag" matches, so
			// only that package has its local file under Constant.APP_DB_PATH checked against
			// data_hash and gets a full link on a mismatch.
			if ("flag,white".contains(fileName)
					&& !CipherUtil.checkFileMD5(Constant.APP_DB_PATH + fileName,
							offlinePkgInfo.getFull_hash())) {
				offlinePkgInfo.setFull_link(json.optString("data_link"));
			}
		}
		return offlinePkgInfo;
	}
}
