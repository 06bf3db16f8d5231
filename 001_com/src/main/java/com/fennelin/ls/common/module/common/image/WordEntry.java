/*
 * One key and value pair read from a word file. The value starts as an empty string.
 */
package com.fennelin.ls.common.module.common.image;

/**
 * 词条：键和值
 *
 */
public final class WordEntry {
    final WordListLoader owner;
    public String key;
    public String value;
    public WordEntry(WordListLoader owner) {
        this.owner = owner;
        this.value = "";
    }

}
