/*
 * Runs one or more iBatis statements named by the request parameter key, passing every other
 * request parameter to them as arguments, and keeps the answer in result for the view. find runs
 * one statement paged by page and records its key, row total and rows. batch runs one statement
 * per key value and collects the answers under those values. Both methods set params, call the
 * handler's before hook, call the service, then call the after hook. A handler therefore sees
 * params before the query and result after it.
 */
package com.zenronix.webpoint.core.action;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.zenronix.webpoint.core.model.Base;
import com.zenronix.webpoint.core.service.IbatisServiceTemplate;
import com.zenronix.webpoint.core.utils.AjaxPage;
import com.zenronix.webpoint.core.utils.IbatisParamter;
import com.zenronix.webpoint.utils.Constants;

/**
 * ibatis 模板 Action：以请求参数 key 为映射语句名，其余请求参数为查询参数，
 * 执行前后调用 TemplateHandler
 */
public class AjaxItemplateAction extends BaseAjaxAction {

	private static final long serialVersionUID = -6017357906442658143L;
	private IbatisServiceTemplate<Base> ibatisServiceTemplate;
	/**
	 * Starts as an empty handler so the hooks can be called without a null check until another
	 * handler is injected.
	 */
	private TemplateHandler templateHandler = new EmptyTemplateHandlerImpl();
	@SuppressWarnings("rawtypes")
	private Map params;
	/**
	 * Kept across calls on this action; tests set its page size before execute, and the paged
	 * query sets its total size, which find reads right after.
	 */
	private AjaxPage page = new AjaxPage();
	private Map<String, Object> result;

	/**
	 * 分页查询请求参数 key 指定的映射语句
	 */
	public String find() throws Exception {
		IbatisParamter parameter = parameter(request.getParameter("key"));
		params = parameter;
		templateHandler.findBefore(this);
		// With a page size of 1 and two matching rows, rows holds one row while FIND_TOTAL reports
		// 2.
		List<?> rows = ibatisServiceTemplate.query(parameter, page);
		result = new HashMap<String, Object>();
		result.put(Constants.FIND_KEY, parameter.get("key"));
		result.put(Constants.FIND_TOTAL, page.getTotalSize());
		result.put(Constants.FIND_VALUE, rows);
		templateHandler.findAfter(this);
		return SUCCESS;
	}

	/**
	 * 批量查询请求参数 key 的每个值指定的映射语句
	 */
	public String batch() throws Exception {
		// A LinkedHashMap keeps the request's key order; a key value given twice ends up as one
		// entry because put overwrites it.
		Map<String, Map<String, Object>> maps = new LinkedHashMap<String, Map<String, Object>>();
		// At least one key parameter is required: getParameterValues gives null when there is
		// none, and the loop cannot run over null.
		for (String key : request.getParameterValues("key")) {
			maps.put(key, parameter(key));
		}
		params = maps;
		templateHandler.batchBefore(this);
		result = ibatisServiceTemplate.finds(maps);
		templateHandler.batchAfter(this);
		return SUCCESS;
	}

	@SuppressWarnings("unchecked")
	private IbatisParamter parameter(String key) {
		IbatisParamter parameter = new IbatisParamter(key);
		Enumeration<String> names = request.getParameterNames();
		while (names.hasMoreElements()) {
			String name = names.nextElement();
			if (!"key".equals(name)) parameter.put(name, request.getParameter(name));
		}
		return parameter;
	}

	public void setIbatisServiceTemplate(IbatisServiceTemplate<Base> ibatisServiceTemplate) {
		this.ibatisServiceTemplate = ibatisServiceTemplate;
	}

	public void setTemplateHandler(TemplateHandler templateHandler) {
		this.templateHandler = templateHandler;
	}

	@SuppressWarnings("rawtypes")
	public Map getParams() {
		return params;
	}

	public AjaxPage getPage() {
		return page;
	}

	public Map<String, Object> getResult() {
		return result;
	}
}
