/*
 * Turns a string into pinyin one character at a time through pinyin4j. It uses a single shared
 * instance whose output format, lower case without tone marks, is set once in the private
 * constructor. Readings are joined with no separator, so "北京" becomes "beijing". Characters that
 * pinyin4j has no reading for, such as Latin letters or digits, are copied unchanged, so "A1"
 * stays "A1".
 */
package com.example.sortlistview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音: spells Chinese text in pinyin, lower case without tones, through pinyin4j. A
 * character with several readings takes the first; other characters pass through unchanged.
 */
public class CharacterParser {
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static CharacterParser characterParser = new CharacterParser();
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static CharacterParser getInstance() {
		return characterParser;
	}

	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		for (char c : chs.toCharArray()) {
			String[] readings = null;
			try {
				// pinyin4j returns null for a character that is not Chinese, which the branch
				// below handles by copying the character.
				readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// Lower case without tones is a valid format combination, so this path should not
				// be reached; it is rethrown unchecked rather than declared.
				throw new IllegalStateException(e);
			}
			if (readings != null && readings.length > 0) {
				buffer.append(readings[0]);
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
