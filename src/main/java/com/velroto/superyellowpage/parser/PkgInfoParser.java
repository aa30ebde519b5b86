/*
 * Checks whether a newer offline package exists for the PkgInfo given through setPkg, which must
 * be called before parseJSON. Package id 0 is compared with the nationwide "offline" entry, and
 * any other id with the matching entry in "cities". A new PkgInfo is returned only when the server
 * version is higher; otherwise the result is null.
 */
package com.velroto.superyellowpage.parser;

import android.text.TextUtils;

import com.pelnerix.android.common.parser.BaseParser;
import com.pelnerix.android.common.utils.Logger;
import com.velroto.superyellowpage.modelbean.PkgInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PkgInfoParser extends BaseParser<PkgInfo> {

	private PkgInfo pkg;

	public void setPkg(PkgInfo pkg) {
		this.pkg = pkg;
	}

	@Override
	public PkgInfo parseJSON(String json) throws JSONException {
		PkgInfo pkgInfo = null;
		if (!TextUtils.isEmpty(json)) {
			
			JSONObject obj = new JSONObject(json);

			String status = obj.optString("status");
			
			if (status != null && status.equals("0")) {
				//No.0
				if (pkg.getId() == 0) {
					if (obj.has("offline")) {
						JSONObject offline = obj.optJSONObject("offline");
						if (null != offline) {
							// A missing pkg_ver counts as -1, so it never beats a local version of
							// -1 or more. For example, local 3 against server 5 yields a result,
							// while server 3 does not.
							if (pkg.getVer() < offline.optInt("pkg_ver", -1)) {
								Logger.i("parser","有更新 old ver = " + pkg.getVer() +" new ver = " + offline.optInt("pkg_ver"));
								pkgInfo = new PkgInfo();
								pkgInfo.setId(0);
								pkgInfo.setName("全国");
								pkgInfo.setVer(offline.optInt("pkg_ver"));
								pkgInfo.setPkgSize(offline.optInt("pkg_size"));
								pkgInfo.setPkgUrl(offline.optString("pkg_url"));
							}else{
								Logger.i("parser","无更新 old ver = " + pkg.getVer() +" new ver = " + offline.optInt("pkg_ver"));
							}
						}
					}
				} else {
					if (obj.has("cities")) {
						JSONArray cities = obj.optJSONArray("cities");
						if (null != cities) {
							for (int i = 0; i < cities.length(); i++) {
								JSONObject json2 = cities.optJSONObject(i);
								if (null != json2
										&& pkg.getId() == json2.optInt("id", -1)) {
									if (pkg.getVer() < json2.optInt("ver", -1)) {
										pkgInfo = new PkgInfo();
										pkgInfo.setId(json2.optInt("id"));
										pkgInfo.setName(json2.optString("name"));
										pkgInfo.setVer(json2.optInt("ver"));
										pkgInfo.setPkgSize(json2.optInt("size"));
										pkgInfo.setPkgUrl(json2.optString("pkg"));
									}
									// The first city with a matching id ends the search, whether
									// or not its version was newer.
									break;
								}
							}
						}
					}
				}
			}
		}
		return pkgInfo;
	}

}
