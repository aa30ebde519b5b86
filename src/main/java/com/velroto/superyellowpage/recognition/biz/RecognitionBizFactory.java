/*
 * Lazily creates one shared RecognitionBizimpl with double-checked locking; the context from the
 * first call is kept and later contexts are ignored.
 */
package com.velroto.superyellowpage.recognition.biz;

import android.content.Context;

public class RecognitionBizFactory {
	private static RecognitionBiz recognitionBiz = null;

	public static RecognitionBiz cerateRecognitionBiz(Context context) {
		if (recognitionBiz == null) {
			synchronized (RecognitionBizFactory.class) {
				if (recognitionBiz == null) {
					recognitionBiz = new RecognitionBizimpl(context);
				}
			}
		}
		return recognitionBiz;
	}
}
