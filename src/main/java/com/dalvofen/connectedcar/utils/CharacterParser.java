/*
 * Converts Chinese characters to their pinyin initials. Each character is encoded to GB2312, its
 * two bytes are turned into a zone-position number, and the range of SECTION_POSITIONS that holds
 * it picks the letter at the same index of FIRST_LETTERS. getSelling does this per character and
 * concatenates the results.
 */
package com.dalvofen.connectedcar.utils;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母：按 GB2312 一级汉字（按拼音排列）的区位码区间取首字母
 */
public class CharacterParser {

    /** 各首字母在 GB2312 中的起始区位码，最后一个为一级汉字的结束位置 */
    private static final int[] SECTION_POSITIONS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
            3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * There are 23 letters against 24 section bounds, so SECTION_POSITIONS[i + 1] stays in range
     * for every i.
     */
    private static final char[] FIRST_LETTERS = "abcdefghjklmnopqrstwxyz".toCharArray();
    private static final Charset GB2312 = Charset.forName("GB2312");

    private static final CharacterParser INSTANCE = new CharacterParser();

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /**
     * 返回每个汉字的拼音首字母，其他字符（及二级汉字）原样保留
     */
    public String getSelling(String chs) {
        StringBuilder builder = new StringBuilder();
        for (char c : chs.toCharArray()) {
            builder.append(getFirstLetter(c));
        }
        return builder.toString();
    }

    private char getFirstLetter(char c) {
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        // ASCII characters, and characters that don't encode to exactly two bytes, are returned
        // unchanged.
        if (c < 0x80 || bytes.length != 2) {
            return c;
        }
        // Each byte minus 160 gives zone and position, combined as zone*100+position; for example,
        // bytes 0xB0, 0xA1 give (176-160)*100 + (161-160) = 1601.
        int position = ((bytes[0] & 0xff) - 160) * 100 + (bytes[1] & 0xff) - 160;
        for (int i = 0; i < FIRST_LETTERS.length; i++) {
            if (position >= SECTION_POSITIONS[i] && position < SECTION_POSITIONS[i + 1]) {
                return FIRST_LETTERS[i];
            }
        }
        // A position outside every range, such as a second-level character or a full-width symbol,
        // keeps the original character.
        return c;
    }
}
