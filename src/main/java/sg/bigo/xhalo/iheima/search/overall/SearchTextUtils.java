package sg.bigo.xhalo.iheima.search.overall;

import sg.bigo.drarimex.iheima.util.TextSpacing;

public class SearchTextUtils {
	/**
	 * The full-text MATCH term for the typed text: characters spaced the way the search index
	 * stores them, quotes removed. The caller still quotes it as an SQL literal.
	 */
	public static String buildMatchExpression(String text) {
		return stripQuotes(TextSpacing.insertSpaces(text));
	}

	public static String stripQuotes(String query) {
		if (query != null) {
			String replaceFirst = query.replace("\"", "");
			if (replaceFirst.indexOf("-\u201c") == 0) {
				replaceFirst = "";
			}
			return replaceFirst;
		}
		return query;
	}
}
