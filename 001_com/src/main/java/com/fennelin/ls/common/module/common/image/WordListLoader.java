/*
 * Reads a UTF-8, tab-separated file from the app assets line by line and appends each entry to the
 * public words list. Calls add to the list without clearing it, so loading the same file twice
 * duplicates its entries.
 */
package com.fennelin.ls.common.module.common.image;

import android.content.Context;
import android.text.TextUtils;

import com.fennelin.AppContext;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 从assets载入以制表符分隔的词条文件
 *
 */
public final class WordListLoader {
    public List<WordEntry> words = new ArrayList<WordEntry>();

    /**
     * A null or empty file name does nothing. If an IOException occurs partway through, it is
     * printed and the entries read before it are kept.
     */
    public void loadWords(final String fileName) {
        Context context = AppContext.getContext();
        if (!TextUtils.isEmpty(fileName)) {
            BufferedReader br = null;
            InputStream in = null;
            try {
                in = context.getAssets().open(fileName);
                in = new BufferedInputStream(in);

                br = new BufferedReader(new InputStreamReader(in, Charset
                        .forName("UTF-8")));
                String line = null;

                // Each entry line must contain a tab; a line with no tab (or nothing after it)
                // is skipped.
                while ((line = br.readLine()) != null) {
                    // The entry is made before the check, so a skipped line just discards it.
                    WordEntry e = new WordEntry(this);
                    // Columns after the second are ignored: "a\tb\tc" gives key "a" and value "b".
                    String[] strs = line.split("\t");
                    if (strs.length < 2) {
                        continue;
                    }
                    e.key = strs[0];
                    e.value = strs[1];
                    words.add(e);
                }

            } catch (IOException e) {
                e.printStackTrace();

            } finally {
                // Closing the reader also closes the streams it wraps. The input stream is closed
                // on its own as well, for the case where the reader was never built.
                if (br != null) {
                    try {
                        br.close();
                    } catch (Exception ignored) {}
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {}
                }
            }
        }

    }

 }
