/*
 * Converts text to pinyin one UTF-16 char at a time. The static block configures the shared FORMAT
 * once, and every lookup in toPinyin reuses it. The readings are joined in input order, and text
 * must not be null.
 */
package app.addressbook.sort;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 拼音: a text in pinyin (pinyin4j), lower case without tones, each Chinese character by its first
 * reading; other characters stay as they are ("张三" -> "zhangsan", "Tom" -> "Tom").
 */
public final class PinyinUtil {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as "v", so "绿" comes out as "lv".
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private PinyinUtil() {
    }

    public static String toPinyin(String text) {
        StringBuilder pinyin = new StringBuilder();
        // A character outside the BMP arrives as two surrogate chars, and each one is looked up on
        // its own.
        for (char c : text.toCharArray()) {
            String[] readings;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // This exception only reports an invalid FORMAT combination, so it is rethrown
                // unchecked instead of being declared.
                throw new IllegalStateException(e);
            }
            // A null or empty result means the char has no reading, so 'T' is kept as 'T'; a
            // character with several readings uses index 0.
            pinyin.append(readings == null || readings.length == 0 ? String.valueOf(c) : readings[0]);
        }
        return pinyin.toString();
    }
}
