package com.velroto.superyellowpage.modelbean;

import java.util.List;

/**
 * Search suggestions for a keyword.
 */
public class Suggestion {

    private String keyword;
    /**
     * The list is stored as given, not copied, so later changes by the caller show through. It
     * stays null until set.
     */
    private List<String> suggestionList;

    public Suggestion() {
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public List<String> getSuggestionList() {
        return suggestionList;
    }

    public void setSuggestionList(List<String> suggestionList) {
        this.suggestionList = suggestionList;
    }

    @Override
    public String toString() {
        return "Suggestion [" + "keyword=" + keyword
                + ", suggestionList=" + suggestionList + "]";
    }
}
