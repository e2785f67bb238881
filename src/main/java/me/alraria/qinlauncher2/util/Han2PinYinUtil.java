package me.alraria.qinlauncher2.util;

import com.orhanobut.logger.Logger;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Gives the drawer's sort letter of an app label: the upper-case pinyin initial of a leading
 * Chinese character, or the upper-cased leading Latin letter. Everything else gives "#".
 */
public class Han2PinYinUtil {

    /**
     * Never empty, because callers store charAt(0) as the sort key. "微信" gives "W", "alarm"
     * gives "A", and null, "", "360" or "@home" give "#". Only the first non-blank character
     * counts.
     */
    public static String getFirstWord(String label) {
        if (label == null || label.trim().isEmpty()) {
            return "#";
        }
        char first = label.trim().charAt(0);
        if ((first >= 'a' && first <= 'z') || (first >= 'A' && first <= 'Z')) {
            return String.valueOf(Character.toUpperCase(first));
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        try {
            // null means the character is not a Hanzi. A polyphone gives several readings, and
            // the first one is used.
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(first, format);
            if (pinyin != null && pinyin.length > 0 && !pinyin[0].isEmpty()) {
                return pinyin[0].substring(0, 1);
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            Logger.e("getFirstWord:" + e.toString());
        }
        return "#";
    }
}
