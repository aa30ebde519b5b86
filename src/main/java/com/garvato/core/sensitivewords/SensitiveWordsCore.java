package com.garvato.core.sensitivewords;

/**
 * Checks chat text against the server's sensitive word lists.
 */
public interface SensitiveWordsCore {
    /** Whether the text holds a word of the high list (such text is not sent). */
    boolean containHighSensitiveWord(String content);

    /** Whether the text matches a finance rule (money, numbers, contacts). */
    boolean containFinanceSensitiveWord(String content);
}
