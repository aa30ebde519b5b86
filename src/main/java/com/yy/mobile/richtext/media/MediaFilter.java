package com.yy.mobile.richtext.media;

import android.text.TextUtils;
import android.util.Pair;

import com.yy.mobile.richtext.RichTextFeature;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class MediaFilter extends RichTextFeature {

	/**
	 * Unanchored and case-insensitive, so find() can pick URLs out of longer text. An optional
	 * leading '(' is included, and the last character may not be punctuation such as '.', ',' or
	 * '!'.
	 */
	public static final Pattern URL_PATTERN = Pattern.compile(
			"\\(?(http://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]", Pattern.CASE_INSENSITIVE);
	
	/**
	 * Only '[' and ']' in the tags are escaped; other regex metacharacters in a tag keep their
	 * regex meaning. The body must be at least one character with no bracket: tags "[img]" and
	 * "[/img]" match "[img]a.png[/img]" but not "[img][/img]".
	 */
	protected static Pattern compileTagPattern(String starttag, String endtag) {
		return Pattern.compile(escapeBrackets(starttag) + "[^\\[\\]]+" + escapeBrackets(endtag));
	}
	
	protected static String escapeBrackets(String tag) {
		tag = tag.replace("[", "\\[");
		tag = tag.replace("]", "\\]");
		return tag;
	}
	
	/**
	 * Cuts both tags off the matched span. For msg "a[img]x.png[/img]", start 1, end 17 and tag
	 * lengths 5 and 6 give substring(6, 11) = "x.png".
	 */
	protected static String extractContent(String msg, int start, int end, String starttag, String endtag) {
		return msg.substring(start + starttag.length(), end - endtag.length());
	}

	// returns a pair of the content and the "state" parameter inside a voice or image tag, if present (otherwise the default state)
	protected static Pair<String, Integer> parseContentAndState(String msg, int start, int end, String starttag, String endtag) {
		// State used when the content carries no ";state=" part.
		int DEFAULT_STATE = 101;
		String[] params = extractContent(msg, start, end, starttag, endtag).split(";state=");
		// "x.png;state=3" yields ("x.png", 3). Both "x.png" and "x.png;state=" yield ("x.png",
		// 101), because split drops the trailing empty part. A non-numeric state throws
		// NumberFormatException, and any text after a second ";state=" is ignored.
		int state = params.length > 1 ? Integer.parseInt(params[1]) : DEFAULT_STATE;
		return new Pair<>(params[0], state);
	}
	
	/**
	 * msg must be the text the matcher was created over, since the offsets come from the matcher,
	 * and the matcher is advanced to its end. Infos get index 0, 1, 2 and so on in match order,
	 * with the state as progress and a null tag.
	 */
	protected static List<MediaInfo> findMediaInfos(String msg, Matcher matcher, String starttag, String endtag) {
		int index = 0;
		List<MediaInfo> result = new ArrayList<>();
		while (matcher.find()) {
			Pair<String,Integer> content_and_state = parseContentAndState(msg, matcher.start(), matcher.end(), starttag, endtag);
			MediaInfo mediaInfo = new MediaInfo(matcher.start(), matcher.end(), 
					content_and_state.first, content_and_state.second, null, index++);
			result.add(mediaInfo);
		}
		return result;
	}

	public static boolean isUrl(String resourceString) {
		if (TextUtils.isEmpty(resourceString))
			return false;
		
		Pattern WEB_URL = Pattern.compile("^\\(?(http://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]$");
		return WEB_URL.matcher(resourceString).matches();
	}
	
	public static class MediaInfo implements Serializable {
		public int start;
		public int end;
		public String content;
		public int progress;
		public Object tag;
		public int index;
		
		public MediaInfo(int start, int end, String content, int progress) {
			this.start = start;
			this.end = end;
			this.content = content;
			this.progress = progress;
		}

		public MediaInfo(int start, int end, String content, int progress, Object tag) {
			this.start = start;
			this.end = end;
			this.content = content;
			this.progress = progress;
			this.tag = tag;
		}
		public MediaInfo(int start, int end, String content, int progress, Object tag, int index) {
			this.start = start;
			this.end = end;
			this.content = content;
			this.progress = progress;
			this.tag = tag;
			this.index = index;
		}
		/**
		 * Two infos are equal only when both tags are non-null and equal and their content and
		 * index match. An info with a null tag, as findMediaInfos makes, equals only itself.
		 */
		public boolean equals(Object other) {
			if (this == other)
				return true;
			if (other == null || getClass() != other.getClass())
				return false;

			MediaInfo that = (MediaInfo) other;
			if (this.tag == null || that.tag == null || !this.tag.equals(that.tag))
				return false;
			if (!this.content.equals(that.content))
				return false;
			if (this.index != that.index)
				return false;
			return true;
		}
		
		/**
		 * Uses content alone, which equal infos always share; a null content makes both this and
		 * equals throw.
		 */
		public int hashCode() {
			return content.hashCode();
		}
	}
}
