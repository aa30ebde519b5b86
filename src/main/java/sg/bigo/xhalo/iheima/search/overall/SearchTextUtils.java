package sg.bigo.xhalo.iheima.search.overall;

public class SearchTextUtils {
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
