/*
 * Adds to Query a zero-based start row, which tests use to page by row index instead of page
 * number.
 */
package com.zenronix.webpoint.core.utils;

/**
 * Ajax 表格按行号分页的查询条件
 */
public class AjaxPage extends Query {

	private int index;		//起始行号，从0开始

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
