/*
 * Parses a suggestion response into a Suggestion holding the keyword and the suggestion strings.
 */
package com.velroto.superyellowpage.parser;

import android.text.TextUtils;

import com.pelnerix.android.common.parser.BaseParser;
import com.velroto.superyellowpage.modelbean.Suggestion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionParser extends BaseParser<Suggestion> {

	@Override
	public Suggestion parseJSON(String json) throws JSONException {
		Suggestion suggestion = null;
		// Null is returned for empty input and for any status other than "0".
		if(TextUtils.isEmpty(json)) {
			return suggestion;
		}
		
		JSONObject o = new JSONObject(json);
		String status = o.optString("status");
		
		if(status != null && status.equals("0")) {
			suggestion = new Suggestion();
			
			suggestion.setKeyword(o.optString("keyword"));
			
			JSONArray jsonArray = o.optJSONArray("suggestions");
			// A missing or empty "suggestions" array leaves the list unset, so callers get no list
			// rather than an empty one.
			if(jsonArray != null && jsonArray.length() > 0) {
				
				List<String> suggestionList = new ArrayList<String>();
				
				for(int i = 0; i < jsonArray.length(); i++) {
					// Elements are copied in order; optString converts any non-string element to
					// text.
					String suggestionString= jsonArray.optString(i);
					
					suggestionList.add(suggestionString);
				}
				
				suggestion.setSuggestionList(suggestionList);
			}
		}
		return suggestion;
	}
}
