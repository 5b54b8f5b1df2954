/*
 * Converts Chinese characters to pinyin one char at a time with pinyin4j and leaves other
 * characters as they are.
 */
package com.ralvelix.koo.helper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（pinyin4j）
 */
public class StringHelper {

	/** 汉字转为小写无声调的拼音，其它字符原样保留，如“奥迪A4”得“aodiA4” */
	public static String getPinYin(String src) {
		// A new format is built on each call: lowercase, no tone marks, and ü written as "v".
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder sb = new StringBuilder();
		// src must not be null.
		for (char c : src.toCharArray()) {
			String[] pinyins = null;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (pinyins != null && pinyins.length > 0) {
				// A character with several readings takes the first one pinyin4j lists.
				sb.append(pinyins[0]);
			} else {
				// Also reached when the format is rejected, since pinyins then stays null.
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
