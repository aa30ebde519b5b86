package com.duowan.mobile.gamecenter.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Packs a request's query string into the single "c" parameter of the game centre's install
 * requests: the UTF-8 bytes in URL-safe Base64 without line breaks.
 */
public class ParamEncoder {

	public static String encode(String params) throws UnsupportedEncodingException {
		// URL_SAFE uses - and _ in place of + and /; NO_WRAP keeps the value on one line.
		return Base64.encodeToString(params.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
	}
}
