package sg.bigo.drarimex.iheima.image;

import android.net.Uri;

import sg.bigo.drarimex.sdk.util.AppLog;

public class HeadIconUrls {
	private static final String TAG = HeadIconUrls.class.getSimpleName();

	public static String makeHeadIconUrl(int status) {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme("files");
		builder.authority("sg.bigo.xhalo.weihui");
		builder.appendPath("headicon");
		builder.appendQueryParameter("status", String.valueOf(status));
        String ret = builder.build().toString();
        if (AppLog.DEBUG) {
            AppLog.d(TAG, "makeHeadIconUrl result:" + ret);
        }
		return ret;
	}
	
	/**
	 * Accepts only the files scheme, a last path segment of headicon, and a status parameter of
	 * exactly 2; the authority is not checked. A missing or non-numeric status makes parseInt
	 * throw, and that is caught and reported as false. For example, status=2 returns true,
	 * status=1 returns false, and status=abc returns false.
	 */
	public static boolean isHeadIconUrl(String headIconUrl) {
		if (headIconUrl == null || headIconUrl.length() == 0)
			return false;
		Uri uri = Uri.parse(headIconUrl);
		final String scheme = uri.getScheme();
		final String path = uri.getLastPathSegment();
		if (!"files".equalsIgnoreCase(scheme) || !"headicon".equalsIgnoreCase(path)) {
			return false;
		}
		final String statusString = uri.getQueryParameter("status");
		try {
			int status = Integer.parseInt(statusString);
			switch (status) {
			case 2:
				return true;
			default:
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}
}
