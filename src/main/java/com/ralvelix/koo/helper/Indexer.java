package com.ralvelix.koo.helper;

/**
 * 字母索引：列表中某个索引字母开始的位置
 */
public interface Indexer {
	int getStartPositionOfSection(String section);
}
