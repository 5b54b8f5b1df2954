/*
 * A one-method contract; the section string is whatever key implementers group list entries by.
 */
package com.ralvelix.koo.helper;

/**
 * 按分组(首字母)定位的列表适配器: 返回某一分组在列表中的起始位置.
 */
public interface Indexer {

	int getStartPositionOfSection(String section);
}
