/*
 * Mutable paging condition shared with the query code. Callers set the filter, order, page number
 * and page size, and a paged query writes totalSize back. Tests show the filter and order texts
 * being added to the statement they query.
 */
package com.zenronix.webpoint.core.utils;

import java.util.Map;

import com.zenronix.webpoint.utils.Constants;

/**
 * 按页码分页的查询条件：筛选、排序、页码、每页行数、总行数及查询参数
 */
public class Query {

	private String filerSql;		//筛选语句，如 " and name like 'a%'"
	private String orderSql;		//排序语句，如 " order by id desc"
	/**
	 * Counts from 1; PageData brings a page past the end back to the last page.
	 */
	private int pageNo = 1;			//页码，从1开始
	private int pageSize = Constants.DEFAU_LIMIT;
	/**
	 * Stays 0 until a paged query sets it; callers read it after the query.
	 */
	private int totalSize;
	private Map<String, Object> conditions;

	public String getFilerSql() {
		return filerSql;
	}

	public void setFilerSql(String filerSql) {
		this.filerSql = filerSql;
	}

	public String getOrderSql() {
		return orderSql;
	}

	public void setOrderSql(String orderSql) {
		this.orderSql = orderSql;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public Map<String, Object> getConditions() {
		return conditions;
	}

	public void setConditions(Map<String, Object> conditions) {
		this.conditions = conditions;
	}
}
