package com.yy.iheima.emoji;

/**
 * One picture of a custom emoji package: its file name (the picture is name + ".gif" in the
 * package folder) and its description in Chinese and English.
 */
public class CustomEmojiItem {
    /**
     * Stored without ".gif"; the picture file is this name with ".gif" added.
     */
    private String mName;
    private String mDescription;
    /**
     * English text; mDescription holds the Chinese one.
     */
    private String mDescriptionEn;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getDescriptionEn() {
        return mDescriptionEn;
    }

    public void setDescriptionEn(String descriptionEn) {
        mDescriptionEn = descriptionEn;
    }
}
