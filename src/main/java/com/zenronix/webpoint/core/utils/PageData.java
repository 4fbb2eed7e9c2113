/*
 * Turns a Query's page number into first and last row numbers, counted from 1.
 */
package com.zenronix.webpoint.core.utils;

/**
 * 由已设总行数的查询条件算出当前页的首、末行号（从1开始），页码超过末页时取末页
 */
public class PageData {

	private int minSize;
	private int maxSize;

	public PageData(Query query) {
		int pageSize = query.getPageSize();
		// Ceiling division: with total 5 and size 2 the last page is 3, so page 9 becomes 3 and
		// yields rows 5 to 6. A total of 0 still yields page 1, and pageSize must be positive.
		int lastPage = Math.max(1, (query.getTotalSize() + pageSize - 1) / pageSize);
		int pageNo = Math.min(query.getPageNo(), lastPage);
		this.minSize = (pageNo - 1) * pageSize + 1;
		this.maxSize = pageNo * pageSize;
	}

	public int getMinSize() {
		return minSize;
	}

	public int getMaxSize() {
		return maxSize;
	}
}
