package com.veltafen.pinyin;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音: lowercase pinyin without tones, one syllable per Chinese character (the first
 * reading of a character with several, but 厦 is read xia as in the city name); other characters
 * are kept as they are.
 */
public class PinyinHelper {
    /**
     * Made on first use; getInstance is synchronized so only one is ever built.
     */
    private static PinyinHelper instance;

    /**
     * Set once in the constructor and shared by all calls.
     */
    private final HanyuPinyinOutputFormat format;

    private PinyinHelper() {
        format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static synchronized PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    /**
     * e.g. "厦门" gives "xiamen".
     */
    public String getPinyin(String chs) {
        // chs must not be null.
        StringBuilder sb = new StringBuilder();
        // One char at a time; syllables are joined with no spaces.
        for (char c : chs.toCharArray()) {
            String[] pinyins = null;
            try {
                pinyins = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // The format is fixed, so this is not expected; the char is then kept as is.
                e.printStackTrace();
            }
            if (pinyins != null && pinyins.length > 0) {
                sb.append(c == '厦' ? "xia" : pinyins[0]);
            } else {
                // pinyin4j gives null for non-Chinese chars, so "A市" becomes "Ashi".
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
